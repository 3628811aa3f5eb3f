/*
 * Keeps the device and channel records in the database in step with the in-memory DeviceManager,
 * and starts and stops the native auto-open and device search loops. init must succeed first: it
 * opens the database, then loads every stored device, reconciles its channel rows and registers
 * the device with DeviceManager. Most other methods delegate to mDeviceManager, so calling them
 * before a successful init dereferences a null field. Native search results reach
 * deviceSearchCallback through the static registration, which posts the auto-add work onto
 * mUIHandler. Add, remove and update operations touch the manager and the database in a fixed
 * order, and a failure midway does not undo earlier steps.
 */
package com.android.bc.global;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniApiUtility;
import com.android.bc.database.DBManager;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.util.Utility;
import com.bc.greendao.DBChannelInfo;
import com.bc.greendao.DBDeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * To manager all devices data
 */
public class GlobalAppManager
{
    private String TAG = "GlobalAppManager";

    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static GlobalAppManager singleton;

    /**
     * Stays null until initDeviceManager runs, so it is null if init is never called or the
     * database fails to open; only getIsHasBatteryDevice checks for that.
     */
    private DeviceManager mDeviceManager = null;

    // duration passed to the native device auto open service
    public static final int DEVICE_AUTO_OPEN_DURATION = 10;

    /**
     * Interval handed to nativeStartDeviceSearchLoop when startDeviceAutoSearch begins the search
     * loop.
     */
    public static final int DEVICE_AUTO_SEARCH_DURATION = 10;

    /**
     * Result codes for device existence checks: -1 for no match, 1 for a UID match and 0 for an IP
     * match.
     */
    public static final int DEVICE_EXIST_NOT_EXIST = -1;

    public static final int DEVICE_EXIST_UID_EXIST = 1;

    public static final int DEVICE_EXIST_IP_EXIST = 0;

    /**
     * Private so that instances come only from getInstance.
     */
    private GlobalAppManager()
    {
    };

    /**
     * Runs once when the class loads and registers deviceSearchCallback by its name for both the
     * auto search and force search commands, so both kinds of result reach one method; the string
     * must match that method's name.
     */
    static
    {
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_DEVICE_AUTO_SEARCH, GlobalAppManager.class,
                "deviceSearchCallback");
        JniApiUtility.addJNICallBackMethod(BC_CMD_E.E_BC_CMD_DEVICE_FORCE_SEARCH, GlobalAppManager.class,
                "deviceSearchCallback");
    }

    /**
     * Get the singleton instance of GlobalAppManager.
     */
    public static synchronized GlobalAppManager getInstance()
    {
        // getInstance is synchronized, so two threads calling it at once cannot create two
        // instances.
        if (singleton == null) {
            singleton = new GlobalAppManager();
        }
        return singleton;
    }

    /**
     * Initialize some members which belong to GlobalAppManager class. Should be called before any activity obtains
     * instances of this class.
     *
     * @param context
     */
    public void init(Context context, String dbDirName)
    {
        // A negative result means the database did not open; the device manager is then left unset
        // and the delegating methods below would throw NullPointerException.
        if (DBManager.getInstance().initDataBase(context, dbDirName) < 0) {
            Log.d(TAG, "(init) --- init db failed");
        } else {
            initDeviceManager();
        }
    }

    public void release()
    {
        // Releases only the database; devices already registered in DeviceManager stay in memory.
        DBManager.getInstance().releaseDataBase();
    }

    private void initDeviceManager()
    {
        mDeviceManager = DeviceManager.getInstance();

        // Loads every persisted device row; each becomes a fresh Device registered below.
        List<DBDeviceInfo> deviceInfos = DBManager.getInstance().getAllDeviceInfos();

        // A null list is only logged, so mDeviceManager is set but holds no stored devices.
        if (deviceInfos == null) {
            Log.e(TAG, "(initDeviceManager) --- deviceInfos is null");
        } else {
            for (int i = 0; i < deviceInfos.size(); ++i) {
                DBDeviceInfo dbDeviceInfo = deviceInfos.get(i);

                if (dbDeviceInfo == null) {
                    continue;
                }

                // The channel count is set before getChannelList is read, and the size of that
                // list is then compared with the stored channel rows.
                Device device = new Device();
                device.setDBDeviceInfo(dbDeviceInfo);
                device.setChannelCount(dbDeviceInfo.getChannelCount());
                // The result is used without a null check, so this assumes a list, possibly empty,
                // is always returned.
                List<DBChannelInfo> channelInfos = DBManager.getInstance()
                        .getDeviceLinkedChannels(device.getDeviceId());
                ArrayList<Channel> channels = device.getChannelList();
                // If the counts match, stored row j is attached to channel j, so the row order
                // from the database decides which channel gets which data. If they differ, for
                // example 4 stored rows against 8 channels, all rows for the device are deleted
                // and rewritten from the channels' own info.
                if (channelInfos.size() == channels.size()) {
                    // Update channels
                    for (int j = 0; j < channels.size(); ++j) {
                        DBChannelInfo channelInfo = channelInfos.get(j);
                        channels.get(j).setDBChannelInfo(channelInfo);
                    }
                } else {
                    // Delete all device related item
                    DBManager.getInstance().deleteDeviceLinkedChannels(device.getDeviceId());
                    // Add all channel to db
                    ArrayList<DBChannelInfo> newChannelInfos = new ArrayList<DBChannelInfo>();
                    for (Channel channel : channels) {
                        newChannelInfos.add(channel.getDBChannelInfo());
                    }
                    DBManager.getInstance().addChannelInfos(newChannelInfos);
                }

                // The device is registered whether or not the channel rewrite succeeded, and the
                // return value of addDevice is not checked.
                mDeviceManager.addDevice(device);
            }
        }
    }

    /**
     * Get devices linked to channels
     *
     * @param channels
     */
    public static HashSet<Device> getDevicesForChannels(List<Channel> channels)
    {
        // The set collapses repeats, so several channels of one device give one entry; channels
        // with no device are skipped.
        HashSet<Device> deviceSet = new HashSet<Device>();

        for (Channel channel : channels) {
            Device device = channel.getDevice();
            if (device != null) {
                deviceSet.add(device);
            }
        }

        return deviceSet;
    }

    /**
     * Add device to db and device manager.
     * 
     * @param device
     *            Device instance to be added.
     * @param isAutoOpen
     *            Flag that indicates whether open device automatically or not.
     * @return true if the device was added to the device manager or the device had been in the device list, otherwise
     *         false.
     */
    public Boolean addDeviceToDbAndDeviceManager(Device device, boolean isAutoOpen)
    {
        // A null device returns false without touching the manager or the database.
        if (null == device) {
            Log.e(TAG, "(addDeviceToDbAndDeviceManager) --- device is null");
            return false;
        }

        // A device already in the list is kept as it is and counts as added
        if (isDeviceExist(device)) {
            Log.e(TAG, "(addDeviceToDbAndDeviceManager) --- device is in list");
            return true;
        }
        
        // Runs after the exact-match check, so an identical device returns true while a different
        // device on an already-known host is rejected with false.
        if(isDeviceHostExist(device))
            return false;

        // The manager is updated first; if it refuses the device, the database is never written.
        if (!mDeviceManager.addDevice(device)) {
            return false;
        }
        // The auto-open flag is set only after the manager has accepted the device.
        device.setDeviceAutoOpenSDK(isAutoOpen);

        // A failed database write is only logged and the method still returns true, leaving the
        // device in memory without a stored row.
        if (DBManager.getInstance().addDevice(device.getDBDeviceInfo())) {
            ArrayList<DBChannelInfo> channelInfos = new ArrayList<DBChannelInfo>();

            for (Channel channel : device.getChannelList()) {
                // Set device linked to channel
                channel.setDeviceId(device.getDeviceId());
                channelInfos.add(channel.getDBChannelInfo());
            }

            if (!DBManager.getInstance().addChannelInfos(channelInfos)) {
                Log.e(TAG, "(addDeviceToDbAndDeviceManager) --- add channels failed");
            }
        } else {
            Log.e(TAG, "(addDeviceToDbAndDeviceManager) --- add device failed");
        }

        // True whenever the manager accepted the device, whatever the database steps did.
        return true;
    }

    public Boolean removeDeviceFromDBAndDeviceManagerById(int deviceID)
    {
        // The database row is deleted first; if that fails, the device stays in the manager and
        // false is returned.
        if (!DBManager.getInstance().deleteDevice(deviceID)) {
            Log.e(TAG, "(removeDeviceFromDBAndDeviceManager) --- delete device failed");
            return false;
        }

        // The manager's removal result is ignored once the database delete has succeeded.
        mDeviceManager.removeDevice(deviceID);
        return true;
    }

    public Boolean removeFromDBAndDeviceManagerByIndex(int index)
    {
        // The index is a position in the manager's device list; no device at that index gives
        // false.
        Device device = mDeviceManager.getDeviceAtIndex(index);

        if (device == null) {
            Log.e(TAG, "(removeDeviceAtIndex) --- device is null");
            return false;
        }

        return removeDeviceFromDBAndDeviceManagerById(device.getDeviceId());
    }

    /**
     * Synchronized on the instance, like updateDeviceInDB, so a modify and a database update
     * cannot interleave. The manager must accept the change before the database is written.
     */
    public synchronized Boolean modifyDeviceInDBAndSDK(Device device)
    {
        if (device == null) {
            Log.e(TAG, "(updateDevice) --- device is null");
            return false;
        }

        boolean ret = mDeviceManager.modifyDevice(device);

        if (!ret) {
            return false;
        }

        ret = updateDeviceInDB(device);

        return ret;

    }

    /**
     * Writes the device row, then reconciles its channel rows the same way initDeviceManager does.
     * Any failed step returns false, but earlier steps stay applied; for example, if the delete
     * succeeds and the add fails, the device is left with no channel rows.
     */
    public synchronized Boolean updateDeviceInDB(Device device)
    {
        if (device == null) {
            Log.e(TAG, "(updateDevice) --- device is null");
            return false;
        }

        if (!DBManager.getInstance().updateDevice(device.getDBDeviceInfo())) {
            Log.e(TAG, "(updateDevice) --- update device failed");
            return false;
        }

        ArrayList<DBChannelInfo> channelInfos = new ArrayList<DBChannelInfo>();

        for (Channel channel : device.getChannelList()) {
            channelInfos.add(channel.getDBChannelInfo());
        }

        // Used without a null check, like the lookup in initDeviceManager.
        List<DBChannelInfo> dbChannelInfos = DBManager.getInstance().getDeviceLinkedChannels(device.getDeviceId());

        // Equal counts, for example 4 stored rows and 4 channels, update the rows in place; any
        // other count deletes and re-adds all of them.
        if (dbChannelInfos.size() == channelInfos.size()) {
            // Update all channels
            if (!DBManager.getInstance().updateChannelInfos(channelInfos)) {
                Log.e(TAG, "(updateDevice) --- update device failed");
                return false;
            }
        } else {
            // Delete all device related item
            if (!DBManager.getInstance().deleteDeviceLinkedChannels(device.getDeviceId())) {
                Log.e(TAG, "(updateDevice) --- update device failed");
                return false;
            }
            // Add all channels related with device
            if (!DBManager.getInstance().addChannelInfos(channelInfos)) {
                Log.e(TAG, "(updateDevice) --- update device failed");
                return false;
            }
        }

        return true;
    }

    public synchronized Boolean updateChannelInfoInDB(DBChannelInfo channelInfo)
    {
        return DBManager.getInstance().updateChannelInfo(channelInfo);
    }

    /**
     * Collects the info of every channel the manager holds, skips null entries and writes them all
     * in one updateChannelInfos call.
     */
    public Boolean updateDBAllChannels()
    {
        List<Channel> channels = mDeviceManager.getAllChannels();
        if (channels == null) {
            Log.e(TAG, "(updateDBChannelInfo) --- channels is null");
            return false;
        }

        List<DBChannelInfo> dbChannelInfos = new ArrayList<DBChannelInfo>();
        for (int i = 0; i < channels.size(); ++i) {
            Channel channel = channels.get(i);
            if (channel == null) {
                Log.e(TAG, "(updateMultChannels) --- channel is null");
                continue;
            }

            dbChannelInfos.add(channel.getDBChannelInfo());
        }

        return DBManager.getInstance().updateChannelInfos(dbChannelInfos);
    }

    public List<Device> getDeviceList()
    {
        return mDeviceManager.getDeviceList();
    }

    /**
     * The only method that checks for a missing device manager; it returns false then, and returns
     * true at the first battery device found.
     */
    public boolean getIsHasBatteryDevice()
    {
        boolean isHasBatteryDevice = false;

        if (null == mDeviceManager) {
            Log.e(TAG, "(getIsHasBatteryDevice) --- mDeviceManager is null");
            return isHasBatteryDevice;
        }

        if (null != mDeviceManager.getDeviceList()) {
            for (Device device : mDeviceManager.getDeviceList()) {
                if (device.isBatteryDevice()) {
                    return true;
                }
            }
        } else {
            Log.e(TAG, "(getIsHasBatteryDevice) --- mDeviceManager.getDeviceList() is null");
        }
        return isHasBatteryDevice;
    }

    public List<Channel> getPreviewSelChannels()
    {
        // Unlike updateDBAllChannels, this does not check the channel list for null.
        List<Channel> allChannels = mDeviceManager.getAllChannels();
        List<Channel> tmpChannels = new ArrayList<Channel>();

        for (int i = 0; i < allChannels.size(); ++i) {
            Channel channel = allChannels.get(i);
            if (channel == null) {
                Log.e(TAG, "(getPreviewSelChannels) --- channel is null");
                continue;
            }

            // Only the value 1 counts as selected; any other value is treated as not selected.
            if (1 == channel.getIsSelected()) {
                tmpChannels.add(channel);
            }
        }

        return tmpChannels;
    }

    public List<Channel> getAlarmSelChannels()
    {
        List<Channel> allChannels = mDeviceManager.getAllChannels();
        List<Channel> tmpChannels = new ArrayList<Channel>();

        for (int i = 0; i < allChannels.size(); ++i) {
            Channel channel = allChannels.get(i);
            if (channel == null) {
                Log.e(TAG, "(getPreviewSelChannels) --- channel is null");
                continue;
            }

            // The same filter as getPreviewSelChannels, but on the alarm selection flag; the log
            // text reuses the preview method's name.
            if (1 == channel.getIsAlarmSelected()) {
                tmpChannels.add(channel);
            }
        }

        return tmpChannels;
    }

    public List<Channel> getAllSelectableChannels()
    {
        return mDeviceManager.getAllSelectableChannels();
    }

    public int getDevicesCount()
    {
        return mDeviceManager.getDevicesCount();
    }

    /**
     * Check whether the device to be checked is already in the device manager's list.
     * 
     * @param checkedDevice
     *            the device to be checked.
     * @return true if the device exists, otherwise false.
     */
    public boolean isDeviceExist(Device checkedDevice)
    {
        return mDeviceManager.isDeviceExist(checkedDevice);
    }

    /**
     * Check whether device exist by device handle
     * 
     * @param checkedHandle
     *            handle related with device
     * @return true if device exist, otherwise false
     */
    public boolean isDeviceExistByHandle(int checkedHandle)
    {
        return mDeviceManager.isDeviceExistByHandle(checkedHandle);
    }

    /**
     * Whether a device with the same host as checkedDevice exists
     * 
     * @param checkedDevice
     */
    public boolean isDeviceHostExist(Device checkedDevice)
    {
        // Used by addDeviceToDbAndDeviceManager to refuse a second device on a host that is
        // already present.
        return mDeviceManager.isDeviceHostExist(checkedDevice);
    }

    /**
     * Whether device with same uid exist
     * 
     * @param uid
     * @return true if there is a device which has same uid as param uid, otherwise false;
     */
    public boolean isDeviceExistByUID(String uid)
    {
        return mDeviceManager.isDeviceExistByUID(uid);
    }

    public void setAllChannelsNotSel()
    {
        mDeviceManager.setAllChannelsNotSel();
    }

    public void setAllChannelsAlarmNotSel()
    {
        mDeviceManager.setAllChannelsAlarmNotSel();
    }

    public Device getDeviceAtIndex(int index)
    {
        return mDeviceManager.getDeviceAtIndex(index);
    }

    public int getDeviceIndexByDeviceID(int deviceID)
    {
        return mDeviceManager.getDeviceIndexByDeviceID(deviceID);
    }

    public Device getDeviceByDeviceID(int deviceID)
    {
        return mDeviceManager.getDeviceByDeviceID(deviceID);
    }

    public Device getDeviceByChannel(Channel channel)
    {
        return mDeviceManager.getDeviceByChannel(channel);
    }

    public Device getDeviceByUID(String UID)
    {
        return mDeviceManager.getDeviceByUID(UID);
    }

    public Device getDeviceByPushUID(String pushUID)
    {
        return mDeviceManager.getDeviceByPushUID(pushUID);
    }

    public Device getDeviceByIP(String IP)
    {
        return mDeviceManager.getDeviceByIP(IP);
    }

    /**
     * Get device by email
     *
     * @param email
     */
    public Device getDeviceByEmail(String email)
    {
        return mDeviceManager.getDeviceByEmail(email);
    }

    public Channel getChannelByIndex(int devicePosition, int channelID)
    {
        return mDeviceManager.getChannelByIndex(devicePosition, channelID);
    }

    public Channel getChannelByDeviceIdAndChannelId(int deviceId, int channelId)
    {
        return mDeviceManager.getChannelByDeviceIdAndChannelId(deviceId, channelId);
    }

    public Channel getChannelByChannel(Channel channel)
    {
        return mDeviceManager.getChannelByChannel(channel);
    }

    public void setEditDevice(Device device)
    {
        mDeviceManager.setEdittingDevice(device);
    }

    public Device getEditDevice()
    {
        return mDeviceManager.getEdittingDevice();
    }

    public void setEditChannel(Channel channel)
    {
        mDeviceManager.setEdittingChannel(channel);
    }

    public Channel getEditChannel()
    {
        return mDeviceManager.getEdittingChannel();
    }

    /**
     * The stored edit device may be an older object, so the live instance is looked up again by
     * id; this gives null if that device has since been removed.
     */
    public Device getCurrentGlDevice()
    {
        Device tmpDevice = getInstance().getEditDevice();
        if (tmpDevice == null) {
            Log.e(TAG, "(getCurrentGlDevice) --- tmpDevice is null");
            return null;
        }

        tmpDevice = getInstance().getDeviceByDeviceID(tmpDevice.getDeviceId());

        return tmpDevice;
    }

    /**
     * Like getCurrentGlDevice, this swaps the stored edit channel for the manager's matching
     * channel, or null if none matches.
     */
    public Channel getCurrentGlobalChannel()
    {
        Channel tempChannel = getInstance().getEditChannel();
        if (tempChannel == null) {
            Log.e(TAG, "(getCurrentGloabalChannel) --- tempChannel is null");
            return null;
        }

        tempChannel = getInstance().getChannelByChannel(tempChannel);

        return tempChannel;
    }

    /**
     * Close all battery devices under device manager
     */
    public void closeAllBatteryDevices()
    {
        // A null exception list makes the overload close every battery device.
        closeAllBatteryDevices(null);
    }

    /**
     * Close all battery devices except the ones in exceptedDevices
     * 
     * @param exceptedDevices
     */
    public void closeAllBatteryDevices(List<Device> exceptedDevices)
    {
        // Non-battery devices and any device in exceptedDevices, matched by contains, are skipped;
        // each remaining device is closed through its own handler.
        List<Device> devices = getDeviceList();
        for (Device device : devices) {
            if (!device.isBatteryDevice()) {
                continue;
            }
            if (null != exceptedDevices && exceptedDevices.contains(device)) {
                continue;
            }
            device.closeDeviceInDeviceHandler();
        }
    }

    /**
     * Start timer of auto open to connect device
     * 
     * @return true if start successfully, otherwise false
     */
    public boolean startDeviceAutoOpen()
    {
        // Only 0 counts as success; a positive code is not logged but still returns false.
        int ret = JniAPI.nativeStartDevicesAutoOpen(DEVICE_AUTO_OPEN_DURATION);
        if (ret < 0) {
            Log.d(TAG, "(startDeviceAutoOpen) --- startDeviceAutoOpen failed");
        }

        return ret == 0 ? true : false;
    }

    /**
     * Stop timer of auto open to connect device
     * 
     * @param isClearAllAlarmSubscribe
     * @return true if stop successfully, otherwise false
     */
    public boolean stopDeviceAutoOpen(boolean isClearAllAlarmSubscribe)
    {
        // The flag is passed through to the native stop call unchanged.
        int ret = JniAPI.nativeStopDevicesAutoOpen(isClearAllAlarmSubscribe);
        if (ret < 0) {
            Log.d(TAG, "(stopDeviceAutoOpen) --- stopDeviceAutoOpen failed");
        }

        return ret == 0 ? true : false;
    }

    /**
     * start a devices search loop
     */
    public boolean startDeviceAutoSearch()
    {
        // Passes this instance to the native loop along with the search interval.
        int ret = JniAPI.nativeStartDeviceSearchLoop(GlobalAppManager.DEVICE_AUTO_SEARCH_DURATION, this);
        if (ret < 0) {
            Log.d(TAG, "(startDeviceAutoSearch) --- nativeStartDeviceSearchLoop failed");
        }

        return ret == 0 ? true : false;
    }

    /**
     * stop devices search loop
     */
    public boolean stopDeviceAutoSearch()
    {
        int ret = JniAPI.nativeStopDeviceSearchLoop();
        if (ret < 0) {
            Log.d(TAG, "(nativeStopDeviceSearchLoop) --- nativeStopDeviceSearchLoop failed");
        }

        return ret == 0 ? true : false;
    }

    /**
     * search devices once
     */
    public boolean startDeviceSearchOnce()
    {
        // Runs a single native search without starting the loop.
        int ret = JniAPI.nativeDeviceSearchOnce();
        if (ret < 0) {
            Log.d(TAG, "(startDeviceSearchOnce) --- startDeviceSearchOnce failed");
        }

        return ret == 0 ? true : false;
    }

    /**
     * Invoked for both registered search commands. All work is posted to mUIHandler, so adding the
     * device and its follow-up calls run on the handler's thread, not the calling thread.
     */
    public void deviceSearchCallback(int cmd, final byte[] deviceName, final byte[] ip, final int port,
            final byte[] uid, byte[] mac, final int deviceType, final int channelCount)
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Results are dropped when auto-add is off, when the name is null, or when the IP
                // or UID is null or empty.
                if (!GlobalApplication.getInstance().getIsDevicesAutoAdd() || deviceName == null || ip == null || ip.length == 0 || uid == null || uid.length == 0) {
                    // do nothing
                } else {
                    String nameString = "", ipStirng = "", portStirng = "", uidStirng = "";

                    try {
                        // The name is decoded as GBK; the IP and UID use the platform default
                        // charset. If decoding throws, the strings not yet assigned stay empty and
                        // the emptiness check below drops the result.
                        nameString = new String(deviceName, "GBK");
                        ipStirng = new String(ip);
                        portStirng = (String.format("%d", port));
                        uidStirng = new String(uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nameString.isEmpty() || ipStirng.isEmpty() || portStirng.isEmpty() || uidStirng.isEmpty()) {
                        // do nothing
                    } else {
                        // A null result from Utility.flitUID drops the device after logging.
                        String flitUid = Utility.flitUID(uidStirng);
                        if (null == flitUid) {
                            Log.e(TAG, "flitUid error ");
                        } else {
                            Device device = new Device();
                            device.setDeviceName(nameString);
                            device.setDeviceIp(ipStirng);
                            device.setDevicePort(portStirng);
                            device.setDeviceUid(flitUid);
                            device.setLoginType(1);

                            // The enum lookup result is used without a null check.
                            BC_DEVICE_TYPE_E eType = BC_DEVICE_TYPE_E.getEnumByValue(deviceType);
                            device.setDeviceType(eType.getName());
                            device.setChannelCount(channelCount);

                            // add the device found to device list automatically
                            if (!isDeviceExist(device) && addDeviceToDbAndDeviceManager(device, true)) {
                                Log.d(TAG, "(deviceSearchCallback) --- add an device automatically ... UID:" + uidStirng);
                                // send message to update device list ui
                                GlobalApplication.getInstance().getUIHandler()
                                        .postMessage(device, BC_CMD_E.E_BC_CMD_UPDATE_DEVICE_LIST.getValue(), 0);

                                // connect the device
                                device.openDeviceInDeviceHandler();
                            }
                        }
                    }
                }
            }
        });

    }

    public static String BUNDLE_KEY_ERROR_CODE = "BUNDLE_KEY_ERROR_CODE";

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * posted callbacks run there; construction fails on a thread with no Looper.
     */
    private Handler mUIHandler = new Handler();
}
