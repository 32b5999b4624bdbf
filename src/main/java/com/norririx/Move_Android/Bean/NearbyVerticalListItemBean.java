package com.norririx.Move_Android.Bean;

/**
 * 附近页纵向列表的条目（代码中只用到类型本身）。
 */
public class NearbyVerticalListItemBean {

}
