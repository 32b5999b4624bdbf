package com.norririx.Move_Android.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norririx.Move_Android.afinal.view.ViewInject;

/**
 * 注解注入的 Activity：setContentView 之后按 @ViewInject 给字段找到控件并绑定点击方法
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this, getWindow().getDecorView());
	}

	/**
	 * 在 sourceView 中按 id 查找 injectedSource 里带 @ViewInject 的字段对应的控件，
	 * 赋给字段；注解写了 click 时，点击该控件就调用 injectedSource 中同名的 (View) 方法
	 */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = sourceView.findViewById(viewInject.id());
				try {
					field.setAccessible(true);
					field.set(injectedSource, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				String click = viewInject.click();
				// AdapterView 不接受点击监听（它的项用 OnItemClickListener），跳过
				if (view != null && click.length() > 0 && !(view instanceof AdapterView)) {
					view.setOnClickListener(new EventListener(injectedSource, findClickMethod(injectedSource.getClass(), click)));
				}
			}
		}
	}

	private static Method findClickMethod(Class<?> c, String name) {
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				Method method = k.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 在父类中继续查找
			}
		}
		throw new IllegalArgumentException(c.getName() + " has no method " + name + "(View)");
	}

	/**
	 * 点击时调用注入对象的方法
	 */
	private static class EventListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		EventListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(handler, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
