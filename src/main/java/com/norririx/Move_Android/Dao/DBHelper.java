/*
 * Opens the MobileStation.db SQLite database and builds three tables with fixed SQL. Android calls
 * onCreate the first time the file is created and onUpgrade when the stored version is older than
 * the one passed to the constructor. onUpgrade drops all three tables and rebuilds them, so their
 * stored rows are lost. creadTable and upGrade are separate from these callbacks: they build or
 * drop the tables described by the DB arrays, and a caller must invoke them with an open database.
 */
package com.norririx.Move_Android.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据访问层，工具类。
 */
public class DBHelper extends SQLiteOpenHelper {

    // NewDown_Info 新的下载DB
    // GAME 游戏的包名的DB
    // Vedio_Res_son、视频的分段下载的DB
    private static int version = 4;

    /**
     * The version handed to the superclass is what decides whether an existing file triggers
     * onUpgrade.
     */
    public DBHelper(Context context) {
        super(context, "MobileStation.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CID is the primary key, so inserting a second row with the same CID fails the
        // constraint.
        String CreateDownLoad = "CREATE TABLE if not exists NewDown_Info(" +
                "[CID] text PRIMARY KEY," +//CID
                "[FID] text," +//FID
                "[Num] INTEGER," +//Num
                "[Eposides] INTEGER," +//Eposides
                "[IsGivePoint] INTEGER," +//IsGivePoint
                "[Type] INTEGER," +//Type
                "[Url] text," +//Url
                "[Price] INTEGER," +//Price
                "[FileSize] INTEGER," +//FileSize
                "[State] INTEGER," +//State
                "[ThUrl] text," +//ThUrl
                "[Name] text," +//Name
                "[SegmentsName] text," +//SegmentsName
                "[Content] text," +//Content
                "[CurrentTime] text," +//CurrentTime
                "[VideoTime] text," +//VideoTime
                "[VideoMills] INTEGER," +//VideoMills
                "[Rate] INTEGER," +//Rate
                "[DownLoaded] INTEGER," +//DownLoaded
                "[Comment] INTEGER," +//Comment
                "[Percent] INTEGER)";//Percent

        // One package name per CID; a repeated CID is rejected by the primary key.
        String CreateGame =
                "CREATE TABLE if not exists GAME (" +
                        "[CID] text PRIMARY KEY," +//CID
                        "[PackageName] text)";//PackageName

        // Unlike the other two statements this one has no "if not exists" and no key, so duplicate
        // sid rows are allowed and running it against an existing table raises an SQL error.
        String CreateVedio_Res_Son = "create table Vedio_Res_son(sid varchar(100),fid varchar(50), name varchar(20),state integer," +
                "total_size varchar,album_name varchar,vedio_index integer,downpath varchar(100),threadid INTEGER," +
                "downlength INTEGER,imageUrl varchar(100),resUrl varchar,albumimageurl varchar,showType integer,synopsis varchar,isPlay integer) ";

        db.execSQL(CreateDownLoad);
        db.execSQL(CreateGame);
        db.execSQL(CreateVedio_Res_Son);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion, so every upgrade step behaves the same.
        String sql = "drop table if exists NewDown_Info";

        String sqlOne = "drop table if exists Vedio_Res_son";

        String sqlTwo = "drop table if exists GAME";

        db.execSQL(sql);
        db.execSQL(sqlOne);
        db.execSQL(sqlTwo);
        // Rebuilding only works because the drops ran first; otherwise the Vedio_Res_son create
        // would fail on the existing table.
        onCreate(db);

    }

    /**
     * For each DB entry builds "CREATE TABLE IF NOT EXISTS name (col type,col type)"; e.g. names
     * {"id","title"} with types {"integer","text"} give "Product (id integer,title text)".
     */
    public void creadTable(SQLiteDatabase db) {
        int i;
        for (i = 0; i < DB.TB_NAMES.length; i++) {
            String createSQL = "CREATE TABLE IF NOT EXISTS ";
            createSQL += DB.TB_NAMES[i];
            createSQL += " (";
            for (int j = 0; j < DB.FIELD_NAMES[i].length; j++) {
                createSQL += DB.FIELD_NAMES[i][j] + " " + DB.FIELD_TYPES[i][j] + ",";
            }
            // Removes the trailing comma before closing; with zero fields this would remove the
            // opening parenthesis instead.
            createSQL = createSQL.substring(0, createSQL.length() - 1) + ")";
            db.execSQL(createSQL);
        }

        // Seed rows are inserted only where FIELD_VALUES[i] is non-null; the only entry is null,
        // so nothing is inserted.
        for (i = 0; i < DB.FIELD_VALUES.length; i++) {
            if (DB.FIELD_VALUES[i] != null) {
                String insert = "INSERT INTO ";
                insert += DB.TB_NAMES[i];
                insert += " (";
                String bindArg = "";
                // Starts at the second column, leaving the first to its default; the seed row must
                // list values for the remaining columns in the same order.
                for (int j = 1; j < DB.FIELD_NAMES[i].length; j++) {
                    insert += DB.FIELD_NAMES[i][j] + ",";
                    bindArg += "?,";
                }
                insert = insert.substring(0, insert.length() - 1) + ") VALUES(";
                bindArg = bindArg.substring(0, bindArg.length() - 1) + ")";
                insert += bindArg;
                // Values go in as bind arguments matched to the "?" placeholders, one per column
                // after the first.
                db.execSQL(insert, DB.FIELD_VALUES[i]);
            }
        }
    }

    /**
     * 删除所有表
     *
     * @param db
     */
    public void upGrade(SQLiteDatabase db) {
        // Drops only the tables listed in DB, not the three that onCreate builds.
        for (int i = 0; i < DB.TB_NAMES.length; i++) {
            String dropSQL = "DROP TABLE IF EXISTS " + DB.TB_NAMES[i];
            db.execSQL(dropSQL);
        }
    }


}
