/*
 * Holds a device's e-mail alert settings: the sender account, three recipient slots, the SMTP
 * connection settings, attachment options, a sending interval and two capability flags. Every
 * setter stores its argument as given with no check, so any value, null included, is kept. clone()
 * adds nothing beyond super.clone(); since String is immutable, a setter on either object replaces
 * a reference and never changes a string the other object holds.
 */
package com.android.bc.sdkdata.remoteConfig.email;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * E-mail alert settings of a device.
 */
public class EmailInfo extends BCCmpSerializableObject implements Cloneable {
    private String mSenderAddress;
    private String mSenderNickname;
    private String mPassword;
    private String mRecAdd1;
    private String mRecAdd2;
    private String mRecAdd3;
    private String mSMTPServer;
    /**
     * The port is kept as a String rather than a number, so it is stored exactly as entered and
     * never parsed here.
     */
    private String mSMTPPort;
    private boolean mIsEnableSSl;
    private int mAttachType;
    private int mPictureAttachType;
    private int mInterval;
    private boolean mIsSupportTextType;
    /**
     * Capability flags describing what the device supports, kept beside the editable settings in
     * the same object.
     */
    private boolean mIsSupportVideoAttachment;

    @Override
    public Object clone() {
        EmailInfo cloneInfo = null;
        try {
            // The cast assumes super.clone() returns an EmailInfo; if it throws, the stack trace
            // is printed and null is returned.
            cloneInfo = (EmailInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneInfo;
    }

    public String getSenderAddress() {
        return mSenderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        mSenderAddress = senderAddress;
    }

    public String getSenderNickname() {
        return mSenderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        mSenderNickname = senderNickname;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getRecAdd1() {
        return mRecAdd1;
    }

    public void setRecAdd1(String recAdd1) {
        mRecAdd1 = recAdd1;
    }

    public String getRecAdd2() {
        return mRecAdd2;
    }

    public void setRecAdd2(String recAdd2) {
        mRecAdd2 = recAdd2;
    }

    public String getRecAdd3() {
        return mRecAdd3;
    }

    public void setRecAdd3(String recAdd3) {
        mRecAdd3 = recAdd3;
    }

    public String getSMTPServer() {
        return mSMTPServer;
    }

    public void setSMTPServer(String SMTPServer) {
        mSMTPServer = SMTPServer;
    }

    public String getSMTPPort() {
        return mSMTPPort;
    }

    public void setSMTPPort(String SMTPPort) {
        mSMTPPort = SMTPPort;
    }

    public boolean getIsEnableSSl() {
        return mIsEnableSSl;
    }

    public void setIsEnableSSl(boolean isEnableSSl) {
        mIsEnableSSl = isEnableSSl;
    }

    public int getAttachType() {
        return mAttachType;
    }

    public void setAttachType(int attachType) {
        mAttachType = attachType;
    }

    public int getPictureAttachType() {
        return mPictureAttachType;
    }

    public void setPictureAttachType(int pictureAttachType) {
        mPictureAttachType = pictureAttachType;
    }

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public boolean getIsSupportTextType() {
        return mIsSupportTextType;
    }

    public void setIsSupportTextType(boolean isSupportTextType) {
        mIsSupportTextType = isSupportTextType;
    }

    /**
     * Unlike the other boolean getters this one is named isX, while its setter keeps the setIsX
     * form.
     */
    public boolean isSupportVideoAttachment() {
        return mIsSupportVideoAttachment;
    }

    public void setIsSupportVideoAttachment(boolean isSupportVideoAttachment) {
        mIsSupportVideoAttachment = isSupportVideoAttachment;
    }
}
