/*
 * Builds a password prompt on top of BCModalDialog. findViews inflates a layout with three
 * clearable input fields, a tip line and a description line. It turns each field into a masked
 * text input with a limit of 10 set through setMaxNum, and shows only the first field. It then
 * sets the title and tip strings and installs the layout as the dialog content. Callers use the
 * getters to read what was typed or to change the messages; every getter returns null until
 * findViews has run.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class LoginPasswordModalDialog extends BCModalDialog {

    private final String TAG = "LoginPasswordModalDialog";
    private LinearLayout mDialogContent;
    private BaseClearEdit mEditTextView1;
    private BaseClearEdit mEditTextView2;
    private BaseClearEdit mEditTextView3;
    private TextView mDescriptionView;
    private TextView mTipText;

    public LoginPasswordModalDialog(Context context) {
        super(context);
    }

    public LoginPasswordModalDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The layout is inflated with a null parent, so the layout parameters on its root are not
        // applied; setContent at the end supplies width and height instead.
        mDialogContent = (LinearLayout) mLayoutInflater.inflate(R.layout.base_local_password_dialog_layout, null);
        mEditTextView1 = (BaseClearEdit) mDialogContent.findViewById(R.id.base_dialog_input_editText1);
        mEditTextView2 = (BaseClearEdit) mDialogContent.findViewById(R.id.base_dialog_input_editText2);
        mEditTextView3 = (BaseClearEdit) mDialogContent.findViewById(R.id.base_dialog_input_editText3);
        mTipText = (TextView) mDialogContent.findViewById(R.id.base_dialog_tip_textview);
        mDescriptionView = (TextView) mDialogContent.findViewById(R.id.base_dialog_descript_textview);

        mEditTextView1.getEditText().setTypeface(Typeface.SANS_SERIF);
        // The password variation masks the typed characters; the same type is applied to all three
        // fields, so any field that a caller reveals is masked too.
        mEditTextView1.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditTextView2.getEditText().setTypeface(Typeface.SANS_SERIF);
        mEditTextView2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditTextView3.getEditText().setTypeface(Typeface.SANS_SERIF);
        mEditTextView3.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Only the first field gets a hint; the other two have none unless a caller sets one.
        Utility.setEditHint(mEditTextView1.getEditText(), mContext, R.string.welcome_page_password_protected_dialog_input_password);
        mEditTextView1.setMaxNum(10);
        mEditTextView2.setMaxNum(10);
        mEditTextView3.setMaxNum(10);

        // The second and third fields start hidden, and getInputEditText2/3 still return them
        // while hidden, so a caller that needs them must make them visible itself.
        mEditTextView2.setVisibility(View.GONE);
        mEditTextView3.setVisibility(View.GONE);

        setTitle(R.string.welcome_page_password_protected_dialog_title);
        mTipText.setText(R.string.welcome_page_password_protected_dialog_message);
        // The description starts empty and is meant to be filled through getDescriptTextView.
        mDescriptionView.setText("");

        /* Set content view */
        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContent(layoutParameters, mDialogContent);
    }

    public EditText getInputEditText1() {
        return mEditTextView1.getEditText();
    }

    public EditText getInputEditText2() {
        return mEditTextView2.getEditText();
    }

    public EditText getInputEditText3() {
        return mEditTextView3.getEditText();
    }

    public TextView getDescriptTextView() {
        return mDescriptionView;
    }

    public TextView getTipText() {
        return mTipText;
    }
}
