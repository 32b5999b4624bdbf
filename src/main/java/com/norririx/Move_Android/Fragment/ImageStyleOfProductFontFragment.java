/*
 * Shows a paged list of picture albums for one category, read from the JSON passed to the
 * constructor, and opens an album on tap. initData wires the list and adapter and, if a category
 * id is present, asks for the first page through requestFun. The network response comes back to
 * the handler, which passes it to getPictureChannel; that method replaces or appends to
 * jsonAdapterArr and posts the action code back to the handler to refresh the list.
 * Pull-to-refresh and load-more both go through requestFun, and the shared dataRequestAction field
 * tells the response which of the two it answers.
 */
package com.norririx.Move_Android.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.ImageStyleDetailShowTwoActvity;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Adapter.ImageStyleOfProductFontAdapter;
import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 影视产品的图片风格
 */

public class ImageStyleOfProductFontFragment extends BaseFragment implements
		AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	private DialogShow dialogShow = null;
	private HttpHelp httphelp = null;
	private JSONObject json = null;
	private AutoListView listview = null;
	private ImageStyleOfProductFontAdapter ispfAdapter = null;
	/**
	 * Holds every album loaded so far; the adapter is rebuilt from it after each response, and
	 * item clicks read albums from it by position.
	 */
	private JSONArray jsonAdapterArr = new JSONArray();
	private JSONObject jsonobj = null;
	private Login login = null;
	private String getResultImageInfo = null;
	private JSONArray jsonresultIIArr = null;
	/**
	 * Count of albums loaded so far, used as the offset for the next load-more request; for
	 * example, after a first page of 10 it is 10, and another page of 10 makes it 20.
	 */
	private int index = 0;
	private int fetchSize = 10;
	/**
	 * 0 means refresh (replace the list) and 1 means load more (append); set in requestFun and
	 * read when the response arrives.
	 */
	private int dataRequestAction = 0;
	private String isCategoryId = "";
	private String isCategoryName = "";
	private String isShowType = "";
	/**
	 * Blocks repeat taps: cleared on the first click and set again only by onResume or the cancel
	 * button of the purchase dialog.
	 */
	private boolean enterFlag = true;

	public ImageStyleOfProductFontFragment() {
	}

	public ImageStyleOfProductFontFragment(JSONObject isJson) {
		this.json = isJson;
	}

	private FragmentActivity contextFragment;

	private int height,width;
	private LinearLayout no_offline_cache_ll;
	private TextView no_vedio_tv;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_style_main_layout, null);
		listview = (AutoListView) v.findViewById(R.id.image_style_listview);
		// The list reports flag 1 or 2 to this listener, which shows or hides the empty-state
		// layout.
		listview.setOnListDataChangeLinstener(changeLinstener);
		no_offline_cache_ll=(LinearLayout) v.findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv=(TextView) v.findViewById(R.id.no_vedio_tv);
		new SetLayoutMargin().setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		return v;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		try {
			this.contextFragment = contextFragment;
			httphelp = new HttpHelp(contextFragment);
			dialogShow = new DialogShow(contextFragment);
			// Screen size is passed to the adapter, which receives it along with the shared album
			// array.
			Display display=contextFragment.getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
			
	    	ispfAdapter = new ImageStyleOfProductFontAdapter(contextFragment, jsonAdapterArr,width,height);
			listview.setAdapter(ispfAdapter);
			listview.setOnRefreshListener(this);
			listview.setOnLoadListener(this);
			listview.setOnItemClickListener(onItemClick);
			// A missing key or the literal text "null" both become an empty string; with no
			// category id, requestFun sends nothing, so the list stays empty.
			if (json != null) {
				isCategoryId = (json.has("categoryId") && !"null".equals(json
						.getString("categoryId"))) ? json
						.getString("categoryId") : "";
				isCategoryName = (json.has("categoryName") && !"null"
						.equals(json.getString("categoryName"))) ? json
						.getString("categoryName") : "";
				isShowType = (json.has("showType") && !"null".equals(json
						.getString("showType"))) ? json
						.getString("showType") : "";
				requestFun(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both the refresh and load spinners, then reports the size of the last good response, or
	 * 0 if none has arrived yet.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(jsonresultIIArr!=null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
	}
	
	
	/**
	 * The result size given to the list is the size of the latest page, not the total loaded.
	 */
	public void updateListView() {
		if(jsonresultIIArr!=null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
		ispfAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String resultStr = b.getString("jsonStr");
			// The message's bundle is read before the switch; only case 90001 uses the JSON
			// string.
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Cases 0 and 1 match dataRequestAction, as posted by getPictureChannel after the
			// album array is updated.
			case 0:
				listview.onRefreshComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);
				updateListView();
				break;

			case 90001:
				getPictureChannel(resultStr);
				break;
			// These codes all end in requestFail, so the list spinners stop without changing the
			// data.
			case 10003:
				requestFail();
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;

			}
		};
	};
	
	
	
	
	/**
	 * @description: 查询图片的所有频道
	 */
	public void getPictureChannel(String getPictureChannelStr) {
		try {
			jsonresultIIArr = (new JSONObject(getPictureChannelStr))
					.getJSONArray("result");
			// An empty result leaves jsonAdapterArr and index unchanged. The message is still
			// posted, so the spinner stops.
			if (jsonresultIIArr.length() > 0) {
				switch (dataRequestAction) {
				case 0:
					// A refresh replaces the array outright, so the adapter and later clicks see
					// only the new page.
					jsonAdapterArr = jsonresultIIArr;
					index = jsonresultIIArr.length();
					break;
				case 1:
					// Load more copies each new album onto the end of the existing array one at a
					// time.
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonAdapterArr.put(obj);
					}
					index += jsonresultIIArr.length();
					break;
				}

				// The message's what field carries the action, so the handler knows which spinner
				// to stop.
				android.os.Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				mes.obj = jsonAdapterArr;
				handler.sendMessage(mes);
			} else {
				handler.sendEmptyMessage(dataRequestAction);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Allows a new item click after returning to this screen, for example from the purchase or
		// detail screen.
		enterFlag = true;
		super.onResume();
	}

	@Override
	public void onLoad() {
		// Asks for the next page starting after the albums already loaded.
		requestFun(index, 1);
	}

	@Override
	public void onRefresh() {
		requestFun(0, 0);
	}

	private void requestFun(int indexInt, int action) {
		try {
			// No request is made without a category id, and dataRequestAction is not changed in
			// that case.
			if (!"".equals(isCategoryId)) {
				jsonobj = new JSONObject();
				jsonobj.put("categoryIds", isCategoryId);
				jsonobj.put("orderBy", null);
				jsonobj.put("index", indexInt);
				jsonobj.put("fetchSize", fetchSize);
				jsonobj.put("displayType", isShowType);
				// Set before the request starts so the response is handled as a refresh or as an
				// append.
				dataRequestAction = action;
				new AsyncTaskHttpRequest(this, handler,
						GsonUtil.bean2json(GsonUtil
								.asyncTaskJsonObjectParameters(jsonobj, 3,
										90001, "/cs/findPictureAlbums")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	OnListViewDataChangeLinstener changeLinstener=new OnListViewDataChangeLinstener() {
		
		@Override
		public void listViewDataChange(int flag) {
			// Any flag other than 1 or 2 leaves the empty-state layout as it is.
			switch (flag) {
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
	
	private AlertDialog needBuyDialog = null;

	/**
	 * @Description:弹出对话框提示没有购买产品
	 */
	private void dialogNeedBuyPicture(View.OnClickListener onClick,
			View.OnClickListener onCancleClick) {
		// The returned dialog is kept so both buttons can dismiss it.
		needBuyDialog = dialogShow.noTitleConfirmStyleDailogs(getResources()
				.getString(R.string.picture_need_buy_flag), onClick,
				onCancleClick);
	}

	/**
	 * @Description:开通套餐
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// After dismissing, the privilege screen is opened; enterFlag stays false until
				// onResume resets it.
				if (needBuyDialog != null) {
					needBuyDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPrivilegeActivity.class);
				getActivity().startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * @Description: 不开通任何套餐
	 */
	private View.OnClickListener onCancleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (needBuyDialog != null) {
				needBuyDialog.dismiss();
			}
			// Re-enables item clicks, since the user stayed on this screen.
			enterFlag = true;
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View views,
				int position, long longs) {
			if (enterFlag == true) {
				enterFlag = false;
				// When the flag equals 1, the album detail screen opens; otherwise the purchase
				// dialog is shown.
				if (Constant.PICTURE_IS_BUY == 1) {
					try {
						Intent intent = new Intent(getActivity(),
								ImageStyleDetailShowTwoActvity.class);
						intent.putExtra("jsonarr",
								jsonAdapterArr.toString());
						// The clicked position is shifted down by one to index jsonAdapterArr, so
						// position 3 reads album 2; the whole array goes along as a string so the
						// detail screen can page through it.
						intent.putExtra("position", (position - 1));
						intent.putExtra("albumId",
								jsonAdapterArr.getJSONObject(position - 1)
										.getString("albumId"));
						intent.putExtra("name",
								jsonAdapterArr.getJSONObject(position - 1)
										.getString("phrase"));
						intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
						getActivity().startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					dialogNeedBuyPicture(onClickListener,
							onCancleClickListener);
				}
			}
		}
	};
}
