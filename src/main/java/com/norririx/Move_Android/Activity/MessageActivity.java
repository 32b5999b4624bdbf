/*
 * Shows a message screen with three tabs over one ListView. onCreate creates the four lists,
 * requests findMessagePath, binds an adapter to the recommend list and wires the tab rows to
 * clickListener. When the reply arrives as message 90001, myHandler parses it with Gson into a
 * MessageModel. It sorts each item by its type code 1, 2 or 3 into the system, recommend or user
 * list, then notifies whichever adapter is current. A tab click recolors the three labels and
 * binds a new adapter over that tab's list.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.MessageResourceAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.MessageItemModel;
import com.norririx.Move_Android.Model.MessageModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageActivity extends BaseUmengCountActivity {

    /**
     * 数据结果Gson转换成实体的Model
     */
    private ArrayList<MessageItemModel> messageList;

    /**
     * Per-type lists filled by myHandler; each tab's adapter is built over one of them.
     */
    private ArrayList<MessageItemModel> systemMessageList;

    private ArrayList<MessageItemModel> recommendMessageList;

    private ArrayList<MessageItemModel> userMessageList;

    /**
     * 微门户标题
     */
    private TextView microPotalTilte = null;

    /**
     * 返回到home_up
     */
    private LinearLayout detail_Webview_Home_Image = null;

    /**
     * 乐吧推荐
     */
    private LinearLayout lebaRecommendLinear = null;

    /**
     * 我的消息
     */
    private LinearLayout myMessageLinear = null;

    /**
     * 系统消息
     */
    private LinearLayout systemMessageLinear = null;

    /**
     * 乐吧推荐Text
     */
    private TextView lebaRecommendText = null;

    /**
     * 我的消息Text
     */
    private TextView myMessageText = null;

    /**
     * 系统消息Text
     */
    private TextView systemMessageText = null;

    private ListView messageListView = null;

    private MessageResourceAdapter messageResourceAdapter = null;

    private Context messageContext = null;

    private String findMessagePath = "/cs/findMessage";

    /**
     * 消息类型
     */
    private final int systemMessageType = 1;

    private final int recommendMessageType = 2;

    private final int userMessageType = 3;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getData() yields an empty Bundle if none was attached, so resultStr is null for any
            // message without a "jsonStr" entry.
            String resultStr = msg.getData().getString("jsonStr");
            switch (msg.what) {

                case 90001:

                    // When json2bean returns null, messageList keeps its earlier contents, an
                    // empty list before the first reply, and the loop below adds nothing.
                    MessageModel messageModel = GsonUtil.json2bean(resultStr, MessageModel.class);

                    if (messageModel != null) {
                        messageList = messageModel.getMessageList();
                    }
                    // Each item goes to exactly one list by type, and a type other than 1, 2 or 3
                    // is dropped. For example, types [2, 1, 5] add one item to
                    // recommendMessageList, one to systemMessageList and nothing else.
                    for (int i = 0; i < messageList.size(); i++) {
                        switch (messageList.get(i).getMessageType()) {

                            case systemMessageType:
                                systemMessageList.add(messageList.get(i));
                                break;
                            case recommendMessageType:
                                recommendMessageList.add(messageList.get(i));
                                break;
                            case userMessageType:
                                userMessageList.add(messageList.get(i));
                                break;
                            default:
                                break;
                        }
                    }
                    // Only the adapter bound now is notified; the other tabs show their lists when
                    // a click builds a fresh adapter over them.
                    messageResourceAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_layout);

        messageList = new ArrayList<MessageItemModel>();

        systemMessageList = new ArrayList<MessageItemModel>();

        recommendMessageList = new ArrayList<MessageItemModel>();

        userMessageList = new ArrayList<MessageItemModel>();

        messageContext = MessageActivity.this;

        microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
        detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);

        lebaRecommendLinear = (LinearLayout) findViewById(R.id.leba_recommend_linear);
        myMessageLinear = (LinearLayout) findViewById(R.id.my_message_linear);
        systemMessageLinear = (LinearLayout) findViewById(R.id.system_message_linear);

        lebaRecommendText = (TextView) findViewById(R.id.leba_recommend_text);
        myMessageText = (TextView) findViewById(R.id.my_message_text);
        systemMessageText = (TextView) findViewById(R.id.system_message_text);

        messageListView = (ListView) findViewById(R.id.message_listview);

        // The request is issued before messageResourceAdapter is assigned. myHandler calls
        // notifyDataSetChanged on that field, so the adapter must exist before a 90001 message is
        // handled.
        getTabTypeDataAndShowUI();

        // The first tab shown is "leba recommend", the type 2 messages.
        messageResourceAdapter = new MessageResourceAdapter(messageContext, recommendMessageList);
        messageListView.setAdapter(messageResourceAdapter);

        /*** 标题 ***/
        microPotalTilte.setText(R.string.message_str);

        // The back arrow in the title bar closes the screen.
        detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lebaRecommendLinear.setOnClickListener(clickListener);
        myMessageLinear.setOnClickListener(clickListener);
        systemMessageLinear.setOnClickListener(clickListener);

        // Highlights the recommend label to match the recommend list bound above as the first tab.
        lebaRecommendText.setTextColor(getResources().getColor(R.color.blue_backgroud));

    }

    private void getTabTypeDataAndShowUI() {

        JSONObject jsonObj = new JSONObject();

        // Sends an empty JSON body to findMessagePath; the reply returns to myHandler under code
        // 90001, which the handler's switch parses.
        new AsyncTaskHttpRequest(MessageActivity.this, myHandler, GsonUtil.bean2json(GsonUtil
                .asyncTaskJsonObjectParameters(jsonObj,
                        4, 90001, findMessagePath)));

    }

    /**
     * 乐吧推荐，我的消息，系统消息
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tab case turns its own label blue and the other two black, then swaps in a new
            // adapter over that tab's list. That adapter is also the one myHandler notifies when a
            // reply arrives.
            switch (v.getId()) {

                case R.id.leba_recommend_linear:

                    lebaRecommendText.setTextColor(getResources().getColor(R.color.blue_backgroud));
                    myMessageText.setTextColor(getResources().getColor(R.color.Common_text_color_black));
                    systemMessageText.setTextColor(getResources().getColor(R.color.Common_text_color_black));

                    messageResourceAdapter = new MessageResourceAdapter(messageContext, recommendMessageList);
                    messageListView.setAdapter(messageResourceAdapter);

                    break;

                case R.id.my_message_linear:

                    lebaRecommendText.setTextColor(getResources().getColor(R.color.Common_text_color_black));
                    myMessageText.setTextColor(getResources().getColor(R.color.blue_backgroud));
                    systemMessageText.setTextColor(getResources().getColor(R.color.Common_text_color_black));

                    // The my-messages tab shows the type 3 items.
                    messageResourceAdapter = new MessageResourceAdapter(messageContext, userMessageList);
                    messageListView.setAdapter(messageResourceAdapter);

                    break;

                case R.id.system_message_linear:

                    lebaRecommendText.setTextColor(getResources().getColor(R.color.Common_text_color_black));
                    myMessageText.setTextColor(getResources().getColor(R.color.Common_text_color_black));
                    systemMessageText.setTextColor(getResources().getColor(R.color.blue_backgroud));

                    // The system tab shows the type 1 items.
                    messageResourceAdapter = new MessageResourceAdapter(messageContext, systemMessageList);
                    messageListView.setAdapter(messageResourceAdapter);

                    break;
                default:
                    break;
            }
        }
    };

}
