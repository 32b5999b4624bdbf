/* Stand-in for the Youmi ad SDK's AdManager: offer-wall ads are not rebuilt, so there is nothing to set up. */
package net.youmi.android;

import android.content.Context;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret) {
    }
}
