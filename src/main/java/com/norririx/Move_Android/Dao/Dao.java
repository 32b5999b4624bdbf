/*
 * Stores a download and playback list in a SQLite database reached through DBHelper. The
 * NewDown_Info table is keyed by CID and holds per-item values such as State, Percent, Url,
 * FileSize, CurrentTime, Num and the DownLoaded, Comment and IsGivePoint flags. A GAME table maps
 * a CID to a package name. Most methods get a connection from the helper, run one parameterized
 * statement, read at most the first row, then close the cursor and usually the database. Count
 * queries become booleans, single-column lookups return a fallback value when no row matches, and
 * full-row readers copy columns into FileState objects. Two lookups also leave their result in a
 * field (fileFidState, cidStr) for the caller to read after the method returns true.
 */
package com.norririx.Move_Android.Dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norririx.Move_Android.Model.DownloadInfo;
import com.norririx.Move_Android.Model.FileState;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	public DBHelper dbHelper;
	/**
	 * Assigned only by getFileFidState, and only when a State 3 row for the FID is found; a failed
	 * lookup leaves the previous object in place.
	 */
	public FileState fileFidState;
	/**
	 * Set by fileHasFidDownLoad to the CID of a matching State 3 row; it starts empty and keeps
	 * its old value when nothing matches.
	 */
	public String cidStr = "";
	
	public Dao(Context context){
		dbHelper = new DBHelper(context);
	}
	
	/**
	 * 没有该CID的有效记录(State > -1)时返回true
	 */
	public boolean isHasInfors(String aCIDStr) {
		Log.e("isHasInfors", "=================>"+aCIDStr);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// count(*) always yields exactly one row, so the moveToFirst below succeeds even for an
		// unknown CID. Rows with State -1 or lower are not counted, so a CID whose only row has
		// State -1 also gives a count of 0 and a true result.
		String sql = "select count(*)  from NewDown_Info where CID = ? AND State > -1";
		Cursor cursor = db.rawQuery(sql, new String[]{aCIDStr});
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		db.close();
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when at least one row with this CID has DownLoaded = 1. An unknown CID counts 0 and
	 * returns false, because the count query still returns one row.
	 */
	public boolean fileHasDownLoad(String aCIDStr) {
		Log.e("isHasInfors", "=================>"+aCIDStr);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from NewDown_Info where DownLoaded = 1 AND CID = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{aCIDStr});
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		if (result == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Same count pattern as fileHasDownLoad, testing the IsGivePoint flag instead of DownLoaded.
	 */
	public boolean fileHasGivePoint(String aCIDStr) {
		Log.e("isHasInfors", "=================>"+aCIDStr);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from NewDown_Info where IsGivePoint = 1 AND CID = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{aCIDStr});
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		if (result == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Sets IsGivePoint on every row with this CID inside a transaction. An SQLException is printed
	 * and swallowed, and because setTransactionSuccessful is then skipped, endTransaction rolls
	 * the change back. A CID with no rows updates nothing and raises no error.
	 */
	public void updateIsGivePoint(int IsGivePoint,String aCID){
		String sql = "update NewDown_Info set IsGivePoint = ? where CID = ?";
		Object[] bindArgs = {IsGivePoint,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Same transaction pattern as updateIsGivePoint, writing State for every row of the CID.
	 */
	public void updateDownloadState(int state,String aCID){
		String sql = "update NewDown_Info set State = ? where CID = ?";
		Object[] bindArgs = {state,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Counts rows with State 3 for the FID. When any exist, it also stores one matching row's CID
	 * in cidStr so the caller can read it after a true result. The query has no ordering, so when
	 * several rows match, which CID is stored is not fixed.
	 */
	public boolean fileHasFidDownLoad(String aFIDStr) {
		Log.e("isHasInfors", "=================>"+aFIDStr);
		boolean isVideoPlay = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from NewDown_Info where State = 3 AND FID = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{aFIDStr});
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		if (result != 0) {
			// the count query has no CID column, so read it with its own query
			Cursor cidCursor = db.rawQuery("select CID from NewDown_Info where State = 3 AND FID = ? ", new String[]{aFIDStr});
			if (cidCursor.moveToFirst()) {
				cidStr = cidCursor.getString(0);
			}
			cidCursor.close();
		}
		cursor.close();
		db.close();
		// Any nonzero count maps to true; for example, a count of 2 still returns true.
		if (result == 0) {
			isVideoPlay = false;
		} else {
			isVideoPlay = true;
		}
		return isVideoPlay;
	}
	
	/**
	 * Loads the first State 3 row for this FID into a new FileState and publishes it through
	 * fileFidState, returning true. With no match it returns false and leaves fileFidState as it
	 * was. SegmentsName, Eposides and IsGivePoint are not read here, so those fields keep their
	 * FileState defaults.
	 */
	public boolean getFileFidState (String aFID) {
		
		boolean isVideoPlay = false; 
		FileState state = new FileState();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from NewDown_Info where State = 3 AND FID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aFID});
		if(cursor.moveToNext()){
			// Columns are looked up by name, so the column order of the select * result does not
			// matter.
			int columCID = cursor.getColumnIndex("CID");
			state.setCID(cursor.getString(columCID));
			
			int columFID = cursor.getColumnIndex("FID");
			state.setFID(cursor.getString(columFID));
			
			int columThUrl = cursor.getColumnIndex("ThUrl");
			state.setThUrl(cursor.getString(columThUrl));
			
			int columContent = cursor.getColumnIndex("Content");
			state.setContent(cursor.getString(columContent));
			
			int colum3 = cursor.getColumnIndex("CurrentTime");
			state.setCurrentTime(cursor.getString(colum3));
			
			int colum4 = cursor.getColumnIndex("VideoTime");
			state.setVideoTime(cursor.getString(colum4));
			
			int colum5 = cursor.getColumnIndex("VideoMills");
			state.setVideoMills(cursor.getInt(colum5));
			
			
			int colum6 = cursor.getColumnIndex("Name");
			state.setName(cursor.getString(colum6));
			
			int colum8 = cursor.getColumnIndex("Url");
			state.setUrl(cursor.getString(colum8));
			
			int colum9 = cursor.getColumnIndex("Price");
			state.setPrice(cursor.getInt(colum9));
			
			int colum10 = cursor.getColumnIndex("FileSize");
			state.setFileSize(cursor.getString(colum10));
			
			int colum11 = cursor.getColumnIndex("State");
			state.setState(cursor.getInt(colum11));
			
			int colum12 = cursor.getColumnIndex("Type");
			state.setType(cursor.getInt(colum12));
			
			int colum13 = cursor.getColumnIndex("Rate");
			state.setRate(cursor.getInt(colum13));
			
			int colum14 = cursor.getColumnIndex("Num");
			state.setNum(cursor.getInt(colum14));
			
			int colum16 = cursor.getColumnIndex("DownLoaded");
			state.setDownLoaded(cursor.getInt(colum16));
			
			int colum17 = cursor.getColumnIndex("Comment");
			state.setComment(cursor.getInt(colum17));
			
			int colum18 = cursor.getColumnIndex("Percent");
			state.setPercent(cursor.getInt(colum18));
			isVideoPlay = true;
			// The field is written only here, after every column has been copied, so a caller
			// never sees a partly filled object through it.
			fileFidState = state;
		}
		cursor.close();
		return isVideoPlay;
	}
	
	/**
	 * Returns the State of the first row for the CID, or -1 when there is no row. A stored State
	 * of -1 therefore gives the same result as a missing record.
	 */
	public int selectState(String aCID){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select State from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		int state = -1;
		if (cursor.moveToNext()) {
			state = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return state;
	}
	
	/**
	 * Same query as selectState, but the no-row fallback is 404. This keeps a stored State of -1
	 * distinct from a missing record.
	 */
	public int selectStateNew(String aCID){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select State from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		int state = 404;
		if (cursor.moveToNext()) {
			state = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return state;
	}
	
	/**
	 * Kept open across calls by selectStateOfAdapter and reopened only when it is null or found
	 * closed.
	 */
	public SQLiteDatabase databaseOfAdapter = null;
	private String sqlOfAdapter = "select State from NewDown_Info where CID = ?";
	/**
	 * Reuses databaseOfAdapter instead of opening and closing a connection on each call, and
	 * leaves it open afterwards. Returns -1 when the CID has no row.
	 */
	public int selectStateOfAdapter(String aCID){
		if (null == databaseOfAdapter || !databaseOfAdapter.isOpen()) {
			databaseOfAdapter = dbHelper.getReadableDatabase();
		}
		Cursor cursor = databaseOfAdapter.rawQuery(sqlOfAdapter, new String[]{aCID});
		int state = -1;
		if (cursor.moveToNext()) {
			state = cursor.getInt(0);
		}
		cursor.close();
		return state;
	}
	
	/**
	 * Returns the Name of the first row for the CID, or an empty string when there is none.
	 */
	public String selectName(String aCID){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select Name from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		String name = "";
		if (cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return name;
	}
	
	
	/**
	 * 插入数据方法
	 * @param info
	 */
	public void insertFileState(FileState info) {
		Log.i("insert", "====================> insert Data");
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The 21 placeholders bind by position to bindArgs, so the column list here and the getter
		// order below must change together. There is no transaction or catch, so an SQLException
		// from execSQL propagates to the caller. Inserting a CID that already exists adds another
		// row unless the table schema rejects it.
		String sql = "insert into NewDown_Info (CID,FID,Num,Eposides,IsGivePoint,Type,CurrentTime,VideoTime,VideoMills,Url,Price,FileSize,State,ThUrl,Name,SegmentsName,Content,Rate,DownLoaded,Comment,Percent) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object bindArgs[] = { info.getCID(), info.getFID(), info.getNum(),info.getEposide(),
				info.getIsGivePoint(), info.getType(), info.getCurrentTime(), info.getVideoTime(), info.getVideoMills(),
				 info.getUrl(),info.getPrice(), info.getFileSize(), info.getState(), info.getThUrl(), info.getName(),info.getSegmentsName(),
				 info.getContent(),info.getRate(), info.getDownLoaded(), info.getComment(),info.getPercent()};
		database.execSQL(sql, bindArgs);
		database.close();
	}
	
	public void delectFileState(String cid) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Removes every NewDown_Info row with this CID, not just the first.
		database.delete("NewDown_Info", "CID=?", new String[] {cid });
		database.close();
	}
	
	/**
	 * 将State更新为100
	 * @param cid
	 */
	public void updateSta(String cid) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The column is written as lowercase state; SQLite column names are case-insensitive, so
		// this updates the State column.
		String sql = "update NewDown_Info set state=100 where CID=?";
		Object bindArgs1[] = { cid };
		database.execSQL(sql, bindArgs1);
	}
	
	/**
	 * Copies the first row for the CID into a new FileState. With no row it returns an unfilled
	 * FileState instead of null, so a null check cannot detect a miss. Like getFileFidState, it
	 * skips SegmentsName, Eposides and IsGivePoint.
	 */
	public FileState getFileState(String aCID){
		FileState state = new FileState();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		if (cursor.moveToNext()) {
			int columCID = cursor.getColumnIndex("CID");
			state.setCID(cursor.getString(columCID));
			
			int columFID = cursor.getColumnIndex("FID");
			state.setFID(cursor.getString(columFID));
			
			int columThUrl = cursor.getColumnIndex("ThUrl");
			state.setThUrl(cursor.getString(columThUrl));
			
			int columContent = cursor.getColumnIndex("Content");
			state.setContent(cursor.getString(columContent));
			
			int colum3 = cursor.getColumnIndex("CurrentTime");
			state.setCurrentTime(cursor.getString(colum3));
			
			int colum4 = cursor.getColumnIndex("VideoTime");
			state.setVideoTime(cursor.getString(colum4));
			
			int colum5 = cursor.getColumnIndex("VideoMills");
			state.setVideoMills(cursor.getInt(colum5));
			
			
			int colum6 = cursor.getColumnIndex("Name");
			state.setName(cursor.getString(colum6));
			
			int colum8 = cursor.getColumnIndex("Url");
			state.setUrl(cursor.getString(colum8));
			
			int colum9 = cursor.getColumnIndex("Price");
			state.setPrice(cursor.getInt(colum9));
			
			int colum10 = cursor.getColumnIndex("FileSize");
			state.setFileSize(cursor.getString(colum10));
			
			int colum11 = cursor.getColumnIndex("State");
			state.setState(cursor.getInt(colum11));
			
			int colum12 = cursor.getColumnIndex("Type");
			state.setType(cursor.getInt(colum12));
			
			int colum13 = cursor.getColumnIndex("Rate");
			state.setRate(cursor.getInt(colum13));
			
			int colum14 = cursor.getColumnIndex("Num");
			state.setNum(cursor.getInt(colum14));
			
			int colum16 = cursor.getColumnIndex("DownLoaded");
			state.setDownLoaded(cursor.getInt(colum16));
			
			int colum17 = cursor.getColumnIndex("Comment");
			state.setComment(cursor.getInt(colum17));
			
			int colum18 = cursor.getColumnIndex("Percent");
			state.setPercent(cursor.getInt(colum18));
		}
		cursor.close();
		db.close();
		return state;
	}
	
	/**
	 * 得到下载具体信息
	 * 
	 * @param aCID
	 * @return
	 */
	public DownloadInfo getInfos(String aCID) {
		// Only FileSize and Url come from the row. The CID is copied from the argument, and the
		// completed size starts at 0. With no row, the returned DownloadInfo keeps its defaults.
		DownloadInfo downInfo = new DownloadInfo();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select FileSize, Url from NewDown_Info where CID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { aCID });
		if (cursor.moveToNext()) {
			downInfo.setCID(aCID);
			downInfo.setCompeleteSize(0);
			// FileSize is stored through String values elsewhere but read here with getInt. SQLite
			// converts numeric text to an integer, so "2048" reads as 2048, while non-numeric text
			// reads as 0.
			downInfo.setFileSize(cursor.getInt(0));
			downInfo.setUrl(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return downInfo;
	}
	
	/**
	 * 得到下载进度
	 * @param aCID
	 * @return
	 */
	public int getPercent(String aCID){
		// Stays 0 when the CID has no row, so a missing record looks like no progress.
		int percent = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select Percent from NewDown_Info where CID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { aCID });
		if(cursor.moveToFirst()){
			int colum18 = cursor.getColumnIndex("Percent");
			percent = cursor.getInt(colum18);
		}
		cursor.close();
		db.close();
		return percent;
	}

	public int getNum(String aCID) {
		// Holds the Num of the first row for the CID, or 0 when there is no row.
		int maxLimit = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select Num from NewDown_Info where CID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { aCID });
		if(cursor.moveToFirst()){
			int colum = cursor.getColumnIndex("Num");
			maxLimit = cursor.getInt(colum);
		}
		cursor.close();
		db.close();
		return maxLimit;
	}
	

	
	/**
	 * Collects every row whose State equals any of the three arguments, sorted ascending by State.
	 * For example, (0, 1, 3) returns all State 0 rows, then State 1, then State 3. Passing the
	 * same value twice simply matches fewer states.
	 */
	public List<FileState> NewgetFileState(int state1,int state2,int state3) {
		
		List<FileState> stateList = new ArrayList<FileState>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from NewDown_Info where State = ? OR State = ? OR State = ? order by State";
		// The ints are bound as their decimal text, because rawQuery takes only String arguments.
		Cursor cursor = db.rawQuery(sql, new String[]{state1+"",state2+"",state3+""});
		while(cursor.moveToNext()){
			// The 21 constructor arguments are positional and must match the FileState
			// constructor's parameter order exactly. The same list is repeated in getFileType and
			// getFileState(int, int, int, int), so any change must be made in all three.
			FileState state = new FileState(cursor.getString(cursor.getColumnIndex("CID")),
											cursor.getString(cursor.getColumnIndex("FID")),
											cursor.getString(cursor.getColumnIndex("ThUrl")),
											cursor.getString(cursor.getColumnIndex("Content")), 
											cursor.getString(cursor.getColumnIndex("CurrentTime")),
											cursor.getString(cursor.getColumnIndex("VideoTime")),
											cursor.getInt(cursor.getColumnIndex("VideoMills")),
											cursor.getString(cursor.getColumnIndex("Name")),
											cursor.getString(cursor.getColumnIndex("SegmentsName")),
											cursor.getString(cursor.getColumnIndex("Url")),
											cursor.getInt(cursor.getColumnIndex("Price")),
											cursor.getString(cursor.getColumnIndex("FileSize")),
											cursor.getInt(cursor.getColumnIndex("State")),
											cursor.getInt(cursor.getColumnIndex("Type")),
											cursor.getInt(cursor.getColumnIndex("Rate")),
											cursor.getInt(cursor.getColumnIndex("Num")),
											cursor.getInt(cursor.getColumnIndex("Eposides")), 
											cursor.getInt(cursor.getColumnIndex("IsGivePoint")),
											cursor.getInt(cursor.getColumnIndex("DownLoaded")),
											cursor.getInt(cursor.getColumnIndex("Comment")),
											cursor.getInt(cursor.getColumnIndex("Percent")));
			stateList.add(state);
		}
		cursor.close();
		db.close();
		return stateList;
	}
	
	/**
	 * Returns every row of one Type, in no set order, using the same full-row construction as
	 * NewgetFileState.
	 */
	public List<FileState> getFileType(int aType) {

			List<FileState> stateList = new ArrayList<FileState>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select * from NewDown_Info where Type = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{aType+""});
			while(cursor.moveToNext()){
				FileState state = new FileState(cursor.getString(cursor.getColumnIndex("CID")),
												cursor.getString(cursor.getColumnIndex("FID")),
												cursor.getString(cursor.getColumnIndex("ThUrl")),
												cursor.getString(cursor.getColumnIndex("Content")), 
												cursor.getString(cursor.getColumnIndex("CurrentTime")),
												cursor.getString(cursor.getColumnIndex("VideoTime")),
												cursor.getInt(cursor.getColumnIndex("VideoMills")),
												cursor.getString(cursor.getColumnIndex("Name")),
												cursor.getString(cursor.getColumnIndex("SegmentsName")),
												cursor.getString(cursor.getColumnIndex("Url")),
												cursor.getInt(cursor.getColumnIndex("Price")),
												cursor.getString(cursor.getColumnIndex("FileSize")),
												cursor.getInt(cursor.getColumnIndex("State")),
												cursor.getInt(cursor.getColumnIndex("Type")),
												cursor.getInt(cursor.getColumnIndex("Rate")),
												cursor.getInt(cursor.getColumnIndex("Num")),
												cursor.getInt(cursor.getColumnIndex("Eposides")), 
												cursor.getInt(cursor.getColumnIndex("IsGivePoint")),
												cursor.getInt(cursor.getColumnIndex("DownLoaded")),
												cursor.getInt(cursor.getColumnIndex("Comment")),
												cursor.getInt(cursor.getColumnIndex("Percent")));
				stateList.add(state);
			}
			cursor.close();
			db.close();
			return stateList;
	}	
	
	/**
	 * 没有符合状态和类型的记录时返回true
	 * @param state1
	 * @param state2
	 * @param state3
	 * @param aType
	 * @return
	 */
	public boolean getFileList(int state1,int state2,int state3,int aType) {
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The parentheses make the Type filter apply to all three State tests; without them,
			// AND would bind only to the last State comparison. For a given set of arguments, this
			// returns true exactly when getFileState(int, int, int, int) with the same arguments
			// returns an empty list.
			String sql = "select count(*) from NewDown_Info where (State = ? OR State = ? OR State = ?) AND Type = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{state1+"",state2+"",state3+"",aType+""});
			cursor.moveToFirst();
			int result = cursor.getInt(0);
			cursor.close();
			db.close();
			if (result == 0) {
				return true;
			} else {
				return false;
			}
	}
	
	/**
	 * Uses the same filter as getFileList but returns the matching rows, unsorted, and logs how
	 * many were found.
	 */
	public List<FileState> getFileState(int state1,int state2,int state3,int aType) {
			List<FileState> stateList = new ArrayList<FileState>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select * from NewDown_Info where (State = ? OR State = ? OR State = ?) AND Type = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{state1+"",state2+"",state3+"",aType+""});
			while(cursor.moveToNext()){
				FileState state = new FileState(cursor.getString(cursor.getColumnIndex("CID")),
												cursor.getString(cursor.getColumnIndex("FID")),
												cursor.getString(cursor.getColumnIndex("ThUrl")),
												cursor.getString(cursor.getColumnIndex("Content")),
												cursor.getString(cursor.getColumnIndex("CurrentTime")),
												cursor.getString(cursor.getColumnIndex("VideoTime")),
												cursor.getInt(cursor.getColumnIndex("VideoMills")),
												cursor.getString(cursor.getColumnIndex("Name")),
												cursor.getString(cursor.getColumnIndex("SegmentsName")),
												cursor.getString(cursor.getColumnIndex("Url")),
												cursor.getInt(cursor.getColumnIndex("Price")),
												cursor.getString(cursor.getColumnIndex("FileSize")),
												cursor.getInt(cursor.getColumnIndex("State")),
												cursor.getInt(cursor.getColumnIndex("Type")),
												cursor.getInt(cursor.getColumnIndex("Rate")),
												cursor.getInt(cursor.getColumnIndex("Num")),
												cursor.getInt(cursor.getColumnIndex("Eposides")), 
												cursor.getInt(cursor.getColumnIndex("IsGivePoint")),
												cursor.getInt(cursor.getColumnIndex("DownLoaded")),
												cursor.getInt(cursor.getColumnIndex("Comment")),
												cursor.getInt(cursor.getColumnIndex("Percent")));
				stateList.add(state);
			}
			cursor.close();
			db.close();
			Log.i("size", "getFileState"+stateList.size());
			return stateList;
	}	
	

	/**
	 * 查询文件记录是否不存在，不存在时返回true
	 * @param aCIDStr
	 * @return
	 */
	public boolean isHasFile(String aCIDStr) {
		boolean isbool;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int result = 0;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "select count(*)  from NewDown_Info where CID = ?";
			cursor = db.rawQuery(sql, new String[]{aCIDStr});
			// count(*) returns one row, so this loop body runs once, and the moveToFirst inside it
			// repositions onto that same row. If an exception is thrown before result is read,
			// result stays 0 and the method reports the record as absent.
			while(cursor.moveToNext()){
				cursor.moveToFirst();
				result = cursor.getInt(0);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			cursor.close();
			db.close();
			e.printStackTrace();
		}
		
		// Assigning isbool changes nothing; only the returned value matters.
		if (result == 0) {
			return isbool = true;
		} else {
			return isbool = false;
		}
	}
	
	/**
	 * Sets State and CurrentTime and forces DownLoaded to 1 in one statement, so fileHasDownLoad
	 * returns true for this CID afterwards. The bind order State, CurrentTime, CID must follow the
	 * placeholders.
	 */
	public void updateFileVedioPlayInfo(String aCID,int aState,String CurrentTime){
		String sql = "update NewDown_Info set State = ?,DownLoaded = 1,CurrentTime = ? where CID = ?";
		Object[] bindArgs = {aState,CurrentTime,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * The value is written to the Num column, which getNum reads back. The Eposides column is
	 * written only by updateVideoMillsEposides and insertFileState.
	 */
	public void updateTheEposide(String aCID,int eposide){
		String sql = "update NewDown_Info set Num = ? where CID = ?";
		Object[] bindArgs = {eposide,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * 将State为0或4的记录更新为aState
	 * @param aState
	 */
	public void updateErrorFileState(int aState){
		// Applies across all CIDs. For example, with rows in State 0, 4 and 3 and aState 2, the
		// first two rows become 2 and the third is unchanged.
		String sql = "update NewDown_Info set State = ? where State = 0 OR State = 4";
		Object[] bindArgs = {aState};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Stores the size as the given text; getInfos later reads the same column with getInt.
	 */
	public void updateFileSize(String aCID,String filesize){
		String sql = "update NewDown_Info set FileSize = ? where CID = ?";
		Object[] bindArgs = {filesize,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * No range check is done, so any int is stored and getPercent returns it unchanged.
	 */
	public void updatePercent(String aCID,int percent){
		String sql = "update NewDown_Info set Percent = ? where CID = ?";
		Object[] bindArgs = {percent,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	

	/**
	 * 更新VideoMills的值
	 * @param aCID
	 * @param videoMills
	 */
	public void updateVideoMills(String aCID,int videoMills){
		// Same transaction and rollback-on-error pattern as the other single-column updates,
		// writing VideoMills for the CID.
		String sql = "update NewDown_Info set VideoMills = ? where CID = ?";
		Object[] bindArgs = {videoMills,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	public void updateVideoMillsEposides(String aCID,int videoMills,String aVideoTime,int aEposides,String aCurrentTime){
		// The bind array must follow the placeholder order: VideoMills, VideoTime, Eposides,
		// CurrentTime, then CID.
		String sql = "update NewDown_Info set VideoMills = ?,VideoTime = ?,Eposides = ?,CurrentTime = ? where CID = ?";
		Object[] bindArgs = {videoMills,aVideoTime,aEposides,aCurrentTime,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Writes each FileState's State back to its CID, one statement at a time and without a
	 * transaction. An SQLException stops the loop, leaving earlier rows updated and later ones
	 * unwritten. An empty list runs no statements.
	 */
	public void updateFileDownState(List<FileState> list){
		String sql = "update NewDown_Info set State=? where CID=?";
		Log.e("updateFileDownState", "========================> updateFileDownState");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			for(FileState state : list){
				Object bindArgs1[] = { state.getState(), state.getCID() };
				db.execSQL(sql, bindArgs1);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * Same statement as updateDownloadState, with the arguments in the opposite order.
	 */
	public void updateFileState(String aCID,int aState){
		String sql = "update NewDown_Info set State = ? where CID = ?";
		Object[] bindArgs = {aState,aCID};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Sets Comment to 1, which makes hasComment return true for this CID.
	 */
	public void updataComment(String aCid){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set Comment = 1 where CID = ?";
		Object[] bindArgs = {aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
			db.close();
		}
		db.close();
	}

	/**
	 * Writes any Comment value; storing 0 makes hasComment return false again.
	 */
	public void updataComment(String aCid,int comments){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set Comment = ? where CID = ?";
		Object[] bindArgs = {comments,aCid};
		try {
			db.execSQL(sql, bindArgs);
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
			db.close();
		}
	}
	
	/**
	 * Returns true for any nonzero Comment.
	 */
	public boolean hasComment(String aCid){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select Comment from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCid});
		// When the CID has no row, moveToFirst fails and getInt throws. The empty catch then
		// leaves result at 0, so a missing record reads as having no comment.
		cursor.moveToFirst();
		int result = 0;
		try {
			result = cursor.getInt(cursor.getColumnIndex("Comment"));
		} catch (Exception e) {
		}
		cursor.close();
		db.close();
		if (result == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns the stored Comment, or -1 when the CID has no row. Unlike hasComment, this keeps a
	 * missing record distinct from a stored 0.
	 */
	public int selectComment(String aCID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select Comment from NewDown_Info where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		int isComment = -1;
		if (cursor.moveToNext()) {
			isComment = cursor.getInt(0);
		} else {
			cursor.close();
			db.close();
		}
		return isComment;
	}
	
	/**
	 * Sets the flag that fileHasDownLoad counts.
	 */
	public void updataDownLoaded(String aCid){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set DownLoaded = 1 where CID = ?";
		Object[] bindArgs = {aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * Changes only CurrentTime; State and DownLoaded are left as they are, unlike
	 * updateFileVedioPlayInfo.
	 */
	public void updataCurrentTime(String aCid,String aCurrentTime){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set CurrentTime = ? where CID = ?";
		Object[] bindArgs = {aCurrentTime,aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * Writes into the Comment column, the same as updataComment(String, int).
	 */
	public void updataIsPlay(String aCid,int aComment){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set Comment = ? where CID = ?";
		Object[] bindArgs = {aComment,aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/**
	 * Writes aState into State; no time column is touched.
	 */
	public void updataVideoTime(String aCid,int aState){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set State = ? where CID = ?";
		Object[] bindArgs = {aState,aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same statement as updataVideoTime, without the transaction used by updateFileState.
	 */
	public void updataVideoState(String aCid,int aState){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update NewDown_Info set State = ? where CID = ?";
		Object[] bindArgs = {aState,aCid};
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a GAME row without checking for an existing one. Calling it twice for one CID stores
	 * two rows unless the schema rejects it, and selectPNByCID then returns only the first. hasCID
	 * can be checked beforehand.
	 */
	public void insertPackageName(String aCID,String aPackageName){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into GAME (CID,PackageName) values(?,?)";
		Object[] obj = {aCID,aPackageName};
		db.execSQL(sql, obj);
		db.close();
	}
	
	/**
	 * True when at least one GAME row has this CID; the count query returns one row even for an
	 * unknown CID.
	 */
	public boolean hasCID(String aCID){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from GAME where CID = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{aCID});
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		db.close();
		if (result == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Reverse lookup of insertPackageName; returns the first matching CID, or an empty string when
	 * the package name is unknown.
	 */
	public String selectCIDByPN(String aPackageName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select CID from GAME where PackageName = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { aPackageName });
		String cid = "";
		if (cursor.moveToNext()) {
			cid = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return cid;
	}
	
	/**
	 * Returns the first package name stored for the CID, or an empty string when none exists.
	 */
	public String selectPNByCID(String aCID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select PackageName from GAME where CID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { aCID });
		String packageName = "";
		if (cursor.moveToNext()) {
			packageName = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return packageName;
	}
	
	/**
	 * Closes through the helper itself rather than through a single connection, unlike the
	 * per-method close calls.
	 */
	public void closeDb() {
		dbHelper.close();
		Log.e("closeDb", "=======================> closeDb");
	}

	/**
	 * Works on the download_info table, keyed by url, not on NewDown_Info; every row with this url
	 * is removed.
	 */
	public void delete(String url) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("download_info", "url=?", new String[] { url });
		db.close();
	}
	
	/**
	 * Removes every localdown_info row whose file_name matches, leaving NewDown_Info and GAME
	 * untouched.
	 */
	public void deleteFileState(String fileName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("localdown_info", "file_name=?", new String[] { fileName });
		db.close();
	}

}
