/*
 * Shows the details of one video, passed in as a serialized Detail_Vedio_Model, and lets the user
 * send a star review for it. onCreateView fills the text fields, formats counts, price and
 * episodes, and shows or hides rows by category id; ifComments then uses the local Dao to lock the
 * rating bar when a positive score is already stored. Tapping the review button builds jsonReview
 * and starts AsyncAction, which sends it and then records the score through the Dao. On server
 * code 10003, AsyncActionLogin fetches a ticket, saves it and starts AsyncAction again. The click
 * listener and both tasks share the fields jsonReview, commentInt and the response strings, so a
 * click must come before either task runs.
 */
package com.norririx.Move_Android.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.Adapter.ResourcesVideoSeriesFragmentAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.ResolveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ResourcesVideoIntroFragment1 extends BaseUmengCountFragment {
	
	private View view;
	private TextView name_value, director_value, starring_value, region, region_value, type_value, playCount_value,
			integral_value, score_value, series_value, details_value, details, videoTimeType,
			videoTimeValue;// 详情简介,videoTimeType是时间type:年or时间

	private ScrollView vedio_scroll;
	private RatingBar ratingbar;
	private LinearLayout lin_director, lin_starring, lin_score;
	private GridView grid = null;
	private Detail_Vedio_Model dvm = null;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	private ResourcesVideoSeriesFragmentAdapter rvsfa;

	/**
	 * Touch-gesture state: only while down_scroll is true does a downward drag call setFlag(true)
	 * on the host activity, after which the two flags swap.
	 */
	private boolean up_scroll = true;
	private boolean down_scroll = false;
	private String categoryType;
	
	private RatingBar ratingBarOperate;//点评
	private TextView vedio_Introduction_RatingBar_text;
	private Button Introduction_Button_review;
	
	private logAction logaAction;//点评字段
	private String getCommentStr,getLoginStr,getTicketStr;//点评
	private Context mContext;
	private ResolveData resolveData;//点评服务器返回数据解析
	/**
	 * Whole-star score taken from the review bar when the button is pressed, for example 4.0
	 * becomes 4; it is saved to the Dao after a successful review.
	 */
	private int commentInt=0;//点评分数
	private Dao dao;
	private Detail_VedioFragment1 dd;
	private ListView listid;
	private Login login;//登录信息
	/**
	 * Carries the score into the login retry task, which passes it on when it starts AsyncAction
	 * again.
	 */
	private int commentIntLogin=0;//保存点评信息，返回登录成功后使用
	private JSONObject jsonReview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// If the host activity is not a Detail_VedioFragment1, the cast throws and is caught,
			// and the field stays null.
			dd = (Detail_VedioFragment1) getActivity();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建新的Fragment
	 * @param dvm 传入的数据Model
	 * @return 新的Fragment
	 */
	public static ResourcesVideoIntroFragment1 newInstance(Detail_Vedio_Model dvm) {
		// The model is stored under the key "CHAT", which onCreateView reads back.
		ResourcesVideoIntroFragment1 f = new ResourcesVideoIntroFragment1();
		Bundle args = new Bundle();
		args.putSerializable("CHAT", dvm);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			view = inflater.inflate(R.layout.resourcesvideointrofragment1, container, false);
			vedio_scroll = (ScrollView)view.findViewById(R.id.vedio_scroll);
	        
			try{
				// Returns false so the ScrollView still scrolls normally. moveFlag lets the check
				// fire at most once per gesture: a press at raw y=300 moved to y=360 gives 60 > 50
				// and fires, and it cannot fire again until ACTION_UP resets the flag.
				vedio_scroll.setOnTouchListener(new View.OnTouchListener(){
					private int startX;
					private int startY;
					private int moveX;
					private int moveY;
					private boolean moveFlag=true;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							startX = (int) event.getRawX();
		                    startY = (int) event.getRawY();
						break;
						
						case MotionEvent.ACTION_MOVE:
							moveX = (int) event.getRawX();
		                    moveY = (int) event.getRawY();
							if(moveY-startY>50 && moveFlag){
								moveFlag=false;
								if(down_scroll){
									dd.setFlag(true);
									down_scroll=false;
									up_scroll=true;
								}
							}
						break;
						
						case MotionEvent.ACTION_UP:
							moveFlag=true;
						break;
						}
						return false;
					}
					
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			Bundle bundle = getArguments();
			// Without arguments no field is bound, and the bare inflated view is returned.
			if(bundle!=null){
				dvm = (Detail_Vedio_Model)bundle.getSerializable("CHAT");
				categoryType = dvm.category;
				
				name_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_name_value_id);
				lin_director = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_director);
				director_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_director_value_id);
				videoTimeType = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_time_id);
				videoTimeValue = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_time_value_id);
				lin_starring = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_starring);
				starring_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_starring_value_id);
				region = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_region_id);
				region_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_region_value_id);
				type_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_type_value_id);
				playCount_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id);
				integral_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_integral_value_id);
				ratingbar = (RatingBar) view.findViewById(R.id.detail_Vedio_Introduction_RatingBar);
				lin_score = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_score);
				score_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_score_value_id);
				series_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_series_value_id);
				details = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_details_id);
				details_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_details_value_id);
				ratingBarOperate = (RatingBar)view.findViewById(R.id.detail_vedio_Introduction_RatingBar_review);
				ratingBarOperate.setOnRatingBarChangeListener(onRatingBarChangerLin);
				vedio_Introduction_RatingBar_text = (TextView)view.findViewById(R.id.detail_vedio_Introduction_RatingBar_text);
				Introduction_Button_review = (Button)view.findViewById(R.id.detail_vedio_Introduction_Button_review);
				Introduction_Button_review.setOnClickListener(barBtnListener);
				
				// The Dao must exist before ifComments runs, because ifComments queries it.
				mContext = view.getContext();									
				dao = new Dao(view.getContext());
	        	logaAction = new logAction(view.getContext());
				resolveData = new ResolveData();
				
				ifComments();
				
				name_value.setText(dvm.name);
				type_value.setText(dvm.subjectMatter);
				// Large counts are shown in 万 or 亿 units only when strictly above the limit:
				// 250000 shows "25 万次", while exactly 10000 stays "10000 次".
				String downloadsStr = dvm.downloads + " 次";
				if(dvm.downloads > 100000000){
					downloadsStr = (dvm.downloads / 100000000) + " 亿次";
				}else if(dvm.downloads > 10000){
					downloadsStr = (dvm.downloads / 10000) + " 万次";
				}
				playCount_value.setText(downloadsStr);
				
				// Only positive prices get a "+" sign, so 5 shows "+5分"; zero and negative prices
				// keep the plain form, such as "0分" or "-3分".
				String priceStr = dvm.price + "分";
				if(dvm.price > 0) priceStr = "+" + dvm.price + "分";
				else if(dvm.price < 0) priceStr = dvm.price + "分";
				integral_value.setText(priceStr);
				// The literal text "null" is shown as empty, and the synopsis is indented with
				// full-width spaces.
				details_value.setText("　　　" + ("null".equals(dvm.synopsis) ? "" : dvm.synopsis));
				// With 20 episodes of which 12 are out, this shows "更新至12集 / 20集"; equal counts
				// show "全20集", and zero or fewer episodes show nothing.
				if(dvm.episodes == dvm.updateEpisodes){
					series_value.setText(dvm.episodes > 0 ? "全" + dvm.episodes + "集" : "");
				}else{
					series_value.setText(dvm.episodes > 0 ? "更新至" + dvm.updateEpisodes +"集 / " + dvm.episodes + "集" : "");
				}
				
				director_value.setText(dvm.director);
				starring_value.setText(dvm.actor);
				region_value.setText(dvm.region);
				videoTimeValue.setText(dvm.year);
				
				// The first group of category ids shows the director, starring and score rows and
				// fills a disabled rating bar with half the rate, so a rate of 8 gives 4 stars.
				// The second group hides those rows and labels the time as a date. Any other
				// category keeps the layout's default visibility, with the values set just above.
				if("1312231129308616b672064e51bdd9a2".equals(categoryType)
						|"131119145729596cae6a0ba4a964f432".equals(categoryType)
						|"13111916050337739dc56b6366455d6c".equals(categoryType)
						|"140515160403532a8c59dfb7f418b93f".equals(categoryType)){
					lin_director.setVisibility(View.VISIBLE);
					lin_starring.setVisibility(View.VISIBLE);
					lin_score.setVisibility(View.VISIBLE);
					
					//导演
					director_value.setText(dvm.director);
					//主演
					starring_value.setText(dvm.actor);
					//地区
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);
					//评分
					ratingbar.setRating(dvm.rate/2);
					ratingbar.setEnabled(false);
					
					videoTimeType.setText(getResources().getString(R.string.videoYear));
					videoTimeValue.setText(dvm.year);//年份
					score_value.setText(dvm.rate > 0 ? dvm.rate+"分" : "");//评分
					details.setText(R.string.videoPlotSummary);//剧情简介
					
				}else if("1406181821020533b416ed42338e43dd".equals(categoryType)
						|"131223112930861385bdc2d714c3e4c9".equals(categoryType)
						|"131223112930860fa93b008c214790e4".equals(categoryType)
						|"13122311293086149d5e92e6eacf8bdb".equals(categoryType)
						|"140618180502549093686c87fc798718".equals(categoryType)
						|"1405281635385574b2bf043766fb1461".equals(categoryType)){
					lin_director.setVisibility(View.GONE);
					lin_starring.setVisibility(View.GONE);
					lin_score.setVisibility(View.GONE);
					
					
					videoTimeType.setText(getResources().getString(R.string.videoDate));
					videoTimeValue.setText(dvm.year);//年份
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);
					
					details.setText(R.string.videoDetails);//详情
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return view;
	}
	
	//初始化判断是否评论过
	private void ifComments() {
		// The check runs only when isHasFile returns false for this id. There, a stored score
		// above 0 shows that score and locks the bar, and having no stored comment unlocks it. A
		// stored score of 0 leaves the bar as it is, and when isHasFile is true nothing is
		// changed.
		if(!dao.isHasFile(dvm.id)){
			if(dao.hasComment(dvm.id)){
				int commentInt = dao.selectComment(dvm.id);
				if(commentInt>0){
					ratingBarOperate.setRating(commentInt);
					Introduction_Button_review.setVisibility(View.GONE);
					ratingBarOperate.setIsIndicator(true);
					ratingBarOperate.setEnabled(false);
				}		
			}else {
				ratingBarOperate.setEnabled(true);
				ratingBarOperate.setIsIndicator(false);
				Introduction_Button_review.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// 点评开始
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.
			OnRatingBarChangeListener() {
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// The rating is truncated before matching, so 3.5 shows the text for 3;
					// ratings of 1 and 2 share one label.
					switch ((int)rating) {
					case 0:
						vedio_Introduction_RatingBar_text.setText(R.string.please_comment);	
						break;
					case 1:
						vedio_Introduction_RatingBar_text.setText("不喜欢");
						break;
					case 2:
						vedio_Introduction_RatingBar_text.setText("不喜欢");
						break;
					case 3:
						vedio_Introduction_RatingBar_text.setText("还可以");
						break;
					case 4:
						vedio_Introduction_RatingBar_text.setText("很不错");
						break;
					case 5:
						vedio_Introduction_RatingBar_text.setText("好极了");
						break;
					}
				}
			};

	//点评
	private Button.OnClickListener barBtnListener = new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			// A rating of 0 only shows a hint. Ratings from 3 to 5 send action "3" and ratings
			// between 0 and 3 send action "4"; both send type 3 and score "0".
			float barNum = ratingBarOperate.getRating();
			commentInt = (int)barNum;
			try{
				if(barNum == 0){
					Toast.makeText(getActivity(),"请选择星星后，再提交评分！",5).show();
				}else if(barNum >=3 && barNum <6){//3-5
					jsonReview  = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "3");
					new AsyncAction().execute(0);//点评
				}else if(barNum > 0 && barNum <3){//1-2
					jsonReview  = new JSONObject();
					jsonReview  = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "4");
					new AsyncAction().execute(0);//点评
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private class AsyncAction extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread. The response text is kept in a field for onPostExecute, and
			// the returned status is compared there against 200.
			getCommentStr = logaAction.returnAction(jsonReview);
        	return logaAction.returnStatus();
        }
 
        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(Integer result) {
        	// A status other than 200 leaves the whole review UI unchanged.
        	if(result == 200){
        		int errorCode = resolveData.returnErrorCode(getCommentStr);// 获取服务器返回状态码
        		if(errorCode == 0){//返回成功
        			Toast.makeText(mContext,"点评成功!",Toast.LENGTH_SHORT).show();
        			
        			// When isHasFile returns false, the stored record's comment is updated.
        			// Otherwise a new FileState is inserted, built from the model with the current
        			// time and the selected segment: its name, plus its index plus one.
        			if(!dao.isHasFile(dvm.id)){
    					//点评之后更新“评论”字段
    					dao.updataComment(dvm.id, commentInt);
    					Log.i("comment", "更新的comment="+dao.getFileState(dvm.id).getComment()+"CID="+dao.getFileState(dvm.id).getCID());
    				
        			}else{//点完评，插入数据库
        				//将此文件存入数据库
        				FileState fileState = new FileState(dvm.id, getCurrentTime(), dvm.imageUrl, dvm.synopsis, "", "", 0, dvm.name,
        	        			dvm.segmentsList.get(Detail_VedioFragment1.videoSelectFlag).nameStr, dvm.resUrl, dvm.price,
        	        			FileHelper.setFileSize(dvm.size), -1, 3, (int)dvm.rate, 0, Detail_VedioFragment1.videoSelectFlag+1, 0, 0, commentInt, 0);
        				dao.insertFileState(fileState);
        				Log.i("comment", "插入的comment="+dao.getFileState(dvm.id).getComment()+"CID="+dao.getFileState(dvm.id).getCID());
        			}
        			ratingBarOperate.setRating(commentInt);
        			Introduction_Button_review.setVisibility(View.GONE);
        		}else if(errorCode == 10003){
        			//不登录不能点评
        			login = new Login(mContext);
        			new AsyncActionLogin().execute(commentInt);//验票
        		}else if(errorCode == 10004){
        			Toast.makeText(mContext,"此资源不存在,点评失败!",Toast.LENGTH_SHORT).show();
        		}
        		
        		// Reached for every error code once the status is 200, so the bar becomes
        		// display-only even when the login retry or the 10004 message follows.
        		ratingBarOperate.setIsIndicator(true);//是否可用
    			ratingBarOperate.setEnabled(true);
            }
        }
    }
	
	// 获取当前时间，格式为yyyy-MM-dd HH:mm
	private String getCurrentTime() {
		// Gives minute precision with a 24-hour clock, used as the time stamp of the inserted
		// FileState.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	//当票据无效时，调用登陆接口
	private class AsyncActionLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
        protected Integer doInBackground(Integer... params) {
        	// Runs off the UI thread and keeps the login response in a field for onPostExecute.
        	getLoginStr = login.returnTicket();//登录信息
        	commentIntLogin = params[0];//保存点评数据
        	Log.i("getLoginStr", "login response received");
        	return login.returnStatus();
        }
        @Override
        protected void onPostExecute(Integer result) {
            if (result == 200) {
                int errorCode = resolveData.returnErrorCode(getLoginStr);
                if(errorCode == 0){
                	getTicketStr = resolveData.returnTicket(getLoginStr);
                	// commit writes the ticket under "ticket" synchronously, so it is stored
                	// before the review is sent again; when the error code is not 0, nothing
                	// follows.
                	AppData.sp().edit().putString("ticket", getTicketStr).commit();
                	// Sends again the jsonReview built by the last button click.
                	new AsyncAction().execute(commentIntLogin);//点评
                }
            }
        }
    }
}
