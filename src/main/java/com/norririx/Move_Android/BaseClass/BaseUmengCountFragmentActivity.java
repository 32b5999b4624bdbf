package com.norririx.Move_Android.BaseClass;

import android.support.v4.app.FragmentActivity;

/**
 * 统计页面的FragmentActivity基类
 */
public class BaseUmengCountFragmentActivity extends FragmentActivity {
}
