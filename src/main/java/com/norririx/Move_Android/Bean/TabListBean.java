package com.norririx.Move_Android.Bean;

/**
 * 服务类型的标签条目（代码中只用到类型本身）。
 */
public class TabListBean {

}
