/*
 * Stand-in for the Youmi offer wall (the ad service is not rebuilt): the wall has no offers, so
 * nothing shows, and the wall dialog closes as soon as it opens.
 */
package net.youmi.android.offers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OffersManager {
    private static OffersManager instance;

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void showOffersWall() {
    }

    public void showOffersWallDialog(Activity activity, final OffersWallDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDialogClose();
            }
        });
    }
}
