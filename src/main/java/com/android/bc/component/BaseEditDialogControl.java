/*
 * Wraps an AlertDialog whose custom content holds a tip line, two clearable text fields and a
 * description line. The constructor builds the dialog with an empty title and OK/Cancel buttons,
 * then findViews applies defaults: sans-serif text, password input on the second field, a
 * 31-character limit on both fields, and empty hints and tip. showDialog clears both fields and
 * the description, shows the dialog, and then attaches its own button listeners so that clicks
 * reach the EditDialogDelegate. Callers customize the dialog through the setters and read the
 * input through getEditText1 and getEditText2.
 */
package com.android.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.bc.R;

public class BaseEditDialogControl {
    private String TAG = "BaseEditDialogControl";

    public static final int Edit_Mode_NORMAL = 0;
    public static final int Edit_Mode_PASSWORD = 1;

    protected Context mContext;
    protected TextView mTipTextView;
    protected BaseClearEdit mEditText1;
    protected BaseClearEdit mEditText2;
    protected TextView mDescriptTextView;
    /**
     * Receives OK and Cancel clicks; when it is null, both buttons do nothing.
     */
    private EditDialogDelegate mDelegate;
    protected View mContentLayout;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    /**
     * Caller-owned payload carried alongside the dialog; this class only stores it and returns it.
     */
    protected Object mData;
    public interface EditDialogDelegate{
        void okClick(View view);
        void cancelClick(View view);
    }
    public BaseEditDialogControl(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mContentLayout = layoutInflater.inflate(R.layout.base_password_dailog, null);
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle("");
        // The listeners are null here because the real handlers are attached in showDialog;
        // AlertDialog only returns its buttons from getButton once the dialog has been shown.
        mBuilder.setPositiveButton(R.string.common_dialog_ok_button, null);
        mBuilder.setNegativeButton(R.string.common_dialog_cancel_button, null);
        mAlertDialog = mBuilder.create();
        mAlertDialog.setView(mContentLayout);
        findViews();

    }

    public void showDialog(){
        // Each show starts blank: both fields and the description are emptied, so the setSelection
        // calls below place the cursor at position 0.
        mEditText1.getEditText().setText("");
        mEditText2.getEditText().setText("");
        mDescriptTextView.setText("");
        String s1 = mEditText1.getEditText().getText().toString();
        String s2 = mEditText2.getEditText().getText().toString();
        mEditText1.getEditText().setSelection(s1.length());
        mEditText2.getEditText().setSelection(s2.length());
        mAlertDialog.show();

        // Replacing the button's OnClickListener bypasses AlertDialog's built-in dismiss on click,
        // so the dialog stays open until the delegate calls hideDialog. The listeners are set
        // again on every show.
        Button btnOk = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDelegate != null){
                    // The description is cleared before okClick runs, so the delegate can write a
                    // fresh error message into it.
                    mDescriptTextView.setText("");
                    mDelegate.okClick(view);
                }
            }
        });

        Button btnCancel = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDelegate != null){
                    mDelegate.cancelClick(view);
                }
            }
        });
    }


    public void setEditDialogDelegate(EditDialogDelegate delegate){
        mDelegate = delegate;
    }
    public void hideDialog(){
        mAlertDialog.dismiss();
    }

    private void findViews(){
        mTipTextView                = (TextView) mContentLayout.findViewById(R.id.password_dialog_tip_textview);
        mEditText1                  = (BaseClearEdit)mContentLayout.findViewById(R.id.password_dialog_new_editText);
        mEditText2                  = (BaseClearEdit)mContentLayout.findViewById(R.id.password_dialog_confirm_editText);
        mDescriptTextView           = (TextView) mContentLayout.findViewById(R.id.password_dialog_descript_textview);


        mEditText1.getEditText().setTypeface(Typeface.SANS_SERIF);
        mEditText2.getEditText().setTypeface(Typeface.SANS_SERIF);
        // Only the second field is switched to password input here; the first keeps the input type
        // from the layout unless setEditTextType is called for it.
        setEditTextType(mEditText2.getEditText(), Edit_Mode_PASSWORD);

        setEditText1Hint("");
        setEditText1MaxNum(31);
        setEditText2Hint("");
        setEditText2MaxNum(31);
        mTipTextView.setText("");
    }

    /**
     * Any mode other than Edit_Mode_NORMAL or Edit_Mode_PASSWORD leaves the input type unchanged.
     */
    public void setEditTextType(EditText editText, int mode){
        if(mode == Edit_Mode_NORMAL){
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(Edit_Mode_PASSWORD == mode){
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setEditText1MaxNum(int maxNum){
        mEditText1.setMaxNum(maxNum);
    }

    public void setEditText1Hint(int resId){
        // The span fixes the hint text at 12 dp (the true flag means density-independent units)
        // across the whole hint, independent of the field's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        String contentString = mContext.getResources().getString(resId);
        SpannableString spannableString = new SpannableString(contentString);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText1.getEditText().setHint(spannableString);
    }

    public void setEditText1Hint(String str){
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        String contentString = str;
        SpannableString spannableString = new SpannableString(contentString);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText1.getEditText().setHint(spannableString);
    }

    public void setEditText2MaxNum(int maxNum){
        mEditText2.setMaxNum(maxNum);
    }

    /**
     * Like the String overload below, this also resets the second field's limit to 31, so a
     * different limit must be set with setEditText2MaxNum after the hint.
     */
    public void setEditText2Hint(int resId){
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        String contentString = mContext.getResources().getString(resId);
        SpannableString spannableString = new SpannableString(contentString);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText2.getEditText().setHint(spannableString);
        mEditText2.setMaxNum(31);
    }

    public void setEditText2Hint(String str){
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        String contentString = str;
        SpannableString spannableString = new SpannableString(contentString);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText2.getEditText().setHint(spannableString);
        mEditText2.setMaxNum(31);
    }

    public void setTip(int resId){
        mTipTextView.setText(resId);
    }

    public void setTip(String tips){
        mTipTextView.setText(tips);
    }

    public void setTitle(int resId){
        mAlertDialog.setTitle(resId);
    }

    public void setTitle(String str){
        mAlertDialog.setTitle(str);
    }

    public EditText getEditText1() {
        return mEditText1.getEditText();
    }

    public TextView getTipTextView(){
        return mTipTextView;
    }
    public EditText getEditText2() {
        return mEditText2.getEditText();
    }

    public TextView getDescriptTextView() {
        return mDescriptTextView;
    }

    /**
     * Both button getters depend on AlertDialog.getButton, which returns null until the dialog has
     * been shown once.
     */
    public Button getOkButton(){
        return  mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    public Button getCancelButton(){
        return  mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    public AlertDialog getAlertDialog() {
        return mAlertDialog;
    }
    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }
}
