package com.norririx.Move_Android.Util;

import android.util.Base64;

/**
 * BASE64编码
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
