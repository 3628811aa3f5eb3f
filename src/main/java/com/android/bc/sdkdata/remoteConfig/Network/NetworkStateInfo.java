/*
 * Carries a device's network addressing as strings plus two int settings. Every field has a
 * setter, but only the strings have getters, and clone gives a field-by-field copy.
 */
package com.android.bc.sdkdata.remoteConfig.Network;

/**
 * Network state of a device.
 */
public class NetworkStateInfo implements Cloneable {
    private int mIpObtain;
    private int mAutodns;
    private String mIp;
    private String mMask;
    private String mGateway;
    private String mMac;
    private String mDns1;
    private String mDns2;

    @Override
    public Object clone() {
        NetworkStateInfo cloneInfo = null;
        try {
            // The copy shares the String references with the original. Strings are immutable and
            // the setters replace the reference, so changing one copy leaves the other as it was.
            // The catch is not reached because the class implements Cloneable.
            cloneInfo = (NetworkStateInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public void setIpObtain(int ipObtain) {
        mIpObtain = ipObtain;
    }

    public void setAutodns(int autodns) {
        mAutodns = autodns;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public String getMask() {
        return mMask;
    }

    public void setMask(String mask) {
        mMask = mask;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public String getDns1() {
        return mDns1;
    }

    public void setDns1(String dns1) {
        mDns1 = dns1;
    }

    public String getDns2() {
        return mDns2;
    }

    public void setDns2(String dns2) {
        mDns2 = dns2;
    }
}
