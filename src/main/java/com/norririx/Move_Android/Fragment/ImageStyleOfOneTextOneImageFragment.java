/*
 * Shows a paged list of picture albums for one category in an AutoListView that supports
 * pull-to-refresh and load-more. initData reads categoryId, categoryName and showType from the
 * JSON passed to the constructor, then requests the first page. requestFun records whether the
 * request is a refresh or a load-more in dataRequestAction and sends an async request tagged
 * 90001. The handler passes the response to getPictureChannel, which replaces or extends
 * jsonAdapterArr, moves index forward and posts a message whose code is that action. The handler
 * then ends the matching list animation and refreshes the adapter. A separate list listener shows
 * or hides an empty-state layout.
 */
package com.norririx.Move_Android.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.ImageStyleOfProductFontAdapter_1;
import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleOfOneTextOneImageFragment extends BaseFragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	
	private HttpHelp httphelp=null;
	private JSONObject getJsonObj=null;
	private AutoListView listview = null;
	private ImageStyleOfProductFontAdapter_1 ispfAdapter = null;
	private JSONArray jsonAdapterArr = new JSONArray();//适配器数据源
	private JSONObject jsonobj=null;
	private Login login=null;
	private String getResultImageInfo=null;// 对接接口返回的字符串值
	private JSONArray jsonresultIIArr=null;//返回的有效数据
	/**
	 * Offset of the next load-more request, equal to the number of items loaded since the last
	 * refresh.
	 */
	private int index=0;// 从第几分数开始获取数据
	private int fetchSize = 10; // 获取几条数据
	private int dataRequestAction=0;//数据请求方式，0：刷新，1：加载更多
	private String isCategoryId = "";//获取父频道列表中的categoryId，也就是图片频道的Id
	private String isCategoryName = "";
	private String isShowType = "";
	private DialogShow dialogShow = null;
	private int height;
	private int width;
	private LinearLayout no_offline_cache_ll;
	private TextView no_vedio_tv;
	private FragmentActivity contextFragment;	
	
	/**
	 * Runs on the thread that created the fragment; codes 0 and 1 are posted by getPictureChannel,
	 * and 90001 carries the raw response string under the jsonStr key.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {			
			Bundle b=msg.getData();
			String resultStr=b.getString("jsonStr");
			JSONArray obj=(JSONArray)msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://刷新成功后数据处理
				listview.onRefreshComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);				
				updateListView();				
				break;			
			case 1://加载更多成功后数据处理
				listview.onLoadComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);				
				updateListView();				
				break;			
			case 10003://刷新或加载更多失败时还原控件
			case 90004://服务器异常
			case 90006://网络异常
				requestFail();
				break;
			case 90001://查询频道页面的图片频道			
				getPictureChannel(resultStr);				
				break;
			
			default:
				break;
			}
		};
	};
	
	/**
	 * With no JSON argument, getJsonObj stays null and initData makes no request.
	 */
	public ImageStyleOfOneTextOneImageFragment() {
	}
	
	public ImageStyleOfOneTextOneImageFragment(JSONObject isJson) {		
		this.getJsonObj=isJson;
	}
	
	/**
	 * Ends both the refresh and the load-more animations, because the failure code does not say
	 * which one was running.
	 */
	private void requestFail()
	{
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(jsonresultIIArr!=null)
			listview.setResultSize(jsonresultIIArr.length());
		else
			listview.setResultSize(0);
	}
	
	public void updateListView(){	   	
		// Passes the size of the last parsed batch, not the total shown; it is 0 when no batch has
		// been parsed.
		if(jsonresultIIArr!=null)
			   listview.setResultSize(jsonresultIIArr.length());
		   else
			   listview.setResultSize(0);
	    ispfAdapter.notifyDataSetChanged();
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the root view's layout params come from the container the
		// fragment framework places it in.
		View view=inflater.inflate(R.layout.image_style_main_layout, null);
		listview=(AutoListView)view.findViewById(R.id.image_style_listview);
		listview.setOnListDataChangeLinstener(changeLinstener);
		no_offline_cache_ll=(LinearLayout)view.findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv=(TextView)view.findViewById(R.id.no_vedio_tv);
		new SetLayoutMargin().setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		try {
			this.contextFragment=contextFragment;
			new SetLayoutMargin().setLinearLayoutMargin(listview, 14, 0, 14, 0);
			httphelp=new HttpHelp(contextFragment);
			Display display=contextFragment.getWindowManager().getDefaultDisplay();
			height=display.getHeight();
			width=display.getWidth();
			// The adapter holds the initial jsonAdapterArr, so getPictureChannel must call
			// updateDataSources whenever it swaps in a new array.
			ispfAdapter=new ImageStyleOfProductFontAdapter_1(contextFragment, jsonAdapterArr, width, height);
			ispfAdapter.setType(3);
			ispfAdapter.setCurrentActivity(getActivity());
			listview.setAdapter(ispfAdapter);
			//下拉刷控件听器
			listview.setOnRefreshListener(this);
			//点击更多事听器
			listview.setOnLoadListener(this);
			if(getJsonObj!=null)
			{
				// A missing key or a JSON null, which getString turns into the text "null", both
				// become an empty string; {"categoryId":"12"} gives "12", and {"categoryId":null}
				// gives "".
				isCategoryId = getJsonObj.has("categoryId") && !"null".equals(getJsonObj.getString("categoryId")) ? getJsonObj.getString("categoryId"):"";
				isCategoryName = getJsonObj.has("categoryName") && !"null".equals(getJsonObj.getString("categoryName")) ? getJsonObj.getString("categoryName"):""; 
				isShowType = getJsonObj.has("showType") && !"null".equals(getJsonObj.getString("showType")) ? getJsonObj.getString("showType"):""; 
				requestFun(0,0);//第一次加载页面，从第0條開始查起
			} 
		} catch (Exception e) {
		   e.printStackTrace();
		}
	}
	
	/**
	 * 处理频道页面的图片频道页面
	 * @param getPictureChannelStr
	 */
	public void getPictureChannel(String getPictureChannelStr){
		try {			
		   // jsonresultIIArr is overwritten even when the result is empty, so the result size
		   // reported afterwards reflects this response.
		   jsonresultIIArr=JsonUtil.GetJsonItemDataToJsonArr(new JSONObject(getPictureChannelStr), "result");
		   if(jsonresultIIArr!=null&&jsonresultIIArr.length()>0){
			   				   
			   switch (dataRequestAction) {
			      case 0://刷新URL			    	 
			    	 // On refresh, the new batch becomes the adapter data and index restarts from
			    	 // its length; for example, 10 items give index 10.
			    	 jsonAdapterArr=jsonresultIIArr;
			    	 index=jsonresultIIArr.length();
			        break;
			      case 1://加载更多URL			    	  
			    	  for (int i = 0; i < jsonresultIIArr.length(); i++) {
			    		  JSONObject obj = jsonresultIIArr.getJSONObject(i);	
			    		  // On load-more, items are appended; after a 10-item refresh and a
			    		  // 10-item page, the list holds 20 and index is 20, so the next onLoad
			    		  // asks for items from 20.
			    		  jsonAdapterArr.put(obj);	    		  
			    	  }
			    	  index+=jsonresultIIArr.length(); 
				   break;				                
			   		}			   			   
		   }
		   // The message is posted even for an empty or missing result, so the list animation
		   // still ends and the result size becomes 0.
		   Message mes=handler.obtainMessage();
           mes.what=dataRequestAction;           
           mes.obj=jsonAdapterArr;
           handler.sendMessage(mes);
		} catch (JSONException e) {			
			e.printStackTrace();
		}	   
	}
	
	private void dialog(){
		dialogShow.checkWiFiDialog("网络连接异常!", contextFragment.getResources().getString(R.string.dialog_hint));
	}
	
	@Override
	public void onLoad() {
		// Asks for the page that starts after everything loaded so far.
		requestFun(index,1);
	}
	@Override
	public void onRefresh() {
		// Always starts again from offset 0, and the response replaces the current list.
		requestFun(0,0);
	}
	private void requestFun(int indexInt,int action){
		try {
			 // Without a category ID no request is sent, and nothing arrives at the handler.
			 if(!"".equals(isCategoryId))
			 {
				  jsonobj=new JSONObject();//请求参数
				  jsonobj.put("categoryIds", isCategoryId);
				  // In org.json, putting a null value removes the key, so no orderBy field is
				  // sent.
				  jsonobj.put("orderBy", null);
				  jsonobj.put("index", indexInt);
				  jsonobj.put("fetchSize", fetchSize);
				  jsonobj.put("displayType", isShowType);  
				  // Must be set before the request starts, because getPictureChannel reads it when
				  // the response arrives to choose between replacing and appending.
				  dataRequestAction=action; //数据获取方式，0：刷新，1：添加更多			 
				  // The 90001 code is the one the handler routes to getPictureChannel.
				  new AsyncTaskHttpRequest(this, handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonobj,3,90001,"/cs/findPictureAlbums")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	OnListViewDataChangeLinstener changeLinstener=new OnListViewDataChangeLinstener() {		
		@Override
		public void listViewDataChange(int type) {
			// Type 1 shows the empty-state layout, type 2 hides it, and any other value leaves it
			// unchanged.
			switch (type) {
			case 1:
				no_offline_cache_ll.setVisibility(View.VISIBLE);
				break;
			case 2:
				no_offline_cache_ll.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
