/*
 * Fetches the picture albums of one category from the server and hands their image URLs and album
 * JSON to a scroll view that lays them out, with pull-to-refresh on top and bottom. initView must
 * run before initData, because initData sizes and wires the views that initView finds. initData
 * reads the category fields from the constructor's JSON and calls dataRequest, whose async result
 * comes back through the handler. On code 90001, getPictureChannel builds the URL list and loads
 * it, then HeaderOrFootHide closes the spinner. Taps return through ClikcEventDeal, which either
 * offers a purchase or opens the detail screen with the albums loaded so far.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.ImageStyleDetailShowOneActvity;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.Model.ModelOfWaterfallFlowRequest;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.MyScrollView;
import com.norririx.Move_Android.customControls.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片瀑布流展示(老版   ：   精彩图片)
 * 
 */
@SuppressLint("ValidFragment")
public class ImageStyleOfWaterfallFlowFragment extends BaseFragment implements
		IOnClickEvent, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private final String TAG = "ImageStyleOfWaterfallFlowFragment";
	private MyScrollView scrollWaterfall;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Filled in initData from json; each becomes an empty string when its key is absent or holds
	 * the text "null".
	 */
	private String isCategoryId, isCategoryName, isShowType;// 拿上个页面传递过来的id值
	/**
	 * Set only by the one-argument constructor; while it is null, dataRequest sends nothing.
	 */
	private JSONObject json = null;
	private JSONObject jsonobj = null;

	private HttpHelp httphelp;
	private DialogShow dialogShow;
	private CommonLog commonLog;

	private View waterfallview;
	private int spacing10;
	private int spacing5;

	/**
	 * Paging start and count sent with each request; with start 0 and a count of 1000000, one
	 * response carries the whole list.
	 */
	private int index = 0;
	private int fetchSize = 1000000;
	/**
	 * One URL per album, in the same order as jsonresultIIArr; an album with no images leaves its
	 * slot null.
	 */
	private String[] imageUrls = new String[0];
	private JSONArray jsonresultIIArr;

	private TextView noMoreData;
	private FragmentActivity contextFragment = null;
	/**
	 * Chooses which spinner HeaderOrFootHide closes: 100 is the header, 200 the footer, and any
	 * other value closes none.
	 */
	private int action = -1;
	/**
	 * Lets one tap through at a time: ClikcEventDeal clears it, and the cancel button or onResume
	 * sets it again.
	 */
	private boolean enterFlag = true;

	/**
	 * Reads the response text under the key "jsonStr"; 90001 is the code dataRequest attaches, so
	 * a successful album list lands in that case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle bun = msg.getData();
			String resultStr = bun.getString("jsonStr");

			LogFactory.createLog().e("ImageStyleOfWaterfall_resultStr "
					+ resultStr);
			super.handleMessage(msg);
			switch (msg.what) {

			// Codes 10003, 90004 and 90006 all stop the spinners and show the no-data text.
			case 10003: {
				requestFail();
				break;
			}
			case 90001: {
				getPictureChannel(resultStr);
				// Runs after the images are handed over, so the spinner stops only once the list
				// is loaded.
				HeaderOrFootHide();
				break;
			}
			case 90004: {
				requestFail();
				break;
			}

			case 90006:
				requestFail();
				break;

			default:
				break;

			}
		}
	};

	public ImageStyleOfWaterfallFlowFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public ImageStyleOfWaterfallFlowFragment(JSONObject jsons) {
		super();
		this.json = jsons;
	}

	/**
	 * Closes the header and footer spinners and shows the no-data text. It uses noMoreData before its null
	 * check, so it requires initView to have run.
	 */
	private void requestFail() {
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		noMoreData.setVisibility(View.VISIBLE);
		if (noMoreData != null && contextFragment.getResources() != null) {
			noMoreData.setText(contextFragment.getResources().getString(
					R.string.no_data1));
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; initData replaces the layout params of the scroll view and
		// spacer.
		View view = inflater.inflate(R.layout.image_waterfall_old, null);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(DateHelp.getCurrentTime());

		noMoreData = (TextView) view
				.findViewById(R.id.image_waterfall_nomoredata);
		scrollWaterfall = (MyScrollView) view.findViewById(R.id.my_scroll_view);
		scrollWaterfall.setIOnClickEvent(ImageStyleOfWaterfallFlowFragment.this);
		// Shared with the scroll view so it can change the no-data text itself.
		scrollWaterfall.noMoreDataTxt = noMoreData;
		waterfallview = view.findViewById(R.id.waterfall_view);

		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		try {
			this.contextFragment = contextFragment;
			httphelp = new HttpHelp(contextFragment);
			dialogShow = new DialogShow(contextFragment);
			commonLog = LogFactory
					.createLog(ImageStyleOfWaterfallFlowFragment.class
							.getSimpleName());

			spacing5 = UIHelper.resolutionRatioConversion(contextFragment, 5);

			// The scroll view's left and right margins and the spacer's width all use this one
			// pixel size, converted from 20.
			spacing10 = UnitConversionUtil.getSizewithpx(20);

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(spacing10, 0, spacing10, 0);
			scrollWaterfall.setLayoutParams(ll);
			LinearLayout.LayoutParams llview = new LinearLayout.LayoutParams(
					spacing10, LinearLayout.LayoutParams.MATCH_PARENT);
			waterfallview.setLayoutParams(llview);
			mPullToRefreshView.fragment = this;

			// 字段不存在或值为"null"时取空串
			isCategoryId = json.has("categoryId")
					&& !"null".equals(json.getString("categoryId")) ? json
					.getString("categoryId") : "";
			isCategoryName = json.has("categoryName")
					&& !"null".equals(json.getString("categoryName")) ? json
					.getString("categoryName") : "";
			isShowType = json.has("showType")
					&& !"null".equals(json.getString("showType")) ? json
					.getString("showType") : "";

			// Marks the first load like a pull-down, so its result closes the header spinner.
			action = 100;

			dataRequest();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the dialog in needBuyDialog so both button listeners can dismiss it.
	 */
	private void dialogNeedBuyPicture(View.OnClickListener onClick,
			View.OnClickListener onCancleClickListener) {
		needBuyDialog = dialogShow.noTitleConfirmStyleDailogs(
				getResources().getString(R.string.picture_need_buy_flag),
				onClick, onCancleClickListener);
	}

	private void dataRequest() {
		try {
			if (json != null) {

				// Sends the category id, a null second field, the paging start and count, and the
				// show type; the response is tagged 90001.
				ModelOfWaterfallFlowRequest mwfr = new ModelOfWaterfallFlowRequest(
						isCategoryId, null, index, fetchSize, isShowType);
				new AsyncTaskHttpRequest(this,
						handler, GsonUtil.bean2json(GsonUtil
								.asyncTaskJsonObjectParameters(GsonUtil
										.bean2jsonObject(mwfr),
										3,
										90001,
										"/cs/findPictureAlbums")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// enterFlag stays false here; onResume sets it again when the user comes back from
				// the privilege screen.
				needBuyDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPrivilegeActivity.class);
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private View.OnClickListener onCancleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (null != needBuyDialog) {
				needBuyDialog.dismiss();
			}
			enterFlag = true;
		}
	};
	private AlertDialog needBuyDialog = null;

	@Override
	public void ClikcEventDeal(View view) {
		if (enterFlag) {
			enterFlag = false;
			// 如果没有权限,提示购买
			if (Constant.PICTURE_IS_BUY != 1
					&& Constant.CS_TYPE != Constant.INTERNET_TYPE) {
				dialogNeedBuyPicture(onClickListener, onCancleClickListener);
			} else {

				if (view != null) {
					// The tag is split on underscores: "12_3_Sea" gives id "12" and name "Sea",
					// while "12_3_Sea_View" gives only "Sea"; "__" marks an empty tile and is
					// skipped.
					String clickData = view.getTag(R.string.image_data)
							.toString();
					if (!"__".equals(clickData)) {
						String[] arr = clickData.split("_");
						String ids = "";
						String name = "";
						if (arr.length > 0) {
							ids = arr[0];
						}
						if (arr.length > 1) {
							String index = arr[1];
						}
						if (arr.length > 2) {
							name = arr[2];
						}
						Intent intent = new Intent(getActivity(),
								ImageStyleDetailShowOneActvity.class);
						intent.putExtra("albumId", ids);
						intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
						intent.putExtra("name", name);
						// Passes the albums loaded so far as one JSON array string.
						intent.putExtra("parentData", getDetailShowDataByPage()
								.toString());
						getActivity().startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		enterFlag = true;
		super.onResume();
	}

	/**
	 * Copies the first getLoadingCount albums of the last result; if the array is missing or an
	 * index fails, the exception is caught and the albums copied so far are returned.
	 */
	public JSONArray getDetailShowDataByPage() {
		JSONArray isArr = new JSONArray();
		try {
			if (jsonresultIIArr.length() > 0) {
				int pageCount = scrollWaterfall.getLoadingCount(); // 获取总共加载数目

				for (int i = 0; i < pageCount; i++) {
					isArr.put(jsonresultIIArr.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isArr;
	}

	public void getPictureChannel(String getPictureChannelStr) {
		try {
			// A response with an empty "result" array leaves imageUrls and the scroll view as they
			// were.
			jsonresultIIArr = new JSONObject(getPictureChannelStr)
					.getJSONArray("result");
			if (jsonresultIIArr.length() > 0) {
				imageUrls = new String[jsonresultIIArr.length()];

				for (int i = 0; i < jsonresultIIArr.length(); i++) {
					JSONArray arr = jsonresultIIArr.getJSONObject(i)
							.getJSONArray("imgs");
					if (arr.length() > 0) {
						String imageurl = arr.getJSONObject(0).getString(
								"imageUrl");
						String imageheight = arr.getJSONObject(0).getString(
								"height");

						// Only the first image of each album is used, prefixed with HOST_PIC.
						imageUrls[i] = Constant.HOST_PIC + imageurl;
					}
				}

				// The URLs and the album array go in together, so index i in each refers to the
				// same album.
				scrollWaterfall.loadMoreImages(imageUrls, jsonresultIIArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		scrollWaterfall.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Shows the next batch from data the scroll view already holds, without a network request,
		// so the footer closes at once.
		scrollWaterfall.loadMoreImages();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging to the full list and fetches again; the result closes the header spinner.
		action = 100;
		index = 0;
		fetchSize = 1000000;
		dataRequest();
	}

	public void HeaderOrFootHide() {
		switch (action) {
		case 100:
			// pull_refresh
			LogFactory.createLog("CLN").e("pull_refresh");
			// Sets the header's "updated at" text to the current time before closing it.
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ DateHelp.getCurrentTime());
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 200:
			// pull_to_refresh
			LogFactory.createLog("CLN").e("pull_to_refresh");
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}

	}

	/**
	 * Whether the scroll view still has unshown images.
	 */
	public boolean ifMoreDataFun() {
		return scrollWaterfall.ifMoreDataFunc();
	}
}
