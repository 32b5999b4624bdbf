/*
 * Shows a completion screen with a close button, a profile-completion button and three image tiles
 * whose icons, captions and target pages come from one server request. onCreate binds the views,
 * sets up the image loader and sends the request through GetVerifyUIInfoModel, and
 * OnMessageResponse then fills the tiles from the model's links. A tap on a tile reads the same
 * model again and opens a web page for link 0, 1 or 2. The tap does nothing while that link is
 * absent.
 */
package com.midero.lebamanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetVerifyUIInfoModel;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A3_SigninFinishActivity extends BaseUmengCountActivity implements
		View.OnClickListener, BusinessResponse {

	private Button btn_close, btn_perfect_data;

	private ImageView imgbtn_car_ticket, imgbtn_train_ticket, imgbtn_group_buy;
	
	private TextView a3CarTicket = null;
	private TextView a3TrainTicket = null;
	private TextView a3GroupBuy = null;

	private FinalBitmap finalBitmap = null;
	
	private ArrayList<TravelUiLinksItemModel> mLinks = new ArrayList<TravelUiLinksItemModel>();

	/**
	 * Model that performs the request; its getVerifyUiInfo stays null until a response arrives,
	 * which hasLink checks before any tile opens a page.
	 */
	private GetVerifyUIInfoModel getVerifyUIInfoModel = null;
	// 获取这三个链接
	private String getTimeTablesPath = "http://api.example/ui/getVerifyUIInfo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a3_signfinish);
		// Views are bound and the image loader is configured before the request is sent, because
		// the response handler writes into both.
		initView();

		finalBitmap = FinalBitmap.create(this);
		// The poster image is shown both while an icon is loading and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);

		getVerifyUIInfoModel = new GetVerifyUIInfoModel(this);
		getVerifyUIInfoModel.addResponseListener(this);
		getVerifyUIInfoModel.GetTravelInfoFir();
	}

	private void initView(){
		btn_close = (Button) findViewById(R.id.a3_btn_close);
		btn_close.setOnClickListener(this);
		btn_perfect_data = (Button) findViewById(R.id.a3_btn_perfect_data);
		btn_perfect_data.setOnClickListener(this);		
		
		imgbtn_car_ticket = (ImageView) findViewById(R.id.a3_imgbtn_car_ticket);
		imgbtn_car_ticket.setOnClickListener(this);
		imgbtn_train_ticket = (ImageView) findViewById(R.id.a3_imgbtn_train_ticket);
		imgbtn_train_ticket.setOnClickListener(this);
		imgbtn_group_buy = (ImageView) findViewById(R.id.a3_imgbtn_group_buy);
		imgbtn_group_buy.setOnClickListener(this);

		a3CarTicket = (TextView) findViewById(R.id.a3_car_ticket);
		a3TrainTicket = (TextView) findViewById(R.id.a3_train_ticket);
		a3GroupBuy = (TextView) findViewById(R.id.a3_group_buy);
	}

	/**
	 * Maps links by position: entry 0 fills the car-ticket tile, 1 the train-ticket tile and 2 the
	 * group-buy tile, each with its icon URL and title. The list is read at indexes 0 to 2 without
	 * a size check, so it must hold at least three entries.
	 */
	private void showViewContent(ArrayList<TravelUiLinksItemModel> links) {

		finalBitmap.display(imgbtn_car_ticket, links.get(0).getIconUrl());
		finalBitmap.display(imgbtn_train_ticket, links.get(1).getIconUrl());
		finalBitmap.display(imgbtn_group_buy, links.get(2).getIconUrl());
		
		a3CarTicket.setText(links.get(0).getTitle());
		a3TrainTicket.setText(links.get(1).getTitle());
		a3GroupBuy.setText(links.get(2).getTitle());
	}

	/**
	 * True only when the response, its link list and an entry at index all exist; for example,
	 * with two links hasLink(1) is true and hasLink(2) is false, so a group-buy tap is ignored.
	 */
	private boolean hasLink(int index) {
		return getVerifyUIInfoModel.getVerifyUiInfo != null
				&& getVerifyUIInfoModel.getVerifyUiInfo.getLinks() != null
				&& getVerifyUIInfoModel.getVerifyUiInfo.getLinks().size() > index;
	}
	

	@Override
	public void onClick(View v) {

		// Whenever CommonUtils.isFastDoubleClick returns true, the tap is dropped before any
		// branch runs.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		Intent webviewIntent;
		switch (v.getId()) {
		case R.id.a3_btn_close:
			finish();
			break;
			
		case R.id.a3_btn_perfect_data:	//完善资料
			Intent i = new Intent();
			i.setClass(this, A4_PersonalInfoActivity.class);
			startActivity(i);
			break;

		case R.id.a3_imgbtn_car_ticket:
	 		
			// Each tile passes its link's title as the "micro" extra and its URL as "weburl" to
			// Detail_WebViewFragment; the index used here must match the one showViewContent used
			// for this tile's icon.
			if (!hasLink(0)) break;
			webviewIntent = new Intent(this,
					Detail_WebViewFragment.class);
			webviewIntent.putExtra("micro", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(0).getTitle());
			webviewIntent.putExtra("weburl", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(0).getLinkUrl());
			startActivity(webviewIntent);
			break;
		case R.id.a3_imgbtn_train_ticket:
			 
			if (!hasLink(1)) break;
			webviewIntent = new Intent(this,
					Detail_WebViewFragment.class);
			webviewIntent.putExtra("micro", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(1).getTitle());
			webviewIntent.putExtra("weburl", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(1).getLinkUrl());
			startActivity(webviewIntent);
			break;
		case R.id.a3_imgbtn_group_buy:
			
			if (!hasLink(2)) break;
			webviewIntent = new Intent(this,
					Detail_WebViewFragment.class);
			webviewIntent.putExtra("micro", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(2).getTitle());
			webviewIntent.putExtra("weburl", getVerifyUIInfoModel.getVerifyUiInfo.getLinks().get(2).getLinkUrl());
			startActivity(webviewIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// A null body leaves the tiles untouched.
		if (jo==null) {
			return;
		}	

		// Only a response whose URL exactly equals getTimeTablesPath fills the tiles.
		if (url.equals(getTimeTablesPath)) {

			showViewContent(getVerifyUIInfoModel.getVerifyUiInfo.getLinks());
		}
	}
}
