package com.norririx.Move_Android;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner that keeps httpclient 4.5 in charge of org.apache.http: android-all
 * carries an old partial copy that the sandbox would otherwise prefer. The stand-in servers
 * (package standin) stay outside the sandbox, so tests see the ones that serve them. Each test
 * starts with the screens' click guards and the privileges bought as in a new process: the sandbox
 * keeps the program's statics from one test to the next, and a guard's last click of an earlier
 * test would drop a tap, a privilege an earlier test bought would hide the offer to buy one.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .doNotAcquirePackage("standin.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader program = bootstrappedMethod.getDeclaringClass().getClassLoader();
        setStatic(program, "com.seltalio.BeeFramework.Utils.CommonUtils", "lastClickTime", 0L);
        setStatic(program, "com.norririx.Move_Android.Util.CommonUtils", "lastClickTime", 0L);
        setStatic(program, "com.norririx.Move_Android.Util.CommonUtils", "lastClickTimeLong", 0L);
        setStatic(program, "com.norririx.Move_Android.Util.ClickIntervalUtil", "instance", null);
        for (String bought : new String[] {"RENEW_LEASE", "VIDEO", "GAME", "PAGEGAME", "APP", "PICTURE"}) {
            setStatic(program, "com.norririx.Move_Android.Util.Constant", bought + "_IS_BUY", 0);
        }
    }

    private static void setStatic(ClassLoader program, String className, String name, Object value) throws Exception {
        Field field = Class.forName(className, true, program).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
