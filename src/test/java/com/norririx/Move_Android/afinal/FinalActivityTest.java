package com.norririx.Move_Android.afinal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.afinal.view.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FinalActivityTest {

    /** Injected the way the fragments do it: package-private fields, a public btnClick(View). */
    static class Holder {
        @ViewInject(id = android.R.id.text1)
        TextView title;
        @ViewInject(id = android.R.id.button1, click = "btnClick")
        Button button;
        View clicked;

        public void btnClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void injectsViewsByIdAndWiresClickToTheNamedMethod() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(root.getContext());
        text.setId(android.R.id.text1);
        Button button = new Button(root.getContext());
        button.setId(android.R.id.button1);
        root.addView(text);
        root.addView(button);
        Holder holder = new Holder();

        FinalActivity.initInjectedView(holder, root);

        assertSame(text, holder.title);
        assertSame(button, holder.button);
        assertFalse(text.hasOnClickListeners());
        button.performClick();
        assertSame(button, holder.clicked);
    }
}
