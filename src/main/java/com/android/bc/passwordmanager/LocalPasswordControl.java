/*
 * Builds one AlertDialog with a password form and reuses it for both the set and the remove flow,
 * switching title, tip and number of fields by mode on each show. Button clicks are not handled
 * here but forwarded to a delegate. The delegate reads the typed text through the field getters,
 * writes errors into the description view and calls hideDialog when done. getMode tells it which
 * flow an OK press belongs to.
 */
package com.android.bc.passwordmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BaseClearEdit;
import com.android.bc.util.Utility;

/**
 * App-lock password dialog: mode 0 sets a new password, mode 1 removes it.
 */
public class LocalPasswordControl {
    private AlertDialog mAlertDialog;
    private Context mContext;

    private View mContentLayout;
    private TextView mTipTextView;
    private BaseClearEdit mEditTextView1;
    private BaseClearEdit mEditTextView2;
    private TextView mDescriptTextView;

    private int mMode;
    private LocalPasswordDialogDelegate mDelegate;

    public LocalPasswordControl(Context context) {
        mContext = context;
        // Inflated with no parent, since the view is handed to the dialog through setView rather
        // than attached here.
        mContentLayout = LayoutInflater.from(mContext).inflate(R.layout.base_local_password_dialog_layout, null);

        // Null click listeners here only create the buttons; their real listeners are set in
        // showDialogByMode after the dialog is shown.
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.help_config_page_password_protection_item)
                .setPositiveButton(R.string.common_dialog_ok_button, null)
                .setNegativeButton(R.string.common_dialog_cancel_button, null)
                .create();
        mAlertDialog.setView(mContentLayout);
        findViews();
    }

    public void showDialogByMode(int mode) {
        mMode = mode;

        // The same dialog and views are reused on every show, so the fields and the message are
        // cleared here or text from a previous attempt would remain.
        mEditTextView1.getEditText().setText("");
        mEditTextView2.getEditText().setText("");
        mDescriptTextView.setText("");

        // A mode other than 0 or 1 keeps the title, tip and hints of the previous show.
        if (0 == mode) {
            mAlertDialog.setTitle(R.string.help_config_page_new_password_dialog_title);
            mTipTextView.setText(R.string.help_config_page_new_password_dialog_message);
            Utility.setEditHint(mEditTextView1.getEditText(), mContext, R.string.device_password_dialog_new_password_placeholder);
            Utility.setEditHint(mEditTextView2.getEditText(), mContext, R.string.device_password_dialog_confirm_password_placeholder);
            mEditTextView2.setVisibility(View.VISIBLE);
        } else if (1 == mode) {
            mAlertDialog.setTitle(R.string.help_config_page_remove_password_dialog_title);
            mTipTextView.setText(R.string.help_config_page_remove_password_dialog_message);
            Utility.setEditHint(mEditTextView1.getEditText(), mContext, R.string.welcome_page_password_protected_dialog_input_password);
            mEditTextView2.setVisibility(View.GONE);
        }

        mAlertDialog.show();

        // Set after show because the buttons only exist once the dialog is shown. Replacing the
        // listener also stops the automatic dismiss, so after OK the dialog stays open until the
        // delegate calls hideDialog, for example when the confirmation does not match.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate must be set through setPasswordDialogDelegate before a button is
                // pressed, or this call fails on null.
                mDelegate.okClick(v);
            }
        });
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelegate.cancelClick(v);
            }
        });
    }

    public void hideDialog() {
        mAlertDialog.dismiss();
    }

    public void setPasswordDialogDelegate(LocalPasswordDialogDelegate delegate) {
        mDelegate = delegate;
    }

    public int getMode() {
        return mMode;
    }

    private void findViews() {
        mTipTextView = (TextView) mContentLayout.findViewById(R.id.base_dialog_tip_textview);
        mEditTextView1 = (BaseClearEdit) mContentLayout.findViewById(R.id.base_dialog_input_editText1);
        mEditTextView2 = (BaseClearEdit) mContentLayout.findViewById(R.id.base_dialog_input_editText2);
        mDescriptTextView = (TextView) mContentLayout.findViewById(R.id.base_dialog_descript_textview);

        mEditTextView1.getEditText().setTypeface(Typeface.SANS_SERIF);
        mEditTextView1.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditTextView2.getEditText().setTypeface(Typeface.SANS_SERIF);
        mEditTextView2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditTextView1.setMaxNum(10);
        mEditTextView2.setMaxNum(10);

        // The shared layout has a third input that this dialog never uses.
        mContentLayout.findViewById(R.id.base_dialog_input_editText3).setVisibility(View.GONE);
    }

    public EditText getInputEditText1() {
        return mEditTextView1.getEditText();
    }

    public EditText getInputEditText2() {
        return mEditTextView2.getEditText();
    }

    public TextView getDescriptTextView() {
        return mDescriptTextView;
    }

    public interface LocalPasswordDialogDelegate {
        void okClick(View v);

        void cancelClick(View v);
    }
}
