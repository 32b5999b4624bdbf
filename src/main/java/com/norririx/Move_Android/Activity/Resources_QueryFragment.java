/*
 * Runs a search screen that downloads every game, app and video list once, then filters them
 * locally as the user types and shows stored search history when the box is empty. onCreate starts
 * three list downloads and one category download. Their onPostExecute methods fill the shared
 * static arrays or build the category tag rows, and error code 10003 starts a login task that
 * saves a new ticket and reruns the flagged requests. assembledSearchData rebuilds the shown rows
 * and the per-kind matches and counts, which the row click and the keyboard search use to pick the
 * next screen.
 */
package com.norririx.Move_Android.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesQueryListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.AsyncDataBean;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class Resources_QueryFragment extends BaseUmengCountActivity {
	private final static int RESOURCES_ORDERBY=0x01;
	/**
	 * Full lists from the last download, set by AsyncTypeInFoData. The arrays whose names end in 1
	 * are never filtered here and are the source every search scans.
	 */
	public static JSONArray jsonGameInfoData1 = new JSONArray(); // 游戏查询结果
	public static JSONArray jsonAppInfoData1 = new JSONArray(); // 应用查询结果
	public static JSONArray jsonVideoInfoData1 = new JSONArray(); // 视频查询结果
	public static JSONArray jsonLongVideoInfoData1 = new JSONArray(); // 长视频查询结果
	public static JSONArray jsonShortVideoInfoData1 = new JSONArray();//短视频查询结果
	/**
	 * Rows the adapter shows: either the matches of the current search (games, then apps, then
	 * short videos, then long videos) or the stored history entries.
	 */
	public static JSONArray jsonTypeInfoList = new JSONArray(); // 查询展示所需数据
	/**
	 * The list onResume puts back. It is loaded from stored history in onCreate and pointed at the
	 * current rows before a row click opens another screen.
	 */
	public static JSONArray jsonTypeInfoListBackUp = new JSONArray(); // 查询展示所需数据备份
	/**
	 * Matches of the last non-empty search, rebuilt by assembledSearchData. The keyboard search
	 * and history clicks check their lengths to decide whether any result exists.
	 */
	public static JSONArray jsonGameInfoData = new JSONArray(); // 游戏查询结果
	public static JSONArray jsonAppInfoData = new JSONArray(); // 应用查询结果
	public static JSONArray jsonVideoInfoData = new JSONArray(); // 视频查询结果
	public static JSONArray jsonLongVideoInfoData = new JSONArray(); // 长视频查询结果
	public static JSONArray jsonShortVideoInfoData = new JSONArray();//短视频查询结果
	/**
	 * Four tag backgrounds used in turn by ininView, indexed through maparrindex, which wraps from
	 * 3 back to 0.
	 */
	private static int imagesarr[] = { R.drawable.querytype1,
			R.drawable.querytype2, R.drawable.querytype3, R.drawable.querytype4 };
	/**
	 * 长短视频查询结果
	 */
	public static String videoJson = null;
	/**
	 * 搜索到的视频数据集
	 */
	public static ArrayList<Resources_VideoModel> resourcesSearchVideoListUp = new ArrayList<Resources_VideoModel>();
	/** 搜索到的长视频数*/
	public static int searchLongVideos = 0;
	/** 搜索到的短视频数*/
	public static int searchShortVideos = 0;
	/** 搜索到的游戏数*/
	public static int searchGames = 0;
	/** 搜索到的应用数*/
	public static int searchApps = 0;
	private Context context = null;
	private ScrollView linconScro;// 视频分类滚动条
	private EditText queryedit; // 查询编辑框
	private ListView listview;
	private String getLoginStr; // 登录所需数据
	private String getTicketStr; // 登录需要数据
	private DialogShow dialogShow; // Dialog
	private ResourcesQueryListAdapter querylistAdapter; // 查询展示适配器
	private FinalBitmap finalBitmap;// 异步加载图片
	private JSONArray jsonarrAppType = null; // 应用分类
	private JSONArray jsonarrVideoType = null; // 视频分类
	private JSONArray jsonarrGameType = null; // 游戏分类
	private HttpHelp httph = null;
	/**
	 * Set from the "typeLogo" intent extra and compared with gameStr, appStr and videoStr. It
	 * picks the category objectType (2, 4 or 3) and which list screen a category tag opens. Any
	 * other value sends the category request without an objectType.
	 */
	private String typeLogo = ""; // 该页面所需数据分类标识
	/**
	 * Body of the category request, written in AsyncQueryType.doInBackground and parsed in its
	 * onPostExecute.
	 */
	private String getresults = ""; // 请求分类结果
	private String getresultsInfo; // 请求资源文件结果
	private LinearLayout relayout = null; // LinearLayout布局
	/**
	 * Screen size in pixels from the default display. Width bounds each tag row, and height sets
	 * the row height to height / 17 + 20; for example, 1280 gives 75 + 20 = 95.
	 */
	private int height = 0; // 手机屏幕高度
	private int width = 0; // 手机屏幕宽度
	private LinearLayout linContainer = null;
	private JSONArray jsonTypeData = new JSONArray(); // 分类数据
	private JSONArray jsonTypeInfoData = new JSONArray(); // 搜索的数据
	/**
	 * Index into imagesarr for the next tag. It keeps counting across rows, so backgrounds rotate
	 * through the whole tag list rather than restarting on each row.
	 */
	private int maparrindex = 0;
	/**
	 * Set when the category request got error code 10003 or its background call threw, so that
	 * AsyncLogin reruns it after a new ticket is stored.
	 */
	private Boolean ifRequestTypeData = false; // 本次请求失败时，进行记录
	/**
	 * Set on error code 10003 from a list request. AsyncLogin then reruns all three list
	 * downloads, not just the one that got the code.
	 */
	private Boolean ifRequestTypeInfoData = false; // 本次请求失败时，进行记录
	private ImageView query_image_clear = null; // 清空搜索框
	private TextView query_clearbtn = null; // 返回按钮
	private ProgressDialog mProgressDialogDownload;
	private LinearLayout titlelinear; // 请求失败头部
	private Login login;// 登录
	/**
	 * Cleared when a category tag starts a screen, so repeated taps cannot launch it twice.
	 * onResume and a failed click set it back.
	 */
	private boolean ifTypeOnClick = true; // 本页面控件是否可以点击
	/**
	 * Same guard for the keyboard search action, reset in onResume.
	 */
	private boolean ifkeyboardOnClick = true; // 本页面控件是否可以点击
	private LinearLayout searchDataFlagLinear; // 为空时显示
	/**
	 * Resource kind codes. The same strings go to AsyncTypeInFoData as its parameter and are
	 * compared with typeLogo and with the row kind in the list click.
	 */
	private String videoStr = "2"; // 视频
	private String gameStr = "0"; // 游戏
	private String appStr = "1"; // 应用
	/**
	 * Rebuilt by changeJsonToArray before each save of the history.
	 */
	private ArrayList<String> historyList = null; // 搜索历史

	/**
	 * Builds the views, loads the history backup that onResume will show, and starts the
	 * downloads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_main_layout);
		// The image loader shows the same placeholder while loading and on failure.
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		finalBitmap.configLoadfailImage(R.drawable.banner_image);
		context = this;
		typeLogo = this.getIntent().getStringExtra("typeLogo");
		Display display = this.getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		searchDataFlagLinear = (LinearLayout) findViewById(R.id.search_data_flag_linear);
		relayout = (LinearLayout) findViewById(R.id.query_main_lin);
		linconScro = (ScrollView) findViewById(R.id.query_main_linContainerScro);
		httph = new HttpHelp(Resources_QueryFragment.this);
		dialogShow = new DialogShow(Resources_QueryFragment.this);
		// When nothing is stored under "searchHistory", the default does not parse as JSON, so the
		// catch leaves the backup as it was.
		try {
			jsonTypeInfoListBackUp = new JSONObject(AppData.sp().getString(
					"searchHistory", "")).getJSONArray("searchArray");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mProgressDialogDownload = new ProgressDialog(this);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		linContainer = (LinearLayout) findViewById(R.id.query_main_linContainer);
		// The tag area stays hidden until the category request succeeds and ininView has filled
		// it.
		linconScro.setVisibility(View.GONE);
		queryedit = (EditText) findViewById(R.id.query_edi);// 编辑框
		queryedit.setOnEditorActionListener(editorAction);// 编辑框键盘搜索时动作
		// Every text change refilters the downloaded lists; see FuzzySearchEditContentChange.
		queryedit.addTextChangedListener(new Resources_QueryFragment.FuzzySearchEditContentChange());// 添加监听变化
		query_image_clear = (ImageView) findViewById(R.id.query_image_clear);
		query_image_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting a space fires afterTextChanged, whose trimmed key is empty, so history
				// is shown there. The lines below then load the history directly and toggle the
				// empty-state view.
				queryedit.setText(" ");
				try {
					listview.setVisibility(View.VISIBLE);
					jsonTypeInfoList = new JSONObject(AppData.sp().getString(
							"searchHistory", "")).getJSONArray("searchArray");
					querylistAdapter.UpadateData(jsonTypeInfoList);
					querylistAdapter.notifyDataSetChanged();
					// The placeholder view appears only when there is no history to show.
					if (jsonTypeInfoList.length() == 0) {
						searchDataFlagLinear.setVisibility(View.VISIBLE);
					} else {
						searchDataFlagLinear.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		query_clearbtn = (TextView) findViewById(R.id.query_clearbtn);
		query_clearbtn.setOnClickListener(listener);
		titlelinear = (LinearLayout) findViewById(R.id.query_main_title_linear);
		listview = (ListView) findViewById(R.id.query_listview);
		// Row clicks go to FuzzySearchListOnItemclik, which reads the same jsonTypeInfoList index
		// the adapter displays.
		listview.setOnItemClickListener(new Resources_QueryFragment.FuzzySearchListOnItemclik());
		querylistAdapter = new ResourcesQueryListAdapter(
				Resources_QueryFragment.this, jsonTypeInfoList);
		listview.setAdapter(querylistAdapter);
		try {
			// Three list downloads (games "0", apps "1", videos "2") and the category download.
			// Each one reports back on the main thread through its onPostExecute.
			new Resources_QueryFragment.AsyncTypeInFoData().execute("0");
			new Resources_QueryFragment.AsyncTypeInFoData().execute("1");
			new Resources_QueryFragment.AsyncTypeInFoData().execute("2");
			new Resources_QueryFragment.AsyncQueryType().execute(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析搜索历史
	 * 
	 * @param Json
	 *            从本地获取的搜索历史集合
	 */
	public void changeJsonToArray(String Json) {
		// Builds historyList with the current query first, then the stored names in their order
		// without the clear-history entry, then that entry once at the end. Example: stored a, b,
		// clear and query c give c, a, b, clear. Query a gives a, b, clear, since a duplicate
		// query is not moved to the front. Unparseable input leaves historyList empty, because the
		// list is created before parsing.
		try {
			historyList = new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(Json);
			if (!jsonObject.isNull("searchArray")) {
				String aString = jsonObject.getString("searchArray");
				JSONArray aJsonArray = new JSONArray(aString);
				int length = aJsonArray.length(); // 0个元素为清空历史记录
				String name = "";
				Boolean addFlag = true; // 本次添加的标识
				// An empty stored array means the history was cleared, so the query is added with
				// no duplicate check.
				if (length == 0) {
					historyList
							.add(queryedit.getText().toString().trim());
				} else {
					for (int j = 0; j < length; j++) { // 不添加重复数据
						name = aJsonArray.getJSONObject(j).getString("name");
						if (name.equals(queryedit.getText()
								.toString().trim())) {
							addFlag = false;
						}
					}
					if (addFlag) {
						historyList
								.add(queryedit.getText().toString().trim());
					}
				}
				// Stored names are copied after the query, which keeps the newest search first.
				for (int i = 0; i < length; i++) {
					name = aJsonArray.getJSONObject(i).getString("name");
					// 不添加清空历史元素
					if (!name.equals(getResources().getString(
							R.string.clear_search_history))) {
						historyList.add(name);
					}
				}
				// Only a non-empty history gets the clear entry.
				if (historyList.size() > 0) {
					historyList.add(getResources().getString(
							R.string.clear_search_history));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索历史序列化
	 */
	public String changeArraySearchHistoryToJson(
			ArrayList<String> searchHistoryList) {
		// Turns each string into an object with one "name" key under "searchArray", the shape that
		// changeJsonToArray and the list click read back. Example: c, a gives
		// {"searchArray":[{"name":"c"},{"name":"a"}]}.
		String name = "";
		JSONObject object = null;
		JSONObject stoneObject;
		try {
			JSONArray array = new JSONArray();
			object = new JSONObject();
			int length = searchHistoryList.size();
			for (int i = 0; i < length; i++) {
				name = searchHistoryList.get(i);
				stoneObject = new JSONObject();
				stoneObject.put("name", name);
				array.put(stoneObject);
			}
			object.put("searchArray", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Keyboard search opens the results screen only when the trimmed text is non-blank and the
	 * last filtering found at least one game, app or video. Otherwise the key does nothing here.
	 */
	private OnEditorActionListener editorAction = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				if (!queryedit.getText().toString().trim()
						.equals("")
						&& (jsonGameInfoData.length() != 0
								|| jsonAppInfoData.length() != 0
								|| resourcesSearchVideoListUp.size() != 0)) {
					if (ifkeyboardOnClick) {
						ifkeyboardOnClick = false;
						// Before launching, changeJsonToArray merges the query into the stored
						// history, filling historyList for the save below.
						Intent intent = new Intent(
								Resources_QueryFragment.this,
								ResourcesVedioMoreTab.class);
						// 搜索历史序列化
						changeJsonToArray(AppData.sp().getString(
								"searchHistory", "{searchArray:[]}"));
						// Saved from the historyList just built. commit writes synchronously, so
						// the history is stored before this screen finishes.
						AppData.sp()
								.edit()
								.putString(
										"searchHistory",
										changeArraySearchHistoryToJson(historyList))
								.commit();
						intent.putExtra(
								"queryName",
								queryedit.getText().toString()
										.trim());
						intent.putExtra("screenRefresh", "");
						startActivity(intent);
						// This screen is closed, so returning from the results does not come back
						// here.
						finish();
					}
				}
				break;
			default:
				break;
			}
			// Returning false leaves the action to the default handling.
			return false;
		}
	};

	/**
	 * Fetches the category list for typeLogo and lays it out as tags.
	 */
	private class AsyncQueryType extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				String httpUrl = "/cs/getCategories";
				JSONObject jsonObject = new JSONObject();
				// objectType 3 for videos, 2 for games, 4 for apps.
				if (videoStr.equals(typeLogo)) {
					jsonObject.put("objectType", 3);
				} else if (gameStr.equals(typeLogo)) {
					jsonObject.put("objectType", 2);
				} else if (appStr.equals(typeLogo)) {
					jsonObject.put("objectType", 4);
				}
				jsonObject.put("osType", "1");
				getresults = httph.getPostResults(httpUrl, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request marks the category fetch so that a later successful login
				// reruns it.
				ifRequestTypeData = true;
			}
			// The status is read from httph even after an exception.
			return httph.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject obj = new JSONObject(getresults);
					int errorCode = 0;
					// A JSON null errorCode is turned into 404, which falls through to the error
					// dialog.
					if (obj.get("errorCode").equals(JSONObject.NULL)) {
						errorCode = 404;
					} else {
						errorCode = Integer.parseInt(obj
								.getString("errorCode"));
					}
					if (errorCode == 0) {
						if (videoStr.equals(typeLogo)) {
							jsonarrVideoType = obj.getJSONArray("result");
							jsonTypeData = jsonarrVideoType;
						} else if (gameStr.equals(typeLogo)) {
							jsonarrGameType = obj.getJSONArray("result");
							jsonTypeData = jsonarrGameType;
						} else if (appStr.equals(typeLogo)) {
							jsonarrAppType = obj.getJSONArray("result");
							jsonTypeData = jsonarrAppType;
						}
						// ininView reads the jsonTypeData set just above, so the assignment must
						// come first.
						ininView();
						linconScro.setVisibility(View.VISIBLE);
						ifRequestTypeData = false;
					} else if (errorCode == 10003) {
						login = new Login(Resources_QueryFragment.this);
						ifRequestTypeData = true;
						new AsyncLogin().execute(0);
					} else {
						dialog();
					}
				} else {
					// On a non-200 status, the connectivity check decides between a short toast
					// and the network dialog.
					if (AppData.getCheckWIFI().isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lays out the category tags as wrapped rows, each width pixels wide and height / 17 + 20
	 * tall. A tag is added while the measured widths still fit; otherwise the row is closed and a
	 * new one started. Example with width 720 (giveMoreSpace 80): tags of 100 and 120 pixels give
	 * sonll = 205 + 225 = 430, so a 200-pixel tag gives 430 + 200 + 105 = 735, which does not fit
	 * and starts a new row.
	 */
	private void ininView() {
		try {
			LinearLayout liitem = new LinearLayout(this);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width,
					height / 17 + 20);
			liitem.setLayoutParams(ll);
			liitem.setOrientation(LinearLayout.HORIZONTAL);
			if (jsonTypeData != null) {
				if (jsonTypeData.length() > 0) {
					try {
						// Extra padding added to each tag's text width. Screens 720 pixels or
						// wider get 80 instead of 60.
						int giveMoreSpace = 60;
						if (width >= 720) {
							giveMoreSpace = 80;
						}
						// The loop runs one past the end so the final, partly filled row is added.
						for (int i = 0; i <= jsonTypeData.length(); i++) {
							if (i == jsonTypeData.length()) {
								linContainer.addView(liitem);
							} else {
								final JSONObject jsonobj = jsonTypeData
										.getJSONObject(i);

								TextView tv = new TextView(this);
								tv.setText(jsonobj.getString("name"));
								tv.setGravity(Gravity.CENTER);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
								tv.setTextColor(Color.BLACK);
								jsonobj.getString("name").length();
								// Width of the tag text in pixels at 13dip. A JSON null name is
								// measured as "0".
								int widthname = (int) tv
										.getPaint()
										.measureText(
												JSONObject.NULL
														.equals(jsonobj
																.get("name")) ? "0"
														: jsonobj
																.getString("name"));
								int sonll = 0;
								// Sums the room taken by the tags already in this row, each
								// counted as its text width plus giveMoreSpace plus 25. The 25
								// covers the side margins of 10 and 10, or 15 and 10 for the very
								// first tag.
								for (int j = 0; j < liitem.getChildCount(); j++) {
									TextView tt = (TextView) liitem.getChildAt(j);
									int ttlength = (int) tv.getPaint()
											.measureText(
													tt.getText().toString())
											+ giveMoreSpace + 25;
									sonll = sonll + ttlength;
								}
								int isCalculate = sonll + widthname
										+ giveMoreSpace + 25;
								// The empty-row case keeps the step back below from repeating the
								// same tag forever.
								if ((sonll < width && isCalculate < width)
										|| liitem.getChildCount() == 0) {
									// The tag box is its text width plus giveMoreSpace. Only the
									// very first tag (i == 0) gets a left margin of 15.
									tv.setBackgroundResource(imagesarr[maparrindex]);
									LinearLayout.LayoutParams vltext = new LinearLayout.LayoutParams(
											widthname + giveMoreSpace,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									if (i == 0) {
										vltext.setMargins(15, 10, 10, 10);
									} else {
										vltext.setMargins(10, 10, 10, 10);
									}
									tv.setLayoutParams(vltext);
									tv
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
														// Guards against a second launch while the first
														// screen is opening; onResume clears it again.
														if (ifTypeOnClick) {
															ifTypeOnClick = false;
															Intent intent = null;
															// Video categories go to one of two list screens,
															// chosen by matching the category id against two
															// fixed sets; games and apps each have one list
															// screen. An id in neither set leaves intent null,
															// so the putExtra call throws and the catch
															// re-enables clicks.
															if (videoStr
																	.equals(typeLogo)) {
																if ("1312231129308616b672064e51bdd9a2"
																		.equals(jsonobj
																				.getString("id"))
																		|| "131119145729596cae6a0ba4a964f432"
																				.equals(jsonobj
																						.getString("id"))
																		|| "13111916050337739dc56b6366455d6c"
																				.equals(jsonobj
																						.getString("id"))
																		|| "140515160403532a8c59dfb7f418b93f"
																				.equals(jsonobj
																						.getString("id"))) {
																	intent = new Intent(
																			Resources_QueryFragment.this,
																			ResourcesVedioListFragment.class);
																} else if ("1406181821020533b416ed42338e43dd"
																		.equals(jsonobj
																				.getString("id"))
																		|| "131223112930861385bdc2d714c3e4c9"
																				.equals(jsonobj
																						.getString("id"))
																		|| "131223112930860fa93b008c214790e4"
																				.equals(jsonobj
																						.getString("id"))
																		|| "13122311293086149d5e92e6eacf8bdb"
																				.equals(jsonobj
																						.getString("id"))
																		|| "140618180502549093686c87fc798718"
																				.equals(jsonobj
																						.getString("id"))
																		|| "1405281635385574b2bf043766fb1461"
																				.equals(jsonobj
																						.getString("id"))) {
																	intent = new Intent(
																			Resources_QueryFragment.this,
																			ResourcesShortVedioListFragment.class);
																}
															} else if (gameStr
																	.equals(typeLogo)) {
																intent = new Intent(
																		Resources_QueryFragment.this,
																		ResourcesGameMoreListFragment.class);
															} else if (appStr
																	.equals(typeLogo)) {
																intent = new Intent(
																		Resources_QueryFragment.this,
																		ResourcesAppMoreListFragment.class);
															}
															// Both title extras carry the category name.
															// queryName passes the current box text, and
															// typesamil passes the category id, or an empty
															// string when the id is JSON null.
															intent.putExtra(
																	"titleStr",
																	jsonobj.getString("name"));
															intent.putExtra(
																	"typeTitle",
																	jsonobj.getString("name"));
															intent.putExtra(
																	"isVedioMore",
																	true);
															/** 头部刷新标识 */
															intent.putExtra(
																	"screenRefresh",
																	"true");
															intent.putExtra(
																	"queryName",
																	queryedit
																			.getText()
																			.toString()
																			.trim());
															intent
																	.putExtra(
																			"typesamil",
																			JSONObject.NULL
																					.equals(jsonobj
																							.get("id")) ? ""
																					: jsonobj
																							.getString("id"));
															startActivity(intent);// 启动另一个页面
														}
													} catch (Exception e) {
														e.printStackTrace();
														// Lets the user tap again after a failed launch.
														ifTypeOnClick = true;
													}
												}
											});
									// The background index advances only for tags actually placed
									// and wraps after the fourth.
									maparrindex = maparrindex + 1;

									if (maparrindex == 4) {
										maparrindex = 0;
									}
									liitem.addView(tv);
								} else {
									// When the next tag does not fit, i is stepped back so the
									// same category is retried on the fresh row after the full row
									// is added. A tag wider than the whole screen is placed alone
									// on an empty row instead.
									i = i - 1;
									// The full row is attached before a fresh row of the same size
									// replaces it.
									linContainer.addView(liitem);
									liitem = new LinearLayout(this);
									LinearLayout.LayoutParams lls = new LinearLayout.LayoutParams(
											width, height / 17 + 20);

									liitem.setOrientation(LinearLayout.HORIZONTAL);
									liitem.setLayoutParams(lls);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the full list of one kind ("0" games, "1" apps, "2" videos) in one request for up
	 * to 100000 items from index 0.
	 */
	private class AsyncTypeInFoData extends
			AsyncTask<String, AsyncDataBean, AsyncDataBean> {
		/**
		 * Each task keeps its own response here, hiding the outer field of the same name, so the
		 * three tasks do not overwrite one another's body.
		 */
		private String getresultsInfo; // 本次请求的结果
		@Override
		protected AsyncDataBean doInBackground(String... params) {
			AsyncDataBean asyncData = new AsyncDataBean();
			try {
				// The kind travels in the bean, so onPostExecute knows which arrays to fill.
				asyncData.setResouceType(params[0]);
				String httpUrl = "";
				if (videoStr.equals(params[0])) {
					httpUrl = "/cs/findVideos";
				} else if (gameStr.equals(params[0])) {
					httpUrl = "/cs/findGames";
				} else if (appStr.equals(params[0])) {
					httpUrl = "/cs/findApps";
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("index", "0");
				jsonObject.put("fetchSize", "100000");
				jsonObject.put("orderBy", "1");
				jsonObject.put("osType", "1");
				getresultsInfo = httph.getPostResults(httpUrl, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				ifRequestTypeInfoData = false;
			}
			// The status comes from the shared httph right after the request.
			asyncData.setResult(httph.returnStatus());
			return asyncData;
		}

		@Override
		protected void onPostExecute(AsyncDataBean result) {
			try {
				if (result.getResult() == 200) {
					JSONObject obj = new JSONObject(getresultsInfo);
					int errorCode = 0;
					if (obj.get("errorCode").equals(JSONObject.NULL)) {
						errorCode = 404;
					} else {
						errorCode = Integer.parseInt(obj
								.getString("errorCode"));
					}
					if (errorCode == 0) {
						// The video reply is an object. narrowVideos are kept as long videos and
						// wideVideos as short ones, and the full video list is a new array of the
						// short ones followed by the long ones. Example: 3 wide and 2 narrow give
						// 5 entries, wide first.
						if (result.getResouceType().equals("2")) {
							JSONObject isobj = obj.getJSONObject("result");
							// The raw response body is kept as well.
							videoJson = getresultsInfo;
							JSONArray arrLong = isobj
									.getJSONArray("narrowVideos");
							JSONArray arrShort = isobj
									.getJSONArray("wideVideos");
							jsonLongVideoInfoData1 = arrLong;
							jsonShortVideoInfoData1 = arrShort;
							jsonVideoInfoData1 = new JSONArray(arrShort.toString());
							for (int i = 0; i < arrLong.length(); i++) {
								jsonVideoInfoData1.put(arrLong.getJSONObject(i));
							}
						} else if (result.getResouceType().equals("0")) {
							// Game and app replies carry their list directly under "result".
							jsonGameInfoData1 = obj.getJSONArray("result");
						} else if (result.getResouceType().equals("1")) {
							jsonAppInfoData1 = obj.getJSONArray("result");
						}
						ifRequestTypeInfoData = false;
					} else if (errorCode == 10003) {
						login = new Login(Resources_QueryFragment.this);
						ifRequestTypeInfoData = true;
						new AsyncLogin().execute(0);
					} else {
						dialog();
					}
				} else {
					if (AppData.getCheckWIFI().isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fetches a new ticket after a 10003 reply, stores it under "ticket", then reruns whichever
	 * requests set their flags.
	 */
	private class AsyncLogin extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject obj = new JSONObject(getLoginStr);
					int errorCode = 0;
					if (JSONObject.NULL.equals(obj.getString("errorCode"))) {
						errorCode = 400;
					} else {
						errorCode = Integer.parseInt(obj
								.getString("errorCode"));
					}
					// Only error code 0 saves the ticket and retries. A code of 400 shows the
					// dialog, and any other code does nothing.
					if (errorCode == 0) {
						JSONObject jsonObjectTemp = obj.getJSONObject("result");
						getTicketStr = jsonObjectTemp.getString("ticket");
						AppData.sp().edit()
								.putString("ticket", getTicketStr).commit();
						// Both flags are checked, so a login started by one kind of request also
						// retries the other if it is waiting.
						if (ifRequestTypeData) {
							new AsyncQueryType().execute(0);
						}
						if (ifRequestTypeInfoData) {
							new AsyncTypeInFoData().execute("0");
							new AsyncTypeInFoData().execute("1");
							new AsyncTypeInFoData().execute("2");
						}
					} else if (errorCode == 400) {
						dialog();
					}
				} else {
					if (AppData.getCheckWIFI().isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The network-problem dialog shared by the error paths of the three tasks.
	 */
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	/**
	 * Runs on first show and on return from any opened screen. It reopens both click guards and
	 * puts back jsonTypeInfoListBackUp, which holds the history on first show or the rows saved
	 * before a row click opened a detail screen.
	 */
	@Override
	protected void onResume() {
		ifTypeOnClick = true;
		ifkeyboardOnClick = true;
		try {
			listview.setVisibility(View.VISIBLE);
			// Both names now refer to the same array.
			jsonTypeInfoList = jsonTypeInfoListBackUp;
			querylistAdapter.UpadateData(jsonTypeInfoList);
			querylistAdapter.notifyDataSetChanged();
			if (jsonTypeInfoList.length() == 0) {
				searchDataFlagLinear.setVisibility(View.VISIBLE);
			} else {
				searchDataFlagLinear.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Back button in the title bar: hides the keyboard, sets RESULT_CANCELED and closes. With no
	 * focused view, getCurrentFocus returns null, the catch skips calBack, and finish still runs.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (im != null) {
				try {
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					calBack();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			finish();

		}
	};

	/**
	 * Only afterTextChanged does work. It runs once per edit, including the space set by the clear
	 * icon and by onKeyDown.
	 */
	private final class FuzzySearchEditContentChange implements TextWatcher {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			try {
				// Typing hides the category tags and shows the list, which is then refiltered with
				// the trimmed text.
				query_image_clear.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				linconScro.setVisibility(View.GONE);
				assembledSearchData(queryedit.getText().toString().trim());
				querylistAdapter.UpadateData(jsonTypeInfoList);
				querylistAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Case-sensitive substring match (String.indexOf) of searchKey against the name of every
	 * downloaded game, app, short video and long video, in that order, so rows are grouped by
	 * kind. Example: key "ab" matches "Cabin" but not "ABC". An empty key loads the stored history
	 * instead and leaves the match arrays and counts from the previous search.
	 */
	private void assembledSearchData(String searchKey) {
		String jsonobjName = "";
		String editdata = searchKey;
		try {
			if (!editdata.equals("")) {
				// All result arrays are replaced with new ones, so a row click or keyboard search
				// sees only this search's matches.
				jsonTypeInfoList = new JSONArray();
				jsonGameInfoData = new JSONArray();
				jsonAppInfoData = new JSONArray();
				jsonVideoInfoData = new JSONArray();
				jsonLongVideoInfoData = new JSONArray();
				jsonShortVideoInfoData = new JSONArray();
				resourcesSearchVideoListUp = new ArrayList<Resources_VideoModel>();
				for (int i = 0; i < jsonGameInfoData1.length(); i++) {
					jsonobjName = (JSONObject.NULL
							.equals(jsonGameInfoData1.getJSONObject(i).get(
									"name")) ? ""
							: jsonGameInfoData1.getJSONObject(i).getString(
									"name"));
					// JSON null or empty names never match.
					if (!"".equals(jsonobjName) && null != jsonobjName) {
						if (jsonobjName.indexOf(editdata) > -1) {

							jsonTypeInfoList
									.put(jsonGameInfoData1.getJSONObject(i));
							jsonGameInfoData.put(jsonGameInfoData1
									.getJSONObject(i));
						}
					}
				}
				for (int i = 0; i < jsonAppInfoData1.length(); i++) {
					jsonobjName = (JSONObject.NULL
							.equals(jsonAppInfoData1.getJSONObject(i).get(
									"name")) ? ""
							: jsonAppInfoData1.getJSONObject(i).getString(
									"name"));
					if (!"".equals(jsonobjName) && null != jsonobjName) {
						if (jsonobjName.indexOf(editdata) > -1) {
							jsonTypeInfoList
									.put(jsonAppInfoData1.getJSONObject(i));
							jsonAppInfoData.put(jsonAppInfoData1
									.getJSONObject(i));
						}
					}
				}
				for (int i = 0; i < jsonShortVideoInfoData1.length(); i++) {
					jsonobjName = (JSONObject.NULL
							.equals(jsonShortVideoInfoData1.getJSONObject(i).get(
									"name")) ? ""
							: jsonShortVideoInfoData1.getJSONObject(i).getString(
									"name"));
					if (!"".equals(jsonobjName) && null != jsonobjName) {
						if (jsonobjName.indexOf(editdata) > -1) {
							jsonTypeInfoList.put(jsonShortVideoInfoData1
									.getJSONObject(i));
							jsonShortVideoInfoData.put(jsonShortVideoInfoData1
									.getJSONObject(i));
							// Video matches are also kept as models, short ones before long ones,
							// for the keyboard and history checks.
							resourcesSearchVideoListUp.add(GsonUtil
									.json2bean(
											jsonShortVideoInfoData1.getJSONObject(i)
													.toString(),
											Resources_VideoModel.class));
						}
					}
				}
				for (int i = 0; i < jsonLongVideoInfoData1.length(); i++) {
					jsonobjName = (JSONObject.NULL
							.equals(jsonLongVideoInfoData1.getJSONObject(i).get(
									"name")) ? ""
							: jsonLongVideoInfoData1.getJSONObject(i).getString(
									"name"));
					if (!"".equals(jsonobjName) && null != jsonobjName) {
						if (jsonobjName.indexOf(editdata) > -1) {
							jsonTypeInfoList.put(jsonLongVideoInfoData1
									.getJSONObject(i));
							jsonLongVideoInfoData.put(jsonLongVideoInfoData1
									.getJSONObject(i));
							resourcesSearchVideoListUp.add(GsonUtil
									.json2bean(
											jsonLongVideoInfoData1.getJSONObject(i)
													.toString(),
											Resources_VideoModel.class));
						}
					}
				}
				// The counts mark where each kind starts in jsonTypeInfoList, and the row click
				// uses them to tell games, apps and videos apart.
				searchGames = jsonGameInfoData.length();
				searchApps = jsonAppInfoData.length();
				searchShortVideos = jsonShortVideoInfoData.length();
				searchLongVideos = jsonLongVideoInfoData.length();
			}else {
				// With no stored history, the empty default fails to parse and the list keeps its
				// earlier contents.
				jsonTypeInfoList = new JSONObject(AppData.sp().getString(
						"searchHistory", "")).getJSONArray("searchArray");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles three kinds of rows: the clear-history entry, a stored history entry (matched by
	 * name), and a search result.
	 */
	private final class FuzzySearchListOnItemclik implements
			OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			try {
				JSONObject jsons = jsonTypeInfoList.getJSONObject(index);
				boolean goActivityFlag = false; // 本次操作允许activity跳转标识
				if (jsons
						.getString("name")
						.equals(getResources().getString(
								R.string.clear_search_history))) {
					// Clearing stores an empty history and empties the visible list, which shows
					// the placeholder.
					AppData.sp().edit()
							.putString("searchHistory", "{searchArray:[]}")
							.commit();
					listview.setVisibility(View.VISIBLE);
					jsonTypeInfoList = new JSONArray();
					querylistAdapter.UpadateData(jsonTypeInfoList);
					querylistAdapter.notifyDataSetChanged();

					if (jsonTypeInfoList.length() == 0) {
						searchDataFlagLinear.setVisibility(View.VISIBLE);
					} else {
						searchDataFlagLinear.setVisibility(View.GONE);
					}
				} else {
					// A row counts as history when its name equals any stored entry.
					JSONObject jsonObject = new JSONObject(AppData.sp()
							.getString("searchHistory", "{searchArray:[]}"));
					if (!jsonObject.isNull("searchArray")) {
						String aString = jsonObject.getString("searchArray");
						JSONArray aJsonArray = new JSONArray(aString);
						int length = aJsonArray.length();
						String name = "";
						for (int j = 0; j < length; j++) {
							name = aJsonArray.getJSONObject(j).getString(
									"name");
							if (name.equals(jsons.getString("name"))) {
								goActivityFlag = true;
							}
						}
					}
					// History rows rerun the search with their own name. The visible rows are
					// saved first as the backup for onResume.
					if (goActivityFlag) {
						jsonTypeInfoListBackUp = jsonTypeInfoList;
						assembledSearchData(jsons.getString("name")
								.trim());
						// With no matches, a requesting-data message is shown and nothing opens.
						if (resourcesSearchVideoListUp.size() <= 0
								&& jsonGameInfoData.length() <= 0
								&& jsonAppInfoData.length() <= 0) {
							ToastUtil.showToast(getApplicationContext(),
									R.string.requesting_data);
						} else {
							Intent intent = new Intent(
									Resources_QueryFragment.this,
									ResourcesVedioMoreTab.class);
							intent.putExtra("queryName", jsons
									.getString("name").trim());
							intent.putExtra("screenRefresh", "");
							startActivity(intent);
							finish();
						}
					} else {
						// Read only for its effect: a row without resId throws here, and the catch
						// ends the click before anything opens.
						jsons.getString("resId");
						jsonTypeInfoListBackUp = jsonTypeInfoList;
						// The rows hold the matching games, then the apps, then the videos; each
						// opens the screen of its own kind.
						String kind = index < searchGames ? gameStr : index < searchGames + searchApps ? appStr : videoStr;
						// Example: with 2 game and 3 app matches, rows 0 and 1 are games, rows 2
						// to 4 are apps, and rows 5 onward are videos.
						if (videoStr.equals(kind)) {
							// The build-wide source type picks between a web page for sourceUrl
							// and the native video detail screen fed phrase and resId. sourceUrl
							// is sent as an empty string when it is missing or holds the text
							// "null".
							if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
								Intent intent = new Intent(
										Resources_QueryFragment.this,
										Detail_Web_VideoViewFragment.class);
								intent.putExtra(
										"weburl",
										(jsons.has("sourceUrl") && !"null"
												.equals(jsons
														.getString("sourceUrl"))) ? jsons
												.getString("sourceUrl") : "");
								context.startActivity(intent);// 启动另一个页面
							} else {
								Intent intent = new Intent(
										Resources_QueryFragment.this,
										Detail_VedioFragment.class);
								intent.putExtra(
										"phrase",
										JSONObject.NULL.equals(jsons
												.get("phrase")) ? "" : jsons
												.getString("phrase"));
								intent.putExtra("ID",
										JSONObject.NULL.equals(jsons
												.get("resId")) ? "" : jsons
												.getString("resId"));
								startActivity(intent);// 启动另一个页面
							}
						} else if (gameStr.equals(kind)) {
							// Game and app rows open their detail screens with phrase and resId,
							// each empty when JSON null.
							Intent intent = new Intent(
									Resources_QueryFragment.this,
									Detail_GameFragment.class);
							intent.putExtra(
									"phrase",
									JSONObject.NULL.equals(jsons.get("phrase")) ? ""
											: jsons.getString("phrase"));
							intent.putExtra(
									"ID",
									JSONObject.NULL.equals(jsons.get("resId")) ? ""
											: jsons.getString("resId"));
							startActivity(intent);// 启动另一个页面
						} else if (appStr.equals(kind)) {
							Intent intent = new Intent(
									Resources_QueryFragment.this,
									Detail_AppFragment.class);
							intent.putExtra(
									"phrase",
									JSONObject.NULL.equals(jsons.get("phrase")) ? ""
											: jsons.getString("phrase"));
							intent.putExtra(
									"ID",
									JSONObject.NULL.equals(jsons.get("resId")) ? ""
											: jsons.getString("resId"));
							startActivity(intent);// 启动另一个页面
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hardware back sets RESULT_CANCELED and closes. Delete on an empty box puts in a single
	 * space, which fires the text watcher and shows the history again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			calBack();
			finish();
		}

		if (keyCode == KeyEvent.KEYCODE_DEL
				&& "".equals(queryedit.getText().toString())) {
			queryedit.setText(" ");
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks the result as cancelled for the screen that started this one, if it asked for a
	 * result.
	 */
	public void calBack() {
		this.setResult(RESULT_CANCELED);
	}

}
