/*
 * Builds and drives an AlertDialog that asks for a user name and a password. The constructor
 * inflates the content, creates the dialog with a title and OK and Cancel buttons that have no
 * listeners, attaches the content, and then findViews caches the fields and styles their hints.
 * showDialog clears the message line, moves each cursor to the end of any existing text, shows the
 * dialog and then sends both button clicks to the delegate. Because those listeners replace the
 * default ones, clicking a button does not close the dialog, and the caller has to call
 * hideDialog.
 */
package com.android.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.bc.R;

public class ResetLoginInfoDialogControl {
    private TextView mTipTextView;
    private BaseClearEdit mUserNameEditText;
    private BaseClearEdit mPasswordEditText;
    private TextView mDescribeTextView;
    private AlertDialog mAlertDialog;
    private Context mContext;

    private AlertDialog.Builder mBuilder;
    private ResetDialogDelegate mDelegate;
    private View mContentLayout;

    public ResetLoginInfoDialogControl(Context context) {
        mContext = context;
        mContentLayout = LayoutInflater.from(mContext).inflate(R.layout.base_reset_logininfo_dialog, null);
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(R.string.device_login_dialog_titile);
        // Null listeners still make the buttons appear; their real handlers are attached in
        // showDialog.
        mBuilder.setPositiveButton(R.string.common_dialog_ok_button, null);
        mBuilder.setNegativeButton(R.string.common_dialog_cancel_button, null);
        mAlertDialog = mBuilder.create();
        mAlertDialog.setView(mContentLayout);

        findViews();
    }

    // Public Method
    public void showDialog() {
        // Clears any message left from an earlier showing so it does not reappear.
        mDescribeTextView.setText("");
        String userString = mUserNameEditText.getEditText().getText().toString();
        String passwordString = mPasswordEditText.getEditText().getText().toString();
        // Puts the cursor after prefilled text; for a user name of "admin" the selection goes to
        // index 5.
        mUserNameEditText.getEditText().setSelection(userString.length());
        mPasswordEditText.getEditText().setSelection(passwordString.length());
        mAlertDialog.show();

        // buttons are wired after show() so the dialog does not dismiss itself on click
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no delegate set, a click does nothing and the dialog stays open.
                if (mDelegate != null) {
                    mDelegate.okClick(v);
                }
            }
        });
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.cancelClick(v);
                }
            }
        });


    }

    // Action
    public void setPasswordDialogDelegate(ResetDialogDelegate delegate) {
        // The listeners read mDelegate when a click happens, so the delegate can be set before or
        // after showDialog.
        mDelegate = delegate;
    }

    /**
     * Because the wired buttons no longer dismiss the dialog, this is how it is closed after an OK
     * or Cancel click.
     */
    public void hideDialog() {
        mAlertDialog.dismiss();
    }

    // FindViews
    private void findViews() {
        mTipTextView = (TextView) mContentLayout.findViewById(R.id.restinfo_dialog_tip_textview);
        mUserNameEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.reset_dialog_user_editText);
        mPasswordEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.reset_dialog_password_editText);
        mDescribeTextView = (TextView) mContentLayout.findViewById(R.id.reset_dialog_descript_textview);
        mPasswordEditText.getEditText().setTypeface(Typeface.SANS_SERIF);
        // The text class combined with the password variation makes the field mask the characters
        // typed.
        mPasswordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // HINT format
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);

        String newPassString = mContext.getResources().getString(R.string.device_login_dialog_username_placeholder);
        SpannableString newPassString2 = new SpannableString(newPassString);
        newPassString2.setSpan(textSize, 0, newPassString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserNameEditText.getEditText().setHint(newPassString2);
        // Both fields get the same limit of 31 through BaseClearEdit.setMaxNum.
        mUserNameEditText.setMaxNum(31);

        String confirmPassString = mContext.getResources().getString(R.string.device_login_dialog_password_placeholder);
        SpannableString confirmPassString2 = new SpannableString(confirmPassString);
        confirmPassString2.setSpan(textSize, 0, confirmPassString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordEditText.getEditText().setHint(confirmPassString2);
        mPasswordEditText.setMaxNum(31);

        // The tip is set once, when the dialog is built, and is not cleared by showDialog.
        mTipTextView.setText(R.string.device_login_page_enter_user_name_and_password_tip);
    }

    // Getter
    public EditText getUserNameEditText() {
        return mUserNameEditText.getEditText();
    }

    public EditText getPasswordEditText() {
        return mPasswordEditText.getEditText();
    }

    public TextView getDescribeTextView() {
        return mDescribeTextView;
    }

    /**
     * AlertDialog creates its buttons when it is first shown, so this and getCancelButton can
     * return null before showDialog.
     */
    public Button getOkButton() {
        return mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    public Button getCancelButton() {
        return mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    /**
     * Its methods are called from the listeners attached in showDialog, and each one receives the
     * button that was clicked.
     */
    public interface ResetDialogDelegate {
        void okClick(View view);
        void cancelClick(View view);
    }
}
