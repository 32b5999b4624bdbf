/*
 * For each PDU in an incoming SMS broadcast, builds an SmsMessage, formats its timestamp, logs up
 * to the first five characters of the body, and compares the sender with a fixed number. The
 * formatted time and the matching branch lead to no further action.
 */
package com.norririx.Move_Android.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.norririx.Move_Android.Util.LogFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收短信的广播
 *
 */
public class SmsReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();// 获取短信信息
        LogFactory.createLog("sign").e("smsReviver_start");
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");//获取PDU格式内容
            LogFactory.createLog("sign").e("smsReviver_start2");
            for (Object object : pdus) { // 构建短信对象
                LogFactory.createLog("sign").e("smsReviver_start3");
                SmsMessage curMessage = SmsMessage.createFromPdu((byte[]) object);
                Date curDate = new Date(curMessage.getTimestampMillis()); // 获取当前短信的时间
                // A new formatter is made per message; the pattern gives year-month-day and
                // 24-hour time in the default time zone.
                SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str_time = SDF.format(curDate);
                String body = curMessage.getDisplayMessageBody();//获取短信内容
                // Math.min keeps substring in range for short bodies, so "Hi" logs as "Hi".
                LogFactory.createLog("sign").e("dandu_Receive" + body.substring(0, Math.min(5, body.length())));
                // 发送方为10086时
                if (curMessage.getOriginatingAddress().equals("10086")) {

                }
            }
        }
    }
}
