/*
 * Shows the details of one video resource and lets the user rate it once. newInstance puts the
 * model in the fragment arguments. onCreateView reads it back, fills the text views and shows or
 * hides the director, starring and score rows depending on the category id. A touch listener on
 * the scroll view tells the host activity (dd) about vertical swipes. The rating bar and button
 * send a review in the background through logAction, and a successful reply is saved in the local
 * Dao. If the server returns code 10003, AsyncActionLogin gets a new ticket, stores it and sends
 * the same review again.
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

import com.norririx.Move_Android.Activity.Detail_VedioFragment;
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

/**
 * 资源视频简介界面.
 */
public class ResourcesVideoIntroFragment extends BaseUmengCountFragment {

	/** 宣告资源出现数量GridView. */
	private GridView grid = null;

	/**
	 * Model read from the arguments in onCreateView and used by every later method; it stays null
	 * until then.
	 */
	private Detail_Vedio_Model dvm = null;

	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	/** view. */
	private View view;

	/** 向上滑动. */
	private boolean up_scroll = true;

	/** 向下滑动. */
	private boolean down_scroll = false;

	private ResourcesVideoSeriesFragmentAdapter rvsfa;

	/** Resources Resources_name. */
	private TextView name_value, director_value, videoTimeType, videoTimeValue, starring_value, region, region_value,
			type_value, playCount_value, integral_value, score_value, series_value, details, details_value,
			vedio_Introduction_RatingBar_text;

	/**
	 * Rows made visible or hidden according to categoryType.
	 */
	private LinearLayout lin_director, lin_starring, lin_score;

	/** 评分*. */
	private RatingBar ratingbar, ratingBarOperate;

	/** 分类类型. */
	private String categoryType;

	/**
	 * Scroll view whose touch listener reports swipe direction to dd; it does not stop the scroll.
	 */
	private ScrollView vedio_scroll;

	/** 定义ListView. */
	private ListView listid;

	/** 定义按钮. */
	private Button Introduction_Button_review;

	/** 评分json. */
	private JSONObject jsonReview;
	/** 评论Str. */
	private String getCommentStr, getLoginStr, getTicketStr;

	/** 评论int. */
	private int commentInt = 0, commentIntLogin = 0;

	/**
	 * Local store, keyed by dvm.id, that holds the user's saved rating.
	 */
	private Dao dao;

	/** 加载详细界面.. */
	private Detail_VedioFragment dd;

	/** 操作日志. */
	private logAction logaAction;

	/**
	 * Taken from the inflated view and used by the background task callbacks for toasts and for
	 * building Login.
	 */
	private Context mContext;

	/**
	 * Created only when the review reply carries error code 10003.
	 */
	private Login login;

	/**
	 * Reads the error code and the ticket out of raw response strings.
	 */
	private ResolveData resolveData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host activity must be a Detail_VedioFragment; if the cast fails, the exception is
		// printed and dd stays null.
		super.onCreate(savedInstanceState);
		try {
			dd = (Detail_VedioFragment) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建资源视频简介界面,实例化
	 * 
	 * @param detail_Vedio_Model
	 * @return
	 */
	public static ResourcesVideoIntroFragment newInstance(Detail_Vedio_Model detail_Vedio_Model) {
		ResourcesVideoIntroFragment f = new ResourcesVideoIntroFragment();
		Bundle args = new Bundle();
		// The key "CHAT" must match the one onCreateView reads the model back with.
		args.putSerializable("CHAT", detail_Vedio_Model);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			view = inflater.inflate(R.layout.resourcesvideointrofragment, container, false);
			
			vedio_scroll = (ScrollView) view.findViewById(R.id.vedio_scroll);

			try {
				vedio_scroll.setOnTouchListener(new View.OnTouchListener() {
					// These fields belong to this one listener, so each gesture is measured from
					// its own ACTION_DOWN point.
					private int moveX;
					private int moveY;
					private int startX;
					private int startY;
					// Allows at most one direction change per gesture; ACTION_UP sets it back to
					// true.
					private boolean moveFlag = true;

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

							// Example: a touch goes down at y=400 and moves to y=460; 60 > 50
							// counts as a downward drag. If the last state was down_scroll, it
							// calls dd.setFlag(true) and swaps the two booleans. Further moves in
							// that gesture are ignored.
							if (moveY - startY > 50 && moveFlag) {
								moveFlag = false;
								if (down_scroll) {
									dd.setFlag(true);
									down_scroll = false;
									up_scroll = true;
								}
							}
							if (startY - moveY > 50 && moveFlag) {
								moveFlag = false;
								if (up_scroll) {
									dd.setFlag(false);
									up_scroll = false;
									down_scroll = true;
								}
							}

							break;
						case MotionEvent.ACTION_UP:
							moveFlag = true;
							break;
						}
						// Returning false leaves the event unconsumed, so the ScrollView still
						// scrolls normally.
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bundle bundle = getArguments();
			// Without arguments nothing is bound, and the layout is returned as inflated.
			if (bundle != null) {
				dvm = (Detail_Vedio_Model) bundle.getSerializable("CHAT");

				// Picks which rows are shown in the category branches further down.
				categoryType = dvm.category;
				/** 资源名. */
				name_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_name_value_id);
				/** 导演. */
				lin_director = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_director);
				director_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_director_value_id);
				/** 出品/日期. */
				videoTimeType = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_time_id);
				videoTimeValue = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_time_value_id);
				/** 主演. */
				lin_starring = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_starring);
				starring_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_starring_value_id);
				/** 地区. */
				region = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_region_id);
				region_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_region_value_id);
				/** 类型. */
				type_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_type_value_id);
				/** 点播次数. */
				playCount_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id);
				/** 积分. */
				integral_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_integral_value_id);
				/** 评分. */
				ratingbar = (RatingBar) view.findViewById(R.id.detail_Vedio_Introduction_RatingBar);
				lin_score = (LinearLayout) view.findViewById(R.id.resourcesvideointrofragment_lin_score);
				score_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_score_value_id);
				/** 集数. */
				series_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_series_value_id);
				/** 简介. */
				details = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_details_id);
				details_value = (TextView) view.findViewById(R.id.resourcesvideointrofragment_text_details_value_id);

				/** 评论评分. */
				ratingBarOperate = (RatingBar) view.findViewById(R.id.detail_vedio_Introduction_RatingBar_review);
				ratingBarOperate.setOnRatingBarChangeListener(onRatingBarChangerLin);
				vedio_Introduction_RatingBar_text = (TextView) view.findViewById(R.id.detail_vedio_Introduction_RatingBar_text);
				Introduction_Button_review = (Button) view.findViewById(R.id.detail_vedio_Introduction_Button_review);
				Introduction_Button_review.setOnClickListener(barBtnListener);

				mContext = view.getContext();
				// dao and ratingBarOperate must be set before ifComments runs, because it reads
				// both.
				dao = new Dao(view.getContext());
				logaAction = new logAction(view.getContext());

				resolveData = new ResolveData();

				ifComments();

				name_value.setText(dvm.name);

				type_value.setText(dvm.subjectMatter);

				/** 点播次数. */
				String downloadsStr = dvm.downloads + " 次";
				// Example: 150000 downloads is above 10000, so it is divided by 10000 and shown
				// with 万次. Above 100000000 the value is divided by 100000000 and shown with 亿次. A
				// count of exactly 10000 stays as "10000 次".
				if (dvm.downloads > 10000 * 10000) {
					downloadsStr = dvm.downloads / (10000 * 10000) + " 亿次";
				} else if (dvm.downloads > 10000) {
					downloadsStr = dvm.downloads / 10000 + " 万次";
				}
				playCount_value.setText(downloadsStr);

				/** 积分/价格. */
				String priceStr = dvm.price + "分";
				// Positive prices get a leading "+", for example 5 becomes "+5分". Negative numbers
				// already print their "-", and zero shows as "0分".
				if (dvm.price > 0) {
					priceStr = "+" + dvm.price + "分";
				} else if (dvm.price < 0) {
					priceStr = dvm.price + "分";
				}
				
				integral_value.setText(priceStr);

				/** 简介. */
				details_value.setText("　　　" + ("null".equals(dvm.synopsis) ? "" : dvm.synopsis));

				/** 集数. */
				if (dvm.episodes == dvm.updateEpisodes) {
					series_value
							.setText((0 < dvm.episodes) ? "全" + dvm.episodes + "集"
									: "");
				} else {
					series_value
							.setText((0 < dvm.episodes) ? "更新至"
									+ dvm.updateEpisodes + "集" + " / " + dvm.episodes + "集" : "");
				}

				// Four fixed category ids show director, starring and score. The non-short-circuit
				// | evaluates every equals call but gives the same result as ||. Ids in neither
				// list leave these rows as the layout defines them.
				if ("1312231129308616b672064e51bdd9a2".equals(categoryType)
						| "131119145729596cae6a0ba4a964f432".equals(categoryType)
						| "13111916050337739dc56b6366455d6c".equals(categoryType)
						| "140515160403532a8c59dfb7f418b93f".equals(categoryType)) {
					/** 导演. */
					lin_director.setVisibility(View.VISIBLE);
					/** 主演. */
					lin_starring.setVisibility(View.VISIBLE);
					/** 评分. */
					lin_score.setVisibility(View.VISIBLE);

					/** 导演. */
					director_value.setText(dvm.director);

					/** 主演. */
					starring_value.setText(dvm.actor);

					/** 地区. */
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);

					/** 评分. */
					ratingbar.setRating(dvm.rate / 2);
					ratingbar.setEnabled(false);

					videoTimeType.setText(getResources().getString(R.string.videoYear));
					/** 上映时间. */
					videoTimeValue.setText(dvm.year);

					/** 评分. */
					score_value.setText((0 < dvm.rate) ? dvm.rate + "分" : "");

					/** 简介. */
					details.setText(R.string.videoPlotSummary);

				} else if ("1406181821020533b416ed42338e43dd".equals(categoryType)
						| "131223112930861385bdc2d714c3e4c9".equals(categoryType)
						| "131223112930860fa93b008c214790e4".equals(categoryType)
						| "13122311293086149d5e92e6eacf8bdb".equals(categoryType)
						| "140618180502549093686c87fc798718".equals(categoryType)
						| "1405281635385574b2bf043766fb1461".equals(categoryType)) {
					/** 导演. */
					lin_director.setVisibility(View.GONE);
					/** 主演. */
					lin_starring.setVisibility(View.GONE);
					/** 评分. */
					lin_score.setVisibility(View.GONE);

					videoTimeType.setText(getResources().getString(R.string.videoDate));
					/** 日期. */
					videoTimeValue.setText(dvm.year);

					/** 地区. */
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);

					/** 简介. */
					details.setText(R.string.videoDetails);
				}
			}

		} catch (Exception e) {
			// Any exception while binding is only printed, and the partly filled view is still
			// returned.
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * 取得评分.
	 */
	private void ifComments() {
		// Runs only when isHasFile is false. A stored comment above 0 locks the bar at that value
		// and hides the submit button. No stored comment enables rating, and a stored 0 changes
		// nothing.
		if (!dao.isHasFile(dvm.id)) {

			if (dao.hasComment(dvm.id)) {
				int commentInt = dao.selectComment(dvm.id);
				if (commentInt > 0) {
					ratingBarOperate.setRating(commentInt);
					Introduction_Button_review.setVisibility(View.GONE);
					ratingBarOperate.setIsIndicator(true);
					ratingBarOperate.setEnabled(false);
				}
			} else {
				ratingBarOperate.setEnabled(true);
				ratingBarOperate.setIsIndicator(false);
				Introduction_Button_review.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 取得系统日期与时间.
	 * 
	 * @return
	 */
	private String getCurrentTime() {
		// 创建一个SimpleDateFormat对象，将日期转换成指定格式的字符串。
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 获取一个Date对象时间
		Date curDate = new Date(System.currentTimeMillis());
		// 格式化时间
		return formatter.format(curDate);
	}

	/**
	 * 监听事件.
	 */
	private View.OnClickListener barBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			float barNum = ratingBarOperate.getRating();
			// The rating is truncated to an int and kept in commentInt, which onPostExecute saves.
			// For example, 2.5 stars becomes 2.
			commentInt = (int) barNum;

			try {
				// Zero stars only shows a hint. From 3 up to below 6 the request is sent with
				// action "3", and above 0 up to below 3 with action "4". Both send score "0" and
				// type 3.
				if (barNum == 0) {
					Toast.makeText(getActivity(), "请选择星星后，再提交评分！", 5).show();
					return;
				} else if (barNum >= 3 && barNum < 6) {
					jsonReview = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "3");

					// jsonReview is a field, and AsyncAction reads it from its background thread;
					// the argument passed to execute is not used.
					new AsyncAction().execute(0);
				} else if (barNum > 0 && barNum < 3) {
					jsonReview = new JSONObject();
					jsonReview = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "4");

					new AsyncAction().execute(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * doInBackground sends jsonReview, keeps the response text in getCommentStr and returns the
	 * request status. onPostExecute handles the result on the UI thread.
	 */
	private class AsyncAction extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			getCommentStr = logaAction.returnAction(jsonReview);
			return logaAction.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any status other than 200 leaves the UI and local store unchanged.
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getCommentStr);
				if (errorCode == 0) {
					Toast.makeText(mContext, "点评成功!", Toast.LENGTH_SHORT).show();

					// With no file record, only the comment column is updated. Otherwise a new
					// FileState is inserted with the current time, the selected segment and
					// commentInt.
					if (!dao.isHasFile(dvm.id)) {
						dao.updataComment(dvm.id, commentInt);
						Log.i("comment", "更新的comment=" + dao.getFileState(dvm.id).getComment() + ("CID=")
								+ dao.getFileState(dvm.id).getCID());
					} else {
						// Detail_VedioFragment.videoSelectFlag must be a valid index into
						// dvm.segmentsList; it is stored plus one as the episode number.
						FileState fileState = new FileState(dvm.id, getCurrentTime(), dvm.imageUrl, dvm.synopsis, "",
								"", 0, dvm.name,
								dvm.segmentsList.get(Detail_VedioFragment.videoSelectFlag).nameStr,
								dvm.resUrl, dvm.price,
								FileHelper.setFileSize(dvm.size), -1, 3,
								(int) dvm.rate, 0,
								Detail_VedioFragment.videoSelectFlag + 1, 0, 0,
								commentInt, 0);
						dao.insertFileState(fileState);
						Log.i("comment",
								"插入的comment=" + dao.getFileState(dvm.id).getComment() + ("CID=")
										+ dao.getFileState(dvm.id).getCID());
					}
					ratingBarOperate.setRating(commentInt);
					Introduction_Button_review.setVisibility(View.GONE);
				} else if (errorCode == 10003) {
					// Error 10003 starts the login task with commentInt, and that task sends the
					// same jsonReview again after saving a new ticket.
					login = new Login(mContext);
					new AsyncActionLogin().execute(commentInt);
				} else if (errorCode == 10004) {
					Toast.makeText(mContext, "此资源不存在,点评失败!", Toast.LENGTH_SHORT).show();
				}
				// After any 200 reply, whatever the error code, the bar is set to indicator mode
				// so the user cannot change the rating.
				ratingBarOperate.setIsIndicator(true);
				ratingBarOperate.setEnabled(true);
			}
		}
	}

	/**
	 * 登录.
	 * 
	 */
	private class AsyncActionLogin extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Stores the raw login response for onPostExecute. params[0] is kept in
			// commentIntLogin and later passed to AsyncAction.
			getLoginStr = login.returnTicket();
			commentIntLogin = params[0];
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr) ;
					// The ticket is committed to shared preferences under "ticket" before the
					// retry starts. If the login fails, the review is not retried.
					AppData.sp().edit().putString("ticket", getTicketStr).commit();
					new AsyncAction().execute(commentIntLogin);
				}
			}
		}
	}

	/**
	 * 当前RatingBar二描述改变监听事件.
	 */
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

			// The rating is truncated to an int, so 2.5 shows the same text as 2. Values outside 0
			// to 5 leave the text unchanged.
			switch ((int) rating) {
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

}
