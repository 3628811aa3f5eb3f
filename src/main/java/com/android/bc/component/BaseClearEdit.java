/*
 * An edit field with a clear button, inflated into this LinearLayout. The button shows only while
 * the field holds text, clicking it empties the field, and text longer than mMaxNum (31 by
 * default) is cut back after each change.
 */
package com.android.bc.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.bc.R;

public class BaseClearEdit extends LinearLayout {
    public static final String TAG = "BaseClearEdit";

    /**
     * Maximum number of characters kept; a change through setMaxNum applies from the next edit.
     */
    private int mMaxNum = 31;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private EditText mEditText;
    private ImageView mClearImageView;

    public BaseClearEdit(Context context) {
        super(context);
        mContext = context;
        findViews();
    }

    public BaseClearEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public void findViews() {
        mLayoutInflater = LayoutInflater.from(mContext);

        // Inflated with no parent, so the layout params are given explicitly in addView to fill
        // this layout.
        LinearLayout componentLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.base_with_clear_edit_layout, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(componentLayout, layoutParams);

        mEditText = (EditText) componentLayout.findViewById(R.id.clearedit_item_edit);
        mClearImageView = (ImageView) componentLayout.findViewById(R.id.clearedit_item_clear_button);
        // Called from both constructors, after the child views have been found, since the
        // listeners need them.
        setListener();
    }

    public void setListener() {
        mClearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires the watcher, which hides the button as well.
                mEditText.setText("");
                mClearImageView.setVisibility(View.INVISIBLE);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp = "";
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Reads the field's current text, which matches s at this point.
                if (!mEditText.getText().toString().equals("")) {
                    mClearImageView.setVisibility(View.VISIBLE);
                } else {
                    mClearImageView.setVisibility(View.INVISIBLE);
                }
                // Kept so afterTextChanged can check the length of the new text.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();

                // Pasting 40 characters with a maximum of 31 deletes characters 31 to 40; setText
                // then fires the watcher again with 31 characters, which needs no trim, so it
                // stops there, and the caret is moved to the end.
                if (temp.length() > mMaxNum) {
                    s.delete(mMaxNum, temp.length());
                    mEditText.setText(s);
                    mEditText.setSelection(s.length());
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getClearImageView() {
        return mClearImageView;
    }

    /**
     * @param maxNum the mMaxNum to set
     */
    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    /**
     * @return the mMaxNum
     */
    public int getMaxNum() {
        return mMaxNum;
    }
}
