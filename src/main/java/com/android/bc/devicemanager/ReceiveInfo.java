/*
 * Holds a UUID and a list of UDP device entries. The public constants give tag names for the
 * fields of a received entry: item, e-mail, uid, session, device name and model name.
 */
package com.android.bc.devicemanager;

import java.util.ArrayList;

public class ReceiveInfo {
    public static final String UDP_RECEIVE_ITEM_TAG = "item";
    public static final String UDP_RECEIVE_EMAIL_TAG = "e-mail";
    public static final String UDP_RECEIVE_UID_TAG = "uid";
    public static final String UDP_RECEIVE_SESSION_TAG = "session";
    public static final String UDP_RECEIVE_DEVICE_NAME_TAG = "device_name";
    public static final String UDP_RECEIVE_MODEL_NAME_TAG = "model_name";

    private String mUUID;
    private ArrayList<UDPDeviceInfo> mUdpDeviceInfos;

    /**
     * Starts with an empty UUID and an empty device list, so both getters return non-null values
     * until a setter is given null.
     */
    public ReceiveInfo(){
        mUUID = "";
        mUdpDeviceInfos = new ArrayList<UDPDeviceInfo>();
    }

    /**
     * Stores the UUID and starts an empty device list.
     */
    public ReceiveInfo(String UUID, String deviceEmail, String deviceUID, String deviceModel){
        mUUID = UUID;
        mUdpDeviceInfos = new ArrayList<UDPDeviceInfo>();
    }

    public void setUUID(String UUID){
        mUUID = UUID;
    }

    public String getUUID(){
        return mUUID;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show up here.
     */
    public void setUdpDeviceInfos(ArrayList<UDPDeviceInfo> mUdpDeviceInfos) {
        this.mUdpDeviceInfos = mUdpDeviceInfos;
    }

    public ArrayList<UDPDeviceInfo> getUdpDeviceInfos() {
        return mUdpDeviceInfos;
    }
}
