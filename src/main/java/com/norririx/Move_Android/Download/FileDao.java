/*
 * Stores and reads video download records in SQLite through DBHelper, mostly in the Vedio_Res_son
 * table, where a row is found by sid, grouped by fid and carries an integer state, sizes, paths
 * and display fields. Callers insert rows from a Vedio_Res_Bean or FileState, then change state,
 * total_size and downlength as work goes on, and read lists back filtered by sets of state values
 * such as 0, 2, 4 and 1. A second group of methods keys rows by downpath and threadid and keeps
 * one downlength per thread, exchanged as a map. Every method gets a database from the same helper
 * on each call; some close it afterwards and others leave it open.
 */
package com.norririx.Move_Android.Download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Dao.DBHelper;
import com.norririx.Move_Android.Model.FileState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns one DBHelper built from the Context given to the constructor, and every
 * method goes through it.
 */
public class FileDao {
	/**
	 * Created once in the constructor; methods ask it for a readable or writable database each
	 * time they run.
	 */
	private DBHelper openHelper;
	/**
	 * Holds the last album name read by findAlbumNameByFid and keeps it between calls, so a lookup
	 * that finds no row returns the name from the previous successful lookup, or null if none has
	 * succeeded yet.
	 */
	private String album_name;

	public FileDao(Context context) {
		openHelper = new DBHelper(context);
	}

	/**
	 * Inserts a row into the separate Vedio_Res table with only fid set; the other columns take
	 * whatever defaults that table defines.
	 */
	public void add(String id) {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL("insert into Vedio_Res(fid) values(?)",
				new Object[] {id });
	}
	/**
	 * Copies all sixteen bean fields into one new Vedio_Res_son row; values bind by position
	 * against the column list, so reordering either side shifts data into the wrong columns.
	 */
	public void add(Vedio_Res_Bean res){
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL("insert into Vedio_Res_son(sid,fid,name,state,total_size,album_name,vedio_index,downpath, threadid, downlength,imageUrl,resUrl,albumimageurl,showType,synopsis,isPlay) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {res.getSid(),res.getFid(),res.getName(),res.getState(),res.getTotal_size(),res.getAlbum_name(),res.getVedio_index(),res.getDownpath() ,res.getThreadid() ,res.getDownlength(),res.getImageUrl(),res.getResUrl(),res.getAlbumimageurl(),res.getShowType(),res.getSynopsis(),res.getIsPlay()});
	}
	/**
	 * Inserts one row per FileState with the same column mapping as add(FileState), then closes
	 * the database. No transaction wraps the loop, so each insert commits on its own and a failure
	 * partway leaves the earlier rows in place; an empty list inserts nothing.
	 */
	public void add(List<FileState> fs) {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		for(int i=0;i<fs.size();i++){
		database.execSQL("insert into Vedio_Res_son(sid,fid,name,state,total_size,album_name,vedio_index,downpath, threadid, downlength,imageUrl,resUrl,albumimageurl,showType,synopsis,isPlay) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {fs.get(i).getCID(),fs.get(i).getFID(),fs.get(i).getName(),fs.get(i).getState(),fs.get(i).getFileSize(),fs.get(i).getContent(),fs.get(i).getVideoMills(),fs.get(i).getLocalPath() ,"" ,fs.get(i).getPriceLong(),fs.get(i).getThUrl(),fs.get(i).getUrl(),fs.get(i).getAlbumThUrl(),fs.get(i).getShowType(),fs.get(i).getSynopsis(),fs.get(i).getIsPlay()});}
		database.close();
	}
	/**
	 * Maps getCID to sid, getFID to fid, getContent to album_name, getVideoMills to vedio_index,
	 * getLocalPath to downpath, getPriceLong to downlength, getThUrl to imageUrl, getUrl to resUrl
	 * and getAlbumThUrl to albumimageurl; threadid is always written as an empty string.
	 */
	public void add(FileState res){
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL("insert into Vedio_Res_son(sid,fid,name,state,total_size,album_name,vedio_index,downpath, threadid, downlength,imageUrl,resUrl,albumimageurl,showType,synopsis,isPlay) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {res.getCID(),res.getFID(),res.getName(),res.getState(),res.getFileSize(),res.getContent(),res.getVideoMills(),res.getLocalPath() ,"" ,res.getPriceLong(),res.getThUrl(),res.getUrl(),res.getAlbumThUrl(),res.getShowType(),res.getSynopsis(),res.getIsPlay()});
	}
	
	/**
	 * Returns isPlay from the first row whose sid matches, or -1 when no row matches; if several
	 * rows share the sid, the first one the query yields wins.
	 */
	public int findPlayBysid(String sid){
		int ve_index=-1;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select isPlay from Vedio_Res_son where sid=?",
				new String[] { sid });
		if (cursor.moveToFirst()) {
			ve_index = cursor.getInt(cursor.getColumnIndex("isPlay"));
		}
		db.close();
		return ve_index;
	}
	/**
	 * Sets isPlay to 0 on every row with this sid, which findPlayBysid then reports.
	 */
	public void updatePlayState(String sid){
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL("update Vedio_Res_son set isPlay=0 where sid=?",
				new Object[] { sid });
	}

	/**
	 * Returns album_name from the first row with this fid after storing it in the album_name
	 * field, so the field's earlier value comes back when nothing matches.
	 */
	public String findAlbumNameByFid(String fid) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select album_name from Vedio_Res_son where fid=?",
				new String[] { fid });
		if (cursor.moveToFirst()) {
			album_name=cursor.getString(cursor.getColumnIndex("album_name"));
		}
		return album_name;
	}

	/**
	 * Builds a threadid to downlength map from every row with this downpath, reading columns by
	 * position 0 and 1 to match the select list. If two rows share a threadid, the later one
	 * overwrites the earlier in the map; no matching rows give an empty map.
	 */
	public Map<Integer, Integer> getData(String path) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select threadid, downlength from Vedio_Res_son where downpath=?",
				new String[] { path });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return data;
	}

	/**
	 * Inserts one row per map entry with only downpath, threadid and downlength set. Example: path
	 * p with map {0=100, 1=250} adds rows (p, 0, 100) and (p, 1, 250).
	 */
	public void save(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// One transaction covers all inserts, so if any insert throws, setTransactionSuccessful is
		// never reached and endTransaction rolls back every row from this call.
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				db.execSQL(
						"insert into Vedio_Res_son(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	/**
	 * Sets state to the given value on every row with this sid. There is no transaction or catch
	 * here, so an SQLException from execSQL reaches the caller.
	 */
	public void update(int state,String sid) {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(
				"update Vedio_Res_son set state=? where sid=?",
				new Object[] {state,sid });
	}
	/**
	 * Sets state to the fixed value 100 for this sid, the same value deleteDAteByFid writes.
	 */
	public void update(String sid) {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(
				"update Vedio_Res_son set state=100 where sid=?",
				new Object[] {sid });
	}
	/**
	 * Counterpart of save: for each entry it updates downlength on the row matching both downpath
	 * and threadid, all in one transaction. An entry with no matching row changes nothing, so the
	 * rows must already exist, for example from save.
	 */
	public void update(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				db.execSQL(
						"update Vedio_Res_son set downlength=? where downpath=? and threadid=?",
						new Object[] { entry.getValue(), path, entry.getKey() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Writes the same filesize into both total_size and downlength, so the two columns end up
	 * equal. Example: filesize 5000 sets total_size to 5000 and downlength to 5000.
	 */
	public void updateFileTotalAndCurrentSize(String aCID, long filesize) {
		String sql = "update Vedio_Res_son set total_size = ?,downlength = ? where sid = ?";
		Object[] bindArgs = { filesize, filesize, aCID };
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(sql, bindArgs);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}
	/**
	 * Same transaction pattern as updateFileTotalAndCurrentSize, but only total_size changes.
	 */
	public void updateFileTotalSize(String aCID, long filesize) {
		String sql = "update Vedio_Res_son set total_size = ? where sid = ?";
		Object[] bindArgs = { filesize, aCID };
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(sql, bindArgs);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}
	/**
	 * Same transaction pattern, changing only downlength for this sid.
	 */
	public void updateCurrent(String aCID, long current) {
		String sql = "update Vedio_Res_son set downlength = ? where sid = ?";
		Object[] bindArgs = { current, aCID };
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(sql, bindArgs);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}

	/**
	 * Deletes every row with this downpath, including the per-thread rows written by save.
	 */
	public void delete(String path) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from Vedio_Res_son where downpath=?",
				new Object[] { path });
		db.close();
	}
	/**
	 * Returns state from the first row with this sid, or -1 when there is none.
	 */
	public int selectState(String sid) {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		int state;
		String sql = "select state from Vedio_Res_son where sid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { sid });
		if (cursor.moveToNext()) {
			state = cursor.getInt(0);
		}else{
			state = -1;
		}
		cursor.close();
		database.close();
		return state;
	}

	/**
	 * Returns true when the count of rows with this fid is zero, so true means no row exists.
	 * count(*) always yields exactly one row, so moveToFirst succeeds even when nothing matches.
	 */
	public boolean find(String id) {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select count(*) from Vedio_Res_son where fid=?",
				new String[] { id });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}
	/**
	 * Same check as find, but by sid: true means no row has this sid.
	 */
	public boolean findSubsetExist(String sid) {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select count(*) from Vedio_Res_son where sid=?",
				new String[] { sid });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * Sets state for one sid inside a transaction; an SQLException is printed and rolled back
	 * instead of being thrown.
	 */
	public void updateFileState(String SID, int aState) {
		String sql = "update Vedio_Res_son set state = ? where sid = ?";
		Object[] bindArgs = { aState, SID };
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(sql, bindArgs);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}
	/**
	 * Applies one state to each sid in the list inside a single transaction, so either all updates
	 * commit or, if one throws, none do; an empty list commits an empty transaction.
	 */
	public void updateFileStateArr(ArrayList<String> strArr, int aState) {
		String sql ="";
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for(int i=0; i < strArr.size();i++) {
				sql = "update Vedio_Res_son set state = ? where sid = ? ";
				String isId = strArr.get(i);
				Object[] bindArgs = { aState, isId };
				database.execSQL(sql, bindArgs);
			}
			
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}
	/**
	 * Sets state and downlength for one sid in a single statement, so both change together.
	 */
	public void updateFileStateAndSize(String SID, int aState, long size) {
		String sql = "update Vedio_Res_son set state = ?,downlength=? where sid = ?";
		Object[] bindArgs = { aState, size, SID };
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(sql, bindArgs);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		database.close();
	}

	/**
	 * Needs at least one state. It builds one "state = ?" per argument joined by OR, binds the
	 * values as decimal strings and sorts by state, fid and vedio_index. Example: (0, 2) gives
	 * "where  state = ? OR  state = ? order by state, fid, vedio_index" with arguments {"0", "2"}.
	 */
	public List<FileState> NewgetFileState(int... state1) {
		final List<FileState> list = new ArrayList<FileState>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		String sql = "select * from Vedio_Res_son where ";
		String[] states = new String[state1.length];
		for (int i = 0; i < state1.length; i++) {
			if (i != state1.length - 1)
				sql += " state = ? OR ";
			else
				sql += " state = ? ";
			states[i] = "" + state1[i];
		}
		sql += "order by state, fid, vedio_index";
		Cursor cursor = database.rawQuery(sql, states);
		while (cursor.moveToNext()) {
			// The FileState constructor takes its columns in this positional order, which differs
			// from the insert order in add(FileState); downlength and total_size are read as long
			// values.
			FileState fileState = new FileState(
					cursor.getString(cursor.getColumnIndex("sid")),
					cursor.getString(cursor.getColumnIndex("fid")),
					cursor.getString(cursor.getColumnIndex("imageUrl")), 
					cursor.getString(cursor.getColumnIndex("album_name")),
					cursor.getString(cursor.getColumnIndex("albumimageurl")),
					cursor.getString(cursor.getColumnIndex("downpath")),
					cursor.getInt(cursor.getColumnIndex("vedio_index")),
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("resUrl")),
					cursor.getLong(cursor.getColumnIndex("downlength")),
					cursor.getLong(cursor.getColumnIndex("total_size")),
					cursor.getInt(cursor.getColumnIndex("state")),
					cursor.getInt(cursor.getColumnIndex("showType")),
					cursor.getString(cursor.getColumnIndex("synopsis")),
					cursor.getInt(cursor.getColumnIndex("isPlay")));
			list.add(fileState);
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Sums getPriceLong over every FileState that NewgetFileState returns for states 0, 2, 4 and
	 * 1. Example: two rows giving 300 and 700 return 1000; no rows return 0.
	 */
	public long getLoadedLength() {
		// The cast holds because NewgetFileState always returns the ArrayList it creates.
		@SuppressWarnings("unchecked")
		ArrayList<FileState> list = (ArrayList<FileState>) NewgetFileState(0,
				2, 4, 1);
		long cache_num = 0;
		for (FileState state : list)
			cache_num += state.getPriceLong();

		return cache_num;
	}
	/**
	 * Reads every Vedio_Res_son row, with no filter and no order, into beans; total_size and
	 * downlength are read as strings, so the bean receives their text form.
	 */
	public List<Vedio_Res_Bean> getScrollData() {
		List<Vedio_Res_Bean> ress = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son", null);
		while (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String fid = cursor
					.getString(cursor.getColumnIndex("fid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor
					.getString(cursor.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			ress.add(new Vedio_Res_Bean(sid,
					fid, name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay));
		}
		return ress;
	}
	/**
	 * Returns true when no row has state 1, 0, 2 or 4, the same set that getLoadedLength sums
	 * over.
	 */
	public boolean hasNoFileList() {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		String sql = "select count(*) from Vedio_Res_son where (state = ? OR state = ? OR state = ? OR state = ?) ";
		Cursor cursor = database
				.rawQuery(sql, new String[] { "1", "0", "2", "4" });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		database.close();
		return count == 0;
	}

	/**
	 * Returns true when no row has exactly the given state; the int is bound as its decimal
	 * string.
	 */
	public boolean hasQueryTask(int states) {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		String sql = "select count(*) from Vedio_Res_son where state = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { "" + states });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		database.close();
		return count == 0;
	}

	/**
	 * Lists rows with state 1 as beans, in whatever order the query returns them.
	 */
	public List<Vedio_Res_Bean> getDownLoadedList() {
		final List<Vedio_Res_Bean> ress = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son where state = ?", new String[]{"1"});
		while (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String fid = cursor
					.getString(cursor.getColumnIndex("fid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor.getString(cursor
					.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			ress.add(new Vedio_Res_Bean(sid,
					fid, name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay));
		}
		return ress;
	}
	/**
	 * Lists rows with state 0, 2 or 4 as beans, sorted by album_name and then vedio_index.
	 */
	public List<Vedio_Res_Bean> getDownLoadingList() {
		final List<Vedio_Res_Bean> ress = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son where state = ? or state = ? or state = ? order by  album_name, vedio_index", new String[]{"0", "2","4"});
		while (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String fid = cursor
					.getString(cursor.getColumnIndex("fid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			Long.parseLong(downlength != null && !downlength.equals("null") ? downlength
					: "0");
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor.getString(cursor
					.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			ress.add(new Vedio_Res_Bean(sid,
					fid, name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay));
		}
		return ress;
	}
	/**
	 * Lists rows with this fid whose state is 0, 4, 2 or 1. fid is taken from the argument instead
	 * of the cursor, which gives the same value because of the filter.
	 */
	public List<Vedio_Res_Bean> getDownLoadListByFid(
			String fid) {
		final List<Vedio_Res_Bean> ress = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son where fid = ? and state in (0,4,2,1) ", new String[]{fid});
		while (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor.getString(cursor
					.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			ress.add(new Vedio_Res_Bean(sid,
					fid, name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay));
		}
		return ress;
	}
	/**
	 * Lists rows with state 1 and this fid, sorted by vedio_index.
	 */
	public List<Vedio_Res_Bean> getDownLoadingListByFid(
			String fid) {
		final List<Vedio_Res_Bean> ress = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son  where state = ? and fid = ?  order by vedio_index", new String[]{"1",fid});
		while (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor.getString(cursor
					.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			ress.add(new Vedio_Res_Bean(sid,
					fid, name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay));
		}
		return ress;
	}
	/**
	 * Looks up the first row whose sid equals bean.getSid() and builds a new bean from it, taking
	 * fid from the passed bean rather than from the row; returns null when no row matches.
	 */
	public Vedio_Res_Bean getDownLoadListByBean(
			Vedio_Res_Bean bean) {
		Vedio_Res_Bean bean1 = null;
		SQLiteDatabase database = openHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from Vedio_Res_son where sid = ?", new String[]{bean.getSid()});
		if (cursor.moveToNext()) {
			String sid = cursor
					.getString(cursor.getColumnIndex("sid"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int state = cursor.getInt(cursor
					.getColumnIndex("state"));
			String total_size = cursor
					.getString(cursor.getColumnIndex("total_size"));
			String album_name = cursor
					.getString(cursor.getColumnIndex("album_name"));
			int vedio_index = cursor.getInt(cursor
					.getColumnIndex("vedio_index"));
			String downpath = cursor
					.getString(cursor.getColumnIndex("downpath"));
			int threadid = cursor.getInt(cursor
					.getColumnIndex("threadid"));
			String downlength = cursor.getString(cursor
					.getColumnIndex("downlength"));
			String imageUrl = cursor
					.getString(cursor.getColumnIndex("imageUrl"));
			String resUrl = cursor
					.getString(cursor.getColumnIndex("resUrl"));
			String albumimageurl = cursor
					.getString(cursor
							.getColumnIndex("albumimageurl"));
			int showType = cursor.getInt(cursor
					.getColumnIndex("showType"));
			String synopsis = cursor.getString(cursor
					.getColumnIndex("synopsis"));
			int isPlay = cursor.getInt(cursor
					.getColumnIndex("isPlay"));
			bean1 = new Vedio_Res_Bean(sid,
					bean.getFid(), name, state, total_size, album_name,
					vedio_index, downpath, threadid, downlength,
					imageUrl, resUrl, albumimageurl, showType,
					synopsis,isPlay);
		}
		return bean1;
	}

	/**
	 * Sets state to 100 on rows of this fid whose state is 1; rows in any other state keep theirs,
	 * and no row is removed.
	 */
	public void deleteDAteByFid(String fid) {
		String sql = "update Vedio_Res_son set state = ? where fid = ? and state=? ";
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(sql, new String[] { "100",fid,"1" });
		database.close();
	}

	/**
	 * Moves every row with state 4 or 1 to state 2 in one statement; the first bound value is the
	 * new state and the next two fill the where clause.
	 */
	public void stopAllDate() {
		String sql = "update Vedio_Res_son set state = ? where state=? or state=?";
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(sql, new String[] { "2", "4","1" });
		database.close();
	}
	/**
	 * Sets state 2 only on the row matching both this fid and this sid.
	 */
	public void stopOnewDate(String fid,String cid) {
		String sql = "update Vedio_Res_son set state = ? where fid=? and sid=?";
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(sql, new String[] { "2", fid,cid});
		database.close();
	}

	/**
	 * Moves every row with state 2 to state 4, reversing the part of stopAllDate that came from
	 * state 4.
	 */
	public void startAllDate() {
		String sql = "update Vedio_Res_son set state = ? where state=?";
		SQLiteDatabase database = openHelper.getWritableDatabase();
		database.execSQL(sql, new String[] { "4", "2" });
		database.close();
	}
}
