/*
 * Shows an alert dialog that asks for a new password and its confirmation, and checks both before
 * telling a caller-supplied delegate. The constructor inflates the content layout, builds the
 * dialog and sets up the fields in findViews. showDialog clears earlier input, shows the dialog,
 * and only then attaches the button handlers, because the buttons exist only after the dialog is
 * shown. OK runs detectPassword and calls the delegate only when no error message comes back.
 * Otherwise the message appears in the description view. Neither button closes the dialog by
 * itself; the caller does that with hideDialog.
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

/**
 * The type Password dialog control.
 */
public class PasswordDialogControl {
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private Context mContext;

    private View mContentLayout;
    private TextView mTipTextView;
    private BaseClearEdit mNewPassEditText;
    private BaseClearEdit mConfirmPassEditText;
    private TextView mDescriptTextView;

    private PasswordDialogDelegate mDelegate;

    public PasswordDialogControl(Context context) {
        mContext = context;
        mContentLayout = LayoutInflater.from(mContext).inflate(R.layout.base_password_dailog, null);

        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(R.string.device_password_dialog_titile);
        // The null listeners only create the buttons; showDialog replaces their click handling
        // after show, since getButton returns null before the dialog is first shown.
        mBuilder.setPositiveButton(R.string.common_dialog_ok_button, null);
        mBuilder.setNegativeButton(R.string.common_dialog_cancel_button, null);
        mAlertDialog = mBuilder.create();
        mAlertDialog.setView(mContentLayout);
        // Must run after the inflate above, because findViews looks up every child view in
        // mContentLayout.
        findViews();
    }

    public void showDialog() {

        // Clear any previous input before showing.
        mNewPassEditText.getEditText().setText("");
        mConfirmPassEditText.getEditText().setText("");
        // Also clears any error message left over from the last time the dialog was open.
        mDescriptTextView.setText("");

        // Both fields were just emptied, so these lengths are 0 and the cursor sits at the start
        // of each field.
        String user = mNewPassEditText.getEditText().getText().toString();
        String pwd = mConfirmPassEditText.getEditText().getText().toString();
        mNewPassEditText.getEditText().setSelection(user.length());
        mConfirmPassEditText.getEditText().setSelection(pwd.length());

        mAlertDialog.show();

        // Setting the listener straight on the button replaces the dialog's default handling, so a
        // click no longer dismisses it. On valid input the dialog stays open until hideDialog is
        // called.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delegate set, clicking OK does nothing, not even validation.
                if (mDelegate != null) {
                    mDescriptTextView.setText("");
                    String detectResult = detectPassword();
                    // detectPassword returns an empty string for valid input.
                    if (detectResult.equalsIgnoreCase("")) {
                        mDelegate.okClick(v);
                    } else {
                        mDescriptTextView.setText(detectResult);
                    }
                }
            }
        });
        // As with OK, Cancel only tells the delegate and leaves dismissing the dialog to the
        // caller.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.cancelClick(v);
                }
            }
        });
    }

    /**
     * Checks the entered passwords.
     *
     * @return the error message, or an empty string if the input is valid
     */
    public String detectPassword() {
        // The length check comes first. For example, new "abc12" gives the at-least-6 error even
        // when it matches the confirmation. "abc123" against "abc124" gives the not-the-same
        // error. Two equal strings of six or more characters give "". The comparison is
        // case-sensitive.
        String result = "";
        String newPwd = mNewPassEditText.getEditText().getText().toString();
        String confirmPwd = mConfirmPassEditText.getEditText().getText().toString();
        if (newPwd.length() < 6) {
            result = mContext.getResources().getString(R.string.device_password_dialog_err_at_least_6);
        } else if (!newPwd.equals(confirmPwd)) {
            result = mContext.getResources().getString(R.string.device_password_dialog_err_not_the_same);
        }
        return result;
    }

    /**
     * Sets password dialog delegate.
     *
     * @param passwordDialogDelegate
     *            the password dialog delegate
     */
    public void setPasswordDialogDelegate(PasswordDialogDelegate passwordDialogDelegate) {
        mDelegate = passwordDialogDelegate;
    }


    /**
     * Hides the password dialog.
     */
    public void hideDialog() {
        // This is the only place the dialog is closed, because the button handlers never dismiss
        // it.
        mAlertDialog.dismiss();
    }

    private void findViews() {
        mTipTextView = (TextView) mContentLayout.findViewById(R.id.password_dialog_tip_textview);
        mNewPassEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.password_dialog_new_editText);
        mConfirmPassEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.password_dialog_confirm_editText);
        mDescriptTextView = (TextView) mContentLayout.findViewById(R.id.password_dialog_descript_textview);
        mNewPassEditText.getEditText().setTypeface(Typeface.SANS_SERIF);
        // The password variation masks the typed characters in both fields.
        mNewPassEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConfirmPassEditText.getEditText().setTypeface(Typeface.SANS_SERIF);
        mConfirmPassEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // A single 12 dip size span is shared by both hints, so only the hint text is drawn
        // smaller.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        String placeholder = mContext.getResources().getString(R.string.device_password_dialog_new_password_placeholder);
        SpannableString spannableString = new SpannableString(placeholder);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewPassEditText.getEditText().setHint(spannableString);
        // Both fields get the same 31 limit.
        mNewPassEditText.setMaxNum(31);

        placeholder = mContext.getResources().getString(R.string.device_password_dialog_confirm_password_placeholder);
        spannableString = new SpannableString(placeholder);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConfirmPassEditText.getEditText().setHint(spannableString);
        mConfirmPassEditText.setMaxNum(31);

        mTipTextView.setText(R.string.device_password_dialog_message);
    }

    /**
     * Gets new pass edit text.
     *
     * @return the new pass edit text
     */
    public EditText getNewPassEditText() {
        // Returns the EditText inside the BaseClearEdit wrapper, not the wrapper itself.
        return mNewPassEditText.getEditText();
    }

    /**
     * Gets tip text view.
     *
     * @return the tip text view
     */
    public TextView getTipTextView() {
        return mTipTextView;
    }

    /**
     * Gets confirm pass edit text.
     *
     * @return the confirm pass edit text
     */
    public EditText getConfirmPassEditText() {
        return mConfirmPassEditText.getEditText();
    }

    /**
     * Gets descript text view.
     *
     * @return the descript text view
     */
    public TextView getDescriptTextView() {
        return mDescriptTextView;
    }

    /**
     * Gets ok button.
     *
     * @return the ok button
     */
    public Button getOkButton() {
        // Returns null until showDialog has shown the dialog at least once, because the button is
        // created then.
        return mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Gets cancel button.
     *
     * @return the cancel button
     */
    public Button getCancelButton() {
        return mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    /**
     * The interface Password dialog delegate.
     */
    public interface PasswordDialogDelegate {
        /**
         * Ok click.
         *
         * @param v the v
         */
        void okClick(View v);

        /**
         * Cancel click.
         *
         * @param v the v
         */
        void cancelClick(View v);
    }
}
