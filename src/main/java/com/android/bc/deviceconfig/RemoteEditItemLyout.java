/*
 * Compound row that inflates a label, an edit field and a clear icon into itself during
 * construction, then wires the icon to empty the field. setDisable and setEnable switch the row
 * between a gray read-only state and an active black one. The getters let callers set text and
 * attach their own listeners.
 */
package com.android.bc.deviceconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bc.R;

public class RemoteEditItemLyout extends LinearLayout {
    private final static String TAG = "RemoteEditItemLyout";

    private ImageView mClearView = null;
    private EditText mEditText = null;
    private TextView mTextView = null;


    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;

    public RemoteEditItemLyout(Context context) {
        super(context);
        mContext = context;
        findViews();

    }

    public RemoteEditItemLyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public void findViews()
    {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent and without attaching, so the row gets its layout params from
        // the next line, which fills this layout in both directions.
        LinearLayout ll_view = (LinearLayout) mLayoutInflater.inflate(R.layout.remote_config_edit_item, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(ll_view, layoutParams);

        mTextView = (TextView)ll_view.findViewById(R.id.remote_edit_item_textview);
        mEditText = (EditText)ll_view.findViewById(R.id.remote_edit_item_editText);
        mClearView = (ImageView)ll_view.findViewById(R.id.remote_edit_item_clear);

        // Must run after the lookups above, because the listener is attached to mClearView.
        this.setListener();
    }

    public void setListener()
    {
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                // INVISIBLE keeps the icon's space in the row, unlike the GONE used when
                // disabling.
                mClearView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setDisable() {
        mTextView.setTextColor(getResources().getColor(R.color.gray));
        mEditText.setTextColor(getResources().getColor(R.color.gray));
        mEditText.setBackgroundDrawable(null);
        mEditText.setEnabled(false);
        // Clearing the hint leaves an empty value showing nothing.
        mEditText.setHint("");
        mClearView.setVisibility(View.GONE);
    }

    public void setEnable() {
        mTextView.setTextColor(getResources().getColor(R.color.black));
        mEditText.setTextColor(getResources().getColor(R.color.black));
        mEditText.setBackgroundDrawable(null);
        mEditText.setEnabled(true);
        // The clear icon is visible only when the field has text. An empty field keeps the icon's
        // space but hides it.
        if (mEditText.getText().toString().equals("")) {
            mClearView.setVisibility(View.INVISIBLE);
        } else {
            mClearView.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTextView()
    {
        return mTextView;
    }

    public ImageView getClearView()
    {
        return mClearView;
    }

    public EditText getEditText()
    {
        return mEditText;
    }
}
