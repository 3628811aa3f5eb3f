package com.android.bc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bc.greendao.DBChannelInfo;
import com.bc.greendao.DBChannelInfoDao;
import com.bc.greendao.DBDeviceInfo;
import com.bc.greendao.DBDeviceInfoDao;
import com.bc.greendao.DaoMaster;
import com.bc.greendao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Data Base Manager
 * how to use:
 *          A. call initDataBase
 *          B. call releaseDataBase when close App
 *          C. call other function directly
 */
public class DBManager {
    private static final String TAG = "DBManager";
    private static DBManager mInstance = null;

    private String mDbName;
    private Context mContext;

    /* base member variable */
    public static SQLiteDatabase mDb;
    public static DaoSession mDaoSession;
    private BCDBHelper mDaoHelper;
    private DaoMaster mDaoMaster;


    /**
     * get single db manager
     * @return the single db manager
     */
    public static DBManager getInstance(){
        // The lock is taken only while no instance exists. The second check keeps two racing
        // threads from each creating one.
        if (mInstance == null){
            synchronized (DBManager.class){
                if (mInstance == null){
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * init data base
     * @param dbName data base name
     * @return result -1 means error
     */
    public int initDataBase(Context context, String dbName){
        // Only a null context yields -1. Any other path returns 0.
        int result = 0;

        if(context != null){
            mContext = context;
        }else {
            Log.e(TAG, "(DBManager) --- context is null");
            return -1;
        }

        mDbName = dbName;

        mDaoHelper = new BCDBHelper(mContext, mDbName, null);
        // mDb and mDaoSession are static, so every holder of the manager shares this database and
        // session.
        mDb = mDaoHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();
        return result;
    }

    /**
     * release data base
     */
    public void releaseDataBase(){
        // The helper is closed before the session is cleared. mDaoMaster is kept, so a later
        // getDaoSession builds a new session from it.
        closeHelper();
        closeDaoSession();
    }


    public void closeHelper(){
        if (mDaoHelper != null){
            mDaoHelper.close();
            mDaoHelper = null;
        }
    }

    public void closeDaoSession(){
        if (mDaoSession != null){
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    public DaoMaster getDaoMaster(){
        if (mDaoMaster == null){
            // The master is rebuilt from the context and name stored by initDataBase.
            mDaoHelper = new BCDBHelper(mContext, mDbName, null);
            mDaoMaster = new DaoMaster(mDaoHelper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public DaoSession getDaoSession(){
        if (mDaoSession == null){
            // A new session is created lazily after releaseDataBase or closeDaoSession has cleared
            // the old one.
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /**
     * get device dao
     * @return the device dao
     */
    public DBDeviceInfoDao getDeviceDao(){
        DaoSession daoSession = getDaoSession();
        return daoSession.getDBDeviceInfoDao();
    }

    /**
     * add device info into database
     * @param device info of device
     * @return true means success
     */
    private boolean addDeviceInfo(DBDeviceInfo device){
        boolean result = false;
        if (device == null){
            Log.e(TAG, "(addDevice) --- device is null");
            return result;
        }

        DBDeviceInfoDao deviceDao = getDeviceDao();
        if (deviceDao == null){
            Log.e(TAG, "(deviceAdd) --- deviceDao is null");
            return result;
        }

        // The id is cleared so the database assigns a new row key; an object that already holds a
        // stored id is inserted as a new row rather than clashing with the old one.
        device.setId(null);

        long rowId = deviceDao.insert(device);
        if (rowId < 0){
            Log.e(TAG,"(addDeviceInfo) --- insert failed");
            return false;
        }
        return true;
    }

    /**
     * add devices into database
     * @param devices devices need to be added
     * @return true means success
     */
    public boolean addDevices(final List<DBDeviceInfo> devices){
        boolean result = false;
        if (devices == null){
            Log.e(TAG, "(addMultDevice) --- devices is null");
            return result;
        }

        try {
            DaoSession daoSession = getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBDeviceInfo device : devices){
                        // A null element or a negative row id stops the loop, and later devices
                        // are skipped. Rows inserted before that point stay, since the transaction
                        // still completes.
                        boolean result = addDeviceInfo(device);

                        if (!result){
                            Log.d(TAG, "(run) --- add device failed");
                            break;
                        }
                    }
                }
            });

            // This is true whenever runInTx does not throw, even if the loop stopped early.
            result = true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public Boolean deleteDeviceById(long id){
        Boolean result = false;
        DBDeviceInfoDao deviceInfoDao = getDeviceDao();
        if (deviceInfoDao == null){
            Log.e(TAG, "(deviceAdd) --- deviceDao is null");
            return result;
        }

        // Linked channels go first. If removing them fails, the device row is kept, so no device
        // is deleted while its channels remain.
        if (!deleteDeviceLinkedChannels((int)id)){
            return false;
        }

        deviceInfoDao.deleteByKey(id);
        return true;
    }

    public Boolean deleteDeviceByDevice(DBDeviceInfo deviceInfo){
        // deviceInfo must be non-null and carry an id. The id is unboxed into deleteDeviceById's
        // long parameter.
        return deleteDeviceById(deviceInfo.getId());
    }

    /**
     * get device info by id
     * @param id id of device
     * @return memory database device
     */
    public DBDeviceInfo getDeviceInfoById(long id){
        DBDeviceInfoDao deviceDao = getDeviceDao();

        if (deviceDao == null){
            Log.e(TAG, "(deviceAdd) --- deviceDao is null");
            return null;
        }

        QueryBuilder<DBDeviceInfo> qb = deviceDao.queryBuilder();
        // This returns null when no device has this id.
        DBDeviceInfo device = qb.where(DBDeviceInfoDao.Properties.Id.eq(id)).unique();
        return device;
    }

    /**
     * get all devices's infos from data base
     * @return list of devices's infos which are in table
     */
    public List<DBDeviceInfo> getAllDeviceInfos(){
        // A table with no rows gives an empty list.
        List<DBDeviceInfo> dbDeviceInfos = getDaoSession().loadAll(DBDeviceInfo.class);
        if (dbDeviceInfos == null){
            Log.e(TAG, "(getAllDeviceInfos) --- dbDeviceInfos is null");
        }

        return dbDeviceInfos;
    }

    /**
     * update device's info
     * @param device info of single device
     * @return true means success
     */
    public Boolean updateDeviceInfo(DBDeviceInfo device){
        if (device == null){
            Log.e(TAG,"(updateDevice) --- device is null");
            return false;
        }

        DBDeviceInfoDao deviceDao = getDeviceDao();
        if (deviceDao == null){
            Log.e(TAG, "(deviceAdd) --- deviceDao is null");
            return false;
        }

        // Rows are matched by the entity's key, so device must carry the id of a stored row.
        deviceDao.update(device);
        return true;
    }

    /**
     * get channel dao
     * @return the channel dao
     */
    public DBChannelInfoDao getChannelDao(){
        DaoSession daoSession = getDaoSession();
        return daoSession.getDBChannelInfoDao();
    }

    /**
     * add channel info
     * @param channel channel's info
     * @return id of added channel in database, negative if error occurs
     */
    public long addChannel(DBChannelInfo channel){
        long rowId = -1;
        if (channel == null){
            Log.e(TAG, "(addChannel) --- channel is null");
            return rowId;
        }

        DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            Log.e(TAG, "(deviceAdd) --- channelDao is null");
            return rowId;
        }

        channel.setId(null);

        rowId = channelInfoDao.insert(channel);
        return rowId;
    }

    /**
     * add channel infos
     * @param channels channels's info
     * @return true means success
     */
    public boolean addChannelInfos(final List<DBChannelInfo> channels){
        if (channels == null){
            Log.e(TAG,"(addMultDevice) --- devices is null");
            return false;
        }

        try {
            DaoSession daoSession = getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBChannelInfo channel:channels){
                        long rowId = addChannel(channel);
                        // A non-positive row id is only logged. The loop goes on, and the method
                        // still returns true.
                        if (rowId <= 0){
                            Log.d(TAG, "(addMultChannels) --- add failed");
                        }
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean deleteChannelInfos(final List<DBChannelInfo> channels){
        if (channels == null){
            Log.e(TAG,"(addMultDevice) --- devices is null");
            return false;
        }

        // An empty list succeeds without opening a transaction.
        if (channels.size() == 0){
            return true;
        }

        final DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            return false;
        }

        DaoSession daoSession = getDaoSession();
        // There is no try/catch here, so an exception inside the transaction reaches the caller
        // instead of becoming false.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (DBChannelInfo channel:channels){
                    // Each channel is looked up again by device id and channel index, so callers
                    // may pass objects that were never loaded. Entries with no matching row are
                    // skipped.
                    DBChannelInfo channelInfo = getChannelInfo(channel.getDeviceID(), channel.getChannelIndex());
                    if (channelInfo != null){
                        channelInfoDao.delete(channelInfo);
                    }
                }
            }
        });

        return true;
    }


    public List<DBChannelInfo> getDeviceLinkedChannels(int deviceId){
        DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            Log.e(TAG, "(getDeviceLinkedChannels) --- channelDao is null");
            return null;
        }

        QueryBuilder<DBChannelInfo> qb = channelInfoDao.queryBuilder();
        qb.where(DBChannelInfoDao.Properties.DeviceID.eq(deviceId));
        List<DBChannelInfo> channelInfos = qb.list();

        return channelInfos;
    }

    public Boolean deleteDeviceLinkedChannels(int deviceId){
        DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            Log.e(TAG, "(deleteDeviceLinkedChannels) --- channelDao is null");
            return false;
        }

       QueryBuilder<DBChannelInfo> qb = channelInfoDao.queryBuilder();
        qb.where(DBChannelInfoDao.Properties.DeviceID.eq(deviceId));
        List<DBChannelInfo> channelInfos = qb.list();

        if (channelInfos == null){
            Log.e(TAG, "(deleteDeviceLinkedChannels) --- channelInfosis null");
            return false;
        }

        // A device with no channels counts as success, so deleteDeviceById goes on to remove the
        // device row.
        if (channelInfos.size() == 0){
            return true;
        }

        return deleteChannelInfos(channelInfos);
    }

    /**
     * get channel info from database
     * @param deviceID id of device
     * @param channelIndex index of channel in the device
     * @return memory single channel database
     */
    public DBChannelInfo getChannelInfo(long deviceID, int channelIndex){
        DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            Log.e(TAG, "(deviceAdd) --- channelDao is null");
            return null;
        }

        QueryBuilder<DBChannelInfo> qb = channelInfoDao.queryBuilder();
        // unique() returns null when nothing matches and throws if several rows match, so a device
        // id and channel index must identify at most one channel.
        DBChannelInfo channel = qb.where(DBChannelInfoDao.Properties.DeviceID.eq(deviceID),
                                         DBChannelInfoDao.Properties.ChannelIndex.eq(channelIndex)).unique();
        return channel;
    }

    /**
     * update channel's info from database
     * @param channel channel's info
     * @return true means success
     */
    public boolean updateChannelInfo(DBChannelInfo channel){
        if (channel == null){
            Log.e(TAG,"(updateDevice) --- channel is null");
            return false;
        }

        DBChannelInfoDao channelInfoDao = getChannelDao();
        if (channelInfoDao == null){
            Log.e(TAG, "(deviceAdd) --- channelDao is null");
            return false;
        }

        // As with devices, the channel must carry the id of a stored row.
        channelInfoDao.update(channel);
        return true;
    }

    /**
     * update channel's info from database
     * @param channels channel's info
     * @return true means success
     */
    public boolean updateChannelInfos(final List<DBChannelInfo> channels){
        boolean result = false;
        if (channels == null){
            Log.e(TAG,"(updateDevice) --- channel is null");
            return false;
        }

        try {
            DaoSession daoSession = getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBChannelInfo channel : channels){
                        // updateChannelInfo fails only on a null channel, so the loop stops at the
                        // first null element.
                        boolean result = updateChannelInfo(channel);
                        if (!result){
                            Log.d(TAG, "(updateChannelInfo) --- update channel failed");
                            break;
                        }
                    }
                }
            });

            // This is true unless runInTx throws, whether or not the loop stopped early.
            result = true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    /********************************** BCDBManager**********************************/
    /**
     * add device to database
     * @param dbDeviceInfo info of device
     * @return true mean success
     */
    public Boolean addDevice(DBDeviceInfo dbDeviceInfo){
        if (dbDeviceInfo == null){
            Log.e(TAG,"(addDevice) --- dbDeviceInfo is null");
            return false;
        }

        return addDeviceInfo(dbDeviceInfo);
    }

    /**
     * delete device from db by id
     * @param deviceId device's id which need to be deleted
     * @return true mean success
     */
    public boolean deleteDevice(int deviceId){
        // The int id widens to long for deleteDeviceById.
        return deleteDeviceById(deviceId);
    }

    /**
     * update device in db by id
     * @param dbDeviceInfo id and info of device which need to be updated
     * @return true mean success
     */
    public Boolean updateDevice(DBDeviceInfo dbDeviceInfo){
        if (dbDeviceInfo == null){
            Log.e(TAG,"(upDateDevice) --- dbDeviceInfo is null");
            return false;
        }

        Boolean result = updateDeviceInfo(dbDeviceInfo);
        if (!result){
            Log.e(TAG, "(updateDevice) --- device failed");
            return false;
        }

        return true;

    }

}
