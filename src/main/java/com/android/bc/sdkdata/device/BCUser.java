/*
 * Holds one device user account as plain fields filled through setters. No getters are declared,
 * and clone gives a field-by-field copy.
 */
package com.android.bc.sdkdata.device;

/**
 * A user account of the device.
 */
public class BCUser implements Cloneable {
    private String mUserName;
    private String mPassword;
    private String mLocalRight;
    private String mOldIpcRight;
    private String mUserIp;
    private String mMacAddr;
    private int mMagicNum;
    private int mPriority;
    private int mUerSetState;
    private int mBootPwd;

    @Override
    public Object clone() {
        // Object.clone copies every field, so the String fields end up shared, but a setter on
        // either copy only replaces that copy's reference. The catch is not reached because the
        // class implements Cloneable, so in practice null is not returned.
        BCUser cloneUser = null;
        try {
            cloneUser = (BCUser) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneUser;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setLocalRight(String localRight) {
        mLocalRight = localRight;
    }

    public void setOldIpcRight(String oldIpcRight) {
        mOldIpcRight = oldIpcRight;
    }

    public void setUserIp(String userIp) {
        mUserIp = userIp;
    }

    public void setMacAddr(String macAddr) {
        mMacAddr = macAddr;
    }

    public void setMagicNum(int magicNum) {
        mMagicNum = magicNum;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setUerSetState(int uerSetState) {
        mUerSetState = uerSetState;
    }

    public void setBootPwd(int bootPwd) {
        mBootPwd = bootPwd;
    }
}
