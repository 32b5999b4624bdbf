/*
 * A two-column waterfall list inside a ScrollView: a caller passes an array of image URLs with a
 * parallel JSONArray of item data, and the list adds them ten per page. Each item is built from an
 * inflated layout with an image, a title and a bottom row, then appended to whichever column is
 * currently shorter by a running height estimate. That estimate also gives each image the top and
 * bottom positions that checkVisibility uses to show cached bitmaps inside the visible window.
 * onLayout must run before items are added because it captures the column views and the column
 * width. initializeView resets the paging state and clears both columns before a new data set is
 * loaded.
 */
package com.norririx.Move_Android.View;

import android.annotation.SuppressLint;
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

/**
 * 瀑布流容器
 */
@SuppressLint({ "ResourceValue", "HandlerLeak" })
public class MyScrollView1 extends ScrollView implements View.OnTouchListener {

	/**
	 * onLayout()在ScrollView中只需要执行一次，设置一个flag来避免重复执行
	 */
	private boolean loadOnce;
	// Static, as are scrollViewHeight and lastScrollY, so every instance of this view shares these
	// values, and the last one laid out wins.
	private static View scrollLayout;
	/**
	 * ScrollView的高度，用于和图片的顶部边界作比较
	 */
	private static int scrollViewHeight;
	/**
	 * ScrollView上一次滚动的Y坐标
	 */
	private static int lastScrollY = -1;
	/**
	 * ScrollView的子布局
	 */
	private LinearLayout waterfall_lin;
	/**
	 * 瀑布流左栏布局
	 */
	private LinearLayout firstColumn;
	/**
	 * 瀑布流右栏布局
	 */
	private LinearLayout secondColumn;
	/**
	 * 左栏高度
	 */
	private int firstColumnHeight;
	/**
	 * 右栏高度
	 */
	private int secondColumnHeight;
	/**
	 * 第三栏高度
	 */
	private int thirdColumnHeight;
	/**
	 * 每栏宽度
	 */
	private int columnWidth;
	// Holds the image of every added item in insertion order; checkVisibility walks it and reads
	// the border tags set by findColumnToAdd.
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private String[] imageUrls = null;
	// Indexed in parallel with imageUrls: entry i describes the item whose URL is imageUrls[i].
	private JSONArray dataArr = new JSONArray();
	/**
	 * 每页展示多少图片
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * 记录当前已加载的页数
	 */
	private int page;
	private ImageLoaderWaterfall imageLoader;
	public FinalBitmap finalBitmap;
	// Assigned to each new ImageView and then incremented, so images get ids 1, 2, 3 and so on
	// from the last reset.
	private int imageviewID = 1;
	// Detects the end of a scroll by polling: a message carries the view, and if its scrollY
	// changed since the last check the new value is stored and the check is re-posted 100 ms
	// later.
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				MyScrollView1 scrollView = (MyScrollView1) msg.obj;
				if (null != scrollView) {
					int scrollY = scrollView.getScrollY();
					// 如果当前的滚动位置和上次相同，表示已停止滚动
					if (scrollY == lastScrollY) {
						// 当滚动的最底部时，加载图片
						if ((scrollViewHeight + scrollY) >= scrollLayout.getHeight()) {
							scrollView.loadMoreImages();
						}
					} else {
						lastScrollY = scrollY;
						Message message = new Message();
						message.obj = scrollView;
						handler.sendMessageDelayed(message, 100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	public Context mContext;
	private int spacing5;
	private int spacing10;
	private int indexlocation = 1;
	private View first_middle_view = null;
	public boolean ifMoreData = true;
	public TextView noMoreDataTxt = null;

	/**
	 * 瀑布流容器的构造函数
	 */
	public MyScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		imageLoader = ImageLoaderWaterfall.getInstance();
		setOnTouchListener(this);
		finalBitmap = FinalBitmap.create(context); // 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		spacing5 = UIHelper.resolutionRatioConversion(context, 5);
		// Also recomputed in onLayout, which overwrites this value before items are added.
		spacing10 = UnitConversionUtil.getSizewithpx(20);
	}

	public IOnClickEvent iOnClickEvent;

	public void setIOnClickEvent(IOnClickEvent iOnClickEvents) {
		iOnClickEvent = iOnClickEvents;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only on the first layout with a real size, because columnWidth and the column
		// references depend on measured views.
		if (changed && !loadOnce) {
			scrollViewHeight = getHeight();
			scrollLayout = getChildAt(0);
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			 spacing10 = UnitConversionUtil.getSizewithpx(20);
			LinearLayout.LayoutParams firstColumnparams = (LinearLayout.LayoutParams) firstColumn.getLayoutParams();
			firstColumnparams = (LinearLayout.LayoutParams) secondColumn.getLayoutParams();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstColumn.getLayoutParams();
			params.setMargins(0, spacing10, 0, spacing10);
			params = (LinearLayout.LayoutParams) secondColumn.getLayoutParams();
			params.setMargins(0, spacing10, 0, spacing10);
			// Both columns are taken to share this width, and every image height is scaled against
			// it.
			columnWidth = firstColumn.getWidth();

			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
		// return fasle：表示onTouch执行完后执行onTouchEvent
		// return true：表示只执行onTouch
	}

	/**
	 * 分批让图片加载出来
	 */
	public void loadMoreImages() {
		try {
			// Pages advance by PAGE_SIZE. With 25 URLs and page 2, startIndex is 20, endIndex is
			// clamped from 30 to 25, and the no-more-data text is shown because this is the last,
			// partial page.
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
						addImagePlaceholder(isobjdata,imageUrls[i], null);
					}
					// page only advances after the whole page was added; a JSON error part way
					// through leaves page unchanged.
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
	
	public boolean ifMoreDataFunc(){
		int startIndex = page * PAGE_SIZE;
		int endIndex = page * PAGE_SIZE + PAGE_SIZE;
		// True while the next page's first index lies inside the URL array, e.g. page 3 with 25
		// URLs gives start 30, so false.
		ifMoreData = (imageUrls != null && startIndex < imageUrls.length) ? true : false;
		return ifMoreData;
	}
	
	public int getLoadingCount(){
		// Counts items up to the end of the last loaded page, i.e. page * PAGE_SIZE clamped to the
		// array length: page 3 with 25 URLs gives 25.
		int endIndex = (page - 1) * PAGE_SIZE + PAGE_SIZE;
		if (endIndex > imageUrls.length) {
			endIndex = imageUrls.length;
		} 
		return endIndex;
	}

	
	// Replaces the data source but keeps page, so a fresh list needs initializeView first or
	// loading continues from the old page index.
	public void loadMoreImages( String[] imageUrl,JSONArray dataArrs) {
		try {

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
					// getJSONObject throws if dataArrs is shorter than the URL array; the catch
					// then stops the loop with page not advanced.
					JSONObject isobjdata = dataArr.getJSONObject(i);
					LogFactory.createLog().e("imageUrls" + i + ":  " + imageUrls[i]);
					addImagePlaceholder(isobjdata,imageUrls[i], null);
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

	/**
	 * 处理图片的逻辑
	 */
	private void addImagePlaceholder(JSONObject imagedata, String urlpath, ImageView iv) {
		try {
			// An item is skipped only when the URL is empty and the data is null at once.
			if (!"".equals(urlpath) || imagedata != null) {
				Bitmap imageBitmap = null;
				try {
					imageBitmap = finalBitmap.getBitmapFromMemoryCache(urlpath);// 判断缓存
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// A result of 0 means the size was missing or unreadable; the item then falls back
				// to a square of the column width with an empty URL.
				int high = imageHighConversion(imagedata);
				if (imageBitmap == null) {
					if (high > 0) {
						addImage(imagedata, columnWidth, high, urlpath);
					} else {
						addImage(imagedata, columnWidth, columnWidth, "");
					}
				} else {
					// A cached bitmap is set on iv when given; with iv null, as both callers pass
					// it, a new item is added.
					if (iv != null)
						iv.setImageBitmap(imageBitmap);
					else
						addImage(imagedata, columnWidth, high > 0 ? high : columnWidth, urlpath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加图片
	 * 
	 * @param mImageUrl
	 */
	@SuppressLint("NewApi")
	private void addImage(JSONObject mImageData, int imageWidth, int imageHeight, String mImageUrl) {

		LinearLayout.LayoutParams params;
		try {
			params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			// Items without data are not added at all, and any parse error below drops the whole
			// item through the catch.
			if (mImageData != null) {
				LogFactory.createLog().e("MyScrollView1 start");
				String phrase = "";
				String price = "";
				String albumId = "";

				// 获取标题
				if (mImageData.has("phrase") && !"null".equals(mImageData.getString("phrase"))) {
					phrase = mImageData.getString("phrase");
				}

				// 校验图片数量为整数
				if (mImageData.has("imageNum") && !"null".equals(mImageData.getString("imageNum"))) {
					// The values are discarded; getInt throws when the field is present but not
					// numeric, which skips the item.
					mImageData.getInt("imageNum");
				}

				// 校验点赞数为整数
				if (mImageData.has("ctc") && !"null".equals(mImageData.getString("ctc"))) {
					mImageData.getInt("ctc");
				}
				// 获取ID
				if (mImageData.has("id") && !"null".equals(mImageData.getString("id"))) {
					albumId = mImageData.getString("id");
				}

				// 获取price
				if (mImageData.has("price") && !"null".equals(mImageData.getString("price"))) {
					price = mImageData.getString("price");
				} else {
					// A missing or "null" price is recorded as "0" so the click tag always has
					// three parts.
					price = "0";
				}
				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.scrollview_pic_layout, null);
				/** 外部容器 */
				RelativeLayout rorter = (RelativeLayout) itemLayout.findViewById(R.id.pic_rl);
				LinearLayout.LayoutParams relparams = (LinearLayout.LayoutParams) rorter.getLayoutParams();
				relparams.setMargins(0, 0, 0, spacing10);
				// 最外层布局
				LinearLayout itemoutermost = (LinearLayout) itemLayout.findViewById(R.id.pic_ll);
				itemoutermost.setBackgroundColor((getResources().getColor(android.R.color.white)));
				itemoutermost.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams llitemoutermost = new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				itemoutermost.setLayoutParams(llitemoutermost);
				LogFactory.createLog().e("MyScrollView1 start1");

					TextView tvname = new TextView(mContext);
					tvname.setText(phrase);
					tvname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					tvname.setGravity(Gravity.LEFT);
					tvname.setSingleLine();
					tvname.setEllipsize(TextUtils.TruncateAt.END);
					tvname.setTextColor(getResources().getColor(R.color.bottom_text_color));
					// The title is 20 px narrower than the image to leave room for its side
					// margin.
					LinearLayout.LayoutParams llname = new LinearLayout.LayoutParams(imageWidth - UnitConversionUtil.getSizewithpx(20), RelativeLayout.LayoutParams.WRAP_CONTENT);
					tvname.setLayoutParams(llname);
					setLayoutMargin.setLinearLayoutMargin(tvname, 20, 18, 0, 7);


					/** 底部内容 */
					// 横向布局
					LinearLayout countDowload = new LinearLayout(mContext);
					countDowload.setOrientation(LinearLayout.HORIZONTAL);
					countDowload.setGravity(Gravity. CENTER_VERTICAL);
					LinearLayout.LayoutParams llcountDowload = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					countDowload.setLayoutParams(llcountDowload);
					setLayoutMargin.setLinearLayoutMargin(countDowload, 20, 0, 0, 18);

					LinearLayout opate = new LinearLayout(mContext);

					// 图片
					ImageView imageView = new ImageView(getContext());
					imageView.setLayoutParams(params);
					imageView.setMinimumHeight(params.height);
					imageView.setMaxWidth(params.width);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// The URL tag lets checkVisibility find this image's bitmap in the memory
					// cache later.
					imageView.setTag(R.string.image_url, mImageUrl);
					imageView.setId(imageviewID);
					// FinalBitmap fills the view asynchronously, showing poster_image while
					// loading and on failure.
					finalBitmap.display(imageView, mImageUrl);
					imageviewID++;

				// 添加图片
				itemoutermost.addView(imageView);
				// 添加标题
				itemoutermost.addView(tvname);
				itemoutermost.addView(countDowload);

				// 记录ID、价格和标题
				itemoutermost.setTag(R.string.image_data, (albumId) + "_" + (price) + "_" + (phrase));
				itemoutermost.setOnClickListener(waterFallImageOnClick);

				// The column estimate adds 100 px to the image height for the title and bottom
				// row, which are not measured at this point.
				LinearLayout targetColumn = findColumnToAdd(imageView, UnitConversionUtil.getSizewithpx(100) + imageHeight, phrase);
				// 添加子view
				targetColumn.addView(itemLayout);
				imageViewList.add(imageView);
				LogFactory.createLog().e("MyScrollView1 end");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 找到此时应该添加图片的一列。原则就是对两列的高度进行判断，当前高度最小的一列就是要添加的一列
	 * 
	 * @param imageView
	 * @param imageHeight
	 * @param phrase
	 * @return
	 */
	private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight, String phrase) {
		LinearLayout targetColumn = null;

		// Ties go to the first column. With heights 300 and 250 the image goes right, its top tag
		// is 250 and its bottom tag is 250 plus the estimated item height.
		if (firstColumnHeight <= secondColumnHeight) {
			imageView.setTag(R.string.border_top, firstColumnHeight);
			firstColumnHeight += imageHeight;
			imageView.setTag(R.string.border_bottom, firstColumnHeight);
			targetColumn = firstColumn;
		} else {
			imageView.setTag(R.string.border_top, secondColumnHeight);
			secondColumnHeight += imageHeight;
			imageView.setTag(R.string.border_bottom, secondColumnHeight);
			targetColumn = secondColumn;

		}

		return targetColumn;
	}

	/**
	 * 根据栏宽按原图宽高比例换算图片高度
	 * 
	 * @return
	 */
	private int imageHighConversion(JSONObject imagedata) {
		// Scales the source aspect ratio to the column width: with width 340 and an image of
		// 600x800, high is 340 * 800 / 600 = 453 after integer division.
		int high = 0;
		int width;
		int height;
		int beforewidth = 0;
		int beforeheight = 0;
		JSONObject isobj;
		try {

			isobj = imagedata.optJSONObject("img");
			if (isobj.has("width") && !"null".equals(isobj.getString("width"))) {
				beforewidth = (isobj.getInt("width"));
			}
			if (isobj.has("height") && !"null".equals(isobj.getString("height"))) {
				beforeheight = (isobj.getInt("height"));
			}
			width = beforewidth;
			height = beforeheight;
			// A missing width leaves width at 0, so the division throws, and a missing "img"
			// object fails earlier; both are caught and return 0.
			high = columnWidth * height / width;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return high;
	}

	public void initializeView() {
		// Column heights are reset here, so new items balance from zero.
		firstColumnHeight = 0;
		secondColumnHeight = 0;
		// An empty array makes the no-argument loadMoreImages do nothing until new data is passed
		// in; dataArr keeps its old contents until then.
		imageUrls = new String[] {};
		firstColumn.removeAllViews();
		secondColumn.removeAllViews();
		imageViewList.clear();
		page = 0;
		imageviewID = 1;
	}

	/**
	 * 滚动过程检测可见区域(上下边界)内的图片，已在缓存中的图片直接显示
	 */
	public void checkVisibility() {
		try {
			for (int i = 0; i < imageViewList.size(); i++) {
				ImageView imageView = imageViewList.get(i);
				// The tags hold the estimated positions from findColumnToAdd, not measured view
				// positions.
				int borderTop = (Integer) imageView.getTag(R.string.border_top);
				int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);
				// 图片在可见区域内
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

	/**
	 * 瀑布流图片点击
	 */
	private OnClickListener waterFallImageOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// v is the outer item layout carrying the id_price_phrase tag; setIOnClickEvent must
			// have been called before any item is tapped.
			iOnClickEvent.ClikcEventDeal(v);
		}

	};

	public void onDestroy() {
		// Clears the shared FinalBitmap memory cache, so later visibility checks and placeholder
		// checks find no cached bitmaps.
		finalBitmap.clearMemoryCache();
		// The static is shared by every instance, so only this view's own content is let go.
		if (scrollLayout == getChildAt(0)) {
			scrollLayout = null;
		}
	}
}
