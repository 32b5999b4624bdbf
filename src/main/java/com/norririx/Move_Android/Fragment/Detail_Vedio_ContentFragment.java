/*
 * Shows the episodes of one video either as a grid of numbered cells or as a ListView, picked by
 * the model's displayType. Tapping an episode not yet marked downloaded charges its price against
 * the point totals in AppData.getInfor, records it through Dao, posts the new totals to
 * /cs/syncPoint and opens the URL in an outside video player. When points fall short it fetches
 * recommended games from /mc/recommendGames and offers to download them through DownloadService.
 * On error code 10003 a login task stores a new ticket and then repeats the request that failed.
 * The model, showType and Phrase are static, so newInstance or setInfo must run before
 * onCreateView.
 */
package com.norririx.Move_Android.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Adapter.DetailVedioListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.FunctionLink;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail_Vedio_ContentFragment extends BaseUmengCountFragment {

	/**
	 * Set in onCreate to the host activity; context holds the same object.
	 */
	private Detail_VedioFragment mActivity = null;
	private Dao dao = null;
	private AlertDialog alert = null;

	private Detail_VedioFragment context;

	private HttpHelp httpHelp;
	private ResolveData resolveData;

	private AppData appData;

	private UpdateReceiver updateReceiver;

	/**
	 * Raw list parsed from the recommendGames reply; recommendGamesListResult holds what
	 * GameDownLoadDataFilter keeps of it.
	 */
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;

	/**
	 * Body built by a click handler on the UI thread and read by AsyncSyncPoint in the background;
	 * a later click replaces it.
	 */
	private JSONObject jsonObject;
	private GameDownLoadDataFilter gameDownLoadDataFilter;

	private DialogShow dialogShow;

	/**
	 * Point shortfall, price + consumed − total, passed to GameDownLoadDataFilter; e.g. price 30,
	 * consumed 80, total 100 gives 10.
	 */
	private int needPoints;

	/**
	 * 登录
	 */
	private Login login;

	/**
	 * 积分
	 */
	private String getsyncPointStr;
	/**
	 * 登录
	 */
	private String getLoginStr;

	/**
	 * 推荐游戏
	 */
	private String getRecommendGamesStr;

	/**
	 * 登录返回的Ticket
	 */
	private String getTicketStr;
	/**
	 * 错误信息
	 */
	private String errorMessageStr;
	/**
	 * 页面类型，1：Table,2:ListView
	 */
	private static int showType;

	/**
	 * Static, so every instance shares it; newInstance and setInfo overwrite it for all of them.
	 */
	private static Detail_Vedio_Model detail_Vedio_Model;
	/**
	 * 集数列表
	 */
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;

	private List<FunctionLink> list;

	/**
	 * 页面显示主视图信息
	 */
	private View detail_Vedio_ContentFragment;
	/**
	 * 页面显示表格视图信息
	 */
	private TableLayout detail_Vedio_TableVew;
	/**
	 * 页面显示ListView信息
	 */
	private ListView detail_Vedio_ListView;

	/**
	 * Static tag copied into each FileState written for a paid episode.
	 */
	private static String Phrase;

	private int statusInt;

	private DetailVedioListAdapter detailVedioListAdapter;

	/**
	 * Stores the model and phrase in static fields, not in an arguments Bundle, and returns a
	 * fragment with no arguments.
	 */
	public static final Detail_Vedio_ContentFragment newInstance(
			Detail_Vedio_Model aDetail_Vedio_Model, String Phrase) {
		Detail_Vedio_ContentFragment f = new Detail_Vedio_ContentFragment();

		detail_Vedio_Model = aDetail_Vedio_Model;
		showType = detail_Vedio_Model.displayType;

		Detail_Vedio_ContentFragment.Phrase = Phrase;

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast needs the host to be a Detail_VedioFragment activity; any other host throws
		// ClassCastException here.
		mActivity = (Detail_VedioFragment) getActivity();
		appData = (AppData) mActivity.getApplication();
		context = mActivity;

		httpHelp = new HttpHelp(context);
		dao = new Dao(mActivity);

		resolveData = new ResolveData();

		dialogShow = new DialogShow(mActivity);

		recommendGamesList = new ArrayList<Resources_GamesModel>();
		recommendGamesListResult = new ArrayList<Resources_GamesModel>();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("onCreateView", "onCreateView");
		// A displayType other than 1 or 2 leaves the view null, so no content view is returned.
		if (showType == 1) {
			detail_Vedio_ContentFragment = initTableView(inflater, container);

		} else if (showType == 2) {
			detail_Vedio_ContentFragment = initListView(inflater, container);
		}

		return detail_Vedio_ContentFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rebuilt by the system after the process died, the static model is gone and no view was made.
		if (detail_Vedio_Model == null)
			return;

		// segmentsList ends up pointing at the model's own list, so both see the same entries.
		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		segmentsList = detail_Vedio_Model.segmentsList;

		if (showType == 1) {
			list = new LinkedList<FunctionLink>();

			int icon;
			int currentTable = 0;
			TableRow tableRow = null;
			FunctionLink functionLink;
			LinearLayout detail_Vedio_Tablelayout_Item;
			// First pass: one FunctionLink per episode, holding its icon from the downloaded flag,
			// its index and its id.
			for (int i = 0; i < segmentsList.size(); i++) {
				icon = caseIcon(dao.fileHasDownLoad(segmentsList.get(i).id));

				functionLink = new FunctionLink(icon, i, segmentsList.get(i).id);
				list.add(functionLink);
			}

			for (int i = 0; i < list.size(); i++) {
				// currentTable never changes from 0, so a row starts at i = 0, 3, 6…; 7 episodes
				// give rows of 3, 3 and 1.
				if (i % 3 == currentTable) {
					tableRow = new TableRow(mActivity);
					detail_Vedio_TableVew.addView(tableRow);
				}
				// The row is passed as parent only for layout params; attachToRoot is false and
				// the cell is added on the next line.
				detail_Vedio_Tablelayout_Item = (LinearLayout) LayoutInflater
						.from(mActivity)
						.inflate(
								R.layout.detail_vedio_content_tablelayout_item,
								tableRow, false);
				tableRow.addView(detail_Vedio_Tablelayout_Item);
				setLink(detail_Vedio_Tablelayout_Item, i);
				TextView detail_Vedio_Tablelayout_Textview = (TextView) detail_Vedio_Tablelayout_Item
						.findViewById(R.id.detail_Vedio_Content_Number);
				// Text colour follows the cell's icon, one colour per download state.
				detail_Vedio_Tablelayout_Textview.setBackgroundResource(list
						.get(i).ico);
				detail_Vedio_Tablelayout_Textview.setText("" + segmentsList.get(i).num);

				if (list.get(i).ico == R.drawable.detail_vedio_nodownload) {
					detail_Vedio_Tablelayout_Textview
							.setTextColor(getResources().getColor(
									R.color.download_no_download));
				} else if (list.get(i).ico == R.drawable.detail_vedio_downloading) {
					detail_Vedio_Tablelayout_Textview.setTextColor(getResources().getColor(
							R.color.download_ing_download));
				} else if (list.get(i).ico == R.drawable.detail_vedio_downloaded) {
					detail_Vedio_Tablelayout_Textview.setTextColor(getResources().getColor(
							R.color.download_ed_download));
				}

				// The TextView is kept on the link so the receiver and setLink can restyle the
				// cell later.
				list.get(i).setDetail_Vedio_Tablelayout_Item(
						detail_Vedio_Tablelayout_Textview);
			}
		} else if (showType == 2) {
			detailVedioListAdapter = new DetailVedioListAdapter(mActivity,
					segmentsList);

			detail_Vedio_ListView.setAdapter(detailVedioListAdapter);

			detail_Vedio_ListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							// Only state -1 goes through the point check; any other state plays at
							// once without a charge.
							if (dao.selectState(segmentsList.get(position).id) == -1) {

								int totalPoints = AppData.getInfor
										.returnTotTotalPoints();
								int totalConsumePoints = AppData.getInfor
										.returnTotalConsumePoints();

								// Charge needed and not covered; e.g. total 100, consumed 80,
								// price 30: 110 > 100, so the game offer runs and nothing plays.
								if (!dao.fileHasDownLoad(segmentsList.get(
										position).id)
										&& (totalPoints < (segmentsList.get(
												position).price + totalConsumePoints))) {

									needPoints = segmentsList.get(position).price
											+ totalConsumePoints
											- totalPoints;

									new AsyncRecommendGames()
											.execute(new Integer[] { 0 });

								} else {

									// Reached when the episode is already downloaded (no charge)
									// or the points cover it; e.g. consumed 60 + price 30 gives 90
									// ≤ 100, saved as the new consumed total.
									if (!dao.fileHasDownLoad(segmentsList.get(
											position).id)
											&& (totalPoints >= (segmentsList
													.get(position).price + totalConsumePoints))) {

										totalConsumePoints = segmentsList
												.get(position).price
												+ totalConsumePoints;

										AppData.getInfor
												.setTotalConsumePoints(totalConsumePoints);

										// A FileState row is written only when isHasFile returns
										// true for this id.
										if (dao.isHasFile(segmentsList.get(position).id)) {
											FileState fileState = new FileState(
													segmentsList.get(position).id,
													detail_Vedio_Model.id,
													detail_Vedio_Model.imageUrl,
													Phrase, "", "", 0,
													detail_Vedio_Model.name,
													segmentsList
															.get(Detail_VedioFragment.videoSelectFlag).nameStr,
													segmentsList.get(position).resUrl,
													segmentsList.get(position).price,
													"0M", 3, 3,
													(int) detail_Vedio_Model.rate,
													segmentsList.get(position).num,
													0, 0, 1,0,0);

											dao.insertFileState(fileState);
										}

										dao.updataDownLoaded(segmentsList
												.get(position).id);

										// Totals are read back after setTotalConsumePoints, so
										// totalConsumePoints already includes this price.
										jsonObject = new JSONObject();
										try {
											jsonObject.put("id",
													segmentsList.get(position).id);
											jsonObject.put("type", 3);
											jsonObject.put("score",
													segmentsList.get(position).price);
											jsonObject.put("totalPoints",
													AppData.getInfor
															.returnTotTotalPoints());
											jsonObject
													.put("totalConsumePoints",
															AppData.getInfor
																	.returnTotalConsumePoints());
										} catch (JSONException e) {
											e.printStackTrace();
										}

										new AsyncSyncPoint()
												.execute(new Integer[] { 0 });
									}

									// Both the paid path and the downloaded path stamp the time,
									// refresh the list and play.
									dao.updataCurrentTime(segmentsList
											.get(position).id,
											DateHelp.getCurrentTime());

									detailVedioListAdapter
											.notifyDataSetChanged();

									Intent intent = new Intent(
											android.content.Intent.ACTION_VIEW);

									intent.setType("video/*");

									intent.setDataAndType(Uri
											.parse(segmentsList.get(position).resUrl),
											"video/*");
									mActivity.startActivity(intent);
								}
							} else {
								// States other than -1 play without any point check.
								dao.updataCurrentTime(
										segmentsList.get(position).id,
										DateHelp.getCurrentTime());

								detailVedioListAdapter.notifyDataSetChanged();

								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW);
								intent.setType("video/*");

								intent.setDataAndType(
										Uri.parse(segmentsList.get(position).resUrl),
										"video/*");
								mActivity.startActivity(intent);
							}
						}
					});
		}

		Log.i("onActivityCreated", "onActivityCreated");
	}

	/**
	 * Inflated without attaching; keeps the ListView for onActivityCreated to fill.
	 */
	private View initListView(LayoutInflater aInflater, ViewGroup aContainer) {
		View detail_Vedio_ListFragment;

		detail_Vedio_ListFragment = aInflater.inflate(
				R.layout.detail_vedio_content_listviewlayout, aContainer,
				false);
		detail_Vedio_ListView = (ListView) detail_Vedio_ListFragment
				.findViewById(R.id.detail_Vedio_ListView);

		return detail_Vedio_ListFragment;
	}

	/**
	 * Inflated without attaching; keeps the TableLayout that onActivityCreated fills with rows.
	 */
	private View initTableView(LayoutInflater aInflater, ViewGroup aContainer) {
		View detail_Vedio_TableFragment;

		detail_Vedio_TableFragment = aInflater.inflate(
				R.layout.detail_vedio_content_tablelayout, aContainer, false);
		detail_Vedio_TableVew = (TableLayout) detail_Vedio_TableFragment
				.findViewById(R.id.detail_Vedio_Tablelayout);

		return detail_Vedio_TableFragment;
	}

	/**
	 * Replaces the static model, list and showType but builds no views; they take effect on the
	 * next onCreateView and onActivityCreated.
	 */
	public void setInfo(Detail_Vedio_Model aDetail_Vedio_Model) {
		detail_Vedio_Model = aDetail_Vedio_Model;

		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		segmentsList = detail_Vedio_Model.segmentsList;

		showType = detail_Vedio_Model.displayType;
	}

	/**
	 * 判断Icon
	 * 
	 * @param aIsDownLoaded
	 * @return
	 */
	private int caseIcon(boolean aIsDownLoaded) {
		// Maps the flag to the downloaded or not-downloaded drawable; it never returns the
		// downloading drawable.
		int iconInt;
		if (aIsDownLoaded == true) {
			iconInt = R.drawable.detail_vedio_downloaded;
		} else {
			iconInt = R.drawable.detail_vedio_nodownload;
		}

		return iconInt;
	}

	@Override
	public void onPause() {
		// Paired with onResume, so the receiver is registered only while the fragment is resumed.
		mActivity.unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		// A fresh receiver each resume, since onPause unregistered the previous one.
		updateReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateUI");
		mActivity.registerReceiver(updateReceiver, filter);
		super.onResume();
	}

	/**
	 * 广播接收器
	 */
	public class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// In list mode the adapter is redrawn as a whole; in grid mode only cells whose cid
			// equals the extra are updated.
			if (intent.getAction().equals("updateUI")) {
				if (showType == 2) {
					detailVedioListAdapter.notifyDataSetChanged();
				} else if (showType == 1) {
					// If "cid" is absent this is null, equals(null) is false, and no cell changes;
					// state is only logged.
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					Log.i("CID", "CID=" + cid + ",state=" + state);

					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).cid.equals(cid)) {
							list.get(i)
									.getDetail_Vedio_Tablelayout_Item()
									.setBackgroundResource(
											caseIcon(dao.fileHasDownLoad(cid)));
						}
					}
				}
			}
		}

	}

	/**
	 * 点击卡牌扣除积分并跳转到播放器
	 */
	private void setLink(LinearLayout linearLayout, final int index) {

		// Same charge rules as the list handler but without the selectState check; after playing,
		// the cell always shows the downloaded icon and colour.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FileState fileState;

				int totalPoints = AppData.getInfor.returnTotTotalPoints();
				int totalConsumePoints = AppData.getInfor
						.returnTotalConsumePoints();

				if (!dao.fileHasDownLoad(segmentsList.get(index).id)
						&& (totalPoints < (segmentsList.get(index).price + totalConsumePoints))) {

					needPoints = segmentsList.get(index).price + totalConsumePoints
							- totalPoints;

					new AsyncRecommendGames().execute(new Integer[] { 0 });

				} else {

					if (!dao.fileHasDownLoad(segmentsList.get(index).id)
							&& (totalPoints >= (segmentsList.get(index).price + totalConsumePoints))) {

						totalConsumePoints = segmentsList.get(index).price + totalConsumePoints;

						AppData.getInfor
								.setTotalConsumePoints(totalConsumePoints);

						if (dao.isHasFile(segmentsList.get(index).id)) {
							fileState = new FileState(
									segmentsList.get(index).id,
									detail_Vedio_Model.id,
									detail_Vedio_Model.imageUrl, Phrase, "", "",
									0, detail_Vedio_Model.name,
									segmentsList.get(Detail_VedioFragment.videoSelectFlag).nameStr,
									segmentsList.get(index).resUrl,
									segmentsList.get(index).price, "0M", 3, 3,
									(int) detail_Vedio_Model.rate, 0, 0,
									segmentsList.get(index).num, 1,0,0);

							dao.insertFileState(fileState);
						} 

						dao.updataDownLoaded(segmentsList.get(index).id);

						jsonObject = new JSONObject();
						try {
							jsonObject.put("id", segmentsList.get(index).id);
							jsonObject.put("type", 3);
							jsonObject.put("score",
									segmentsList.get(index).price);
							jsonObject.put("totalPoints", AppData.getInfor
									.returnTotTotalPoints());
							jsonObject.put("totalConsumePoints", AppData
									.getInfor.returnTotalConsumePoints());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						new AsyncSyncPoint().execute(new Integer[] { 0 });
					}

					dao.updataCurrentTime(segmentsList.get(index).id,
							DateHelp.getCurrentTime());

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

					intent.setType("video/*");
					intent.setDataAndType(
							Uri.parse(segmentsList.get(index).resUrl),
							"video/*");
					mActivity.startActivity(intent);

					// Applied even when the episode was already downloaded, so the cell shows the
					// downloaded state after any play.
					list.get(index)
							.getDetail_Vedio_Tablelayout_Item()
							.setBackgroundResource(caseIcon(true));
					list.get(index)
							.getDetail_Vedio_Tablelayout_Item()
							.setTextColor(getResources().getColor(R.color.download_ed_download));
				}
			}

		});
	}

	/**
	 * Logs in again after a 10003 reply to syncPoint, then repeats the sync with the same
	 * jsonObject.
	 */
	private class AsyncSyncPointLogin extends AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... arg0) {
			getLoginStr = login.returnTicket();

			return login.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			// On a non-200 status the raw reply is kept as errorMessageStr and nothing is shown.
			if (result == 200) {

				int errorCode = resolveData.returnErrorCode(getLoginStr);

				if (errorCode == 0) {

					getTicketStr = resolveData.returnTicket(getLoginStr);

					// commit writes the ticket to preferences synchronously on the UI thread
					// before the retry starts.
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();

					new AsyncSyncPoint().execute(new Integer[] { 0 });
				}

			} else {
				errorMessageStr = getLoginStr;
			}
		}
	}

	/**
	 * Posts jsonObject; only code 10003 triggers a new login, and other codes and non-200 statuses
	 * are ignored.
	 */
	private class AsyncSyncPoint extends AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... arg0) {
			getsyncPointStr = httpHelp.getPostResults("/cs/syncPoint",
					jsonObject);

			return httpHelp.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {

				int errorCode = resolveData.returnErrorCode(getsyncPointStr);

				if (errorCode == 10003) {

					AppData.sp.getString("ip", "");

					// Each retry makes a new Login and stores it in the field the login tasks
					// read.
					login = new Login(mActivity);

					new AsyncSyncPointLogin().execute(new Integer[] { 0 });
				}

			}
		}
	}

	/**
	 * Same login as AsyncSyncPointLogin, but it continues with AsyncRecommendGames and shows a
	 * toast on a non-200 status.
	 */
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... arg0) {
			getLoginStr = login.returnTicket();

			return login.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);

				if (errorCode == 0) {

					getTicketStr = resolveData.returnTicket(getLoginStr);

					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();

					new AsyncRecommendGames().execute(new Integer[] { 0 });
				}

			} else {
				errorMessageStr = getLoginStr;
				Toast.makeText(mActivity, errorMessageStr, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private class AsyncRecommendGames extends
			AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... arg0) {

			// The request body is an empty JSON object.
			JSONObject tempobj = new JSONObject();

			getRecommendGamesStr = httpHelp.getPostResults(
					"/mc/recommendGames", tempobj);

			return httpHelp.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getRecommendGamesStr);

				if (errorCode == 0) {

					recommendGamesList = resolveData
							.returnGames(getRecommendGamesStr);

					// An empty error message from the filter means success; otherwise that message
					// is shown as a toast and no dialog opens.
					gameDownLoadDataFilter = new GameDownLoadDataFilter(
							mActivity, recommendGamesList, needPoints);

					if (gameDownLoadDataFilter.returnErrorMsg().equals("")) {
						recommendGamesListResult = gameDownLoadDataFilter
								.returnFilterList();

						dialog(recommendGamesListResult);
					} else {
						Toast.makeText(mActivity,
								gameDownLoadDataFilter.returnErrorMsg(),
								Toast.LENGTH_SHORT).show();
					}

				} else if (errorCode == 10003) {

					AppData.sp.getString("ip", "");

					login = new Login(mActivity);
					new AsyncLogin().execute(new Integer[] { 0 });
				}

			}
		}
	}

	/**
	 * Joins game names with a trailing comma, e.g. "A,B,", into the prompt; confirming starts one
	 * download per listed game.
	 */
	private void dialog(final ArrayList<Resources_GamesModel> resourcesGameList) {

		String gameStr = "";

		for (int i = 0; i < resourcesGameList.size(); i++) {
			gameStr += resourcesGameList.get(i).name + ",";
		}

		alert = dialogShow.existTitleConfirmStyleDailog1(
				"提示:无足够积分观看此视频!", "确认下载游戏:" + gameStr + "以获得足够积分观看视频吗？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissed first, so the dialog closes before the service intents go out.
						alert.dismiss();
						Resources_GamesModel resources_GamesModel;
						FileState filestate;

						for (int i = 0; i < resourcesGameList.size(); i++) {
							resources_GamesModel = new Resources_GamesModel();
							resources_GamesModel = resourcesGameList.get(i);

							// The current time goes in the second slot; the -1 and 2 flags set
							// these records apart from the episode records, which use 3 and 3.
							filestate = new FileState(
									resources_GamesModel.resId,
									DateHelp.getCurrentTime(),
									resources_GamesModel.imageUrl,
									resources_GamesModel.phrase,
									"",
									"",
									0,
									resources_GamesModel.name,
									"",
									resources_GamesModel.resUrl,
									resources_GamesModel.price,
									"0M",
									-1,
									2,
									(int) resources_GamesModel.rate,
									0, 0, 0, 0,0,0);

							// One startService call per game, each carrying its own FileState
							// under "fileState" and the command "startDownload".
							Intent intent = new Intent();
							intent.setClass(mActivity,
									DownloadService.class);
							intent.putExtra("fileState", filestate);
							intent.putExtra("flag", "startDownload");
							mActivity.startService(intent);
						}
					}
				});
	}

}
