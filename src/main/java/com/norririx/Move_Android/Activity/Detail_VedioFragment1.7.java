package com.norririx.Move_Android.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.Move_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.Move_Android.Adapter.ResourcesVideoDetailFragmentPagerAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Fragment.ResourcesVideoIntroFragment1;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.JsonUtil;
import com.seltalio.BeeFramework.model.BusinessResponse;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

/**
 * Activity that hosts the video detail screen.
 */
public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener,
        ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse ,CheckNetworkCallBack,CallBack{
	private Context context;

	public static boolean iShow = false;
	private ImageView cacheTextBtn;
	public static int videoSelectFlag = 0;
	public static int videoSelectFlag1 = 0;
	private GridView videoGridView; // grid
	private ListView videoListView; // list
	private TextView album_name_text;
	private ViewPager detail_Vedio_viewpager_id = null;
	private LinearLayout ll_cache_title;
	private String resultStr;
	private DialogShow dialogShow;
	private String resourcesid;
	private Detail_Vedio_Model detail_Vedio_Model;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private TextView tv_no1 = null;
	private TextView tv_no2 = null;
	private MediaPlayer mediaPlayer; // Video Player
	private Timer videoTimer; // Timer
	private Handler videoHandler;
	private PlayerVideoGridAdapter pvga;
	private PlayerVideoListAdapter pvla;
	private ArrayList<Fragment> fragments = null;
	private ResourcesVideoDetailFragmentPagerAdapter adapter = null;
	private String path = "";
	private boolean PasueFlag = false;
	private int backPosition = 0;
	private Button smallPlayPauseBtn;
	private LinearLayout lly_play;
	private Button playPauseBtn;
	private boolean flag = true;
	private boolean pFlag = false;
	private TextView videoBgTitle;
	private Button selectBtn, beforeVideoBtn, nextVideoBtn;
	// propaganda_phrase
	private LinearLayout propaganda_phrase_linear;
	private TextView propaganda_phrase_text;
	private float startY, endY;
	private TextView videoTitle;
	private TextView videoUpdatepisde;
	private int showType;
	private Dialog dialog;

	private boolean isPointFlag = true;
	// previous and current selected episode in the grid
	private int[] vg = { 0, 0 };
	// previous and current selected episode in the list
	private int[] lg = { 0, 0 };
	private int displayHeight = 1280;
	private int displayWidth = 720;
	private LinearLayout series_linear_text_id = null;
	private boolean rPlayFlag = false;
	private FileState fileState;

	private FileDao sqliteService;
	private View.OnClickListener onClickListener;

	/**
	 * Keeps the tab highlight in step with the page the user swipes to.
	 */
	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int location) {
			changeTextColor(location);
		}
	}
	public void setView(int showTypes) {

		try {
			// Pages are rebuilt from scratch on every call, so the list is emptied before the new
			// fragments are added.
			fragments.clear();
			
			int showType = showTypes;

			propaganda_phrase_text.setText(detail_Vedio_Model.phrase);
			// phrase.equals(null) is always false for a non-null string, so a null phrase throws
			// here and the outer catch skips the rest of the try block; the literal "null" is also
			// treated as empty.
			if (detail_Vedio_Model.phrase.equals(null) || detail_Vedio_Model.phrase.equals("")
					|| detail_Vedio_Model.phrase.equals("null")) {
				propaganda_phrase_linear.setVisibility(View.GONE);
			} else {
				propaganda_phrase_linear.setVisibility(View.VISIBLE);
			}
			// showType 0 gives a single intro page with no series tab; any other value adds a
			// series page ahead of the intro page, so the intro is at index 1.
			if (showType == 0) {
				// gone title index 
				tv_no1.setVisibility(View.GONE);
				ResourcesVideoIntroFragment1 resourcesVideoIntroFragment = new ResourcesVideoIntroFragment1();
				fragments.add(resourcesVideoIntroFragment.newInstance(detail_Vedio_Model));
				adapter = new ResourcesVideoDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				cacheTextBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openDownLoadService();
					}
				});
				changeTextColor(0);
				videoBgTitle.setText(detail_Vedio_Model.name);
				album_name_text.setText(detail_Vedio_Model.name);
				detail_Vedio_viewpager_id.setOnPageChangeListener(new MyVPageChangeListener());
				selectBtn.setVisibility(View.GONE);
			} else {

				ResourcesVideoSeriesFragment1 resourcesVideoSeriesFragment = new ResourcesVideoSeriesFragment1();
				fragments.add(resourcesVideoSeriesFragment.newInstanceSeries(detail_Vedio_Model,
						detail_Vedio_Model.displayType + "", displayWidth, displayHeight));
				ResourcesVideoIntroFragment1 resourcesVideoIntroFragment = new ResourcesVideoIntroFragment1();
				fragments.add(resourcesVideoIntroFragment.newInstance(detail_Vedio_Model));
				album_name_text.setText(detail_Vedio_Model.name);
				cacheTextBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), TitleCacheFragment.class);
						intent.putExtra("album_name", detail_Vedio_Model.name);
						intent.putExtra("resultStr", resultStr);
						intent.putExtra("isFlag", videoSelectFlag);
						intent.putExtra("resourcesid", resourcesid);
						intent.putExtra("albumImageUrl", detail_Vedio_Model.imageUrl);
						intent.putExtra("displayType", detail_Vedio_Model.displayType);
						intent.putExtra("synopsis", detail_Vedio_Model.name);
						startActivity(intent);
					}
				});

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				changeTextColor(0);
				detail_Vedio_viewpager_id.setOnPageChangeListener(new MyVPageChangeListener());

				// showType 1 shows episodes in the grid; any other non-zero value uses the list,
				// whose header shows the selected segment's synopsis instead of an episode number.
				if (showType == 1) {
					pvga = new PlayerVideoGridAdapter(context, detail_Vedio_Model.segmentsList, videoGridView);
					videoGridView.setAdapter(pvga);
					// Episode numbers shown to the user are one-based, so index 0 reads as episode
					// 1.
					videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					// When every episode has been released this shows a total; otherwise it shows
					// total and latest, for example 40 and 32 give "40集  / 更新至32集".
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("全" + detail_Vedio_Model.episodes + "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes + "集  / 更新至" + detail_Vedio_Model.updateEpisodes + "集");
					}
				} else {
					pvla = new PlayerVideoListAdapter(context, detail_Vedio_Model.segmentsList, videoListView);
					videoListView.setAdapter(pvla);
					// videoSelectFlag must be a valid index into segmentsList, or get() throws and
					// the catch below leaves the rest of the view unset.
					videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("全" + detail_Vedio_Model.episodes + "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes + "集  / 更新至" + detail_Vedio_Model.updateEpisodes + "集");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listeners are attached outside the try block, so they are set even when building the
		// pages failed.
		videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				// Playback is allowed only when VIDEO_IS_BUY is exactly 1; any other value shows
				// the purchase dialog and leaves the current state untouched.
				if (Constant.VIDEO_IS_BUY != 1) {
					dialogNeedBuyVideo(onClickListener);
					return;
				}

				rPlayFlag = true;
				backPosition = 0;
				// The grid stays disabled after this click; nothing in this method enables it
				// again.
				videoGridView.setEnabled(false);
				vg[1] = videoSelectFlag;
				isPointFlag = true;
				PasueFlag = false;
				flag = false;
				pFlag = true;
				path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
				videoSelectFlag = arg2;
				videoSelectFlag1 = arg2;
				// Dropping the reference does not cancel a Timer that is already running.
				if (videoTimer != null) {
					videoTimer = null;
				}
				// The old player is reset and released before play() so two players never hold the
				// decoder at once.
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				lly_play.setVisibility(View.GONE);
				videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (arg2 + 1) + " 集");
				// vg keeps the previous and current grid index so only those two segments change
				// their flag, clearing the old highlight and setting the new one.
				vg[0] = vg[1];
				vg[1] = arg2;
				detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
				detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
				pvga.notifyDataSetChanged();
				// Message 112 is posted five seconds after a grid selection; the list path posts
				// 113 instead, so the handler can tell them apart.
				videoHandler.sendEmptyMessageDelayed(112, 5000);
				iShow = true;
			}
		});
		
		

		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				if (Constant.VIDEO_IS_BUY != 1) {
					dialogNeedBuyVideo(onClickListener);
					return;
				}

				rPlayFlag = true;
				backPosition = 0;
				videoListView.setEnabled(false);
				// The list keeps its own history in lg, separate from vg, so switching between
				// grid and list can leave the two out of step.
				lg[1] = videoSelectFlag;
				isPointFlag = true;
				PasueFlag = false;
				flag = false;
				pFlag = true;
				path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
				videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(arg2).synopsis);
				videoSelectFlag = arg2;

				videoSelectFlag1 = arg2;

				if (videoTimer != null) {
					videoTimer = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				lg[0] = lg[1];
				lg[1] = arg2;
				Log.e("rv","videoSelectFlag "+videoSelectFlag);
				detail_Vedio_Model.segmentsList.get(lg[0]).flag = 0;
				detail_Vedio_Model.segmentsList.get(lg[1]).flag = 1;
				pvla.notifyDataSetChanged();
				videoHandler.sendEmptyMessageDelayed(113, 5000);
				iShow = true;
			}
		});
		// With zero or one segment there is nothing to step to, so the previous and next buttons
		// are hidden.
		if (detail_Vedio_Model.segmentsList.size() > 1) {
		} else {
			beforeVideoBtn.setVisibility(View.GONE);
			nextVideoBtn.setVisibility(View.GONE);
		}
		// endY is the position the series header reaches once the cache title has scrolled away;
		// both values are read now, so a layout not yet measured gives a height of 0.
		startY = series_linear_text_id.getY();
		endY = startY - ll_cache_title.getHeight();

	}

	/**
	 * Queues the whole album for download using the first segment's URL and id; an empty segment
	 * list leaves both as empty strings.
	 */
	private void openDownLoadService() {
		if (detail_Vedio_Model != null) {
			if (Constant.VIDEO_IS_BUY == 1) {
				JSONObject tempObjs = CacheUitl.getInternalAndExternalSDCardIdleObj(this);
				String localPath = JsonUtil.GetJsonItemDataToString(tempObjs, "path");
					String modelUrlDownloadPath="";
					String itemisID ="";
					if(detail_Vedio_Model.segmentsList!=null && detail_Vedio_Model.segmentsList.size()>0){
						Detail_Vedio_Segments_Model vedio_model = detail_Vedio_Model.segmentsList.get(0);
						 modelUrlDownloadPath = vedio_model.resUrl;
						itemisID =vedio_model.id;
					}
				
				// A download starts only when storage is available and the album's state is not 1;
				// state 1 with storage present gives no message at all.
				if (!"".equals(localPath)
						&& 1 != (sqliteService.selectState(detail_Vedio_Model.id))) {
					fileState = new FileState(itemisID,
							detail_Vedio_Model.id, detail_Vedio_Model.imageUrl,
							detail_Vedio_Model.name, detail_Vedio_Model.imageUrl,
							localPath + "/localDown/", 0,detail_Vedio_Model.name,modelUrlDownloadPath,0,0,4,detail_Vedio_Model.displayType,detail_Vedio_Model.phrase);
					
					// A new record is added when findSubsetExist returns true; otherwise the
					// existing record is set back to state 4, and state 100 also resets its size
					// to 0.
					if (sqliteService.findSubsetExist(fileState.getCID())) {
						sqliteService.add(fileState);
						Toast.makeText(
								context,
								this.getResources().getString(
										R.string.add_cache_list), Toast.LENGTH_LONG).show();
					} else if (100 == sqliteService
							.selectState(fileState.getCID())) {
						Toast.makeText(
								context,
								this.getResources()
										.getString(
												R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileStateAndSize(
								fileState.getCID(), 4, 0);
					} else {
						Toast.makeText(
								context,
								this.getResources()
										.getString(
												R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileState(fileState.getCID(), 4);
					}
					// The service gets the file state together with the free space reported for
					// the chosen storage, and the "restartAllDownload" flag.
					Intent intent = new Intent();
					intent.setClass(context, DownloadServiceOfVedio.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartAllDownload");
					intent.putExtra("sdcardSpace", JsonUtil.GetJsonItemDataToLong(tempObjs, "size"));
					context.startService(intent);

					
	
				} else {
					// This message is shown only when no storage path was found; a path with the
					// album already in state 1 falls through silently.
					if (localPath == null || "".equals(localPath)) {
						Toast.makeText(
								context,
								this.getResources().getString(
										R.string.no_sd_card1),
								Toast.LENGTH_LONG).show();
					}
				}

			} else {
				dialogNeedBuyVideo(onClickListener);

			}
		}

	}
	
	

	/**
	 * Highlights the title of the selected tab.
	 */
	private void changeTextColor(int location) {
		// Only pages 0 and 1 exist; any other index leaves the tab colours unchanged.
		switch (location) {
		case 0:
			tv_no2.setTextColor(getResources().getColor(R.color.DetaileVideoTabTwo));
			tv_no1.setTextColor(getResources().getColor(R.color.DetaileVideoTabOne));
			tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
			tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);
			break;
		case 1:
			int colorB3Gray1 = getResources().getColor(R.color.DetaileVideoTabOne);
			int colorBlack1 = getResources().getColor(R.color.DetaileVideoTabTwo);
			tv_no1.setTextColor(colorBlack1);
			tv_no2.setTextColor(colorB3Gray1);
			tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
			tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);
			break;
		}
	}


	/**
	 * Shows the dialog for not having enough points to download.
	 */
	private void dialog() {
		dialogShow.existTitleMessageStyleDailog(
				"提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
	}

	/**
	 * Shows the Wi-Fi connection exception dialog.
	 */
	private void dialogWIFI() {
		dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

}
