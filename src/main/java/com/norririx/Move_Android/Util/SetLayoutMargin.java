/*
 * Sets margins, sizes and weights on views through the LayoutParams they already have. Every
 * number passes through getSizewithpx before it is stored. Every setter returns this, so calls can
 * be chained. The combined setters call the margin setter and then the size setter on the same
 * params object. Only setLinerLayoutWeight has no null check, so it needs a non-null view inside a
 * LinearLayout.
 */
package com.norririx.Move_Android.Util;

import static com.norririx.Move_Android.Util.UnitConversionUtil.getSizewithpx;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 设置LayoutMargin布局
 */
public class SetLayoutMargin {

    //FrameLayout下
    public SetLayoutMargin setFrameLayoutLayoutMargin(View view, int left, int top, int right, int bottom) {
        // A null view is skipped. Otherwise the cast throws ClassCastException unless the parent
        // gave the view FrameLayout.LayoutParams, and getLayoutParams returns null for a view that
        // has neither a parent nor params of its own.
        if (view != null) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(getSizewithpx(left), getSizewithpx(top), getSizewithpx(right), getSizewithpx(bottom));
        }
        return this;
    }

    //线性布局下
    public SetLayoutMargin setLinearLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Same rules as the FrameLayout version, but the params must be LinearLayout.LayoutParams.
        if (view != null) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(getSizewithpx(left), getSizewithpx(top), getSizewithpx(right), getSizewithpx(bottom));
        }
        return this;
    }

    //相对布局下
    public SetLayoutMargin setRelativeLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Same rules again, but the params must be RelativeLayout.LayoutParams.
        if (view != null) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(getSizewithpx(left), getSizewithpx(top), getSizewithpx(right), getSizewithpx(bottom));
        }
        return this;
    }

    //无论什么布局下设置控件宽高
    public SetLayoutMargin setSize(View view, int mwidth, int mheight) {
        if (view != null) {
            // Works under any parent, because width and height belong to the base
            // ViewGroup.LayoutParams.
            view.getLayoutParams().width = getSizewithpx(mwidth);
            view.getLayoutParams().height = getSizewithpx(mheight);
        }
        return this;
    }

    //相对布局下修改宽高
    public SetLayoutMargin setRalativeLayoutSize(View view, int mwidth, int mheight) {
        // Unlike setSize, this casts to RelativeLayout.LayoutParams first, so it throws for a view
        // under any other kind of parent.
        if (view != null) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).width = getSizewithpx(mwidth);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).height = getSizewithpx(mheight);
        }
        return this;
    }


    //FrameLayout布局下设定控件的上下左右距离以及宽度高度
    public SetLayoutMargin setFrameLayout(View view, int width, int height, int left, int top, int right, int bottom) {
        determine(view);
        showText(view);
        if (view != null) {
            // Margins and size are separate fields of the same params, so their order does not
            // change the result.
            setFrameLayoutLayoutMargin(view, left, top, right, bottom);
            setSize(view, width, height);
        }
        return this;
    }

    //线性布局下设定控件的上下左右距离以及宽度高度
    public SetLayoutMargin setLinearLayout(View view, int width, int height, int left, int top, int right, int bottom) {
        determine(view);
        showText(view);
        if (view != null) {
            setLinearLayoutMargin(view, left, top, right, bottom);
            setSize(view, width, height);
        }
        return this;
    }

    //相对布局下设定控件的上下左右距离以及宽度高度
    public SetLayoutMargin setRelativeLayout(View view, int width, int height, int left, int top, int right, int bottom) {
        determine(view);
        showText(view);
        if (view != null) {
            setRelativeLayoutMargin(view, left, top, right, bottom);
            setSize(view, width, height);
        }
        return this;
    }

    //设定宽度
    public SetLayoutMargin setWidth(View view, int mwidth) {
        determine(view);
        showText(view);
        if (view != null) {
            // Only the width changes; the height and margins keep their current values.
            view.getLayoutParams().width = getSizewithpx(mwidth);
        }
        return this;
    }

    //设定高度
    public SetLayoutMargin setHeight(View view, int mheight) {
        determine(view);
        showText(view);
        if (view != null) {
            view.getLayoutParams().height = getSizewithpx(mheight);
        }
        return this;
    }

    //线性布局下设定高度以及上下左右余量
    public SetLayoutMargin setLinearLayoutHight(View view, int mheight, int left, int top, int right, int bottom) {
        determine(view);
        showText(view);
        if (view != null) {
            // Sets margins and height only, so the width stays as it was.
            setLinearLayoutMargin(view, left, top, right, bottom);
            // setHeight checks for null again and converts mheight itself, so the raw value is
            // passed here.
            setHeight(view, mheight);
        }
        return this;
    }

    //判断是什么布局
    public void determine(View textview) {
        if (textview != null && textview.getParent() != null && textview.getParent().getClass().equals(LinearLayout.class)) {
        }
    }

    //线性布局下设定权重
    public SetLayoutMargin setLinerLayoutWeight(View view, float weight) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return this;
    }


    public void showText(View textview) {
    }
}
