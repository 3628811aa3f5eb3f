/*
 * Wraps an AlertDialog whose body is an inflated layout holding a message TextView, with a fixed
 * title and an OK button, and forwards button presses to a DialogDelegate. The dialog is built
 * once in the constructor. setButtonCount and setMessage adjust it before showDialog, which shows
 * it and then attaches the click handlers, so presses reach the delegate only after showDialog has
 * run.
 */
package com.android.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;

public class NormalDialogControl {
    private Context mContext;
    private View mContentLayout;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    /**
     * The constructor reads this while it is still 1, so only the OK button is added there;
     * setButtonCount(2) adds Cancel to the already created dialog.
     */
    private int mButtonCount = 1;
    private DialogDelegate mDelegate;
    private TextView mMessageText;

    public NormalDialogControl(Context context) {
        mContext = context;
        /* Inflate base dialog layout */
        mContentLayout = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, null);

        /* Make alert dialog builder */
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(R.string.config_views_no_available_devices_dialog_title);
        /* Set Ok or Ok + Cancel button */
        if (1 == mButtonCount) {
            mBuilder.setPositiveButton(R.string.common_dialog_ok_button, null);
        } else if (2 == mButtonCount) {
            mBuilder.setPositiveButton(R.string.common_dialog_ok_button, null);
            mBuilder.setNegativeButton(R.string.common_dialog_cancel_button, null);
        }

        /* Make alert dialog */
        mAlertDialog = mBuilder.create();
        mAlertDialog.setView(mContentLayout);

        findViews();
    }

    public void setButtonCount(int count) {
        mButtonCount = count;
        if (2 == mButtonCount) {
            // Cancel is added with a null listener because its real handler is attached in
            // showDialog; any count other than 2 is only stored and changes nothing.
            mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.common_dialog_cancel_button), (DialogInterface.OnClickListener) null);
        }
    }

    public void findViews() {
        mMessageText = (TextView)mContentLayout.findViewById(R.id.base_dailog_descript_textview);
    }

    public void showDialog() {
        // AlertDialog creates its button views when it is shown, so the listeners below are
        // attached only after show().
        mAlertDialog.show();
        // Setting the button's own OnClickListener replaces AlertDialog's built-in handler, so a
        // press no longer dismisses the dialog; the delegate must call hideDialog to close it.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDelegate) {
                    mDelegate.okClick(view);
                }
            }
        });

        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDelegate) {
                    mDelegate.cancelClick(view);
                }
            }
        });
    }

    public void setDialogDelegate(DialogDelegate resetDialogDelegate) {
        this.mDelegate = resetDialogDelegate;
    }

    public void hideDialog() {
        mAlertDialog.dismiss();
    }

    public Button getOkButton() {
        return mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    public Button getCancelButton() {
        return mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    public TextView getMessageText() {
        return mMessageText;
    }

    /**
     * mMessageText is looked up in the constructor, so this can be called before the dialog is
     * shown.
     */
    public void setMessage(String message) {
        mMessageText.setText(message);
    }

    public interface DialogDelegate {
        void okClick(View v);
        void cancelClick(View v);
    }
}
