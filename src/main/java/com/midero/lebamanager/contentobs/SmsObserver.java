/*
 * Watches the SMS content provider and, on each change, reads the newest message body from the
 * last ten minutes and passes its first six characters to the handler as a Message with what 2.
 * The handler given to the constructor both delivers the observer callbacks and receives that
 * result.
 */
package com.midero.lebamanager.contentobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norririx.Move_Android.Util.LogFactory;

public class SmsObserver extends ContentObserver {


	public Uri SMS_INBOX = Uri.parse("content://sms/");
	private Context mContext;
	private Handler sHandler = null; 
	public SmsObserver(Context context, Handler handler) {

		// Passing the handler to super means onChange runs on that handler's thread.
		super(handler);
		this.mContext = context;
		sHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {

		super.onChange(selfChange);
		// Each notification runs a fresh query, so repeated notifications for one message send its
		// text again.
		getSmsFromPhone();
		LogFactory.createLog("sign").e("smsObserver onChange");

	}

	public void getSmsFromPhone() {

		ContentResolver cr = mContext.getContentResolver();
		String[] projection = new String[] { "body" };

		// only messages from the last ten minutes
		String where = "date >  "
				+ (System.currentTimeMillis() - 10 * 60 * 1000);
		LogFactory.createLog("sign").e("smsObserver start ");
		// Sorted newest first, so the single moveToNext below reads the latest matching message.
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		LogFactory.createLog("sign").e("smsObserver start "+cur);
		if (null == cur){
			return;
		}
		try {
		if (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			LogFactory.createLog("sign").e("smsObserver start ");
			// the first six characters are passed on as the code
			if (body != null && body.length() >= 6) {
				// A body of "482913 is your code" gives obj "482913"; bodies under six characters
				// send nothing.
				Message message = new Message();
				message.obj = body.substring(0, 6);
				message.what = 2;
				sHandler.sendMessage(message);
			}
		}
		} finally {
			// Runs in finally so the cursor is closed even if reading the column throws.
			cur.close();
		}

	}

}
