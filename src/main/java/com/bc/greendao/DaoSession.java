/*
 * Builds one session over a SQLiteDatabase for two entity types, DBDeviceInfo and DBChannelInfo,
 * and hands out their DAOs. The constructor copies each DAO's configuration from the shared map,
 * gives each copy an identity scope of the requested type, then builds and registers the DAO on
 * it. All of this finishes before any getter can run, and clear() empties both scopes.
 */
package com.bc.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBDeviceInfoDaoConfig;
    private final DaoConfig dBChannelInfoDaoConfig;

    private final DBDeviceInfoDao dBDeviceInfoDao;
    private final DBChannelInfoDao dBChannelInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope initialised next belongs to this session only, and the
        // config held in the shared map stays untouched.
        dBDeviceInfoDaoConfig = daoConfigMap.get(DBDeviceInfoDao.class).clone();
        dBDeviceInfoDaoConfig.initIdentityScope(type);

        dBChannelInfoDaoConfig = daoConfigMap.get(DBChannelInfoDao.class).clone();
        dBChannelInfoDaoConfig.initIdentityScope(type);

        dBDeviceInfoDao = new DBDeviceInfoDao(dBDeviceInfoDaoConfig, this);
        dBChannelInfoDao = new DBChannelInfoDao(dBChannelInfoDaoConfig, this);

        registerDao(DBDeviceInfo.class, dBDeviceInfoDao);
        registerDao(DBChannelInfo.class, dBChannelInfoDao);
    }
    
    /**
     * Only empties the cached entity instances in both identity scopes; rows in the database are
     * not touched.
     */
    public void clear() {
        dBDeviceInfoDaoConfig.getIdentityScope().clear();
        dBChannelInfoDaoConfig.getIdentityScope().clear();
    }

    public DBDeviceInfoDao getDBDeviceInfoDao() {
        return dBDeviceInfoDao;
    }

    public DBChannelInfoDao getDBChannelInfoDao() {
        return dBChannelInfoDao;
    }

}
