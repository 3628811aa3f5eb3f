package com.android.bc.passwordmanager;

import android.content.Context;

import com.android.bc.util.Utility;

/**
 * App-lock password: an MD5 string and an "is set" flag, kept in the app's shared preferences.
 */
public class LocalPasswordManager {
    private static final String SHARE_KEY_IS_SET_LOCAL_PASSWORD = "SHARE_KEY_IS_SET_LOCAL_PASSWORD";
    private static final String SHARE_KEY_LOCAL_PASSWORD = "SHARE_KEY_LOCAL_PASSWORD";

    private Context mContext;

    public LocalPasswordManager(Context context) {
        mContext = context;
    }

    public boolean getIsSetPassword() {
        return (Boolean) Utility.getShareFileData(mContext, SHARE_KEY_IS_SET_LOCAL_PASSWORD, false);
    }

    public void setIsSetLocalPassword(boolean isSetPassword) {
        Utility.setShareFileData(mContext, SHARE_KEY_IS_SET_LOCAL_PASSWORD, isSetPassword);
    }

    public String getLocalPassword() {
        return (String) Utility.getShareFileData(mContext, SHARE_KEY_LOCAL_PASSWORD, "");
    }

    /**
     * @param md5Password the MD5 of the password ("" to clear it)
     */
    public void setLocalPassword(String md5Password) {
        Utility.setShareFileData(mContext, SHARE_KEY_LOCAL_PASSWORD, md5Password);
    }
}
