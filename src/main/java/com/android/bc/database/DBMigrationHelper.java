/*
 * Carries the rows of the device and channel tables into the table layout that greenDAO expects,
 * keeping the data across a schema rebuild. update runs three steps in a fixed order:
 * generateTmpTables copies each DAO's current rows into a "<table>_TEMP" table, DaoMaster drops
 * and recreates every table, and restoreData copies the rows back and drops the temp tables. When
 * the existing tables still use the old layout, mPropertiesMap, which the constructor fills
 * through init, renames each old column to its greenDAO property name. getColumns reads column
 * names from a live query, and getTypeByClass picks the SQL type for each temp column.
 */
package com.android.bc.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.bc.greendao.DBChannelInfoDao;
import com.bc.greendao.DBDeviceInfoDao;
import com.bc.greendao.DaoMaster;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DBMigrationHelper {
    public static final String TAG="DBMigrationHelper";
    
    /**
     * Column names of the old "deviceinfo" table; each one is a key of mPropertiesMap.
     */
    public static final String TABLE_DEVICE_KEY_ID = "_id";
    public static final String TABLE_DEVICE_KEY_NAME = "nDeviceName";
    public static final String TABLE_DEVICE_KEY_ADDR = "nDeviceAddr";
    public static final String TABLE_DEVICE_KEY_PORT = "nDevicePort";
    public static final String TABLE_DEVICE_KEY_UID = "nDeviceUid";
    public static final String TABLE_DEVICE_KEY_EMAIL = "nDeviceEmail";
    public static final String TABLE_DEVICE_KEY_LOGIN_NAME = "nDeviceLoginName";
    public static final String TABLE_DEVICE_KEY_PASSWORD = "nDevicePassWord";
    public static final String TABLE_DEVICE_KEY_CHANNEL_COUNT = "nChannelCount";
    public static final String TABLE_DEVICE_KEY_REGMODE = "nRegMode";
    public static final String TABLE_DEVICE_KEY_ISPUSHON = "nIsPushOn";
    public static final String TABLE_DEVICE_KEY_DEVICE_TYPE = "nDeviceType";
    public static final String TABLE_DEVICE_KEY_PUSH_UID = "nPushUID";
    public static final String TABLE_DEVICE_KEY_PUSH_HANDLE = "nPushHandle";
    public static final String TABLE_DEVICE_KEY_PUSH_UID_KEY = "nPushUIDKey";
    public static final String TABLE_DEVICE_KEY_DEVICE_STYLE = "nDeviceStyle";
    public static final String TABLE_DEVICE_KEY_IS_TOKEN_REFRESH_SUCCEED = "nTokenRefreshRsp";
    public static final String TABLE_DEVICE_KEY_UID_TYPE = "nDeviceUidType";
    public static final String TABLE_DEVICE_KEY_IS_HAS_ADMIN_PERMISSION = "nDeviceIsHasAdminPermission";
    /**
     * Source tables for the old layout, picked by DAO class in generateTmpTables.
     */
    public static final String TABLE_DEVICE_INFO = "deviceinfo";
    public static final String TABLE_CHANNEL_INFO = "channelinfo";
    
    /**
     * Column names of the old "channelinfo" table; several are spelled the same as their greenDAO
     * counterparts and map to themselves.
     */
    public static final String TABLE_CHANNEL_LINE_ID = "_id";
    public static final String TABLE_CHANNEL_DEVICE_ID = "deviceID";
    public static final String TABLE_CHANNEL_CHANNEL_ID = "channelID";
    public static final String TABLE_CHANNEL_ISLIVE_SEL = "isSel";
    public static final String TABLE_CHANNEL_ISALARM_SEL = "isAlarmSel";
    public static final String TABLE_CHANNEL_STREAM_SEL = "streamSel";
    
    /**
     * greenDAO property names, matched against DaoConfig property names (not column names); each
     * one is a value of mPropertiesMap.
     */
    public static final String GREEN_TABLE_DEVICE_KEY_ID = "_id";
    public static final String GREEN_TABLE_DEVICE_KEY_NAME = "deviceName";
    public static final String GREEN_TABLE_DEVICE_KEY_IP = "deviceIp";
    public static final String GREEN_TABLE_DEVICE_KEY_PORT = "devicePort";
    public static final String GREEN_TABLE_DEVICE_KEY_UID = "deviceUid";
    public static final String GREEN_TABLE_DEVICE_KEY_EMAIL = "deviceEmail";
    public static final String GREEN_TABLE_DEVICE_KEY_USER_NAME= "deviceUserName";
    public static final String GREEN_TABLE_DEVICE_KEY_PASSWORD = "devicePassword";
    public static final String GREEN_TABLE_DEVICE_KEY_CHANNEL_COUNT = "channelCount";
    public static final String GREEN_TABLE_DEVICE_KEY_LOGIN_TYPE = "loginType";
    public static final String GREEN_TABLE_DEVICE_KEY_IS_PUSHON = "isPushOn";
    public static final String GREEN_TABLE_DEVICE_KEY_ARM_TYPE = "armType";
    public static final String GREEN_TABLE_DEVICE_KEY_PUSH_UID = "pushUID";
    public static final String GREEN_TABLE_DEVICE_KEY_PUSH_HANDLE = "pushHandle";
    public static final String GREEN_TABLE_DEVICE_KEY_PUSH_UID_KEY = "pushUIDKey";
    public static final String GREEN_TABLE_DEVICE_KEY_DEVICE_TYPE = "deviceType";
    public static final String GREEN_TABLE_DEVICE_KEY_IS_TOKEN_REFRESH_SUCCEED = "tokenRefreshRsp";
    public static final String GREEN_TABLE_TABLE_DEVICE_KEY_UID_TYPE = "deviceUidType";
    public static final String GREEN_TABLE_DEVICE_KEY_IS_HAS_ADMIN_PERMISSION = "isHasAdminPermission";
    
    public static final String GREEN_TABLE_CHANNEL_LINE_ID = "_id";
    public static final String GREEN_TABLE_CHANNEL_DEVICE_ID = "deviceID";
    public static final String GREEN_TABLE_CHANNEL_CHANNEL_INDEX = "channelIndex";
    public static final String GREEN_TABLE_CHANNEL_IS_LIVE_SEL = "isSel";
    public static final String GREEN_TABLE_CHANNEL_IS_ALARM_SEL = "isAlarmSel";
    public static final String GREEN_TABLE_CHANNEL_STREAM_SEL = "streamSel";
    
    /**
     * Suffix for the temp table name, so a DAO table "X" is copied into "X_TEMP".
     */
    public static final String DB_TMP_DSC = "_TEMP";
    
    /**
     * SQL column types that getTypeByClass writes into the temp table's CREATE statement.
     */
    public static final String PROPERTY_TYPE_TEXT = "TEXT";
    public static final String PROPERTY_TYPE_INT = "INTEGER";
    public static final String PROPERTY_TYPE_BOOLEAN = "BOOLEAN";
    
    
    
    /**
     * Maps an old column name to a greenDAO property name. The device and channel tables both use
     * "_id", which init puts twice with the same value, so the map holds a single entry for it.
     */
    private Map<String, String> mPropertiesMap;  
	private static DBMigrationHelper mInstance;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static DBMigrationHelper getInstance() {
        if(mInstance == null) {
        	mInstance = new DBMigrationHelper();
        }
        return mInstance;
    }
	
	/**
	 * In the shown code init always returns true, so the error log here is never reached.
	 */
	public DBMigrationHelper() {
		if(init() == false) {
			Log.e(TAG, "(DBDaoMigrationHelper) --- init failed");
		}
	}
	
	/**
	 * Builds a new map on each call, replacing any earlier one, and returns true.
	 */
	public Boolean init() {
		mPropertiesMap = new HashMap<String, String>();     
		mPropertiesMap.put(TABLE_DEVICE_KEY_ID, GREEN_TABLE_DEVICE_KEY_ID);
		mPropertiesMap.put(TABLE_DEVICE_KEY_NAME, GREEN_TABLE_DEVICE_KEY_NAME);
		mPropertiesMap.put(TABLE_DEVICE_KEY_ADDR, GREEN_TABLE_DEVICE_KEY_IP);
		mPropertiesMap.put(TABLE_DEVICE_KEY_PORT, GREEN_TABLE_DEVICE_KEY_PORT);
		mPropertiesMap.put(TABLE_DEVICE_KEY_UID, GREEN_TABLE_DEVICE_KEY_UID);
		mPropertiesMap.put(TABLE_DEVICE_KEY_EMAIL, GREEN_TABLE_DEVICE_KEY_EMAIL);
		mPropertiesMap.put(TABLE_DEVICE_KEY_LOGIN_NAME, GREEN_TABLE_DEVICE_KEY_USER_NAME);
		mPropertiesMap.put(TABLE_DEVICE_KEY_PASSWORD, GREEN_TABLE_DEVICE_KEY_PASSWORD);
		mPropertiesMap.put(TABLE_DEVICE_KEY_CHANNEL_COUNT, GREEN_TABLE_DEVICE_KEY_CHANNEL_COUNT);
		mPropertiesMap.put(TABLE_DEVICE_KEY_REGMODE, GREEN_TABLE_DEVICE_KEY_LOGIN_TYPE);
		mPropertiesMap.put(TABLE_DEVICE_KEY_ISPUSHON, GREEN_TABLE_DEVICE_KEY_IS_PUSHON);
		mPropertiesMap.put(TABLE_DEVICE_KEY_DEVICE_TYPE, GREEN_TABLE_DEVICE_KEY_ARM_TYPE);
		mPropertiesMap.put(TABLE_DEVICE_KEY_PUSH_UID, GREEN_TABLE_DEVICE_KEY_PUSH_UID);
		mPropertiesMap.put(TABLE_DEVICE_KEY_PUSH_HANDLE, GREEN_TABLE_DEVICE_KEY_PUSH_HANDLE);
		mPropertiesMap.put(TABLE_DEVICE_KEY_PUSH_UID_KEY, GREEN_TABLE_DEVICE_KEY_PUSH_UID_KEY);
		mPropertiesMap.put(TABLE_DEVICE_KEY_DEVICE_STYLE, GREEN_TABLE_DEVICE_KEY_DEVICE_TYPE);
		mPropertiesMap.put(TABLE_DEVICE_KEY_IS_TOKEN_REFRESH_SUCCEED, GREEN_TABLE_DEVICE_KEY_IS_TOKEN_REFRESH_SUCCEED);
		mPropertiesMap.put(TABLE_DEVICE_KEY_UID_TYPE, GREEN_TABLE_TABLE_DEVICE_KEY_UID_TYPE);
		mPropertiesMap.put(TABLE_DEVICE_KEY_IS_HAS_ADMIN_PERMISSION, GREEN_TABLE_DEVICE_KEY_IS_HAS_ADMIN_PERMISSION);
		
		mPropertiesMap.put(TABLE_CHANNEL_LINE_ID, GREEN_TABLE_CHANNEL_LINE_ID);
		mPropertiesMap.put(TABLE_CHANNEL_DEVICE_ID, GREEN_TABLE_CHANNEL_DEVICE_ID);
		mPropertiesMap.put(TABLE_CHANNEL_CHANNEL_ID, GREEN_TABLE_CHANNEL_CHANNEL_INDEX);
		mPropertiesMap.put(TABLE_CHANNEL_ISLIVE_SEL, GREEN_TABLE_CHANNEL_IS_LIVE_SEL);
		mPropertiesMap.put(TABLE_CHANNEL_ISALARM_SEL, GREEN_TABLE_CHANNEL_IS_ALARM_SEL);
		mPropertiesMap.put(TABLE_CHANNEL_STREAM_SEL, GREEN_TABLE_CHANNEL_STREAM_SEL);
		return true;
	}
	
    /**
     * Updates the database: copies the data of the given tables into temp tables, drops and recreates
     * all tables, then restores the data from the temp tables.
     * 
     * @param db
     *            The database.
     * @param isStartUseGreenDao
     * 			  Whether the existing tables already use the greendao layout
     * @param daoClasses
     *            All DAO classes (FooDao, BarDao, ...)
     */
    public void update(SQLiteDatabase db, Boolean isStartUseGreenDao, Class<? extends AbstractDao<?, ?>>... daoClasses) {
    	// The result is only logged. Dropping and recreating goes ahead either way, so the temp
    	// copies have to be made here, before dropAllTables removes the original tables.
    	Boolean isFinished = generateTmpTables(db, isStartUseGreenDao, daoClasses);
    	if(isFinished == false) {
    		Log.e(TAG, "(update) --- generateTmpTables failed");
    	}
    	// The true argument drops only tables that exist; false on the next line creates the
    	// tables without an "if not exists" guard, since they were all just dropped.
    	DaoMaster.dropAllTables(db, true);
    	DaoMaster.createAllTables(db, false);
    	// Runs after createAllTables because it inserts into the newly created greenDAO tables.
    	restoreData(db, daoClasses);
    }
	
	/**
     * Generate temp tables holding the data of the current tables
     * 
     * @param db
     *            The database.
     * @param isStartUseGreenDao
     *            Whether the existing tables already use the greendao layout
     * @param daoClasses
     *            The DAO classes whose tables are copied
     */
    public Boolean generateTmpTables(SQLiteDatabase db, Boolean isStartUseGreenDao, Class<? extends AbstractDao<?, ?>>... daoClasses) {
    	Boolean result = true;
    	if(db == null || daoClasses == null) {
    		Log.e(TAG, "(generateTmpTables) --- is null");
    	    result = false;
    	    return result;
    	}
    	
    	// Old-layout branch: the source is "deviceinfo" or "channelinfo", chosen by DAO class, and
    	// old column names are renamed through mPropertiesMap.
    	if(isStartUseGreenDao == false) {
    		for(int i=0; i<daoClasses.length; i++) { 
    	        DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
    	        
    	        // Only the two known DAO classes set a source table name; for any other class it
    	        // stays empty.
    	        String oldTablename = "";
    	        String newTablename = daoConfig.tablename;
    	        if(daoClasses[i].equals(DBDeviceInfoDao.class) == true) {
    	        	oldTablename = TABLE_DEVICE_INFO;
    	        }
    	        else if(daoClasses[i].equals(DBChannelInfoDao.class) == true) {
    	        	oldTablename = TABLE_CHANNEL_INFO;
    	        }
    	        String tmpTablename = newTablename.concat(DB_TMP_DSC);
    	        String divider = "";
    	        StringBuilder sqlStringBuilder = new StringBuilder();
    	        sqlStringBuilder.append("CREATE TABLE ").append(tmpTablename).append(" (");
    	        ArrayList<String> newProperties = new ArrayList<String>(); 
    	        // oldProperties and oldToNewNames are parallel lists: index k holds an old column
    	        // name and the property name it maps to.
    	        ArrayList<String> oldProperties = getColumns(db, oldTablename);//from database you can find the oldTablename's properties
    	        ArrayList<String> oldToNewNames = oldProperties2NewProperties(oldProperties);
    	        // oldProperties2NewProperties adds exactly one entry, possibly null, for each old
    	        // column, so the two sizes match whenever it gets a non-null list.
    	        if(oldToNewNames.size() != oldProperties.size()) {
    	        	Log.e(TAG, "(generateTmpTables) --- error, oldToNewNames's size must be equal to oldProperties");
    	        	result = false;
    	        	return result;
    	        }
    	        // Collects old column names in greenDAO property order, parallel to newProperties,
    	        // so that the INSERT ... SELECT pairs each one with the right target.
    	        ArrayList<String> orderOldProperties = new ArrayList<String>();
    	        
    	        // Walks the entity's properties in DaoConfig order, and keeps only those that an
    	        // old column maps to.
    	        for(int j=0; j<daoConfig.properties.length; j++) {
    	            String columnName = daoConfig.properties[j].columnName;
    	            String propertiesName = daoConfig.properties[j].name;
    	            // The map stores the id property under "_id", so the greenDAO property name
    	            // "id" is translated before the lookup.
    	            if(propertiesName.equals("id") == true) {
    	            	propertiesName = TABLE_DEVICE_KEY_ID;
    	            }
    	            // Example: the property "deviceIp" is found at index k of oldToNewNames, so
    	            // oldProperties.get(k), which is "nDeviceAddr", feeds the temp column named by
    	            // daoConfig's columnName for that property.
    	            int propertiesIdx = oldToNewNames.indexOf(propertiesName);//get the oldpropertie's index,and then you can get the old propertieName
    	            if(-1 != propertiesIdx) {
    	            	String type = "";
       	            	try {
    	                    // An unsupported type skips the property before either list grows,
    	                    // which keeps the two lists aligned.
    	                    type = getTypeByClass(daoConfig.properties[j].type);
    	                } catch (Exception exception) {
    	                    exception.printStackTrace();
    	                    continue;
    	                }
    	                orderOldProperties.add(oldProperties.get(propertiesIdx));
    	                newProperties.add(columnName);
    	                sqlStringBuilder.append(divider).append(columnName).append(" ").append(type);

    	                if (daoConfig.properties[j].primaryKey) {
    	                    sqlStringBuilder.append(" PRIMARY KEY");
    	                }
    	                divider = ",";
    	            }
    	        }
    	        
    	        // The two lists always grow together in the loop above, so their sizes match here.
    	        if(orderOldProperties.size() != newProperties.size()) {
    	        	Log.e(TAG, "(generateTmpTables) --- properties size is not same !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	        	result = false;
    	        	return result;
    	        }
    	        sqlStringBuilder.append(");");
    	        Log.d(TAG, "(generateTmpTables) --- sqlStringBuilder " + sqlStringBuilder.toString());
    	        // The temp table gets only the matched columns, in entity order, and keeps the
    	        // primary-key flag.
    	        db.execSQL(sqlStringBuilder.toString());
    	        
    	        sqlStringBuilder = new StringBuilder();//reuse the builder for the insert statement
    	        // Columns pair up by position. Example: "INSERT INTO T_TEMP (DEVICE_IP,...) SELECT
    	        // nDeviceAddr,... FROM deviceinfo".
    	        sqlStringBuilder.append("INSERT INTO ").append(tmpTablename).append(" (");
    	        sqlStringBuilder.append(TextUtils.join(",", newProperties));
    	        sqlStringBuilder.append(") SELECT ");
    	        sqlStringBuilder.append(TextUtils.join(",", orderOldProperties));
    	        sqlStringBuilder.append(" FROM ").append(oldTablename).append(";");
    	        Log.e(TAG, "(generateTmpTables) --- tmptable " + sqlStringBuilder.toString());
    	        db.execSQL(sqlStringBuilder.toString());
    	    }
    	}
    	else {
    	    // greenDAO-layout branch: the source table already has greenDAO column names, so no
    	    // renaming is needed.
    	    for(int i=0; i<daoClasses.length; i++) {
    	        DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
    	        String tablename = daoConfig.tablename;
    	        String tmpTablename = tablename.concat(DB_TMP_DSC);
    	        
    	        ArrayList<String> properties = new ArrayList<String>();
    	        
    	        StringBuilder createTableStringBuilder = new StringBuilder();
    	        
    	        String divider = "";
    	        createTableStringBuilder.append("CREATE TABLE ").append(tmpTablename).append(" (");
    	        for(int j=0; j<daoConfig.properties.length; j++) {
    	            String columnName = daoConfig.properties[j].columnName;
    	            
    	            // Reads the current table's columns on each iteration; the result is the same
    	            // every time.
    	            ArrayList<String> columns = getColumns(db, tablename);
    	            // A property whose column is not yet in the table is left out, so only data
    	            // that exists gets copied. Its column then appears empty or with its default
    	            // once the table is recreated.
    	            if (columns.contains(columnName)) {
    	            	String type = null;
    	            	try{
    	                    type = getTypeByClass(daoConfig.properties[j].type);
    	                } catch (Exception exception) {
    	                    exception.printStackTrace();
    	                    continue;
    	                }
    	                properties.add(columnName);
    	                createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

    	                if (daoConfig.properties[j].primaryKey) {
    	                    createTableStringBuilder.append(" PRIMARY KEY");
    	                }
    	                divider = ",";
    	            }
    	        }
    	        createTableStringBuilder.append(");");
    	        db.execSQL(createTableStringBuilder.toString());
    	        
    	        StringBuilder insertTableStringBuilder = new StringBuilder();
    	        insertTableStringBuilder.append("INSERT INTO ").append(tmpTablename).append(" (");
    	        insertTableStringBuilder.append(TextUtils.join(",", properties));
    	        insertTableStringBuilder.append(") SELECT ");
    	        // The same column list appears on both sides, because the source and temp columns
    	        // share names.
    	        insertTableStringBuilder.append(TextUtils.join(",", properties));
    	        insertTableStringBuilder.append(" FROM ").append(tablename).append(";");
    	        db.execSQL(insertTableStringBuilder.toString());
    	    }
    	}
    	return result;
    } 
    
    /**
     * Maps each old column name to its greenDAO name. A name missing from the map yields a null
     * entry, so the result always has the same length as the input; a null input yields an empty
     * list.
     */
    public ArrayList<String> oldProperties2NewProperties(ArrayList<String> oldProperties) {
    	ArrayList<String> newProperties = new ArrayList<String>(); 
    	if(oldProperties != null) {
        	for(String oldProperty : oldProperties){
            	newProperties.add(mPropertiesMap.get(oldProperty));
            }
    	}
    	else {
    		Log.e(TAG, "(oldProperties2NewProperties) --- oldProperties is null");
    	}

    	return newProperties;
    }
    
    /**
     * Restore the data of the temp tables to the normal tables and drop the temp tables
     * 
     * @param db
     *            The database.
     * @param daoClasses
     *            The DAO classes whose tables are restored
     */
    private Boolean restoreData(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
    	Boolean result = true;
    	if(db == null || daoClasses == null) {
    		Log.e(TAG, "(restoreData) --- db is null");
    	    result = false;
    	    return result;
    	}
    	
    	for(int i=0; i<daoClasses.length; i++) {
    	    DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
    	    String tablename = daoConfig.tablename;
    	    Log.d(TAG, "(restoreData) --- tableName = " + tablename);
    	    String tmpTablename = daoConfig.tablename.concat(DB_TMP_DSC);
    	    
    	    ArrayList<String> properties = new ArrayList<String>();
    	    
    	    StringBuilder insertTableStringBuilder = new StringBuilder();
    	    
    	    // Reads the temp table's column names, which are the greenDAO column names chosen in
    	    // generateTmpTables.
    	    ArrayList<String> oldColumns = getColumns(db, tmpTablename);
    	    for(int j=0; j<daoConfig.properties.length; j++) {
    	        String columnName = daoConfig.properties[j].columnName;
    	        
    	        if(oldColumns.contains(columnName)) {
    	           properties.add(columnName); 
    	        }
    	    }
    	    
    	    // Columns pair up by name, since both tables use the greenDAO column names.
    	    insertTableStringBuilder.append("INSERT INTO ").append(tablename).append(" (");
	        insertTableStringBuilder.append(TextUtils.join(",", properties));
	        insertTableStringBuilder.append(") SELECT ");
	        insertTableStringBuilder.append(TextUtils.join(",", properties));
	        insertTableStringBuilder.append(" FROM ").append(tmpTablename).append(";");
	        db.execSQL(insertTableStringBuilder.toString());
	        Log.e(TAG, "(generateTmpTables) --- new table " + insertTableStringBuilder.toString());
	        
	        StringBuilder dropTableStringBuilder = new StringBuilder();

	        // The temp table is dropped only after its rows have been copied back.
	        dropTableStringBuilder.append("DROP TABLE ").append(tmpTablename);

	        db.execSQL(dropTableStringBuilder.toString());
    	}
    	return result;
    }
    
    /**
     * Maps a property's Java type to a SQL type: String gives TEXT; Long, Integer or primitive
     * long give INTEGER; Boolean gives BOOLEAN. Any other type, including primitive int or
     * boolean, throws, and both callers catch the exception and skip that property.
     */
    private String getTypeByClass(Class<?> type) throws Exception {
        String typerString;
    	if (type.equals(String.class)) {
    	    typerString =  PROPERTY_TYPE_TEXT;
        }
        else if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class)) {
            typerString = PROPERTY_TYPE_INT;
        }
        else if(type.equals(Boolean.class)) {
        	typerString = PROPERTY_TYPE_BOOLEAN;
        }
        else {
            throw new Exception("error type"+ type.toString());
        }
        return typerString;
    }
    
    /**
     * Returns the column names of a table by reading the metadata of a query limited to one row;
     * SQLite reports column names even when the table has no rows. A null argument, a null cursor
     * or any exception from the query, such as a missing table, yields an empty list.
     */
    private static ArrayList<String> getColumns(SQLiteDatabase db, String tableName) {
        ArrayList<String> columns = new ArrayList<String>();
        if(db == null || tableName == null) {
        	Log.e(TAG, "(getColumns) --- is null");
        	return columns;
        }
        
        Cursor cursor = null;
        try {
            // The table name is concatenated straight into the SQL statement.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor == null) {
            	Log.e(TAG, "(getColumns) --- cursor is null");
                return columns;
            }
            columns.addAll(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after a caught exception.
            if (cursor != null)
                cursor.close();
        }
        return columns;
    }
}
