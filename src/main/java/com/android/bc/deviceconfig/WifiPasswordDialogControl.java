/*
 * Dialog that asks only for a password. The second field is hidden, and the first gets type 1 and
 * a password hint. setTipKey rebuilds the tip by formatting the message resource with a key given
 * either as a resource id or as text.
 */
package com.android.bc.deviceconfig;

import android.content.Context;
import android.view.View;

import com.android.bc.R;
import com.android.bc.component.BaseEditDialogControl;

/**
 * This dialog will popup to ask for the SSID password.
 */
public class WifiPasswordDialogControl extends BaseEditDialogControl {

    public WifiPasswordDialogControl(Context context) {
        super(context);
        findViews();
    }

    public void findViews() {
        setTitle(R.string.wifi_config_password_dialog_title);
        setTip(R.string.wifi_config_password_dialog_message);

        setEditText1Hint(R.string.wifi_config_password_dialog_password_placeholder);

        setEditTextType(mEditText1.getEditText(), 1);
        // Hiding mEditText2 leaves a single-field dialog.
        mEditText2.setVisibility(View.GONE);
    }

    public void setTipKey(int res){
        // The key comes from mContentLayout's resources, while the template comes from mContext.
        String key = mContentLayout.getResources().getString(res);
        String oldTip  = mContext.getResources().getString(R.string.wifi_config_password_dialog_message);
        // Each call formats the unformatted resource again, so calling twice with different keys
        // shows only the second key.
        String newTip =  String.format(oldTip, key);
        setTip(newTip);
    }

    public void setTipKey(String key){
        String oldTip = mContext.getResources().getString(R.string.wifi_config_password_dialog_message);
        String newTip =  String.format(oldTip, key);
        setTip(newTip);
    }
}
