package com.norririx.Move_Android.afinal.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解注入控件：id 为控件的资源 id，click 为点击时调用的方法名（方法参数为 View）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	int id();

	String click() default "";
}
