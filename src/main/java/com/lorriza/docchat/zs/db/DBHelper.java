/*
 * Defines the SQLite schema for the User, CallBean and RecordCall tables through OrmLite and
 * brings older on-disk databases up to version 20. On a fresh install onCreate builds all three
 * tables from their annotated classes. On an existing install onUpgrade runs every step guarded by
 * the old version, in ascending order, so one upgrade can cross many versions. The three DAO
 * getters build their DAO on the first call and reuse it after that.
 */
package com.lorriza.docchat.zs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.utils.LogUtil;

import java.sql.SQLException;

/**
 * 数据库 配置文件
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name handed to the SQLite open helper; changing it opens a new, empty database instead
     * of the existing one.
     */
    public static final String DATABASE_NAME = "docChatC.db";
    /**
     * Must match the highest step in onUpgrade: a schema change needs this raised and a matching
     * oldVersion < N block added, or existing installs never get the new columns.
     */
    public static final int DATABASE_VERSION = 20;

    private Context mContext;
    private Dao<User, Integer> mUserDao;
    private Dao<CallBean, Integer> mCallBean;
    private Dao<RecordCall, Integer> mRecordCall;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs only when no database file exists, so tables are built straight at the current schema
     * and onUpgrade is skipped. User uses createTable, which fails if the table exists, while the
     * other two use createTableIfNotExists; a SQLException is logged and the tables after it in
     * this try are not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, CallBean.class);
            TableUtils.createTableIfNotExists(connectionSource, RecordCall.class);
        } catch (SQLException e) {
            LogUtil.e(DBHelper.class.getName(), "Unable to create datbases");
        }
    }

    /**
     * Steps are cumulative, not exclusive: from version 12 the blocks for <13, <14, <16, <17, <19
     * and <20 run, while ==14 and 14..17 are skipped because <14 rebuilt CallBean. From version 15
     * the run is <16, <17, the 14..17 CallBean columns, <19 and <20. A failing TableUtils call is
     * printed and every later step is skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        String newColumnStr;
        try {
            // Each ALTER adds one column to User, and rows already stored hold null in it until
            // they are written again.
            if (oldVersion < 5) {
                newColumnStr = "alter table User add sys_info_doc_chat_num_regex BLOB";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sy_info_cdn BLOB";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sys_info_400 BLOB";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 6) {
                newColumnStr = "alter table User add accid VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add token VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add callToken VARCHAR";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 7) {
                newColumnStr = "alter table User add doctorRef BLOB";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 8) {
                newColumnStr = "alter table User add realName VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sid VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add hasPayPwd SMALLINT";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 9) {
                newColumnStr = "alter table User add sex VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add pushId VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add pushType VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add isAccidBlocked SMALLINT";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add profile VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add priceLevelList BLOB";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 10) {
                newColumnStr = "alter table User add hasNewMessage SMALLINT";
                db.execSQL(newColumnStr);
            }
            if (oldVersion < 11) {
                newColumnStr = "alter table User add hasPwd SMALLINT";
                db.execSQL(newColumnStr);
            }

            if(oldVersion < 12){
                newColumnStr = "alter table User add canSearched SMALLINT";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add msgReadStatus BLOB";
                db.execSQL(newColumnStr);
            }
            if(oldVersion < 13){
                newColumnStr = "alter table User add isOccupationSet SMALLINT";
                db.execSQL(newColumnStr);
                // Creates CallBean for databases that predate it; the very next block drops and
                // rebuilds it anyway.
                TableUtils.createTableIfNotExists(connectionSource, CallBean.class);
            }
            if(oldVersion < 14){
                // Drops CallBean with all its rows (the true flag makes OrmLite ignore errors such
                // as a missing table) and recreates it from the current class; the stored newest
                // recent time is reset to 0 together with the emptied table.
                TableUtils.dropTable(connectionSource, CallBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, CallBean.class);
                SharedPreferencesManager.getInstance().setNewestRecentTime(0L);
            }
            if(oldVersion == 14) {
                // These CallBean changes apply to a table built at version 14. For older versions
                // the version 14 block rebuilds the table with these columns already present.
                newColumnStr = "alter table CallBean add calleePhoneName VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table CallBean add calleePhoneNum VARCHAR";
                db.execSQL(newColumnStr);
                // from is an SQL keyword, so the column name is quoted with backquotes.
                newColumnStr = "alter table CallBean add `from` VARCHAR";
                db.execSQL(newColumnStr);
            }
            if(oldVersion < 16) {
                newColumnStr = "alter table User add audioInfo BLOB";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sys_info_audio_num_regex BLOB";
                db.execSQL(newColumnStr);
            }
            if(oldVersion < 17){
                newColumnStr = "alter table User add backgroundImg VARCHAR";
                db.execSQL(newColumnStr);
            }
            // The lower bound of 14 exists because a database older than 14 got a CallBean table
            // rebuilt from the current class in the <14 block; adding these columns to it again
            // would fail as duplicates.
            if(oldVersion >= 14 && oldVersion < 18){
                newColumnStr = "alter table CallBean add url VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table CallBean add callStatus VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table CallBean add isListened VARCHAR";
                db.execSQL(newColumnStr);
            }
            if(oldVersion < 19){
                // RecordCall first appears at 19, so it is only created here and never altered.
                TableUtils.createTableIfNotExists(connectionSource, RecordCall.class);
            }

            if(oldVersion < 20){
                newColumnStr = "alter table User add zsAccid VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add zsCallToken VARCHAR";
                db.execSQL(newColumnStr);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the User DAO on first call and keeps it in the field; later calls return that same
     * object.
     */
    public Dao<User, Integer> getUserDao() throws SQLException {
        if (null == mUserDao) {
            mUserDao = getDao(User.class);
        }
        return mUserDao;
    }

    /**
     * Same lazy build-once pattern, for CallBean.
     */
    public Dao<CallBean, Integer> getCallBean() throws SQLException {
        if (null == mCallBean) {
            mCallBean = getDao(CallBean.class);
        }
        return mCallBean;
    }

    /**
     * Same lazy build-once pattern, for RecordCall.
     */
    public Dao<RecordCall, Integer> getRecordCallBean() throws SQLException {
        if (null == mRecordCall) {
            mRecordCall = getDao(RecordCall.class);
        }
        return mRecordCall;
    }
}
