/*
 * Builds a two-column waterfall of picture cards inside a ScrollView, fed by a parallel array of
 * image URLs and a JSONArray of item data that share the same index. A caller passes both to
 * loadMoreImages(String[], JSONArray), which adds the next page of ten entries; each entry flows
 * through addImagePlaceholder into addImage, which builds a card and asks findColumnToAdd for the
 * column with the smaller running height. onLayout must have run first, since it captures the
 * columns, their width and the view height, and noMoreDataTxt must be assigned before any load. A
 * static Handler polls the scroll position every 100 ms and loads the next page once scrolling
 * stops at the bottom, while initializeView resets everything for a new list.
 */
package com.norririx.Move_Android.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ImageLoaderWaterfall;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({ "deprecation" })
public class MyScrollView extends ScrollView implements View.OnTouchListener {
	public Context mContext;
	// Last scroll offset seen by the polling handler, shared by all instances; starting at -1,
	// which getScrollY never returns, makes the first poll always record a position and re-post
	// instead of treating the view as stopped.
	private static int lastScrollY = -1;
	// Every image view added so far, in insertion order, so checkVisibility can test each one's
	// border tags against the visible range.
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	// Running estimated height in pixels of the first column: image height plus a fixed allowance
	// for the text rows, summed per card; compared with secondColumnHeight to pick where the next
	// card goes.
	private int firstColumnHeight;
	private int secondColumnHeight;
	private int thirdColumnHeight;
	// Static, so every instance shares the height captured by the last onLayout that ran.
	private static int scrollViewHeight;
	private static View scrollLayout;
	private int columnWidth;
	private boolean loadOnce;
	// Stays null until the first loadMoreImages(String[], JSONArray) call; loadMoreImages() on a
	// null array throws inside its try and is only logged.
	private String[] imageUrls = null;
	// Entry i here describes imageUrls[i]; both must have at least the same length for the indexes
	// used while paging.
	private JSONArray dataArr = new JSONArray();
	// 第一列布局
	private LinearLayout firstColumn;
	private LinearLayout waterfall_lin;

	// 第二列布局
	private LinearLayout secondColumn;
	// 每页加载图片的数量
	public static final int PAGE_SIZE = 10;
	// 记录当前已加载到第几页
	private int page;
	// 点击事件回调
	public IOnClickEvent iOnClickEvent;

	private ImageLoaderWaterfall imageLoader;
	// Polls until scrolling stops: a differing scrollY is recorded and the view is re-posted after
	// 100 ms, while an unchanged scrollY ends the polling and loads more only if the bottom is
	// reached. For example, with a view height of 800, scrollY 1200 and child height 2000, 800 +
	// 1200 >= 2000 triggers loadMoreImages(). The view travels in Message.obj.
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MyScrollView myScrollView = null;
			try {
				myScrollView = (MyScrollView) msg.obj;
				if (myScrollView != null) {
					int scrollY = myScrollView.getScrollY();
					// 如果当前的滚动位置和上次相同，表示已停止滚动
					if (scrollY == lastScrollY) {
						// 当滚动到最底部时，开始加载下一页的图片
						if (scrollViewHeight + scrollY >= scrollLayout.getHeight()) {
							// 加载更多图片
							myScrollView.loadMoreImages();
						}
					} else {
						lastScrollY = scrollY;
						Message message = new Message();
						message.obj = myScrollView;
						// 100毫秒后再次对滚动位置进行判断
						handler.sendMessageDelayed(message, 100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	// Shared by every card's outer layout, so the view passed on is the card whose tag holds
	// albumId_price_phrase; setIOnClickEvent must be called before the first tap.
	private View.OnClickListener waterFallImageOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			iOnClickEvent.ClikcEventDeal(view);
		}
	};

	/**
	 * MyScrollView构造函数。
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// FinalBitmap shows the poster drawable both while an image loads and when it fails.
		imageLoader = ImageLoaderWaterfall.getInstance();
		setOnTouchListener(this);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);

		spacing5 = UIHelper.resolutionRatioConversion(context, 5);
		// spacing10 is the converted size of 20, used as the column margins and each card's bottom
		// margin.
		spacing10 = UnitConversionUtil.getSizewithpx(20);
	}

	public void setIOnClickEvent(IOnClickEvent iOnClickEvents) {
		iOnClickEvent = iOnClickEvents;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout pass that changes size, because the column views and the
		// width only exist after inflation and layout.
		if (changed && !loadOnce) {
			scrollViewHeight = getHeight();
			scrollLayout = getChildAt(0);
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);

			spacing10 = UnitConversionUtil.getSizewithpx(20);
			LinearLayout.LayoutParams llname11 = (LinearLayout.LayoutParams) firstColumn.getLayoutParams();
			LinearLayout.LayoutParams llname12 = (LinearLayout.LayoutParams) secondColumn.getLayoutParams();
			((LinearLayout.LayoutParams) firstColumn.getLayoutParams()).setMargins(0, spacing10, 0, spacing10);
			((LinearLayout.LayoutParams) secondColumn.getLayoutParams()).setMargins(0, spacing10, 0, spacing10);
			// All image heights are scaled from this width, so a load that happens before this
			// point scales them to a zero width.
			columnWidth = firstColumn.getWidth();
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves touch handling to ScrollView itself.
		return false;
	}

	public void loadMoreImages() {
		try {
			// Same paging as loadMoreImages(String[], JSONArray) but reuses the stored arrays; it
			// is the call the scroll handler makes at the bottom.
			if (imageUrls.length > 0) {
				// With page 1 and 15 URLs, startIndex is 10 and endIndex 20, capped to 15, so
				// entries 10 to 14 are added, the no-more text shows and page becomes 2.
				int startIndex = page * PAGE_SIZE;
				int endIndex = page * PAGE_SIZE + PAGE_SIZE;
				if (startIndex < imageUrls.length) {
					if (endIndex > imageUrls.length) {
						endIndex = imageUrls.length;
						// A null noMoreDataTxt throws here, before any item is added, so the page
						// counter does not advance.
						noMoreDataTxt.setVisibility(View.VISIBLE);
					} else {
						noMoreDataTxt.setVisibility(View.GONE);
					}
					for (int i = startIndex; i < endIndex; i++) {
						JSONObject isobjdata = dataArr.getJSONObject(i);
						addImagePlaceholder(isobjdata, imageUrls[i], null);
					}
					page++;
					ifMoreData = true;
				} else {
					ifMoreData = false;
					noMoreDataTxt.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean ifMoreData = true;
	public TextView noMoreDataTxt = null;

	public boolean ifMoreDataFunc() {
		int startIndex = page * PAGE_SIZE;
		int endIndex = page * PAGE_SIZE + PAGE_SIZE;
		// True only when URLs are set and the next page's first index is still inside the array.
		ifMoreData = (imageUrls != null && startIndex < imageUrls.length);
		return ifMoreData;
	}

	public int getLoadingCount() {
		// (page - 1) * PAGE_SIZE + PAGE_SIZE equals page * PAGE_SIZE, capped at the URL count,
		// giving how many entries have been added so far; for page 2 and 15 URLs it returns 15.
		int endIndex = (page - 1) * PAGE_SIZE + PAGE_SIZE;
		if (endIndex > imageUrls.length) {
			endIndex = imageUrls.length;
		}
		return endIndex;
	}

	public void loadMoreImages(String[] imageUrl, JSONArray dataArrs) {
		try {
			// Replaces the stored arrays but keeps page, so a caller starting a fresh list calls
			// initializeView first to begin again at index 0.
			imageUrls = imageUrl;
			dataArr = dataArrs;
			imageviewID = 1;
			int startIndex = page * PAGE_SIZE;
			int endIndex = page * PAGE_SIZE + PAGE_SIZE;
			if (startIndex < imageUrls.length) {
				if (endIndex > imageUrls.length) {
					endIndex = imageUrls.length;
					noMoreDataTxt.setVisibility(View.VISIBLE);
				} else {
					noMoreDataTxt.setVisibility(View.GONE);
				}
				for (int i = startIndex; i < endIndex; i++) {
					JSONObject isobjdata = dataArr.getJSONObject(i);
					LogFactory.createLog().e("imageUrls" + i + ":  " + imageUrls[i]);
					addImagePlaceholder(isobjdata, imageUrls[i], null);
				}
				page++;
				ifMoreData = true;
			} else {
				ifMoreData = false;
				noMoreDataTxt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FinalBitmap finalBitmap;
	private int imageviewID = 1;
	private int indexlocation = 1;
	private View first_middle_view = null;
	private int spacing5, spacing10;

	/**
	 * 根据单条数据添加图片，图片已在内存缓存中时直接设置到iv上。
	 */
	private void addImagePlaceholder(JSONObject imagedata, String urlpath, ImageView iv) {
		try {
			// Goes on when either the URL is non-empty or the data object is present.
			if (!"".equals(urlpath) || imagedata != null) {
				Bitmap imageBitmap = null;
				try {
					imageBitmap = finalBitmap.getBitmapFromMemoryCache(urlpath);
				} catch (Exception e) {
					e.printStackTrace();
				}

				int high = imageHighConversion(imagedata);

				// A new view is built when the bitmap is not yet in the memory cache or when no
				// existing iv is given. A cached bitmap is applied directly to an existing iv.
				if (imageBitmap == null || iv == null) {
					// A height of zero means no usable size in the data; the card then gets a
					// square image slot and an empty URL.
					if (high > 0) {
						addImage(imagedata, columnWidth, high, urlpath);
					} else {
						addImage(imagedata, columnWidth, columnWidth, "");
					}
				} else if (iv != null) {
					iv.setImageBitmap(imageBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加ImageView
	 * 
	 * @param imageWidth
	 *            单张图片显示的宽度。
	 * @param imageHeight
	 *            单张图片显示的高度。
	 * @param mImageUrl
	 *            单张图片的URL地址。
	 */
	private void addImage(JSONObject mImageData, int imageWidth, int imageHeight, String mImageUrl) {
		try {
			LinearLayout.LayoutParams params = null;
			params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			// A null data object adds nothing.
			if (mImageData != null) {
				String phrase = "";
				int imageNum = 0;
				int ctc = 0;
				String albumId = "";
				String price = "0";
				// Each optional field keeps its default when it is missing or holds the literal
				// string null.
				if (mImageData.has("phrase") && !"null".equals(mImageData.getString("phrase"))) {
					phrase = mImageData.getString("phrase");
				}
				if (mImageData.has("imageNum") && !"null".equals(mImageData.getString("imageNum"))) {
					imageNum = mImageData.getInt("imageNum");
				}
				if (mImageData.has("ctc") && !"null".equals(mImageData.getString("ctc"))) {
					ctc = mImageData.getInt("ctc");
				}

				if (mImageData.has("albumId") && !"null".equals(mImageData.getString("albumId"))) {
					albumId = mImageData.getString("albumId");
				}
				if (mImageData.has("price") && !"null".equals(mImageData.getString("price"))) {
					price = mImageData.getString("price");
				}

				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();

				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.scrollview_pic_layout, null);
				LinearLayout.LayoutParams llitemLayout = (LinearLayout.LayoutParams) ((RelativeLayout) itemLayout
						.findViewById(R.id.pic_rl)).getLayoutParams();
				llitemLayout.setMargins(0, 0, 0, spacing10);

				LinearLayout itemoutermost = (LinearLayout) itemLayout.findViewById(R.id.pic_ll);
				itemoutermost.setBackgroundColor(getResources().getColor(android.R.color.white));
				itemoutermost.setOrientation(LinearLayout.VERTICAL);
				// The card is one column wide and as tall as its contents, which are the image,
				// then the title, then the counts row.
				RelativeLayout.LayoutParams llitemoutermost = new RelativeLayout.LayoutParams(imageWidth,
						LayoutParams.WRAP_CONTENT);
				itemoutermost.setLayoutParams(llitemoutermost);

				TextView tvname = new TextView(mContext);
				tvname.setText(phrase);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvname.setGravity(Gravity.LEFT);
				tvname.setSingleLine();
				tvname.setEllipsize(TextUtils.TruncateAt.END);
				tvname.setTextColor(getResources().getColor(R.color.bottom_text_color));
				// The title is narrower than the column by the converted size of 20, leaving room
				// for its left margin.
				LinearLayout.LayoutParams llname = new LinearLayout.LayoutParams(imageWidth
						- UnitConversionUtil.getSizewithpx(20), LayoutParams.WRAP_CONTENT);
				tvname.setLayoutParams(llname);

				setLayoutMargin.setLinearLayoutMargin(tvname, 20, 18, 0, 7);

				// Counts row: the total icon and imageNum, then the download icon and ctc.
				LinearLayout countDowload = new LinearLayout(mContext);
				countDowload.setOrientation(LinearLayout.HORIZONTAL);
				countDowload.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams llcountDowload = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				countDowload.setLayoutParams(llcountDowload);
				setLayoutMargin.setLinearLayoutMargin(countDowload, 20, 0, 0, 18);

				ImageView tvcount_img = new ImageView(mContext);
				LinearLayout.LayoutParams lltvcount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvcount_img.setImageResource(R.drawable.tip_total_bg);
				tvcount_img.setLayoutParams(lltvcount);
				setLayoutMargin.setLinearLayoutMargin(tvcount_img, 0, 0, 12, 0);

				TextView tvcount = new TextView(mContext);
				tvcount.setText(imageNum + "");
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvcount.setGravity(Gravity.LEFT);
				tvcount.setTextColor(getResources().getColor(R.color.text_color_gray_2));
				LinearLayout.LayoutParams lltvcount1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvcount.setLayoutParams(lltvcount1);
				setLayoutMargin.setLinearLayoutMargin(tvcount, 0, 0, 20, 0);

				ImageView tvdownload_img = new ImageView(mContext);
				LinearLayout.LayoutParams lltvdownload = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvdownload_img.setLayoutParams(lltvdownload);
				setLayoutMargin.setLinearLayoutMargin(tvdownload_img, 0, 0, 12, 0);
				tvdownload_img.setImageResource(R.drawable.tip_load_bg);

				TextView tvdownload = new TextView(mContext);
				tvdownload.setText(ctc + "");
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvdownload.setGravity(Gravity.LEFT);
				tvdownload.setTextColor(getResources().getColor(R.color.text_color_gray_2));
				LinearLayout.LayoutParams lltvdownload_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvdownload.setLayoutParams(lltvdownload_1);
				setLayoutMargin.setLinearLayoutMargin(tvdownload_img, 0, 0, 20, 0);

				countDowload.addView(tvcount_img);
				countDowload.addView(tvcount);
				countDowload.addView(tvdownload_img);
				countDowload.addView(tvdownload);

				LinearLayout ll = new LinearLayout(mContext);
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(params);
				imageView.setMinimumHeight(params.height);
				imageView.setMaxWidth(params.width);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The URL tag lets checkVisibility look up the cached bitmap for this view later.
				imageView.setTag(R.string.image_url, mImageUrl);
				// Ids come from a counter that this method increments and that the bulk loader and
				// initializeView set back to 1.
				imageView.setId(imageviewID);

				finalBitmap.display(imageView, mImageUrl);
				imageviewID++;
				itemoutermost.addView(imageView);
				itemoutermost.addView(tvname);
				itemoutermost.addView(countDowload);
				itemoutermost.setTag(R.string.image_data, albumId + "_" + price + "_" + phrase);
				itemoutermost.setOnClickListener(waterFallImageOnClick);
				// 找到此时应该添加图片的一列（即高度最低的那一列）
				LinearLayout firstColum = findColumnToAdd(imageView, imageHeight + UnitConversionUtil.getSizewithpx(100), phrase);
				firstColum.addView(itemLayout);
				imageViewList.add(imageView);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 找到此时应该添加图片的一列（即高度最低的那一列）。
	 * 
	 * @return 应该添加图片的一列。
	 */
	private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight, String phrase) {
		// Ties go to the first column; with both at 0 and a charge of 550, the view is tagged top
		// 0 and bottom 550 and the first column becomes 550 tall.
		if (firstColumnHeight <= secondColumnHeight) {
			imageView.setTag(R.string.border_top, firstColumnHeight);
			firstColumnHeight += imageHeight;
			imageView.setTag(R.string.border_bottom, firstColumnHeight);
			return firstColumn;
		} else {
			imageView.setTag(R.string.border_top, secondColumnHeight);
			secondColumnHeight += imageHeight;
			imageView.setTag(R.string.border_bottom, secondColumnHeight);
			return secondColumn;
		}
	}

	// Scales the first entry of imgs to the column width; for 600 by 900 and a column width of
	// 300, 900 * 300 / 600 gives 450. A missing or zero width throws on the division, which is
	// caught, so 0 is returned.
	private int imageHighConversion(JSONObject imagedata) {
		int high = 0;
		try {
			JSONArray isarr = new JSONArray();
			if (imagedata.has("imgs") && !"null".equals(imagedata.getString("imgs"))) {
				isarr = imagedata.getJSONArray("imgs");
			}
			if (isarr.length() > 0) {
				JSONObject isobj = isarr.getJSONObject(0);
				int resultWidth = 0;
				int resultHeight = 0;
				if (isobj.has("width") && !"null".equals(isobj.getString("width"))) {
					resultWidth = isobj.getInt("width");
				}
				if (isobj.has("height") && !"null".equals(isobj.getString("height"))) {
					resultHeight = isobj.getInt("height");
				}
				high = resultHeight * columnWidth / resultWidth;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return high;
	}

	/**
	 * 初始化图片列表
	 */
	public void initializeView() {
		// This resets the paging, the column height totals and removes the item views.
		imageUrls = new String[0];
		firstColumnHeight = 0;
		secondColumnHeight = 0;
		thirdColumnHeight = 0;
		// Requires onLayout to have run, since the column fields are null until then.
		firstColumn.removeAllViews();
		secondColumn.removeAllViews();
		imageViewList.clear();
		page = 0;
		imageviewID = 1;
	}

	/**
	 * 检查当前屏幕中可以显示的图片，并加载
	 */
	public void checkVisibility() {
		try {
			for (int i = 0; i < imageViewList.size(); i++) {
				ImageView imageView = imageViewList.get(i);
				int borderTop = (Integer) imageView.getTag(R.string.border_top);
				int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);
				// A view counts as visible when its bottom is below the scroll top and its top is
				// above the scroll top plus the view height.
				if (borderBottom > getScrollY() && borderTop < getScrollY() + scrollViewHeight) {
					String imageUrl = (String) imageView.getTag(R.string.image_url);
					Bitmap bitmap = finalBitmap.getBitmapFromMemoryCache(imageUrl);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						int getindex = -1;
						for (int j = 0; j < imageUrls.length; j++) {
							if (imageUrl.equals(imageUrls[j])) {
								getindex = j;
							}
						}
						if (-1 != getindex) {
							JSONObject isobj = new JSONObject();
							JSONObject isobjdata = dataArr.getJSONObject(getindex);
							isobj.put("imageUrls", imageUrl);
							isobj.put("jsonobj", isobjdata);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		// Empties the FinalBitmap cache before the shared static view reference is let go.
		finalBitmap.clearCache();
		// The static is shared by every instance, so only this view's own content is let go.
		if (scrollLayout == getChildAt(0)) {
			scrollLayout = null;
		}
	}

}
