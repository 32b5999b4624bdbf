/*
 * Screen whose layout feeds touches into a GestureDetector so horizontal flings open or close one
 * of two side popup windows. The half of the screen where the fling starts picks the panel, and
 * the fling direction picks show or dismiss. dispatchTouchEvent also runs the detector on every
 * event and turns handled events into cancels.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.View.FromLeftToRightPopupWindow;
import com.norririx.Move_Android.View.FromRightToLeftPopupWindow;

public class TravelActivity extends BaseUmengCountActivity {

    private Context context = null;

    FromLeftToRightPopupWindow ftoRwindow = null;
    FromRightToLeftPopupWindow rtoLeftwindow = null;

    private LinearLayout travelLinear = null;
    private GestureDetector gestureDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_layout);
        context = this;
        ftoRwindow = new FromLeftToRightPopupWindow(this);
        rtoLeftwindow = new FromRightToLeftPopupWindow(this);

        travelLinear = (LinearLayout) findViewById(R.id.travel_linear);

        gestureDetector = new GestureDetector(new TabHostTouch());
        // Touches on the layout also reach the detector here, in addition to dispatchTouchEvent.
        travelLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        travelLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ta", "asdf");
            }
        });
    }

    private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Positive jdzX means the finger moved left.
            int jdzX = (int) (e1.getX() - e2.getX());
            // The start X is compared with half of Constant.PHONE_SCREEN_WIDTH. A swipe that
            // starts past that point drives the right panel; otherwise it drives the left panel.
            if ((int) e1.getX() > Constant.PHONE_SCREEN_WIDTH / 2) {
                // E.g. on a 720 px screen a fling from x 600 to 200 starts past 360 with jdzX 400,
                // so the right panel opens; the same fling on the left half closes the left panel.
                if (jdzX >= 0) {
                    InRightToLeftPopuWindow();
                } else {
                    OutRightToLeftPopuWindow();
                }
            } else {
                if (jdzX >= 0) {
                    OutLeftToRightPopuWindow();
                } else {
                    InLeftToRightPopuWindow();
                }
            }
            // Returning false makes the detector report the up event as unhandled, so
            // dispatchTouchEvent does not cancel it.
            return false;
        }
    }

    private void InLeftToRightPopuWindow() {
        ftoRwindow.showPopupWindow();
        ftoRwindow.setAnimationStyle(R.style.AnimationLeftFade);
    }

    private void OutLeftToRightPopuWindow() {
        // The exit animation is set before dismissing so it applies to this close.
        ftoRwindow.setAnimStyle(R.anim.out_right_to_left);
        ftoRwindow.dismiss();
    }

    private void InRightToLeftPopuWindow() {
        rtoLeftwindow.showPopupWindow();
        rtoLeftwindow.setAnimationStyle(R.style.AnimationRightFade);
    }

    private void OutRightToLeftPopuWindow() {
        rtoLeftwindow.dismiss();
        // A fresh right panel replaces the dismissed one, so the next open starts from a new
        // instance.
        rtoLeftwindow = new FromRightToLeftPopupWindow(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector reports the event as handled, it is sent on as ACTION_CANCEL, so child
        // views see a cancel instead.
        if (gestureDetector.onTouchEvent(event))
            event.setAction(MotionEvent. ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }
}
