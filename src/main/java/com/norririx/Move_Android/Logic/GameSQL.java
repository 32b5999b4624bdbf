package com.norririx.Move_Android.Logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps a download status per game in table GAME of MobileStation.db; each method opens and closes
 * its own database.
 */
public class GameSQL {
	private Context context;

	public GameSQL(Context aContext) {
		this.context = aContext;
	}

	public void createTable(Context context) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			db.execSQL("CREATE TABLE if not exists GAME ([ID] text PRIMARY KEY,[DownLoadStatus] INTEGER)");
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	private void addGame(Context context, String aId) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			db.execSQL("CREATE TABLE if not exists GAME ([ID] text PRIMARY KEY,[DownLoadStatus] INTEGER)");
			// New rows start at status -1; a duplicate ID breaks the primary key and the error is
			// only printed.
			db.execSQL("INSERT INTO GAME VALUES (?,?)", new Object[] { aId, -1 });
			db.close();

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	public void updateStatus(Context context, String aId, int statusInt) {
		try {

			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);

			ContentValues cv = new ContentValues();
			cv.put("DownLoadStatus", statusInt);
			String[] valArr = new String[] { aId };
			// Changes nothing when no row has this ID.
			db.update("GAME", cv, "ID=?", valArr);

			db.close();

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	// Returns the stored status, inserting a new row when the game is unknown
	public int selGameByID(Context context, String aId) {
		int status = 0;
		try {

			SQLiteDatabase db = context.openOrCreateDatabase("MobileStation.db",
					0, null);
			String sql = "SELECT DownLoadStatus FROM GAME Where ID = ?";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(aId) });
			// An unknown ID returns 0 to the caller while the inserted row holds -1.
			if (c.moveToNext()) {

				status = c.getInt(c.getColumnIndex("DownLoadStatus"));

			} else {
				addGame(context, aId);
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
