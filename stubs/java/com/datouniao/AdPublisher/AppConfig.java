/* Stand-in for the DaTouNiao (大头鸟) offer-wall SDK's settings. */
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {
    String appId;
    String secretKey;
    Context ctx;
    ReceiveNotifier receiveNotifier;

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setReceiveNotifier(ReceiveNotifier receiveNotifier) {
        this.receiveNotifier = receiveNotifier;
    }
}
