/*
 * Maps DBChannelInfo objects to rows of the DBCHANNEL_INFO SQLite table for greenDAO's
 * AbstractDao. Properties, createTable, bindValues and both readEntity methods all describe the
 * same 19 columns in the same order. Each Property's ordinal is its cursor index relative to the
 * offset, and that ordinal plus one is its statement parameter index. Nullable fields are left
 * unbound so they store NULL, and Boolean fields are stored as 1 or 0 and read back as true for
 * any nonzero value. An insert with a null id lets SQLite assign the key, and updateKeyAfterInsert
 * copies that key back into the entity.
 */
package com.bc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The Long key type corresponds to the "_id" column, which is the only property marked as primary
 * key.
 */
public class DBChannelInfoDao extends AbstractDao<DBChannelInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "DBCHANNEL_INFO";

    /** Column descriptors of the DBChannelInfo entity, usable in query builders. */
    public static class Properties {
        /**
         * Each constructor argument is, in order: ordinal, Java type, entity property name,
         * primary-key flag and SQL column name. Here ordinal 0 is read at cursor offset + 0 and
         * bound at parameter 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive long type matches the NOT NULL column, and it is why deviceID is bound and
         * read without a null check.
         */
        public static final Property DeviceID = new Property(1, long.class, "deviceID", false, "DEVICE_ID");
        public static final Property ChannelIndex = new Property(2, Integer.class, "channelIndex", false, "CHANNEL_INDEX");
        public static final Property IsSel = new Property(3, Integer.class, "isSel", false, "IS_SEL");
        public static final Property IsAlarmSel = new Property(4, Integer.class, "isAlarmSel", false, "IS_ALARM_SEL");
        public static final Property StreamSel = new Property(5, Integer.class, "streamSel", false, "STREAM_SEL");
        /**
         * Boolean properties use INTEGER columns holding 1 for true, 0 for false, or NULL when the
         * field is null.
         */
        public static final Property IsSupportPtzPreset = new Property(6, Boolean.class, "isSupportPtzPreset", false, "IS_SUPPORT_PTZ_PRESET");
        public static final Property IsSupportPt = new Property(7, Boolean.class, "isSupportPt", false, "IS_SUPPORT_PT");
        public static final Property IsSupportZoomAndFocus = new Property(8, Boolean.class, "isSupportZoomAndFocus", false, "IS_SUPPORT_ZOOM_AND_FOCUS");
        public static final Property IsSupportLEDCtr = new Property(9, Boolean.class, "isSupportLEDCtr", false, "IS_SUPPORT_LEDCTR");
        public static final Property IsSupportCropSnap = new Property(10, Boolean.class, "isSupportCropSnap", false, "IS_SUPPORT_CROP_SNAP");
        public static final Property IsSupportCameraMode = new Property(11, Boolean.class, "isSupportCameraMode", false, "IS_SUPPORT_CAMERA_MODE");
        public static final Property IsSupportAudio = new Property(12, Boolean.class, "isSupportAudio", false, "IS_SUPPORT_AUDIO");
        public static final Property IsSupportExtenStream = new Property(13, Boolean.class, "isSupportExtenStream", false, "IS_SUPPORT_EXTEN_STREAM");
        public static final Property IsSupportExtenStreamCfg = new Property(14, Boolean.class, "isSupportExtenStreamCfg", false, "IS_SUPPORT_EXTEN_STREAM_CFG");
        public static final Property IsSupportClip = new Property(15, Boolean.class, "isSupportClip", false, "IS_SUPPORT_CLIP");
        public static final Property PlaybackStreamSel = new Property(16, Integer.class, "playbackStreamSel", false, "PLAYBACK_STREAM_SEL");
        public static final Property IsUserDeselected = new Property(17, Boolean.class, "isUserDeselected", false, "IS_USER_DESELECTED");
        /**
         * Ordinal 18 is the last column. A new property has to be appended here and in the same
         * position in createTable, bindValues, both readEntity methods and the DBChannelInfo
         * constructor, or values land in the wrong fields.
         */
        public static final Property IsSupportIndicatorLight = new Property(18, Boolean.class, "isSupportIndicatorLight", false, "IS_SUPPORT_INDICATOR_LIGHT");
    }

    public DBChannelInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class together with the config.
     */
    public DBChannelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the keyword apart from the table name. With
        // ifNotExists true, an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the ordinal order used by Properties and readEntity. "_id" is
        // declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it when a NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHANNEL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 1: deviceID
                "\"CHANNEL_INDEX\" INTEGER," + // 2: channelIndex
                "\"IS_SEL\" INTEGER," + // 3: isSel
                "\"IS_ALARM_SEL\" INTEGER," + // 4: isAlarmSel
                "\"STREAM_SEL\" INTEGER," + // 5: streamSel
                "\"IS_SUPPORT_PTZ_PRESET\" INTEGER," + // 6: isSupportPtzPreset
                "\"IS_SUPPORT_PT\" INTEGER," + // 7: isSupportPt
                "\"IS_SUPPORT_ZOOM_AND_FOCUS\" INTEGER," + // 8: isSupportZoomAndFocus
                "\"IS_SUPPORT_LEDCTR\" INTEGER," + // 9: isSupportLEDCtr
                "\"IS_SUPPORT_CROP_SNAP\" INTEGER," + // 10: isSupportCropSnap
                "\"IS_SUPPORT_CAMERA_MODE\" INTEGER," + // 11: isSupportCameraMode
                "\"IS_SUPPORT_AUDIO\" INTEGER," + // 12: isSupportAudio
                "\"IS_SUPPORT_EXTEN_STREAM\" INTEGER," + // 13: isSupportExtenStream
                "\"IS_SUPPORT_EXTEN_STREAM_CFG\" INTEGER," + // 14: isSupportExtenStreamCfg
                "\"IS_SUPPORT_CLIP\" INTEGER," + // 15: isSupportClip
                "\"PLAYBACK_STREAM_SEL\" INTEGER," + // 16: playbackStreamSel
                "\"IS_USER_DESELECTED\" INTEGER," + // 17: isUserDeselected
                "\"IS_SUPPORT_INDICATOR_LIGHT\" INTEGER);"); // 18: isSupportIndicatorLight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the generated SQL is DROP TABLE "DBCHANNEL_INFO", and SQLite fails
        // if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHANNEL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChannelInfo entity) {
        // The statement is reused between entities. Without clearing, a parameter that is skipped
        // below because its field is null would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next key, for example 8
        // when the largest used id is 7.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceID is always bound because the getter returns a primitive long.
        stmt.bindLong(2, entity.getDeviceID());
 
        // SQLiteStatement parameters are 1-based, so channelIndex, which has ordinal 2, goes to
        // parameter 3.
        Integer channelIndex = entity.getChannelIndex();
        if (channelIndex != null) {
            stmt.bindLong(3, channelIndex);
        }
 
        Integer isSel = entity.getIsSel();
        if (isSel != null) {
            stmt.bindLong(4, isSel);
        }
 
        Integer isAlarmSel = entity.getIsAlarmSel();
        if (isAlarmSel != null) {
            stmt.bindLong(5, isAlarmSel);
        }
 
        Integer streamSel = entity.getStreamSel();
        if (streamSel != null) {
            stmt.bindLong(6, streamSel);
        }
 
        Boolean isSupportPtzPreset = entity.getIsSupportPtzPreset();
        if (isSupportPtzPreset != null) {
            // true binds 1 and false binds 0, while null skips binding. This keeps all three
            // states distinct in the column.
            stmt.bindLong(7, isSupportPtzPreset ? 1L: 0L);
        }
 
        Boolean isSupportPt = entity.getIsSupportPt();
        if (isSupportPt != null) {
            stmt.bindLong(8, isSupportPt ? 1L: 0L);
        }
 
        Boolean isSupportZoomAndFocus = entity.getIsSupportZoomAndFocus();
        if (isSupportZoomAndFocus != null) {
            stmt.bindLong(9, isSupportZoomAndFocus ? 1L: 0L);
        }
 
        Boolean isSupportLEDCtr = entity.getIsSupportLEDCtr();
        if (isSupportLEDCtr != null) {
            stmt.bindLong(10, isSupportLEDCtr ? 1L: 0L);
        }
 
        Boolean isSupportCropSnap = entity.getIsSupportCropSnap();
        if (isSupportCropSnap != null) {
            stmt.bindLong(11, isSupportCropSnap ? 1L: 0L);
        }
 
        Boolean isSupportCameraMode = entity.getIsSupportCameraMode();
        if (isSupportCameraMode != null) {
            stmt.bindLong(12, isSupportCameraMode ? 1L: 0L);
        }
 
        Boolean isSupportAudio = entity.getIsSupportAudio();
        if (isSupportAudio != null) {
            stmt.bindLong(13, isSupportAudio ? 1L: 0L);
        }
 
        Boolean isSupportExtenStream = entity.getIsSupportExtenStream();
        if (isSupportExtenStream != null) {
            stmt.bindLong(14, isSupportExtenStream ? 1L: 0L);
        }
 
        Boolean isSupportExtenStreamCfg = entity.getIsSupportExtenStreamCfg();
        if (isSupportExtenStreamCfg != null) {
            stmt.bindLong(15, isSupportExtenStreamCfg ? 1L: 0L);
        }
 
        Boolean isSupportClip = entity.getIsSupportClip();
        if (isSupportClip != null) {
            stmt.bindLong(16, isSupportClip ? 1L: 0L);
        }
 
        // playbackStreamSel, ordinal 16, is bound at parameter 17 like the other Integer fields,
        // with its int value widened to long.
        Integer playbackStreamSel = entity.getPlaybackStreamSel();
        if (playbackStreamSel != null) {
            stmt.bindLong(17, playbackStreamSel);
        }
 
        Boolean isUserDeselected = entity.getIsUserDeselected();
        if (isUserDeselected != null) {
            stmt.bindLong(18, isUserDeselected ? 1L: 0L);
        }
 
        Boolean isSupportIndicatorLight = entity.getIsSupportIndicatorLight();
        if (isSupportIndicatorLight != null) {
            // Parameter 19 is the last one and matches the 19th column, isSupportIndicatorLight.
            stmt.bindLong(19, isSupportIndicatorLight ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key is its first
        // column, and it is null when the stored "_id" is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBChannelInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the DBChannelInfo constructor's parameter order, which must match
        // the column order. Each nullable column is checked with isNull first, because getInt or
        // getShort on NULL would return 0 and turn a missing value into 0 or false.
        DBChannelInfo entity = new DBChannelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // deviceID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // channelIndex
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isSel
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isAlarmSel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // streamSel
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSupportPtzPreset
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isSupportPt
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSupportZoomAndFocus
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSupportLEDCtr
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isSupportCropSnap
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSupportCameraMode
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSupportAudio
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSupportExtenStream
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSupportExtenStreamCfg
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isSupportClip
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // playbackStreamSel
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isUserDeselected
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // isSupportIndicatorLight
        );
        // A boolean column holding 2 is read as true, because only 0 maps to false.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBChannelInfo entity, int offset) {
        // Overwrites every field of an existing instance, including the id, with the values from
        // the row at offset. It uses the same null handling and the same offset-to-field mapping
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // deviceID is read without a null check, which relies on the NOT NULL constraint on the
        // column.
        entity.setDeviceID(cursor.getLong(offset + 1));
        entity.setChannelIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsSel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsAlarmSel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStreamSel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsSupportPtzPreset(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSupportPt(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsSupportZoomAndFocus(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsSupportLEDCtr(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsSupportCropSnap(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsSupportCameraMode(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsSupportAudio(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsSupportExtenStream(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsSupportExtenStreamCfg(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsSupportClip(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setPlaybackStreamSel(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsUserDeselected(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsSupportIndicatorLight(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBChannelInfo entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id. For example, an entity
        // inserted with a null id and given rowId 8 now reports getId() == 8, and 8 is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBChannelInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }
    
}
