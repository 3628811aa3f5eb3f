/*
 * Keeps the process-wide device list in a lazily created singleton, guarded by a read-write lock
 * so lookups can run together while adds and removes take exclusive access. Adding, changing and
 * removing a device first goes through the native layer in JniAPI, and the list changes only when
 * that native call does not return a negative value. Lookups scan the list linearly by id, handle,
 * UID, IP or email, and channel queries walk each device's channel list. It also holds the device
 * and channel being edited and the channel chosen for remote playback, which are set and read
 * without locking.
 */
package com.android.bc.global;

import android.util.Log;

import com.android.bc.api.JniAPI;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceManager {
    private static DeviceManager singleton = null;
    private final static String TAG = "DeviceManager";

    /**
     * Shared device list; it is read while holding the read lock of mListDevicesLock, and entries
     * are added or removed only under its write lock.
     */
    private ArrayList<Device> mListDevices;
    private Channel mEditingChannel;
    private Device mEditingDevice;
    /**
     * A thread holding this read lock cannot take the write lock, so methods release the read lock
     * before locking for writing.
     */
    private ReentrantReadWriteLock mListDevicesLock = null;

    private Channel mRemoteSelChannel;

    private DeviceManager() {

        mListDevices = new ArrayList<Device>();
        mListDevicesLock = new ReentrantReadWriteLock();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DeviceManager getInstance() {

        if (singleton == null) {
            singleton = new DeviceManager();
        }

        return singleton;
    }


    /**
     * Matches by device id only, so a different object with the same id counts as present.
     */
    public boolean isDeviceExist(Device device) {
        boolean find = false;
        mListDevicesLock.readLock().lock();
        for(Device theDevice: mListDevices) {
            if(theDevice.getDeviceId() == device.getDeviceId()) {
                find = true;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();
        return find;
    }

    /**
     * Compares the push handle, not the native device handle that addDevice stores.
     */
    public boolean isDeviceExistByHandle(int handle) {
        boolean find = false;
        mListDevicesLock.readLock().lock();
        for(Device theDevice : mListDevices) {
            if(theDevice.getPushHandle() == handle) {
                find = true;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();
        return find;
    }

    /**
     * The UID comparison ignores case; a null argument logs an error and returns false.
     */
    public boolean isDeviceExistByUID(String UID){
        if (UID != null)
        {
            boolean find = false;
            mListDevicesLock.readLock().lock();
            for(Device device : mListDevices) {
                if(device.getDeviceUid().equalsIgnoreCase(UID)) {
                    find = true;
                    break;
                }
            }
            mListDevicesLock.readLock().unlock();
            return find;
        }
        Log.e(TAG, "(isDeviceExistByUID) --- uid is null");
        return false;
    }

    /**
     * Reports whether another entry, one with a different device id, points at the same host. If
     * the given device has a UID, entries match on UID ignoring case; otherwise they match when
     * its IP is non-empty, equals the entry's IP ignoring case, and the port strings are equal,
     * e.g. the same IP with port 9000 on both. A null device gives false.
     */
    public boolean isDeviceHostExist(Device device) {

        if (device != null) {

            boolean find = false;
            mListDevicesLock.readLock().lock();

            for (Device theDev : mListDevices) {

                // Skipping the same id keeps the device from matching its own entry in the list.
                if (theDev.getDeviceId() != device.getDeviceId()) {

                    if(!device.getDeviceUid().isEmpty()) {

                        if(theDev.getDeviceUid().equalsIgnoreCase(device.getDeviceUid())) {

                            find = true;
                            break;
                        }
                        find = false;
                    }
                    else{
                        if((!device.getDeviceIp().isEmpty()) && (theDev.getDeviceIp().equalsIgnoreCase(device.getDeviceIp()))) {

                            if(theDev.getDevicePort().equals(device.getDevicePort())){

                                find = true;
                                break;
                            }
                            find = false;
                        }
                        find = false;
                    }
                }
            }

            mListDevicesLock.readLock().unlock();
            return find;
        }
        return false;
    }


    /**
     * Registers the device with the native layer first and stores it only when that succeeds, so
     * every list entry has been given a handle by nativeAddDevice.
     */
    public boolean addDevice(Device device) {

        boolean ret = false;

        if (device == null) {
            Log.e(TAG, "(addDevice) --- device is null");
        } else {

            int port = 0;

            // Add device to SDK
            try {
                // The port is kept as a string; a non-numeric port makes parsing throw, and the
                // method returns false before any native call.
                port = Integer.valueOf(device.getDevicePort());
            } catch (Exception e) {
                e.printStackTrace();
                return ret;
            }

            boolean isUseP2P = false;
            // Login type 1 passes true for P2P; any other value passes false.
            if( 1 == device.getLoginType()) {
                isUseP2P = true;
            }
            int deviceHandle = JniAPI.nativeAddDevice(device,device.getDeviceName(),isUseP2P,
                    port,device.getDeviceIp(),device.getDeviceUid(),
                    device.getUserName(),device.getPassword());

            // A negative handle means the native add failed; the device is not stored and false is
            // returned.
            if (deviceHandle < 0) {



                // -112 is not logged as an error
                if (-112 != deviceHandle) {

                    Log.e(TAG, "(addDevice) --- add device handle failed");
                }
            } else {



                // The handle is set before the device joins the list, since other threads can read
                // the entry as soon as the write lock is released.
                device.setDeviceHandle(deviceHandle);

                mListDevicesLock.writeLock().lock();
                // ArrayList.add returns true, so ret is true exactly when the device was stored.
                ret = this.mListDevices.add(device);
                mListDevicesLock.writeLock().unlock();
            }
        }


        return ret;
    }

    /**
     * Does nothing when no device has this id. The read lock is dropped after the search because
     * the write lock cannot be taken while holding it. The device is removed by object, not by
     * position, so removal still finds it if other entries moved in between.
     */
    public void removeDevice(int deviceID) {
        Device theDevice = null;
        mListDevicesLock.readLock().lock();

        for (Device device : mListDevices) {
            if (device.getDeviceId() == deviceID) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        if (theDevice != null) {

            // Delete from SDK
            int err = JniAPI.nativeRemoveDevice(theDevice.getDeviceHandle());

            // On native failure the device stays in the list with its observers and snapshots
            // intact.
            if (err < 0) {
                Log.e(TAG, "(removeDeviceAtIndex) --- nativeRemoveDevice failed");
            } else {

                try {
                    // Detaches observers before the device leaves the list; an exception here is
                    // printed and does not stop the removal.
                    theDevice.deleteObservers();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                theDevice.removeDeviceSnaps();

                mListDevicesLock.writeLock().lock();
                this.mListDevices.remove(theDevice);
                mListDevicesLock.writeLock().unlock();
            }
        }

    }

    /**
     * Removes only the list entry, without the native removal, observer cleanup or snapshot
     * deletion done by removeDevice; an out-of-range index changes nothing.
     */
    public void removeDeviceAtIndex(int index) {

        mListDevicesLock.readLock().lock();
        if (index < 0 || index >= this.mListDevices.size()) {
            mListDevicesLock.readLock().unlock();
            // Error
        } else {

            mListDevicesLock.readLock().unlock();

            mListDevicesLock.writeLock().lock();
            this.mListDevices.remove(index);
            mListDevicesLock.writeLock().unlock();
        }
    }


    /**
     * Looks up the stored device by the argument's id, passes the argument's settings and current
     * handle to the native layer, and on success writes the returned handle onto the stored entry,
     * which may be a different object from the argument. Returns false for a null device, an
     * unknown id, a non-numeric port or a negative native result.
     */
    public boolean modifyDevice(Device device) {

        boolean ret = false;

        if (device == null) {
            // Error
        } else {

            int devID = device.getDeviceId();

            Device glDevice = getDeviceByDeviceID(devID);


            if (glDevice == null) {
                Log.e(TAG, "(updateDeviceDBInfo) --- glDevice is null");
            } else {

                int port = 0;
                // Modify device info in the SDK
                try {
                    port = Integer.valueOf(device.getDevicePort());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                boolean isUseP2P = false;
                if( 1 ==  device.getLoginType()) {
                    isUseP2P = true;
                }
                int deviceHandle = JniAPI.nativeModifyDevice(device,device.getDeviceHandle(),
                        device.getDeviceName(),isUseP2P,port,
                        device.getDeviceIp(),device.getDeviceUid(),device.getUserName(),
                        device.getPassword());

                if (deviceHandle < 0) {
                    Log.e(TAG, "(updateDevice) --- sdk modify device failed");
                } else {
                    // Store the new handle
                    glDevice.setDeviceHandle(deviceHandle);
                    ret = true;
                }

            }
        }

        return ret;
    }


    //////////////////////////////////////////////////////////////////////////////////////
    // @Get
    public List<Device> getSelDevices() {

        // Collects each device that has at least one channel with selection flag 1. isFound stops
        // later channels of the same device from adding it again, so each device appears at most
        // once, in list order.
        List<Device> list = new ArrayList<Device>();

        mListDevicesLock.readLock().lock();

        for (Device device : mListDevices) {

            Boolean isFound = false;

            for (int i = 0; i < device.getChannelCount(); i++) {

                if (isFound == false) {
                    Channel ch = device.getChannelList().get(i);

                    if (ch.getIsSelected() == 1) {
                        list.add(device);
                        isFound = true;
                    }
                }
            }
        }

        mListDevicesLock.readLock().unlock();

        return list;
    }

    /**
     * The size is read under the lock, but the list may change before the caller uses the value.
     */
    public int getDevicesCount() {

        mListDevicesLock.readLock().lock();
        int size = mListDevices.size();
        mListDevicesLock.readLock().unlock();

        return size;
    }

    /**
     * Returns null for an index outside 0 to size-1; both branches release the read lock before
     * returning.
     */
    public Device getDeviceAtIndex(int index) {

        mListDevicesLock.readLock().lock();

        Device device = null;

        if (index < 0 || index >= mListDevices.size()) {

            mListDevicesLock.readLock().unlock();
            // Error
        } else {

            device = mListDevices.get(index);
            mListDevicesLock.readLock().unlock();
        }


        return device;
    }


    /**
     * Returns -1 when no device has the id; otherwise returns its position at the moment of the
     * scan.
     */
    public int getDeviceIndexByDeviceID(int deviceID) {

        int devIndex = -1;
        mListDevicesLock.readLock().lock();
        for (int devLoopIndex = 0; devLoopIndex < mListDevices.size(); devLoopIndex++) {

            Device devTemp = mListDevices.get(devLoopIndex);
            if (devTemp.getDeviceId() == deviceID) {
                devIndex = devLoopIndex;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();
        return devIndex;
    }

    /**
     * Returns the stored object for the id, or null; changes a caller makes to it change the
     * shared entry.
     */
    public Device getDeviceByDeviceID(int deviceID) {

        Device theDevice = null;

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getDeviceId() == deviceID) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Finds the owning device through the channel's device id, not by searching channel lists.
     */
    public Device getDeviceByChannel(Channel channel) {

        Device theDevice = null;

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getDeviceId() == channel.getDeviceId()) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Matches the UID ignoring case; the first match wins, and null is returned when nothing
     * matches.
     */
    public Device getDeviceByUID(String uid) {

        Device theDevice = null;

        // TODO : Should not use the uid, use the device id

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getDeviceUid().equalsIgnoreCase(uid)) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Unlike getDeviceByUID, this compares the push UID with exact, case-sensitive equality.
     */
    public Device getDeviceByPushUID(String uid) {

        Device theDevice = null;

        // TODO : Should not use the uid, use the device id

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getPushUID().equals(uid)) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Exact string match on the IP; the first match wins, and null is returned otherwise.
     */
    public Device getDeviceByIP(String ip) {

        Device theDevice = null;

        // TODO : Should not use the ip, use the device id

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getDeviceIp().equals(ip)) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Exact string match on the device email; the first match wins, and null is returned
     * otherwise.
     */
    public Device getDeviceByEmail(String email) {

        Device theDevice = null;

        // TODO : Should not use the email, use the device id

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.getDeviceEmail().equals(email)) {
                theDevice = device;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return theDevice;
    }

    /**
     * Performs the same search as getDeviceIndexByDeviceID and returns -1 when the id is absent.
     */
    public int getDeviceIndex(int deviceID) {

        int index = -1;

        mListDevicesLock.readLock().lock();

        for (int i = 0; i < mListDevices.size(); i++) {

            Device device = mListDevices.get(i);

            if (device.getDeviceId() == deviceID) {
                index = i;
                break;
            }
        }
        mListDevicesLock.readLock().unlock();

        return index;
    }

    /**
     * Returns a new list, but the channels in it are the live objects owned by each device.
     */
    public ArrayList<Channel> getAllChannels() {

        ArrayList<Channel> list = new ArrayList<Channel>();

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {
            list.addAll(device.getChannelList());
        }
        mListDevicesLock.readLock().unlock();

        return list;
    }

    /**
     * Only devices whose ability data is present contribute their channels.
     */
    public ArrayList<Channel> getAllSelectableChannels() {

        ArrayList<Channel> list = new ArrayList<Channel>();

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            if (device.isHasAbilityData()) {
                list.addAll(device.getChannelList());
            }
        }
        mListDevicesLock.readLock().unlock();

        return list;
    }

    /**
     * Only the read lock is taken because just the channel flags change, while the device list
     * itself keeps its entries.
     */
    public void setAllChannelsNotSel() {

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {

            for (int i = 0; i < device.getChannelCount(); i++) {

                Channel ch = device.getChannelList().get(i);

                if (ch != null) {

                    // If is selected, deselect it
                    if (ch.getIsSelected() == 1) {
                        ch.setIsSelected(0);
                    }
                }
            }
        }
        mListDevicesLock.readLock().unlock();
    }


    /**
     * Makes the same pass as setAllChannelsNotSel but clears the alarm selection flag instead.
     */
    public void setAllChannelsAlarmNotSel() {

        mListDevicesLock.readLock().lock();
        for (Device device : mListDevices) {
            for (int i = 0; i < device.getChannelCount(); i++) {
                Channel ch = device.getChannelList().get(i);
                if (ch != null) {
                    // If is selected, deselect it
                    if (ch.getIsAlarmSelected() == 1) {
                        ch.setIsAlarmSelected(0);
                    }
                }
            }
        }
        mListDevicesLock.readLock().unlock();
    }

    /**
     * Gathers channels whose live view is open, across all devices in list order.
     */
    public List<Channel> getOpenedChannels() {
        List<Channel> list = new ArrayList<Channel>();

        mListDevicesLock.readLock().lock();
        for(Device device : mListDevices) {
            for(Channel channel : device.getChannelList()) {
                if(channel.isLiveOpen()) {
                    list.add(channel);
                }
            }
        }
        mListDevicesLock.readLock().unlock();
        return list;
    }

    /**
     * deviceIndex is a position in the list, and channelID is passed to getChannelAtIndex as the
     * channel's index within that device. Returns null when the device index is out of range.
     */
    public Channel getChannelByIndex(int deviceIndex, int channelID) {

        Channel channel = null;

        Device device = getDeviceAtIndex(deviceIndex);

        if (device == null) {
            // Error

        } else {
            // Get channel
            channel = device.getChannelAtIndex(channelID);
        }

        return channel;
    }

    /**
     * Works like getChannelByIndex but finds the device by id instead of by position.
     */
    public Channel getChannelByDeviceIdAndChannelId(int deviceId, int channelID) {

        Channel channel = null;


        Device device = getDeviceByDeviceID(deviceId);

        if (device == null) {
            // Error
        } else {
            // Get channel
            channel = device.getChannelAtIndex(channelID);
        }


        return channel;
    }

    /**
     * Maps a channel object to the one stored under the same device id and channel id; returns
     * null for null input or an unknown device.
     */
    public Channel getChannelByChannel(Channel channel) {

        Channel ch = null;

        if (channel != null) {

            Device dev = this.getDeviceByDeviceID(channel.getDeviceId());
            if (dev != null) {
                ch = dev.getChannelAtIndex(channel.getChannelId());
            }
        }

        return ch;
    }

    /**
     * Returns a snapshot copy, so callers can iterate without holding the lock; later adds and
     * removes do not show in it.
     */
    public ArrayList<Device> getDeviceList() {

        ArrayList<Device> devices = new ArrayList<Device>();
        mListDevicesLock.readLock().lock();
        devices.addAll(mListDevices);
        mListDevicesLock.readLock().unlock();
        return devices;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // @Set

    public void setEdittingDevice(Device edittingDevice) {
        this.mEditingDevice = edittingDevice;
    }

    public Device getEdittingDevice() {
        return this.mEditingDevice;
    }

    public void setEdittingChannel(Channel edittingChannel) {
        this.mEditingChannel = edittingChannel;
    }

    public Channel getEdittingChannel() {
        return this.mEditingChannel;
    }

    /**
     * Resolves the channel once, at call time. It stores null when the device index is out of
     * range, and the stored reference does not follow later list changes.
     */
    public void setRemotePlayBackChannel(int deviceIndex, int channelID) {
        mRemoteSelChannel = getChannelByIndex(deviceIndex, channelID);
    }

    public Channel getRemoteSelChannel() {
        return mRemoteSelChannel;
    }

}
