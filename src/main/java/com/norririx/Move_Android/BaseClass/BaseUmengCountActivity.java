package com.norririx.Move_Android.BaseClass;

import android.app.Activity;

/**
 * 统计页面的Activity基类
 */
public class BaseUmengCountActivity extends Activity {
}
