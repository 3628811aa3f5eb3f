package com.android.bc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bc.greendao.DBChannelInfoDao;
import com.bc.greendao.DBDeviceInfoDao;
import com.bc.greendao.DaoMaster;

/**
 * Opens the greenDAO database; on upgrade it keeps the stored devices and channels through DBMigrationHelper,
 * from the old "deviceinfo"/"channelinfo" tables or from an older greenDAO schema.
 */
public class BCDBHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "BCDBHelper";

    public BCDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "(onUpgrade) --- from " + oldVersion + " to " + newVersion);
        Boolean isStartUseGreenDao = isTableExist(db, DBDeviceInfoDao.TABLENAME);
        DBMigrationHelper.getInstance().update(db, isStartUseGreenDao, DBDeviceInfoDao.class, DBChannelInfoDao.class);
    }

    private boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
