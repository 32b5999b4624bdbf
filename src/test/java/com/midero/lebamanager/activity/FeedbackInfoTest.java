package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.tap;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * 意见反馈详情（意见反馈列表点一项打开）：填写内容提交到云端；没有内容时不提交。
 */
@RunWith(AppTestRunner.class)
public class FeedbackInfoTest {

    /** The intent a row of the feedback list sends. */
    private static A12_1_FeedbackInfoActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), A12_1_FeedbackInfoActivity.class);
        i.putExtra("feedback_title", "程序有问题");
        i.putExtra("feedback_text", "@苦逼开发GG");
        return Robolectric.buildActivity(A12_1_FeedbackInfoActivity.class, i).setup().get();
    }

    private static boolean received(String description) {
        for (Map<String, String> entry : StandIns.cloud().feedbacks()) {
            if (description.equals(entry.get("description"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFeedbackReachesTheCloudUnderItsTopic() throws Exception {
        A12_1_FeedbackInfoActivity info = open();
        assertEquals("程序有问题", ((TextView) info.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) info.findViewById(R.id.a12_1_et_content)).setText("视频播放时会卡住");

        tap(info.findViewById(R.id.a12_1_btn_submit));
        waitFor(info::isFinishing);
        assertEquals(true, received("程序有问题：视频播放时会卡住"));
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        A12_1_FeedbackInfoActivity info = open();
        List<Map<String, String>> before = StandIns.cloud().feedbacks();
        ((EditText) info.findViewById(R.id.a12_1_et_content)).setText("   ");

        tap(info.findViewById(R.id.a12_1_btn_submit));
        Thread.sleep(300);
        assertEquals(info.getString(R.string.a12_1_input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(before.size(), StandIns.cloud().feedbacks().size());
        assertFalse(info.isFinishing());
    }
}
