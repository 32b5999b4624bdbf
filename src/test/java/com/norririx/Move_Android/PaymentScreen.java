package com.norririx.Move_Android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;

/**
 * The payment screen a screen of the program started for its result, run as Android runs it: the
 * started intent is resolved through the package manager (the app's manifest) to the screen's
 * class, which starts with that intent; what it answers goes back to the starter.
 */
public final class PaymentScreen {

    private PaymentScreen() {
    }

    /** Runs the screen that the starter's intent reaches and hands its answer back; returns its pay_result. */
    public static String answer(Activity starter, Intent started) throws ClassNotFoundException {
        ResolveInfo resolved = starter.getPackageManager().resolveActivity(started, 0);
        assertNotNull("no screen answers " + started.getComponent(), resolved);
        ActivityInfo info = resolved.activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup().get();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(starter).receiveResult(started, shadowOf(screen).getResultCode(), result);
        return result.getStringExtra("pay_result");
    }
}
