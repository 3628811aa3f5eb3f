/*
 * Holds a device's version and identity details as nine Strings, each with a plain getter and
 * setter. Nothing is validated, and a field that was never set stays null. clone() uses
 * Object.clone, which copies the nine references; because String is immutable, setting a field on
 * the copy never changes the original.
 */
package com.android.bc.sdkdata.remoteConfig.system;

/**
 * Version information of a device.
 */
public class SystemInfo implements Cloneable {
    private String mDeviceName;
    private String mModel;
    private String mBuildNo;
    private String mHwNo;
    private String mCfgVer;
    private String mFwVer;
    private String mDetails;
    private String mCC3200Ver;
    private String mCSpVer;

    @Override
    public Object clone() {
        SystemInfo cloneInfo = null;
        try {
            // Object.clone cannot throw here since the class implements Cloneable, so the catch is
            // not reached in practice.
            cloneInfo = (SystemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getBuildNo() {
        return mBuildNo;
    }

    public void setBuildNo(String buildNo) {
        mBuildNo = buildNo;
    }

    public String getHwNo() {
        return mHwNo;
    }

    public void setHwNo(String hwNo) {
        mHwNo = hwNo;
    }

    public String getCfgVer() {
        return mCfgVer;
    }

    public void setCfgVer(String cfgVer) {
        mCfgVer = cfgVer;
    }

    public String getFwVer() {
        return mFwVer;
    }

    public void setFwVer(String fwVer) {
        mFwVer = fwVer;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    public String getCC3200Ver() {
        return mCC3200Ver;
    }

    public void setCC3200Ver(String cc3200Ver) {
        mCC3200Ver = cc3200Ver;
    }

    public String getCSpVer() {
        return mCSpVer;
    }

    public void setCSpVer(String cSpVer) {
        mCSpVer = cSpVer;
    }
}
