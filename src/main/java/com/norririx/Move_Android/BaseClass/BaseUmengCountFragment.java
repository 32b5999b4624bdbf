package com.norririx.Move_Android.BaseClass;

import android.support.v4.app.Fragment;

/**
 * 统计页面的Fragment基类
 */
public class BaseUmengCountFragment extends Fragment {
}
