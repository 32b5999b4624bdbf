/*
 * Builds a two-column waterfall of image cards inside a ScrollView, adding PAGE_SIZE records at a
 * time from a URL array and a JSON array matched to it by index. A caller supplies both arrays
 * through loadMoreImages(String[], JSONArray), and later pages come from loadMoreImages() when the
 * static handler sees scrolling stop at the bottom. Each record passes through
 * addImagePlaceholder, which sizes the image from its JSON dimensions, and then addImage, which
 * inflates a card and asks findColumnToAdd for the shorter column. The column heights and the
 * border tags on each image are shared state that checkVisibility reads, and initializeView resets
 * them before a fresh list.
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
import android.view.ViewGroup;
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

public class MyScrollView3 extends ScrollView implements View.OnTouchListener {

	/**
	 * Records per page: page N covers indices N*10 up to, but not including, N*10+10.
	 */
	public static final int PAGE_SIZE = 10;

	private ImageLoaderWaterfall imageLoader;

	private LinearLayout firstColumn;

	private LinearLayout secondColumn;

	/**
	 * Running pixel height of each column. Each card counts as its image height plus 100 converted
	 * pixels for its text rows, and findColumnToAdd compares these totals.
	 */
	private int firstColumnHeight;

	private int secondColumnHeight = 0;
	private int thirdColumnHeight = 0;

	/**
	 * Static, so all instances share it. It is captured on the first layout and read by the
	 * handler to test whether the bottom of the content is in view.
	 */
	private static int scrollViewHeight;

	private static View scrollLayout;


	/**
	 * Scroll offset seen at the previous handler check. It starts at -1, so a first check at any
	 * non-negative offset re-posts instead of loading.
	 */
	private static int lastScrollY = -1;

	private boolean loadOnce;

	/**
	 * Every image view added, in order, each tagged with border_top and border_bottom, which
	 * checkVisibility tests against the viewport.
	 */
	private List<ImageView> imageViewList = new ArrayList<ImageView>();


	private int columnWidth;

	/**
	 * Number of pages already added; the loaders read from page * PAGE_SIZE and then increment it.
	 */
	private int page;
	private String[] imageUrls = null;
	private JSONArray dataArr = new JSONArray();

	/**
	 * Sequential view id for each new image; loadMoreImages(String[], JSONArray) and
	 * initializeView both set it back to 1.
	 */
	private int imageviewID = 1;

	private int indexlocation = 1;

	private View first_middle_view = null;

	private LinearLayout waterfall_lin;
	
	public IOnClickEvent iOnClickEvent;
	public boolean ifMoreData = true;
	public Context mContext;
	public FinalBitmap finalBitmap;

	private int spacing5;

	private int spacing10;
	
	public TextView noMoreDataTxt = null;

	// Loads the next page once scrolling has stopped at the bottom
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				MyScrollView3 scrollView = (MyScrollView3) msg.obj;

				if (scrollView != null) {
					int scrollY = scrollView.getScrollY();
					

					// Equal offsets on two checks 100 ms apart mean the view has come to rest.
					// Only then, and only if scrollViewHeight + scrollY reaches the content
					// height, is a page loaded; for example, height 800, scrollY 1200 and content
					// 2000 give 2000 >= 2000.
					if (scrollY == lastScrollY) {
						if (scrollViewHeight + scrollY >= scrollLayout
								.getHeight()) {
							scrollView.loadMoreImages();
						}
					} else {
						// Still moving: remember this offset and check again in 100 ms, with the
						// same view as the payload.
						lastScrollY = scrollY;
						Message message = new Message();
						message.obj = scrollView;
						handler.sendMessageDelayed(message, 100);
					}

					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	public MyScrollView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		imageLoader = ImageLoaderWaterfall.getInstance();

		// onTouch returns false, so this listener never consumes events and the ScrollView's own
		// scrolling proceeds.
		setOnTouchListener(this);

		finalBitmap = FinalBitmap.create(context);
		// The same drawable is shown while a picture loads and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);

		spacing5 = UIHelper.resolutionRatioConversion(context, 5);
		spacing10 = UnitConversionUtil.getSizewithpx(20);
	}

	public void setIOnClickEvent(IOnClickEvent iOnClickEvents) {
		this.iOnClickEvent = iOnClickEvents;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs only once, on the first layout that reports a change, because loadOnce then stays
		// true; the column width and the static view references come from that pass.
		if (changed && !loadOnce) {

			scrollViewHeight = getHeight();
			scrollLayout = getChildAt(0);
			firstColumn = findViewById(R.id.first_column);
			secondColumn = findViewById(R.id.second_column);

			spacing10 = UnitConversionUtil.getSizewithpx(20);

			ViewGroup.LayoutParams firstparams = firstColumn.getLayoutParams();
			ViewGroup.LayoutParams secondLayoutParams = secondColumn.getLayoutParams();

			LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) firstColumn
					.getLayoutParams();
			LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) secondColumn
					.getLayoutParams();

			// The margins are set in place on the columns' existing layout params objects.
			linearLayoutParams1.setMargins(0, spacing10, 0, spacing10);
			linearLayoutParams2.setMargins(0, spacing10, 0, spacing10);

			// All card and image widths are scaled from this value, which stays 0 until the first
			// layout.
			columnWidth = firstColumn.getWidth();

			loadOnce = true;

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	public void loadMoreImages() {

		try {
			// Continues from the current page, using the arrays set by the two-argument overload.
			// With 25 URLs and page 2, indices 20 to 24 are added, noMoreDataTxt is shown and page
			// becomes 3; a further call finds 30 >= 25 and sets ifMoreData to false.
			if (imageUrls.length > 0) {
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

	/**
	 * Reports whether another page remains, without loading it; a null URL array counts as no more
	 * data.
	 */
	public boolean ifMoreDataFunc() {
		int startIndex = page * PAGE_SIZE;
		int endIndex = page * PAGE_SIZE + PAGE_SIZE;

		if (imageUrls != null && startIndex < imageUrls.length) {
			ifMoreData = true;
		} else {
			ifMoreData = false;
		}

		return ifMoreData;
	}

	/**
	 * Number of records the loaded pages cover: page * PAGE_SIZE capped at the array length. With
	 * page 3 and 25 URLs it returns 25 rather than 30.
	 */
	public int getLoadingCount() {
		int maxIndex = (page - 1) * PAGE_SIZE + PAGE_SIZE;
		if (maxIndex > imageUrls.length) {
			maxIndex = imageUrls.length;
		}
		return maxIndex;
	}

	/**
	 * Replaces both arrays and loads from index page * PAGE_SIZE. Because page is not reset here,
	 * a fresh list needs initializeView first, while an array that also holds the earlier records
	 * continues where the last page stopped.
	 */
	public void loadMoreImages(String[] imageUrl, JSONArray dataArrs) {
		try {
			imageUrls = imageUrl;
			dataArr = dataArrs;
			imageviewID = 1;
			if (true) {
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

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both loaders pass iv as null, so from them the cached-bitmap branch never runs and each call
	 * builds a new card. Only an empty URL together with null data returns early.
	 */
	private void addImagePlaceholder(JSONObject imagedata, String urlpath, ImageView iv) {

		try {
			if ("".equals(urlpath) && imagedata == null) {
				return;
			}

			Bitmap imageBitmap = null;
			try {
				imageBitmap = finalBitmap.getBitmapFromMemoryCache(urlpath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int high = imageHighConversion(imagedata);
			if (imageBitmap == null || iv == null) {
				// A positive height keeps the picture's aspect ratio. A height of 0 means the
				// dimensions were missing or unusable, and the card becomes a columnWidth square
				// with an empty URL.
				if (high > 0) {
					addImage(imagedata, columnWidth, high, urlpath);
				} else {
					addImage(imagedata, columnWidth, columnWidth, "");
				}
			} else {
				// A cached bitmap with a target view is applied to that view directly.
				if (iv != null) {
					iv.setImageBitmap(imageBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one card from scrollview_pic_layout, holding the image, a single-line phrase and a
	 * row container, and appends it to the shorter column. Nothing is added when the data object
	 * is null.
	 */
	private void addImage(JSONObject mImageData, int imageWidth,
			int imageHeight, String mImageUrl) {
		try {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);

			if (mImageData != null) {
				LogFactory.createLog().e("MyScrollView1 start");
				String phrase = "";// 文章
				String ids = "";

				String price = "";

				int imgnums = 1;// 下载量
				int countOneHour = 1;
				// Each field is read only when it is present and is not the text "null". Absent
				// fields keep the defaults above, and price falls back to "0".
				if (mImageData.has("phrase")
						&& !"null".equals(mImageData.getString("phrase"))) {
					phrase = mImageData.getString("phrase");
				}

				if (mImageData.has("imageNum")
						&& !"null".equals(mImageData.getString("imageNum"))) {
					imgnums = mImageData.getInt("imageNum");
				}

				if (mImageData.has("ctc")
						&& !"null".equals(mImageData.getString("ctc"))) {
					countOneHour = mImageData.getInt("ctc");
				}

				if (mImageData.has("id")
						&& !"null".equals(mImageData.getString("id"))) {
					ids = mImageData.getString("id");
				}

				if (mImageData.has("price")
						&& !"null".equals(mImageData.getString("price"))) {
					price = mImageData.getString("price");
				} else {
					price = "0";
				}

				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();

				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.scrollview_pic_layout, null);
				
				RelativeLayout mularelative = (RelativeLayout) itemLayout.findViewById(R.id.pic_rl);
				LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)mularelative.getLayoutParams();
				layoutparams.setMargins(0, 0, 0, spacing10);
				LinearLayout itemoutermost = (LinearLayout) itemLayout.findViewById(R.id.pic_ll);// 文章和图片流布局
				// 设置每个img和文字的外层ll背景色为白色
				itemoutermost.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				itemoutermost.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams llitemoutermost = new RelativeLayout.LayoutParams(imageWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);

				itemoutermost.setLayoutParams(llitemoutermost);

				LogFactory.createLog().e("MyScrollView1 start1");

				TextView tvname = new TextView(mContext);

				// 设置文章
				tvname.setText(phrase);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvname.setGravity(Gravity.LEFT);
				tvname.setSingleLine();
				tvname.setEllipsize(TextUtils.TruncateAt.END);
				tvname.setTextColor(getResources().getColor(
						R.color.bottom_text_color));
				LinearLayout.LayoutParams llname = new LinearLayout.LayoutParams(
						imageWidth - UnitConversionUtil.getSizewithpx(20), LinearLayout.LayoutParams.WRAP_CONTENT);
				tvname.setLayoutParams(llname);
				setLayoutMargin.setLinearLayoutMargin(tvname, 20, 18, 0, 7);

				// 设置下载量ll

				LinearLayout countDowload = new LinearLayout(mContext);

				countDowload.setOrientation(LinearLayout.HORIZONTAL);
				countDowload.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams llcountDowload = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				countDowload.setLayoutParams(llcountDowload);
				setLayoutMargin.setLinearLayoutMargin(countDowload, 20, 0, 0, 18);
				
				LinearLayout perLinear = new LinearLayout(mContext);

				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(params);
				imageView.setMinimumHeight(params.height);
				imageView.setMaxWidth(params.width);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// checkVisibility uses this URL tag to find the image's cached bitmap.
				imageView.setTag(R.string.image_url, mImageUrl);
				imageView.setId(imageviewID);

				finalBitmap.display(imageView,mImageUrl);
				imageviewID++;

				// 放进去
				itemoutermost.addView(imageView);
				itemoutermost.addView(tvname);
				itemoutermost.addView(countDowload);
				// The click payload is id, price and phrase joined by underscores; for example, id
				// 12 with no price and phrase "Sunset" gives "12_0_Sunset".
				itemoutermost.setTag(R.string.image_data, ids+"_"+price+"_"+phrase);
				itemoutermost.setOnClickListener(waterFallImageOnClick);

				// The column choice uses the image height plus 100 converted pixels as the
				// allowance for the text rows under it.
				LinearLayout linearLayout = findColumnToAdd(imageView,imageHeight+UnitConversionUtil.getSizewithpx(100),phrase);
				linearLayout.addView(itemLayout);

				imageViewList.add(imageView);
				LogFactory.createLog().e("MyScrollView1 end");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener waterFallImageOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// setIOnClickEvent must have been called first. The view passed on is the card's outer
			// layout, which carries the data tag.
			iOnClickEvent.ClikcEventDeal(v);
		}
	};

	/**
	 * 找到当前高度最低的一列插入图片;
	 */
	private LinearLayout findColumnToAdd(ImageView imageView, int imgHeight,String marks) {

		boolean flag = true;

		// Ties go to the first column. The image's top and bottom within its column are stored as
		// tags before and after its height is added. For example, with both columns at 0, a
		// 500-pixel item goes first with top 0 and bottom 500, and the next item goes to the
		// second column.
		if (flag && firstColumnHeight <= secondColumnHeight
				) {
			imageView.setTag(R.string.border_top, firstColumnHeight);
			firstColumnHeight += imgHeight;
			imageView.setTag(R.string.border_bottom, firstColumnHeight);
			return firstColumn;
		} else {
			imageView.setTag(R.string.border_top, secondColumnHeight);
			secondColumnHeight += imgHeight;
			imageView.setTag(R.string.border_bottom, secondColumnHeight);
			return secondColumn;
		}

	}

	private int imageHighConversion(JSONObject imagedata) {
		int high = 0;
		try {

			JSONObject isobj = imagedata.optJSONObject("img");

			int isobjWidth = 0;
			int isobjHeigth = 0;

			if (isobj.has("width")
					&& !"null".equals(isobj.getString("width"))) {
				isobjWidth = isobj.getInt("width");
			}

			if (isobj.has("height")
					&& !"null".equals(isobj.getString("height"))) {
				isobjHeigth = isobj.getInt("height");
			}
			// Scales the source height to the column width, multiplying before dividing so integer
			// division loses less. For example, column 300 and a 600x800 image give 300*800/600 =
			// 400. A missing img object or a width of 0 throws here, the catch keeps high at 0,
			// and the caller falls back to a square.
			high = columnWidth * isobjHeigth / isobjWidth;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return high;

	}

	public void initializeView() {
		// An empty URL array makes the no-argument loader do nothing until new arrays arrive.
		imageUrls = new String[0];
		this.firstColumn.removeAllViews();
		this.secondColumn.removeAllViews();
		imageViewList.clear();
		page = 0;
		imageviewID = 1;
		firstColumnHeight = 0;
		secondColumnHeight = 0;
	}

	public void checkVisibility() {
		try {
			for (int i = 0; i < imageViewList.size(); i++) {
				ImageView imageView = imageViewList.get(i);
				int borderTop = (Integer) imageView
						.getTag(R.string.border_top);
				int borderBottom = (Integer) imageView
						.getTag(R.string.border_bottom);
				// An image counts as visible when its span overlaps the viewport. With scrollY
				// 1000 and height 800, an image spanning 1700 to 2200 qualifies, because 2200 >
				// 1000 and 1700 < 1800.
				if (borderBottom > getScrollY()
						&& borderTop < getScrollY() + scrollViewHeight) {
					String imageUrl = (String) imageView
							.getTag(R.string.image_url);
					Bitmap bitmap = finalBitmap
							.getBitmapFromMemoryCache(imageUrl);
					// A cached bitmap is applied directly; on a miss, the last index whose URL
					// matches is looked up and paired with its data record.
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
							JSONObject isobjdata = dataArr
									.getJSONObject(getindex);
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

		// Releases the bitmap cache of the FinalBitmap created in the constructor.
		finalBitmap.clearCache();

	}

}
