/*
 * Receiver whose onReceive has an empty body, so each delivered broadcast is accepted and dropped.
 */
package com.norririx.Move_Android.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 程序关闭时的广播，当前不做任何处理
 * 
 */
public class CloseIntentBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
