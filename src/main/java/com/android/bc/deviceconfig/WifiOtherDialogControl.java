/*
 * Dialog for typing a network name and password by hand. It reuses BaseEditDialogControl's two
 * fields and sets the title, tip and hints right after the base constructor runs.
 */
package com.android.bc.deviceconfig;

import android.content.Context;

import com.android.bc.R;
import com.android.bc.component.BaseEditDialogControl;

/**
 * This dialog will popup for input SSID and password manually.
 */
public class WifiOtherDialogControl extends BaseEditDialogControl {

    public WifiOtherDialogControl(Context context){
        super(context);
        findViews();
    }

    public void findViews(){
        setTitle(R.string.wifi_config_other_dialog_title);
        setTip(R.string.wifi_config_other_dialog_message);
        // The first field gets type 0 and the second type 1, the same type the password dialog
        // uses for its password field.
        setEditTextType(mEditText1.getEditText(), 0);
        setEditTextType(mEditText2.getEditText(), 1);
        setEditText1Hint(R.string.wifi_config_other_dialog_ssid_placeholder);
        setEditText2Hint(R.string.wifi_config_other_dialog_password_placeholder);
    }
}
