/*
 * Opens the greenDAO database. On a schema upgrade it checks whether the device table already
 * exists and passes that flag, with the device and channel DAO classes, to the migration helper.
 */
package com.android.bc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bc.greendao.DBChannelInfoDao;
import com.bc.greendao.DBDeviceInfoDao;
import com.bc.greendao.DaoMaster;

/** Opens the greenDAO database; on upgrade DBMigrationHelper keeps the stored devices and channels. */
public class BCDBHelper extends DaoMaster.OpenHelper {
    public BCDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The presence of the device table in sqlite_master is passed to the migration, so it
        // knows whether greenDAO tables are already in place.
        Boolean isStartUseGreenDao = isTableExist(db, DBDeviceInfoDao.TABLENAME);
        DBMigrationHelper.getInstance().update(db, isStartUseGreenDao, DBDeviceInfoDao.class, DBChannelInfoDao.class);
    }

    private boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) always returns one row, and a count above zero means the table exists. The
            // cursor is closed even if reading it fails.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
