package com.norririx.Move_Android.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信登录的回调页：微信把登录结果送到这里，openid 保存在 opendid 中供登录时上传。
 * 微信登录未接入（见 stubs 中的微信SDK），所以 opendid 保持为空。
 */
public class WXEntryActivity extends Activity {

    public static String opendid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
