package com.norririx.Move_Android.Logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps a download status per video part in table VEDIO of MobileStation.db, looked up by CID, FID
 * and Position.
 */
public class VedioSQL {
	private Context context;

	public VedioSQL(Context aContext) {
		this.context = aContext;
	}

	public void createTable(Context context) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			db.execSQL("CREATE TABLE if not exists VEDIO ([CID] text PRIMARY KEY,[FID] text,[Position] INTEGER,[DownLoadStatus] INTEGER)");
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	private void addVedio(Context context, String aCID, String aFID,
			int aPosition) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			db.execSQL("CREATE TABLE if not exists VEDIO ([CID] text PRIMARY KEY,[FID] text,[Position] INTEGER,[DownLoadStatus] INTEGER)");
			// New rows start at status -1. CID alone is the primary key, so a second part with the
			// same CID fails to insert and the error is only printed.
			db.execSQL("INSERT INTO Vedio VALUES (?,?,?,?)", new Object[] { aCID,
					aFID, aPosition, -1 });
			db.close();

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	public void updateStatus(Context context, String aCID, String aFID,
			int aPosition, int statusInt) {
		try {

			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);

			ContentValues cv = new ContentValues();
			cv.put("DownLoadStatus", statusInt);

			String positionStr = "" + aPosition;
			String[] valArr = new String[] { aCID, aFID, positionStr };
			// All three keys must match for the status to change.
			db.update("VEDIO", cv,
					"CID=? AND FID=? AND Position=?", valArr);
			db.close();

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	// Returns the stored status, inserting a new row when the video is unknown
	public int selVedioByID(Context context, String aCID, String aFID,
			int aPosition) {
		int status = 0;
		try {

			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			String sql = "SELECT DownLoadStatus FROM VEDIO Where CID = ? AND FID = ? AND Position = ?";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(aCID),
					String.valueOf(aFID), String.valueOf(aPosition) });
			// An unknown triple returns 0 to the caller while the inserted row holds -1.
			if (c.moveToNext()) {

				status = c.getInt(c.getColumnIndex("DownLoadStatus"));

			} else {
				addVedio(context, aCID, aFID, aPosition);
				status = 0;

			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return status;

	}
}
