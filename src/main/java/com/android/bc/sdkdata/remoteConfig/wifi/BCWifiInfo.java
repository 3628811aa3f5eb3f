package com.android.bc.sdkdata.remoteConfig.wifi;

import com.android.bc.sdkdata.BCCmpSerializableObject;

import java.util.ArrayList;

/**
 * Wi-Fi settings of a device and the list of networks it sees.
 */
public class BCWifiInfo extends BCCmpSerializableObject implements Cloneable {
    private int mMode;
    private String mSSid = "";
    private int mChannelIndex;
    private int mAuthmod;
    private int mEncryptType;
    private String mPassword = "";
    private int mListSize;
    /** scan result, not a setting: left out of equals() */
    private transient ArrayList<BCUdid> mUdidList = new ArrayList<>();

    @Override
    public Object clone() {
        BCWifiInfo cloneInfo = null;
        try {
            cloneInfo = (BCWifiInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ArrayList<BCUdid> cloneUdidList = new ArrayList<>();
        for (int i = 0; i < mUdidList.size(); i++) {
            cloneUdidList.add((BCUdid) mUdidList.get(i).clone());
        }
        cloneInfo.setUdidList(cloneUdidList);

        return cloneInfo;
    }

    /** Moves the network whose SSID is the selected one to the head of the list. */
    public void putSelectedSSIDToFirst() {
        for (int i = 0; i < mUdidList.size(); i++) {
            BCUdid udid = mUdidList.get(i);
            if (udid.getUdid().equals(mSSid)) {
                mUdidList.remove(i);
                mUdidList.add(0, udid);
                return;
            }
        }
    }

    /** Signal icon level of a network from its RSSI in dBm: 0 (really good) to 4 (really bad). */
    public int getSignalMode(int rssi) {
        if (rssi >= -50) {
            return 0;
        } else if (rssi >= -60) {
            return 1;
        } else if (rssi >= -70) {
            return 2;
        } else if (rssi >= -80) {
            return 3;
        } else {
            return 4;
        }
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public String getSSid() {
        return mSSid;
    }

    public void setSSid(String SSid) {
        mSSid = SSid;
    }

    public void setChannelIndex(int channelIndex) {
        mChannelIndex = channelIndex;
    }

    public void setAuthmod(int authmod) {
        mAuthmod = authmod;
    }

    public void setEncryptType(int encryptType) {
        mEncryptType = encryptType;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public int getListSize() {
        return mListSize;
    }

    public void setListSize(int listSize) {
        mListSize = listSize;
    }

    public ArrayList<BCUdid> getUdidList() {
        return mUdidList;
    }

    public void setUdidList(ArrayList<BCUdid> udidList) {
        mUdidList = udidList;
    }
}
