/*
 * Shows one message's details. onCreate binds the title, date, time and content views, makes the
 * back area finish the screen, reads "messageId" from the intent and fills the views with fixed
 * text. A separate method builds a JSON request keyed by that id and passes it to
 * AsyncTaskHttpRequest with myHandler as the callback, which reads the "jsonStr" entry of each
 * incoming message.
 */
package com.norririx.Move_Android.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心的详细消息界面
 */
public class Detail_Message_Activity extends BaseUmengCountActivity {
    private TextView microPotalTilte = null;
    private LinearLayout detail_Webview_Home_Image = null;
    private TextView messageTitle,dateStr,timeStr,messageContent;
    private  String messageId = null;
    /**
     * Request path for the message lookup, passed as the last argument when the request parameters
     * are packed.
     */
    private String messageInforPath = "/cs/messag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        messageTitle = (TextView) findViewById(R.id.message_title);
        dateStr = (TextView) findViewById(R.id.date_str);
        timeStr = (TextView) findViewById(R.id.time_str);
        messageContent = (TextView) findViewById(R.id.message_detail_content);

        microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
        detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        microPotalTilte.setText(R.string.message_detail);
        // May be null if the caller did not add the extra; it is then sent as the "messageId"
        // value in the request.
        messageId = getIntent().getStringExtra("messageId");
        detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The views get constant strings, so every message id shows the same title, date, time and
        // text.
        messageTitle.setText("关于1月收入结算延迟发放通知");
        dateStr.setText("04月30日");
        timeStr.setText("09:18");
        messageContent.setText("深圳市示例光电有限公司简示例光电，示例光电成立于二O一0年八月八日，注册资本1000万元人民币。是LED光电产业高科技民营企业。作为中国顶级LED应用产品制造服务商，在同行业已率先通过国家级高新技术企业认定。专业经营范围包括：显示屏和照明两大独立系列ODM/OBM的LED产品设计、制造、销售、服务，一体化完成中、高端市场的供给。 " +
                "示例光电位于中国深圳的生产基地拥有完全独立的占地1万余平米的标准厂房和设施设备齐全的现代化全自动流水线！延揽了一大批高素质LED行业研发精英团队、培养了掌控各生产链的专业技能员工700余人，目前月稳定产能已达5000平方米以上，使其专业研发与生产能力在中国首屈一指。 " +
                "样例电子LED显示屏和LED照明是行业品质与信心的保证，公司产品先后通过国际国内CE、ETL、GOST、CCC、UL、CUL品质认证及相关ROHS认证，严格...");

    }

    /**
     * Wraps messageId in a JSON object and hands it, with function code 4, message code 90001 and
     * messageInforPath, to AsyncTaskHttpRequest. A JSONException is only printed, and the request
     * is still built.
     */
    private void getTabTypeDataAndShowUI() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncTaskHttpRequest(this, myHandler, GsonUtil
                .bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 4, 90001, messageInforPath)));

    }

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Reads the response body from the message bundle's "jsonStr" entry.
            String resultStr = msg.getData().getString("jsonStr");
            switch(msg.what){

            }
        }
    };
}
