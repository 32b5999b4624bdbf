package com.norririx.Move_Android.Bean;

/**
 * 首页回复中的广告位条目（代码中只用到类型本身）。
 */
public class AdsCuttings {

}
