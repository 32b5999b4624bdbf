/*
 * Screen listing ad offer walls, where each row opens one SDK's offer list through btnClick. The
 * view is inflated once and cached across view re-creations. init shows the Youmi dialog only on
 * the first visit, recorded in shared preferences, and clears "isSoupon" each time it runs.
 * onStart and onStop time the page with id 2, and onResume hides the flow overlay depending on the
 * Wi-Fi type.
 */
package com.midero.lebamanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.util.DaTouNiaoAd;
import com.midero.lebamanager.util.WanPuAd;
import com.midero.lebamanager.util.YoumiAdvertise;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚金币
 */
public class MakeMoneyFragment extends BaseUmengCountFragment implements BusinessResponse {
	/**
	 * The back button sends the same menuAction broadcast that the integral screen's top menu
	 * sends.
	 */
	@ViewInject(click = "btnClick", id = R.id.a4_img_btn_back)
	ImageButton a4_img_btn_back;
	@ViewInject(id = R.id.title_left_text)
	TextView titlelefttext;
	@ViewInject(click = "btnClick", id = R.id.lly_youmi)
	LinearLayout lly_youmi;
	@ViewInject(click = "btnClick", id = R.id.lly_wanpu)
	LinearLayout lly_wanpu;
	@ViewInject(click = "btnClick", id = R.id.lly_ad)
	LinearLayout lly_ad;
	@ViewInject(click = "btnClick", id = R.id.lly_bird)
	LinearLayout lly_bird;
	@ViewInject(click = "btnClick", id = R.id.lly_leba)
	LinearLayout lly_leba;
	/**
	 * Created in init; btnClick relies on them, so clicks are only handled after init has run.
	 */
	private YoumiAdvertise youmiAdvertise;
	private DaTouNiaoAd daTouNiaoAd;
	private Context context;
    private WanPuAd wanPuAd=null;
	View rootview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.l().e("MakeMoneyFragment_onCreateView");
		// Inflated only once, so later calls return the same view and init is not repeated.
		if (rootview == null) {
			init(inflater);
		}
		// Removed from its previous container first, because a View with a parent cannot be added
		// to another one.
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		return rootview;
	}

	private void init(LayoutInflater inflater) {
		LogFactory.l().e("MakeMoneyFragment_onCreateView_init");
		rootview = inflater.inflate(R.layout.make_money, null);
		FinalActivity.initInjectedView(this, rootview);
		context = getActivity();
		daTouNiaoAd = new DaTouNiaoAd(context);
		youmiAdvertise = new YoumiAdvertise(context);
        wanPuAd=WanPuAd.getInstance(context);
		// The default of true makes the dialog appear on the first visit, and writing false keeps
		// it from showing again.
		if (AppData.sp().getBoolean("isOpenYoumiFlag", true)) { // 首次进入时弹出有米对话框
			youmiAdvertise.openYoumiDialog();
			AppData.sp().edit().putBoolean("isOpenYoumiFlag", false).commit();
		}
		// Reset to false every time init runs, which happens once per fragment instance.
		AppData.sp().edit().putBoolean("isSoupon", false).commit();
		titlelefttext.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF"));
		titlelefttext.setText(context.getResources().getString(R.string.money_making_task));
	}

	/**
	 * 统计
	 *
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportBrowerAppCountTime(2) in onStop, so each visible period is timed
		// separately.
		com.norririx.Move_Android.Util.AppData.userManagerLookTimeReport.startBrowerPageCountTime(2);
	}

	@Override
	public void onStop() {
		super.onStop();
		com.norririx.Move_Android.Util.AppData.userManagerLookTimeReport.reportBrowerAppCountTime(2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume(){
		super.onResume();
		// Set false here, while the integral screen sets it true on resume.
		MainTabhostFragment.isReceiverBrocast=false;
		if(AppData.getCheckWIFI().isConnectLeWifi()){
			if(Video_3D_Fragment.isShowFlow){
				Intent intent = new Intent("com.midero.lebamanger.flowHide");
				intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
				getActivity().sendBroadcast(intent);
			}
		}else if(AppData.getCheckWIFI().isConnectYulehui()){
			Intent intent = new Intent("com.midero.lebamanger.flowHide");
			intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
			getActivity().sendBroadcast(intent);
		}
	}
	/**
	 * No model is registered with this listener, so replies are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject json, AjaxStatus status) throws JSONException {

	}



	/**
	 * The lly_ad row has no case and falls to default, so tapping it does nothing.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.a4_img_btn_back:
			Intent intent = new Intent("com.midero.lebamanger.menuAction");
			intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
			getActivity().sendBroadcast(intent);
			break;
		case R.id.lly_youmi:
			youmiAdvertise.goToYoumiActivity();
			break;
		case R.id.lly_wanpu:
			wanPuAd.showWanpuOffers();
			break;
		case R.id.lly_bird:

			// Opens DaTouNiao's offer wall through the connect instance made in init.
			daTouNiaoAd.appConnectInstance.ShowAdsOffers();
			break;
		case R.id.lly_leba:
			// Takes the hosting Activity, which is null if the fragment is detached.
			wanPuAd.showLebaPopAd(getActivity());
			break;

		default:
			break;
		}

	}

}
