package com.norririx.Move_Android.Util;

import android.os.Environment;

import java.io.File;

public class AppConstant {

    public static class NetworkConstant {
        /** 下载文件保存目录 */
        public static String savePath = Environment.getExternalStorageDirectory()
                + File.separator + "Move_Android" + File.separator + "download" + File.separator;
    }
}
