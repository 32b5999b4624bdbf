package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 盒子消息中心（/cs/findMessage）：按类型分到盒子推荐、我的消息、系统消息三栏，点一条打开详情
 */
@RunWith(AppTestRunner.class)
public class MessageTest {

    private BoxFixture box;
    private String messagesReply;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONArray messages = new JSONArray()
                .put(new JSONObject().put("messageId", "m1").put("title", "盒子升级通知").put("messageDate", "2015-05-01").put("messageType", 1))
                .put(new JSONObject().put("messageId", "m2").put("title", "新片推荐").put("messageDate", "2015-05-02").put("messageType", 2))
                .put(new JSONObject().put("messageId", "m3").put("title", "积分到账").put("messageDate", "2015-05-03").put("messageType", 3))
                .put(new JSONObject().put("messageId", "m4").put("title", "热门游戏").put("messageDate", "2015-05-04").put("messageType", 2))
                .put(new JSONObject().put("messageId", "m5").put("title", "未知类型").put("messageDate", "2015-05-05").put("messageType", 9));
        messagesReply = "{\"errorCode\":0,\"messageList\":" + messages + "}";
        box.on("/cs/findMessage", body -> messagesReply);
    }

    @After
    public void tearDown() {
        box.close();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.message_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachTabShowsItsTypeOfTheBoxMessagesAndARowOpensItsDetail() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.message_listview);
        BoxFixture.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("新片推荐", "热门游戏"), titles(list));

        messages.findViewById(R.id.my_message_linear).performClick();
        assertEquals(List.of("积分到账"), titles(list));

        messages.findViewById(R.id.system_message_linear).performClick();
        assertEquals(List.of("盒子升级通知"), titles(list));
        assertEquals(messages.getResources().getColor(R.color.blue_backgroud),
                ((TextView) messages.findViewById(R.id.system_message_text)).getCurrentTextColor());

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(Detail_Message_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("messageId"));
    }

    @Test
    public void whenTheBoxHasForgottenThePhoneItRegistersAgainAndTheMessagesComeWithTheNewTicket() throws Exception {
        // the box was restarted: the stored ticket is stale and the phone is no longer registered
        box.on("/cs/findMessage", body -> "T2".equals(body.optString("ticketHeader"))
                ? messagesReply : "{\"errorCode\":10003,\"errorMessage\":\"请重新登录\"}");
        box.on("/cs/login", body -> "{\"errorCode\":10005,\"errorMessage\":\"设备未注册\"}");
        box.on("/cs/register", body -> "{\"errorCode\":0,\"result\":{\"ticket\":\"T2\"}}");

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.message_listview);
        BoxFixture.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("新片推荐", "热门游戏"), titles(list));
        assertEquals(1, box.count("/cs/register"));
    }
}
