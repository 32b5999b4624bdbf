/*
 * Shows a scrolling banner of recommended items from the server, with a title, a phrase and a type
 * icon that follow the visible page. onCreate clears the banner and starts AsyncRecommeds, which
 * posts to /cs/posterAds, caches a non-empty result under "Recommends" in shared preferences and
 * builds one image page and one indicator dot per item. Error code 10003 sends the flow through
 * AsyncLogin, which stores a ticket and fetches again. On HTTP failure the cached response is
 * shown and a toast or Wi-Fi dialog appears. BannerReceiver, live only between onResume and
 * onPause, syncs the texts and dots to each scroll broadcast, and a tap opens a detail screen
 * chosen by resTypeInt and actionInt.
 */
package com.norririx.Move_Android.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.Register;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity holding the banner; the async task classes write the raw responses into the shared
 * String fields in the background and read them back in onPostExecute on the UI thread.
 */
public class RecommendFragment extends BaseUmengCountActivity {

	private Context context;
	private BannerLayout bl;
	/**
	 * Set true only by buildRecommendView once it has at least one item; onResume restarts
	 * scrolling only when this is true.
	 */
	private boolean startScroll = false;

	/**
	 * Replaced wholesale on each parse; index i matches banner child i and dot i, because
	 * buildRecommendView adds both in list order.
	 */
	private ArrayList<RecommendModel> recommendModelList;
	private Register register;
	private Login login;
	private ResolveData resolveData;
	private DialogShow dialogShow;
	private String getRecommendsStr, externalIpResultStr, getAppStr,
			getGameStr, getLoginStr, getTicketStr, errorMessageStr = "",
			registerResultStr, getIpStr, getVedioStr;
	/**
	 * currentScreen is the visible page index written by BannerReceiver; buildRecommendView reads
	 * it to pick the highlighted dot and the initial texts.
	 */
	private int Position = 0, currentScreen = 0, bannerCount = 0;
	private TextView[] pointViews;
	private TextView pointView, tittleTextView, contentTextView;
	private ImageView type_Image;
	private LinearLayout recommend_Bl_Screen_PointLayout;
	/**
	 * Tap latch: cleared on the first tap so one tap opens at most one screen; set back when the
	 * tap opens nothing, and in onResume after returning.
	 */
	private boolean bl_flag = true;
	/**
	 * Incremented each time the Wi-Fi dialog is shown; it is only read for logging in onResume.
	 */
	private int dialogCount = 0;

	private BannerReceiver bannerReceiver;
	private FinalBitmap finalBitmap;
	private HttpHelp httpHelp = null;
	private Dialog settingDialog = null;
	private LinearLayout blay;
	private LinearLayout titleLinearLayout, quickSurfingBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_layout);

		context = RecommendFragment.this;

		httpHelp = new HttpHelp(context);

		titleLinearLayout = (LinearLayout) findViewById(R.id.recommend_linearlayout);

		quickSurfingBtn = (LinearLayout) findViewById(R.id.quick_surfing_btn);

		// The title bar gets one thirteenth of the display height, truncated; on a 1280 px display
		// 1280 / 13f = 98.46, so 98 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (getWindowManager()
						.getDefaultDisplay().getHeight() / 13f));

		titleLinearLayout.setLayoutParams(lp);

		finalBitmap = FinalBitmap.create(context);
		recommendModelList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();

		dialogShow = new DialogShow(
				RecommendFragment.this);

		bl = (BannerLayout) findViewById(R.id.recommend_Banner);
		// Held still until buildRecommendView has added pages and calls startScroll.
		bl.stopScroll();
		recommend_Bl_Screen_PointLayout = (LinearLayout) findViewById(R.id.recommend_Banner_Screen_Point);
		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		contentTextView = (TextView) findViewById(R.id.recommend_Content_text);
		type_Image = (ImageView) findViewById(R.id.type_Image);

		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {
				if (bl_flag) {
					bl_flag = false;
					// A position past the end of the list opens nothing and re-arms the latch.
					if (position <= recommendModelList.size() - 1) {
						// Type 2 opens the game detail screen; actionInt 1 passes downFlag false,
						// 3 passes true, any other non-zero value starts the screen with no
						// extras, and 0 opens nothing.
						if (recommendModelList.get(position).resTypeInt == 2) {
							if (recommendModelList.get(position).actionInt != 0) {
								Intent gameIntent = new Intent(
										RecommendFragment.this,
										Detail_GameFragment.class);
								if (recommendModelList.get(position).actionInt == 1) {
									gameIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									gameIntent.putExtra("downFlag", false);
								} else if (recommendModelList.get(position).actionInt == 3) {
									gameIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									gameIntent.putExtra("downFlag", true);
								}
								startActivity(gameIntent);
							} else {
								bl_flag = true;
							}
						} else if (recommendModelList.get(position).resTypeInt == 3) {
							// Type 3 opens the video detail screen; actionInt 1 passes playFlag
							// false and 2 passes true.
							if (recommendModelList.get(position).actionInt != 0) {
								Intent vedioIntent = new Intent(
										RecommendFragment.this,
										Detail_VedioFragment.class);
								if (recommendModelList.get(position).actionInt == 1) {
									vedioIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									vedioIntent.putExtra("playFlag", false);
								} else if (recommendModelList.get(position).actionInt == 2) {
									vedioIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									vedioIntent.putExtra("playFlag", true);
								}
								startActivity(vedioIntent);
							} else {
								bl_flag = true;
							}
						} else if (recommendModelList.get(position).resTypeInt == 4) {
							// Type 4 opens the app detail screen with the same actionInt rules as
							// type 2.
							if (recommendModelList.get(position).actionInt != 0) {
								Intent appIntent = new Intent(
										RecommendFragment.this,
										Detail_AppFragment.class);
								if (recommendModelList.get(position).actionInt == 1) {
									appIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									appIntent.putExtra("downFlag", false);
								} else if (recommendModelList.get(position).actionInt == 3) {
									appIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									appIntent.putExtra("downFlag", true);
								}
								startActivity(appIntent);
							} else {
								bl_flag = true;
							}
						} else if (recommendModelList.get(position).resTypeInt == 5) {
							// Type 5 is a link: actionInt 4 opens it in the in-app web view and
							// actionInt 5 hands it to an external browser.
							if (recommendModelList.get(position).actionInt != 0) {
								if (recommendModelList.get(position).actionInt == 4) {
									if (recommendModelList.get(position).linkUriStr != null) {
										Intent webviewIntent = new Intent(
												RecommendFragment.this,
												Detail_WebViewFragment.class);
										// Absolute http or https links are passed as they are; any
										// other link is treated as relative and prefixed, so
										// "a/b.html" becomes Constant.HOST_PIC + "a/b.html".
										if (recommendModelList.get(position).linkUriStr
												.startsWith("http://")
												|| recommendModelList.get(position).linkUriStr
														.startsWith("https://")) {
											webviewIntent
													.putExtra(
															"weburl",
															recommendModelList
																	.get(position).linkUriStr);
										} else {
											webviewIntent
													.putExtra(
															"weburl",
															Constant.HOST_PIC
																	+ recommendModelList
																			.get(position).linkUriStr);
										}
										startActivity(webviewIntent);
									}
								} else if (recommendModelList.get(position).actionInt == 5) {
									if (recommendModelList.get(position).linkUriStr != null) {
										// startActivity throws ActivityNotFoundException when the
										// explicit component is not installed; that is caught, a
										// second browser component is tried, and if it also fails
										// a toast is shown (duration 0 equals Toast.LENGTH_SHORT).
										try {
											ComponentName componetName = new ComponentName(
													"com.android.browser",
													"com.android.browser.BrowserActivity");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri
													.parse(recommendModelList
															.get(position).linkUriStr);
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											try {
												ComponentName componetName = new ComponentName(
														"com.android.chrome",
														"com.google.android.apps.chrome.Main");
												Intent intent = new Intent();
												intent.setComponent(componetName);
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri
														.parse(recommendModelList
																.get(position).linkUriStr);
												intent.setData(content_url);
												startActivity(intent);
											} catch (Exception e2) {
												e2.printStackTrace();
												Toast.makeText(
														getApplicationContext(),
														R.string.not_find_brower,
														0).show();
											}
										}
									}
								}
							} else {
								bl_flag = true;
							}
						} else {
							bl_flag = true;
						}
					} else {
						bl_flag = true;
					}
				}

			}
		});

		// The banner, list and dots are emptied before the first fetch because buildRecommendView
		// only appends; any exception here is ignored.
		try {
			bl.removeAllViews();
			recommendModelList.clear();
			recommend_Bl_Screen_PointLayout.removeAllViews();

			new AsyncRecommeds().execute(0);
		} catch (Exception e) {
		}
	}

	// 加载View
	private void buildRecommendView(ArrayList<RecommendModel> aRecommendModelList) {
		// Appends one page and one dot per item to bl and the dot layout without removing old
		// ones, so callers must clear first to avoid duplicates; an empty list leaves the banner
		// stopped.
		int count = aRecommendModelList.size();
		pointViews = new TextView[count];
		// Each page is the display height minus 300 px, for example 1280 - 300 = 980 px.
		int height = getWindowManager().getDefaultDisplay().getHeight() - 300;
		LinearLayout.LayoutParams ll;
		for (int i = 0; i < count; i++) {
			ImageView blImage = new ImageView(context);
			// The list index doubles as the view id.
			blImage.setId(i);
			ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
			blImage.setLayoutParams(ll);
			blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A placeholder is shown until finalBitmap fills the view from imageUriStr.
			blImage.setImageResource(R.drawable.image_exception_small);
			bl.addView(blImage);
			finalBitmap.display(blImage, aRecommendModelList.get(i).imageUriStr);
		}

		for (int i = 0; i < count; i++) {
			pointView = new TextView(context);
			// Dots are 10 x 10 px with a 10 px right margin; the dot at currentScreen gets
			// radio_sel and the others radio.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;
			if (i == currentScreen) {
				pointViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.radio);
			}
			recommend_Bl_Screen_PointLayout.addView(pointViews[i]);
		}

		if (aRecommendModelList.size() > 0) {
			bl.startScroll();
			startScroll = true;
			tittleTextView.setText(aRecommendModelList.get(currentScreen).nameStr);
			contentTextView.setText(aRecommendModelList.get(currentScreen).phraseStr);
			// Here any type other than 3 gets the game icon, whereas BannerReceiver also has an
			// app icon for type 4.
			if (aRecommendModelList.get(currentScreen).resTypeInt == 3) {
				type_Image.setImageResource(R.drawable.type_image_movie);
			} else {
				type_Image.setImageResource(R.drawable.type_image_game);
			}
		}

	}

	/**
	 * 弹出无取得WIFI对话框
	 */
	private void dialog() {
		// Shows the Wi-Fi connection dialog with the exception message and hint strings.
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	@Override
	public void onResume() {
		Log.e("rf", "checkWIFI " + AppData.getCheckWIFI().isConnectYulehui());
		// When isConnectYulehui reports true, any pending settingDialog is cancelled; the loop
		// runs at most once because it nulls the field.
		if (AppData.getCheckWIFI().isConnectYulehui()) {
			Log.e("rf", "dialogCount " + dialogCount);
			while (settingDialog != null) {
				settingDialog.cancel();
				settingDialog = null;
			}

		}
		// Restarts scrolling only if data was loaded and the banner is not already moving.
		if (!bl.isScrolling() && startScroll) {
			bl.startScroll();
		}
		bl_flag = true;
		// A fresh receiver is registered on every resume, and onPause unregisters that same
		// instance, so each registration has one matching unregister.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, filter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Scrolling stops and the receiver is removed while hidden, so no broadcast updates views
		// in the background.
		bl.stopScroll();
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// DownloadService is stopped when this activity is destroyed.
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.stopService(intent);
		super.onDestroy();
	};

	// 异步取得外网IP
	private class AsyncGetIP extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			externalIpResultStr = httpHelp
					.getRequestResult("/mc/getExternalIp");
			Log.i("externalIpResultStr", externalIpResultStr);
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				if (resolveData.returnErrorCode(externalIpResultStr) == 0) {
					getIpStr = resolveData.returnIp(externalIpResultStr);
					AppData.sp().edit().putString("ip", getIpStr).commit();
					login = new Login(context);
					new AsyncLogin().execute(0);
				} else {
					errorMessageStr = resolveData
							.returnErrorMessage(externalIpResultStr);
					Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT)
							.show();
				}
			} else {

				getRecommendsStr = AppData.sp().getString("Recommends", "");
				if (getRecommendsStr.length() != 0) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}

			}
		}
	}

	// 异步登录
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			login = new Login(context);
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
					new AsyncRecommeds().execute(0);

				}
			} else {
				getRecommendsStr = AppData.sp().getString("Recommends", "");
				if (getRecommendsStr.length() != 0) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	// 异步登录
	private class AsyncVedioLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", getLoginStr);
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
				}
			} else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	/**
	 * Same flow as AsyncVedioLogin: it needs an existing login, saves the ticket on success and
	 * shows the toast or dialog on HTTP failure.
	 */
	private class AsyncAppLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", getLoginStr);
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
				}
			} else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	// 异步登录
	private class AsyncGameLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", getLoginStr);
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
				}
			} else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	// 获取注册信息
	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			registerResultStr = register.returnTicket();
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				if (resolveData.returnErrorCode(registerResultStr) == 0) {
					getTicketStr = resolveData.returnTicket(registerResultStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
					new AsyncLogin().execute(0);
				} else {
					errorMessageStr = resolveData
							.returnErrorMessage(registerResultStr);
					Toast.makeText(context, errorMessageStr,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	// 获取推荐信息
	private class AsyncRecommeds extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... str) {
			// The request body is an empty JSON object.
			JSONObject jsonObject = new JSONObject();
			getRecommendsStr = httpHelp.getPostResults("/cs/posterAds",
					jsonObject);
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getRecommendsStr);
				if (errorCode == 0) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					// Only a non-empty result is cached, so an empty reply does not overwrite a
					// banner cached earlier; the view is rebuilt either way.
					if (recommendModelList.size() > 0) {
						AppData.sp().edit()
								.putString("Recommends", getRecommendsStr)
								.commit();
					}
					buildRecommendView(recommendModelList);
				} else if (errorCode == 10003) {
					AppData.sp().getString("ip", "");
					login = new Login(context);
					new AsyncLogin().execute(0);
				}
			} else {

				// On HTTP failure the last cached response, if any, is parsed and shown so the
				// banner still has content offline.
				getRecommendsStr = AppData.sp().getString("Recommends", "");
				if (getRecommendsStr.length() != 0) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}

			}
		}
	}

	/**
	 * Receives BannerLayout's scroll broadcast and syncs the title, phrase, type icon and dots to
	 * the page now visible.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			if (arg1.getAction().equals(
					"com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
				// The page index comes from the banner itself and indexes both recommendModelList
				// and pointViews.
				currentScreen = bl.getCurrentScreenIndex();
				bannerCount = recommendModelList.size();
				// Exceptions from an index outside the list or dot array are printed and ignored,
				// leaving the previous texts in place.
				try {
					tittleTextView
							.setText(recommendModelList.get(currentScreen).nameStr);
					contentTextView
							.setText(recommendModelList.get(currentScreen).phraseStr);
					// Type 3 shows the movie icon, 2 the game icon and 4 the app icon; other types
					// keep whichever icon was last set.
					if (recommendModelList.get(currentScreen).resTypeInt == 3) {
						type_Image
								.setImageResource(R.drawable.type_image_movie);
					} else if (recommendModelList.get(currentScreen).resTypeInt == 2) {
						type_Image.setImageResource(R.drawable.type_image_game);
					} else if (recommendModelList.get(currentScreen).resTypeInt == 4) {
						type_Image.setImageResource(R.drawable.type_image_app);
					}
					// Every dot except the one at currentScreen is reset to radio, leaving only
					// the current page highlighted.
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen]
								.setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i]
									.setBackgroundResource(R.drawable.radio);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
}
