/*
 * Runs table-generic insert, delete, update and query calls against the helper's database. The
 * three writes catch any exception, print it and return a failure value (-1 for insert, 0 rows for
 * delete and update), so callers must check the result. select lets exceptions through and returns
 * an open Cursor that the caller must close.
 */
package com.norririx.Move_Android.Dao.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norririx.Move_Android.Dao.DBHelper;
import com.norririx.Move_Android.Dao.Dao;

/**
 * 数据操作通用方法
 **/
public class DaoUtil extends Dao {

    public DaoUtil(Context context) {
        super(context);
        // Builds the helper on the application context so it is tied to the app rather than the
        // calling screen.
        this.dbHelper = new DBHelper(context.getApplicationContext());
    }

    /**
     * 插入操作
     *
     * @param tableName
     * @param cv
     * @return
     */
    public long insert(String tableName, ContentValues cv) {
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers see one failure
        // value either way.
        long flag = -1;
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            flag = database.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            flag = -1;
        }
        return flag;
    }

    /**
     * 删除操作
     *
     * @param tableName
     * @param where
     * @param whereValues
     * @return
     */
    public int delete(String tableName, String where, String[] whereValues) {
        int flag = 0;
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            // A null where clause deletes every row; the return is the number of rows removed.
            flag = database.delete(tableName, where, whereValues);
        } catch (Exception e) {
            e.printStackTrace();
            flag = 0;
        }
        return flag;
    }

    /**
     * 查询操作，得到Cursor
     *
     * @param context
     * @param fieldNames
     * @param where
     * @param whereValues
     * @return
     */
    public Cursor select(String context, String[] fieldNames, String where,
                         String[] whereValues, String groupBy, String having,
                         String unifyOrderField) {
        // The first parameter, though named context, is the table name passed to query.
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        // Arguments map to columns, selection, selectionArgs, groupBy, having and orderBy; null
        // means none for each.
        Cursor cursor = database.query(context, fieldNames, where, whereValues, groupBy, having,
                unifyOrderField);
        return cursor;
    }

    /**
     * 更新数据
     *
     * @param tableName
     * @param cv
     * @param where
     * @param whereValues
     * @return
     */
    public int update(String tableName, ContentValues cv, String where, String[] whereValues) {
        int flag = 0;
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            // Returns the number of rows changed, so 0 means either no row matched or the update
            // failed.
            flag = database.update(tableName, cv, where, whereValues);
        } catch (Exception e) {
            e.printStackTrace();
            flag = 0;
        }
        return flag;
    }

}
