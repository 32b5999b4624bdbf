/*
 * Receives broadcasts for one Video_3D_Fragment, logs every action it gets, and reloads that
 * fragment through connectXML when the action is the refresh action string.
 */
package com.midero.lebamanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norririx.Move_Android.Util.LogFactory;

class RefreshReceiver extends BroadcastReceiver {
    final Video_3D_Fragment fragment;

    /**
     * The fragment is fixed at construction, so every matching broadcast calls into that same
     * instance.
     */
    RefreshReceiver(Video_3D_Fragment video3dFragment) {
        super();
        fragment = video3dFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogFactory.createLog("leba").e("getAction---" + intent.getAction());
        // Intent actions are interned, so identity comparison with the literal matches
        if (intent.getAction() == "com.midero.lebamanger.refreshAction") {
            fragment.connectXML();
        }
    }
}
