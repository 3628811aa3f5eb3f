/*
 * Maps DBDeviceInfo entities to the SQLite table DBDEVICE_INFO for the greenDAO library:
 * createTable and dropTable manage the table, bindValues writes an entity's 46 fields into an
 * insert or update statement, and readKey and the two readEntity methods turn a cursor row back
 * into a key or an entity. One fixed column order is shared by the Property ordinals, the CREATE
 * TABLE list, the statement indexes (ordinal + 1) and the cursor offsets (offset + ordinal), so
 * adding or moving a column means changing all four together. Every field is nullable, and
 * Booleans are stored as 0 or 1 integers.
 */
package com.bc.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long, matching the _id column; greenDAO calls the overridden methods below when
 * it inserts, updates, loads or identifies an entity.
 */
public class DBDeviceInfoDao extends AbstractDao<DBDeviceInfo, Long> {

    /**
     * The same table name is written out again as a literal in the SQL of createTable and
     * dropTable, so renaming means changing all three places.
     */
    public static final String TABLENAME = "DBDEVICE_INFO";

    /** Column descriptors of the DBDeviceInfo entity, usable in query builders. */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key; the column is named _id, the row id name
         * Android's CursorAdapter requires.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property gives ordinal, Java type, entity field name, primary-key flag and column
         * name; the ordinal is the column's position in the table and in every cursor read below.
         */
        public static final Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        /**
         * deviceIp and devicePort are both text columns; the port is not stored as a number.
         */
        public static final Property DeviceIp = new Property(2, String.class, "deviceIp", false, "DEVICE_IP");
        public static final Property DevicePort = new Property(3, String.class, "devicePort", false, "DEVICE_PORT");
        public static final Property DeviceUid = new Property(4, String.class, "deviceUid", false, "DEVICE_UID");
        public static final Property DeviceEmail = new Property(5, String.class, "deviceEmail", false, "DEVICE_EMAIL");
        public static final Property DeviceUserName = new Property(6, String.class, "deviceUserName", false, "DEVICE_USER_NAME");
        public static final Property DevicePassword = new Property(7, String.class, "devicePassword", false, "DEVICE_PASSWORD");
        /**
         * Integer-typed properties are stored in INTEGER columns and read back with getInt.
         */
        public static final Property ChannelCount = new Property(8, Integer.class, "channelCount", false, "CHANNEL_COUNT");
        public static final Property LoginType = new Property(9, Integer.class, "loginType", false, "LOGIN_TYPE");
        /**
         * Boolean properties have no SQLite type of their own and are kept in INTEGER columns as 0
         * or 1.
         */
        public static final Property IsPushOn = new Property(10, Boolean.class, "isPushOn", false, "IS_PUSH_ON");
        public static final Property ArmType = new Property(11, Integer.class, "armType", false, "ARM_TYPE");
        public static final Property PushType = new Property(12, Integer.class, "pushType", false, "PUSH_TYPE");
        public static final Property PushUID = new Property(13, String.class, "pushUID", false, "PUSH_UID");
        public static final Property PushHandle = new Property(14, Integer.class, "pushHandle", false, "PUSH_HANDLE");
        /**
         * The column name joins UID and KEY without an underscore, PUSH_UIDKEY; raw queries must
         * use this spelling.
         */
        public static final Property PushUIDKey = new Property(15, String.class, "pushUIDKey", false, "PUSH_UIDKEY");
        public static final Property DeviceType = new Property(16, String.class, "deviceType", false, "DEVICE_TYPE");
        public static final Property TokenRefreshRsp = new Property(17, Integer.class, "tokenRefreshRsp", false, "TOKEN_REFRESH_RSP");
        /**
         * From here on most properties are Boolean capability flags; isSupportRF, ordinal 18, is
         * the first of them after isPushOn.
         */
        public static final Property IsSupportRF = new Property(18, Boolean.class, "isSupportRF", false, "IS_SUPPORT_RF");
        public static final Property IsSupportPush = new Property(19, Boolean.class, "isSupportPush", false, "IS_SUPPORT_PUSH");
        public static final Property IsSupportWifi = new Property(20, Boolean.class, "isSupportWifi", false, "IS_SUPPORT_WIFI");
        /**
         * rfVersion, ordinal 21, is an Integer between Boolean flags, so it must keep
         * Integer.class here and be read with getInt.
         */
        public static final Property RfVersion = new Property(21, Integer.class, "rfVersion", false, "RF_VERSION");
        public static final Property IsSupportReplay = new Property(22, Boolean.class, "isSupportReplay", false, "IS_SUPPORT_REPLAY");
        public static final Property IsSupportAutoUpdate = new Property(23, Boolean.class, "isSupportAutoUpdate", false, "IS_SUPPORT_AUTO_UPDATE");
        public static final Property IsSupportAudioTask = new Property(24, Boolean.class, "isSupportAudioTask", false, "IS_SUPPORT_AUDIO_TASK");
        public static final Property IsSupportEmailTask = new Property(25, Boolean.class, "isSupportEmailTask", false, "IS_SUPPORT_EMAIL_TASK");
        public static final Property IsSupportPushTask = new Property(26, Boolean.class, "isSupportPushTask", false, "IS_SUPPORT_PUSH_TASK");
        public static final Property IsSupportWifiTest = new Property(27, Boolean.class, "isSupportWifiTest", false, "IS_SUPPORT_WIFI_TEST");
        public static final Property IsSupportTimeFormat = new Property(28, Boolean.class, "isSupportTimeFormat", false, "IS_SUPPORT_TIME_FORMAT");
        public static final Property IsSupportSDCard = new Property(29, Boolean.class, "isSupportSDCard", false, "IS_SUPPORT_SDCARD");
        public static final Property IsIpc = new Property(30, Boolean.class, "isIpc", false, "IS_IPC");
        public static final Property IsWifiIpc = new Property(31, Boolean.class, "isWifiIpc", false, "IS_WIFI_IPC");
        public static final Property IsHasAdminPermission = new Property(32, Boolean.class, "isHasAdminPermission", false, "IS_HAS_ADMIN_PERMISSION");
        /**
         * deviceUidType, ordinal 33, is a String amid the Boolean flags and is stored as TEXT.
         */
        public static final Property DeviceUidType = new Property(33, String.class, "deviceUidType", false, "DEVICE_UID_TYPE");
        public static final Property IsSupportPlayback = new Property(34, Boolean.class, "isSupportPlayback", false, "IS_SUPPORT_PLAYBACK");
        public static final Property IsRfAlarmOpen = new Property(35, Boolean.class, "isRfAlarmOpen", false, "IS_RF_ALARM_OPEN");
        /**
         * The only Long property besides Id; it is read with getLong, so values beyond the int
         * range survive a round trip.
         */
        public static final Property BatteryPageLastReadTime = new Property(36, Long.class, "batteryPageLastReadTime", false, "BATTERY_PAGE_LAST_READ_TIME");
        public static final Property IsSupportTalk = new Property(37, Boolean.class, "isSupportTalk", false, "IS_SUPPORT_TALK");
        public static final Property IsHasAbilityData = new Property(38, Boolean.class, "isHasAbilityData", false, "IS_HAS_ABILITY_DATA");
        /**
         * An Integer between flags; its column DEVICE_BATTERY_LIFE_FOR_LIVE holds a plain number,
         * not 0 or 1.
         */
        public static final Property DeviceBatteryLifeForLive = new Property(39, Integer.class, "deviceBatteryLifeForLive", false, "DEVICE_BATTERY_LIFE_FOR_LIVE");
        public static final Property IsShowSetupWizard = new Property(40, Boolean.class, "isShowSetupWizard", false, "IS_SHOW_SETUP_WIZARD");
        /**
         * The column spells QRCode as QRCODE, as SDCard above became SDCARD, without inner
         * underscores.
         */
        public static final Property IsSupportQRCode = new Property(41, Boolean.class, "isSupportQRCode", false, "IS_SUPPORT_QRCODE");
        public static final Property IsBatteryDevice = new Property(42, Boolean.class, "isBatteryDevice", false, "IS_BATTERY_DEVICE");
        public static final Property IsSupportSubStreamPlayback = new Property(43, Boolean.class, "isSupportSubStreamPlayback", false, "IS_SUPPORT_SUB_STREAM_PLAYBACK");
        /**
         * Unlike the other properties, these two field names start with a capital letter; their
         * columns are HARDWARE_VER_STRING and FCMPUSH_TOKEN.
         */
        public static final Property HardwareVerString = new Property(44, String.class, "HardwareVerString", false, "HARDWARE_VER_STRING");
        /**
         * Ordinal 45 is the last; a new property would take ordinal 46, statement index 47 and a
         * new column at the end of createTable.
         */
        public static final Property FCMPushToken = new Property(45, String.class, "FCMPushToken", false, "FCMPUSH_TOKEN");
    }

    /**
     * Hands the table configuration and owning session to AbstractDao, whose insert, update, load
     * and delete methods call the overrides below.
     */
    public DBDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order 0 to 45; _id is INTEGER PRIMARY KEY AUTOINCREMENT,
        // so SQLite assigns it on insert when it is NULL and never reuses a deleted row's id.
        // Every other column has no NOT NULL or default, so each may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"DEVICE_IP\" TEXT," + // 2: deviceIp
                "\"DEVICE_PORT\" TEXT," + // 3: devicePort
                "\"DEVICE_UID\" TEXT," + // 4: deviceUid
                "\"DEVICE_EMAIL\" TEXT," + // 5: deviceEmail
                "\"DEVICE_USER_NAME\" TEXT," + // 6: deviceUserName
                "\"DEVICE_PASSWORD\" TEXT," + // 7: devicePassword
                "\"CHANNEL_COUNT\" INTEGER," + // 8: channelCount
                "\"LOGIN_TYPE\" INTEGER," + // 9: loginType
                "\"IS_PUSH_ON\" INTEGER," + // 10: isPushOn
                "\"ARM_TYPE\" INTEGER," + // 11: armType
                "\"PUSH_TYPE\" INTEGER," + // 12: pushType
                "\"PUSH_UID\" TEXT," + // 13: pushUID
                "\"PUSH_HANDLE\" INTEGER," + // 14: pushHandle
                "\"PUSH_UIDKEY\" TEXT," + // 15: pushUIDKey
                "\"DEVICE_TYPE\" TEXT," + // 16: deviceType
                "\"TOKEN_REFRESH_RSP\" INTEGER," + // 17: tokenRefreshRsp
                "\"IS_SUPPORT_RF\" INTEGER," + // 18: isSupportRF
                "\"IS_SUPPORT_PUSH\" INTEGER," + // 19: isSupportPush
                "\"IS_SUPPORT_WIFI\" INTEGER," + // 20: isSupportWifi
                "\"RF_VERSION\" INTEGER," + // 21: rfVersion
                "\"IS_SUPPORT_REPLAY\" INTEGER," + // 22: isSupportReplay
                "\"IS_SUPPORT_AUTO_UPDATE\" INTEGER," + // 23: isSupportAutoUpdate
                "\"IS_SUPPORT_AUDIO_TASK\" INTEGER," + // 24: isSupportAudioTask
                "\"IS_SUPPORT_EMAIL_TASK\" INTEGER," + // 25: isSupportEmailTask
                "\"IS_SUPPORT_PUSH_TASK\" INTEGER," + // 26: isSupportPushTask
                "\"IS_SUPPORT_WIFI_TEST\" INTEGER," + // 27: isSupportWifiTest
                "\"IS_SUPPORT_TIME_FORMAT\" INTEGER," + // 28: isSupportTimeFormat
                "\"IS_SUPPORT_SDCARD\" INTEGER," + // 29: isSupportSDCard
                "\"IS_IPC\" INTEGER," + // 30: isIpc
                "\"IS_WIFI_IPC\" INTEGER," + // 31: isWifiIpc
                "\"IS_HAS_ADMIN_PERMISSION\" INTEGER," + // 32: isHasAdminPermission
                "\"DEVICE_UID_TYPE\" TEXT," + // 33: deviceUidType
                "\"IS_SUPPORT_PLAYBACK\" INTEGER," + // 34: isSupportPlayback
                "\"IS_RF_ALARM_OPEN\" INTEGER," + // 35: isRfAlarmOpen
                "\"BATTERY_PAGE_LAST_READ_TIME\" INTEGER," + // 36: batteryPageLastReadTime
                "\"IS_SUPPORT_TALK\" INTEGER," + // 37: isSupportTalk
                "\"IS_HAS_ABILITY_DATA\" INTEGER," + // 38: isHasAbilityData
                "\"DEVICE_BATTERY_LIFE_FOR_LIVE\" INTEGER," + // 39: deviceBatteryLifeForLive
                "\"IS_SHOW_SETUP_WIZARD\" INTEGER," + // 40: isShowSetupWizard
                "\"IS_SUPPORT_QRCODE\" INTEGER," + // 41: isSupportQRCode
                "\"IS_BATTERY_DEVICE\" INTEGER," + // 42: isBatteryDevice
                "\"IS_SUPPORT_SUB_STREAM_PLAYBACK\" INTEGER," + // 43: isSupportSubStreamPlayback
                "\"HARDWARE_VER_STRING\" TEXT," + // 44: HardwareVerString
                "\"FCMPUSH_TOKEN\" TEXT);"); // 45: FCMPushToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored device row; with ifExists false the statement fails when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBDeviceInfo entity) {
        // The statement is reused for many entities; clearing first makes every unbound index
        // NULL, otherwise a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite picks the key on insert; updateKeyAfterInsert
        // then stores it in the entity.
        if (id != null) {
            // Statement indexes are 1-based, so ordinal 0 (id) binds at 1 and every later field at
            // its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            // Strings are bound as given; an empty string is stored as empty text, not as NULL.
            stmt.bindString(2, deviceName);
        }
 
        String deviceIp = entity.getDeviceIp();
        if (deviceIp != null) {
            stmt.bindString(3, deviceIp);
        }
 
        String devicePort = entity.getDevicePort();
        if (devicePort != null) {
            stmt.bindString(4, devicePort);
        }
 
        String deviceUid = entity.getDeviceUid();
        if (deviceUid != null) {
            stmt.bindString(5, deviceUid);
        }
 
        String deviceEmail = entity.getDeviceEmail();
        if (deviceEmail != null) {
            stmt.bindString(6, deviceEmail);
        }
 
        String deviceUserName = entity.getDeviceUserName();
        if (deviceUserName != null) {
            // User name at 7 and password at 8 follow the same rule as every other field: null
            // leaves the column NULL.
            stmt.bindString(7, deviceUserName);
        }
 
        String devicePassword = entity.getDevicePassword();
        if (devicePassword != null) {
            stmt.bindString(8, devicePassword);
        }
 
        Integer channelCount = entity.getChannelCount();
        if (channelCount != null) {
            // Integer values are widened to long for bindLong; for example a channelCount of 4 is
            // bound as 4L at index 9.
            stmt.bindLong(9, channelCount);
        }
 
        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(10, loginType);
        }
 
        Boolean isPushOn = entity.getIsPushOn();
        if (isPushOn != null) {
            // A Boolean is bound as 1L for true and 0L for false at index 11; readEntity turns any
            // non-zero value back into true.
            stmt.bindLong(11, isPushOn ? 1L: 0L);
        }
 
        Integer armType = entity.getArmType();
        if (armType != null) {
            // Index 12 for ordinal 11; each index here must stay in step with the Properties
            // ordinal and the createTable position.
            stmt.bindLong(12, armType);
        }
 
        Integer pushType = entity.getPushType();
        if (pushType != null) {
            // pushType at 13 sits beside armType at 12; both are Integers bound as numbers.
            stmt.bindLong(13, pushType);
        }
 
        String pushUID = entity.getPushUID();
        if (pushUID != null) {
            stmt.bindString(14, pushUID);
        }
 
        Integer pushHandle = entity.getPushHandle();
        if (pushHandle != null) {
            // pushHandle is an Integer bound with bindLong at 15, between the two text values at
            // 14 and 16.
            stmt.bindLong(15, pushHandle);
        }
 
        String pushUIDKey = entity.getPushUIDKey();
        if (pushUIDKey != null) {
            stmt.bindString(16, pushUIDKey);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            // deviceType is kept as text, while the nearby armType and pushType are integers.
            stmt.bindString(17, deviceType);
        }
 
        Integer tokenRefreshRsp = entity.getTokenRefreshRsp();
        if (tokenRefreshRsp != null) {
            stmt.bindLong(18, tokenRefreshRsp);
        }
 
        Boolean isSupportRF = entity.getIsSupportRF();
        if (isSupportRF != null) {
            // isSupportRF starts the run of flags; each is bound as 1L or 0L at its ordinal plus
            // one, here 19.
            stmt.bindLong(19, isSupportRF ? 1L: 0L);
        }
 
        Boolean isSupportPush = entity.getIsSupportPush();
        if (isSupportPush != null) {
            stmt.bindLong(20, isSupportPush ? 1L: 0L);
        }
 
        Boolean isSupportWifi = entity.getIsSupportWifi();
        if (isSupportWifi != null) {
            stmt.bindLong(21, isSupportWifi ? 1L: 0L);
        }
 
        Integer rfVersion = entity.getRfVersion();
        if (rfVersion != null) {
            // rfVersion is an integer among the Boolean flags, bound as its number at 22 rather
            // than as 0 or 1.
            stmt.bindLong(22, rfVersion);
        }
 
        Boolean isSupportReplay = entity.getIsSupportReplay();
        if (isSupportReplay != null) {
            stmt.bindLong(23, isSupportReplay ? 1L: 0L);
        }
 
        Boolean isSupportAutoUpdate = entity.getIsSupportAutoUpdate();
        if (isSupportAutoUpdate != null) {
            stmt.bindLong(24, isSupportAutoUpdate ? 1L: 0L);
        }
 
        Boolean isSupportAudioTask = entity.getIsSupportAudioTask();
        if (isSupportAudioTask != null) {
            stmt.bindLong(25, isSupportAudioTask ? 1L: 0L);
        }
 
        Boolean isSupportEmailTask = entity.getIsSupportEmailTask();
        if (isSupportEmailTask != null) {
            stmt.bindLong(26, isSupportEmailTask ? 1L: 0L);
        }
 
        Boolean isSupportPushTask = entity.getIsSupportPushTask();
        if (isSupportPushTask != null) {
            // A null flag leaves its column NULL, which reads back as null, not false, so all
            // three states survive a round trip.
            stmt.bindLong(27, isSupportPushTask ? 1L: 0L);
        }
 
        Boolean isSupportWifiTest = entity.getIsSupportWifiTest();
        if (isSupportWifiTest != null) {
            stmt.bindLong(28, isSupportWifiTest ? 1L: 0L);
        }
 
        Boolean isSupportTimeFormat = entity.getIsSupportTimeFormat();
        if (isSupportTimeFormat != null) {
            stmt.bindLong(29, isSupportTimeFormat ? 1L: 0L);
        }
 
        Boolean isSupportSDCard = entity.getIsSupportSDCard();
        if (isSupportSDCard != null) {
            stmt.bindLong(30, isSupportSDCard ? 1L: 0L);
        }
 
        Boolean isIpc = entity.getIsIpc();
        if (isIpc != null) {
            // isIpc at 31 and isWifiIpc at 32 are separate columns, bound independently of each
            // other.
            stmt.bindLong(31, isIpc ? 1L: 0L);
        }
 
        Boolean isWifiIpc = entity.getIsWifiIpc();
        if (isWifiIpc != null) {
            stmt.bindLong(32, isWifiIpc ? 1L: 0L);
        }
 
        Boolean isHasAdminPermission = entity.getIsHasAdminPermission();
        if (isHasAdminPermission != null) {
            stmt.bindLong(33, isHasAdminPermission ? 1L: 0L);
        }
 
        String deviceUidType = entity.getDeviceUidType();
        if (deviceUidType != null) {
            // deviceUidType at index 34 is the only text value bound between indexes 19 and 44.
            stmt.bindString(34, deviceUidType);
        }
 
        Boolean isSupportPlayback = entity.getIsSupportPlayback();
        if (isSupportPlayback != null) {
            stmt.bindLong(35, isSupportPlayback ? 1L: 0L);
        }
 
        Boolean isRfAlarmOpen = entity.getIsRfAlarmOpen();
        if (isRfAlarmOpen != null) {
            stmt.bindLong(36, isRfAlarmOpen ? 1L: 0L);
        }
 
        Long batteryPageLastReadTime = entity.getBatteryPageLastReadTime();
        if (batteryPageLastReadTime != null) {
            // A Long binds directly without widening; a value of 1000L goes in as 1000 at index
            // 37.
            stmt.bindLong(37, batteryPageLastReadTime);
        }
 
        Boolean isSupportTalk = entity.getIsSupportTalk();
        if (isSupportTalk != null) {
            // isSupportTalk at 38 and isHasAbilityData at 39 are bound the same way, true as 1L.
            stmt.bindLong(38, isSupportTalk ? 1L: 0L);
        }
 
        Boolean isHasAbilityData = entity.getIsHasAbilityData();
        if (isHasAbilityData != null) {
            stmt.bindLong(39, isHasAbilityData ? 1L: 0L);
        }
 
        Integer deviceBatteryLifeForLive = entity.getDeviceBatteryLifeForLive();
        if (deviceBatteryLifeForLive != null) {
            // deviceBatteryLifeForLive at 40 is an Integer, so it binds as its number rather than
            // as 0 or 1.
            stmt.bindLong(40, deviceBatteryLifeForLive);
        }
 
        Boolean isShowSetupWizard = entity.getIsShowSetupWizard();
        if (isShowSetupWizard != null) {
            stmt.bindLong(41, isShowSetupWizard ? 1L: 0L);
        }
 
        Boolean isSupportQRCode = entity.getIsSupportQRCode();
        if (isSupportQRCode != null) {
            stmt.bindLong(42, isSupportQRCode ? 1L: 0L);
        }
 
        Boolean isBatteryDevice = entity.getIsBatteryDevice();
        if (isBatteryDevice != null) {
            stmt.bindLong(43, isBatteryDevice ? 1L: 0L);
        }
 
        Boolean isSupportSubStreamPlayback = entity.getIsSupportSubStreamPlayback();
        if (isSupportSubStreamPlayback != null) {
            stmt.bindLong(44, isSupportSubStreamPlayback ? 1L: 0L);
        }
 
        String HardwareVerString = entity.getHardwareVerString();
        if (HardwareVerString != null) {
            // The last two fields are text at indexes 45 and 46, the highest statement index for
            // the 46-column row.
            stmt.bindString(45, HardwareVerString);
        }
 
        String FCMPushToken = entity.getFCMPushToken();
        if (FCMPushToken != null) {
            stmt.bindString(46, FCMPushToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0; isNull is checked first because getLong cannot return
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBDeviceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity with all 46 values passed to the constructor in ordinal order, so
        // the order must match DBDeviceInfo's constructor parameters exactly. Each column is read
        // at offset + ordinal; with offset 3, for instance, deviceName comes from column 4 and
        // FCMPushToken from column 48. Each value is guarded by isNull so a NULL column becomes a
        // Java null. Booleans come from getShort(...) != 0, so 0 reads as false and 1, or any
        // other non-zero number, as true.
        DBDeviceInfo entity = new DBDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceIp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicePort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceEmail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceUserName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devicePassword
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // channelCount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // loginType
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isPushOn
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // armType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pushType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pushUID
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pushHandle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pushUIDKey
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceType
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // tokenRefreshRsp
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isSupportRF
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isSupportPush
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isSupportWifi
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // rfVersion
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isSupportReplay
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isSupportAutoUpdate
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isSupportAudioTask
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isSupportEmailTask
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isSupportPushTask
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isSupportWifiTest
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // isSupportTimeFormat
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isSupportSDCard
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isIpc
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isWifiIpc
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isHasAdminPermission
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // deviceUidType
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isSupportPlayback
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // isRfAlarmOpen
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // batteryPageLastReadTime
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // isSupportTalk
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // isHasAbilityData
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // deviceBatteryLifeForLive
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // isShowSetupWizard
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // isSupportQRCode
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // isBatteryDevice
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // isSupportSubStreamPlayback
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // HardwareVerString
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45) // FCMPushToken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBDeviceInfo entity, int offset) {
        // Fills an existing entity from the row instead of allocating one, using the same offsets
        // and conversions as the other readEntity; every setter is called, so a NULL column
        // overwrites a field that held a value with null. Its order of setters need not match a
        // constructor, but each offset must still match the column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Text columns use getString, which returns the stored text unchanged.
        entity.setDeviceIp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicePort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevicePassword(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // channelCount at offset + 8 is read with getInt, matching the Integer it was bound from.
        entity.setChannelCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLoginType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // getShort(...) != 0 undoes the 1L/0L binding of isPushOn.
        entity.setIsPushOn(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setArmType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPushType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPushUID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // pushHandle at offset + 14 is an Integer read with getInt.
        entity.setPushHandle(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPushUIDKey(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTokenRefreshRsp(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsSupportRF(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsSupportPush(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIsSupportWifi(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        // rfVersion at offset + 21 is read with getInt, not as a Boolean, though its neighbours
        // are flags.
        entity.setRfVersion(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIsSupportReplay(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsSupportAutoUpdate(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsSupportAudioTask(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsSupportEmailTask(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsSupportPushTask(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setIsSupportWifiTest(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setIsSupportTimeFormat(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setIsSupportSDCard(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        // isIpc comes from offset + 30; only a stored 0 reads as false.
        entity.setIsIpc(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIsWifiIpc(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setIsHasAdminPermission(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setDeviceUidType(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsSupportPlayback(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setIsRfAlarmOpen(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        // getLong keeps the full Long value at offset + 36.
        entity.setBatteryPageLastReadTime(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setIsSupportTalk(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setIsHasAbilityData(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        // An Integer column read with getInt; a NULL leaves the field null rather than 0.
        entity.setDeviceBatteryLifeForLive(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setIsShowSetupWizard(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setIsSupportQRCode(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setIsBatteryDevice(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setIsSupportSubStreamPlayback(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        // HardwareVerString at offset + 44 is text, read with getString like deviceUidType at
        // offset + 33.
        entity.setHardwareVerString(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // offset + 45 is the highest column read; a new ordinal 46 field would need a setter here
        // reading offset + 46.
        entity.setFCMPushToken(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBDeviceInfo entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the entity learns its key;
        // because an INTEGER PRIMARY KEY column is the rowid alias, rowId is exactly the _id
        // value.
        entity.setId(rowId);
        // Returning the same value gives greenDAO the key of the inserted entity.
        return rowId;
    }
    
    @Override
    public Long getKey(DBDeviceInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity can be changed and written back with update(),
        // not only inserted and read.
        return true;
    }
    
}
