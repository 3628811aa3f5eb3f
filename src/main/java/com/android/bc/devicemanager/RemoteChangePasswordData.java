/*
 * A plain mutable holder for the change-password page, with the old, new and confirmation
 * passwords and whether they are shown in clear text. The constructor and setters store values
 * exactly as given, with no checks, so null or mismatched passwords are kept. Nothing here
 * compares the new and confirmation values.
 */
package com.android.bc.devicemanager;

/**
 * Input state of the change-password page.
 */
public class RemoteChangePasswordData {

    private String mOldPassword;
    private String mNewPassword;
    private String mConfirmPassword;
    private boolean mIsShowPassword;

    public RemoteChangePasswordData(String oldPassword, String newPassword, String confirmPassword, boolean isShowPassword) {
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
        mConfirmPassword = confirmPassword;
        mIsShowPassword = isShowPassword;
    }

    public String getOldPassword() {
        return mOldPassword;
    }

    public void setOldPassword(String oldPassword) {
        mOldPassword = oldPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String newPassword) {
        mNewPassword = newPassword;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        mConfirmPassword = confirmPassword;
    }

    public boolean isShowPassword() {
        return mIsShowPassword;
    }

    public void setIsShowPassword(boolean isShowPassword) {
        mIsShowPassword = isShowPassword;
    }
}
