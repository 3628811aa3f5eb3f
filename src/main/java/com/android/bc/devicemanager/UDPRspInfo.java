/*
 * Holds a UDP response: session string, response code, receiver count and registration handle.
 * Numbers default to -1 and the session to an empty string. The fields are package-private, so
 * classes in this package can read them without the getters.
 */
package com.android.bc.devicemanager;

public class UDPRspInfo implements Cloneable{
    String mSession = "";
    int mRspCode = -1;
    int mReceiverNumber = -1;
    int mRegHandler = -1;

    /**
     * A field copy is enough here, because the fields are ints and an immutable String, so the
     * copy shares nothing that can change.
     */
    public Object clone() {
        UDPRspInfo mEncodeProfile = null;
        try {
            mEncodeProfile = (UDPRspInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mEncodeProfile;
    }

    public int getReceiverNumber() {
        return mReceiverNumber;
    }
    public void setReceiverNumber(int mReceiverNumber) {
        this.mReceiverNumber = mReceiverNumber;
    }
    public int getRegHandler() {
        return mRegHandler;
    }
    public void setRegHandler(int mRegHandler) {
        this.mRegHandler = mRegHandler;
    }
    public int getRspCode() {
        return mRspCode;
    }
    public void setRspCode(int mRspCode) {
        this.mRspCode = mRspCode;
    }
    public String getSession() {
        return mSession;
    }
    public void setSession(String mSession) {
        this.mSession = mSession;
    }
    /**
     * Fields are joined with no separator between them, so the defaults print as "mReceiverNumber
     * -1mRegHandler -1mRspCode -1mSession ".
     */
    public String toString() {
        String ret = "";
        ret += "mReceiverNumber " + this.mReceiverNumber;
        ret += "mRegHandler " + this.mRegHandler;
        ret += "mRspCode " + this.mRspCode;
        ret += "mSession " + this.mSession;
        return ret;
    }
}
