package com.norririx.Move_Android.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.norririx.Move_Android.Activity.ResourcesFragment;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Interface.onBannerScrollBoundaryLinstener;
import com.norririx.Move_Android.customControls.AutoListView;

/**
 * 横向翻页的广告栏：每个子View占满一屏，可以手指滑动或自动轮播。
 * 每次翻到新的一屏都发送广播 SCROLL_ACTION。
 */
public class BannerLayout extends ViewGroup {

    public static final String SCROLL_ACTION = "com.norririx.MoveStation_Android.Util.BannerLayout.Scroll";

    /** 自动轮播的间隔 */
    private static final int SCROLL_INTERVAL = 4000;

    private static final int SNAP_VELOCITY = 600;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private float lastMotionX;
    private float downX;
    private boolean dragging = false;

    private int currentScreen = 0;
    private boolean scrolling = false;

    private OnItemClickListener onItemClickListener;
    private OnBannerScrollLinstener onScrollListener;
    private onBannerScrollBoundaryLinstener boundaryListener;

    /** 广告栏所在的外部列表：横向拖动广告时不让它拦截手势 */
    private AutoListView listView;
    /** 外层的频道页：广告没到最后一屏时，横向滑动归广告栏 */
    private ResourcesFragment acticity;

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (scrolling && getChildCount() > 0) {
                setScrollToScreen((currentScreen + 1) % getChildCount());
                sendEmptyMessageDelayed(0, SCROLL_INTERVAL);
            }
        }
    };

    public interface OnItemClickListener {
        public void onClick(int position, View view);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置开始显示的屏 */
    public void init(int screen) {
        currentScreen = Math.max(0, screen);
        scrollTo(currentScreen * getWidth(), 0);
    }

    public void startScroll() {
        if (!scrolling) {
            scrolling = true;
            scrollHandler.sendEmptyMessageDelayed(0, SCROLL_INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        scrollHandler.removeMessages(0);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public int getCurrentScreenIndex() {
        return currentScreen;
    }

    public void setCurrentScreenIndex(int index) {
        currentScreen = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnScrollListener(OnBannerScrollLinstener listener) {
        this.onScrollListener = listener;
    }

    public void setOnBannerScrollLinstener(onBannerScrollBoundaryLinstener listener) {
        this.boundaryListener = listener;
    }

    public void setListView(AutoListView listView) {
        this.listView = listView;
    }

    public void setActicity(ResourcesFragment acticity) {
        this.acticity = acticity;
    }

    /**
     * 横向拖动广告时，外部的列表和频道页都不拦截手势；
     * 频道页的isFling为true（已滑到最后一屏）并继续向左拖时，交给外层去翻页
     */
    private void holdTouch(boolean hold) {
        if (listView != null) {
            listView.requestDisallowInterceptTouchEvent(hold);
        }
    }

    private boolean outerTakes(float deltaX) {
        return acticity != null && acticity.isFling && deltaX > 0 && currentScreen == getChildCount() - 1;
    }

    /** 滚动到指定的屏 */
    public void setScrollToScreen(int screen) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        screen = Math.max(0, Math.min(screen, count - 1));
        int dx = screen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 600));
        boolean changed = screen != currentScreen;
        currentScreen = screen;
        invalidate();
        if (changed) {
            if (onScrollListener != null) {
                onScrollListener.onPageScrolled(currentScreen);
            }
            getContext().sendBroadcast(new Intent(SCROLL_ACTION));
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = ev.getX();
                dragging = !scroller.isFinished();
                if (acticity != null && currentScreen < getChildCount() - 1) {
                    acticity.isFling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = !outerTakes(downX - ev.getX());
                    holdTouch(dragging);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                if (Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    holdTouch(!outerTakes(downX - x));
                }
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                    snapToDestination();
                    if (onItemClickListener != null && currentScreen < getChildCount()) {
                        onItemClickListener.onClick(currentScreen, getChildAt(currentScreen));
                    }
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    if (velocityX > SNAP_VELOCITY) {
                        if (currentScreen == 0 && boundaryListener != null) {
                            boundaryListener.onLeft();
                        }
                        setScrollToScreen(currentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY) {
                        if (currentScreen == getChildCount() - 1 && boundaryListener != null) {
                            boundaryListener.onRight();
                        }
                        setScrollToScreen(currentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                holdTouch(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        setScrollToScreen(width == 0 ? currentScreen : (getScrollX() + width / 2) / width);
    }
}
