/* Stand-in for the WanPu SDK's device helper: the device id is the phone's Android id. */
package cn.waps;

import android.content.Context;
import android.provider.Settings;

public class SDKUtils {
    private final Context context;

    public SDKUtils(Context context) {
        this.context = context;
    }

    public String getUdid() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
