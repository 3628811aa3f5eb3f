/*
 * A RelativeLayout that inflates a row with left and right images around a BCClearEditView, inset
 * horizontally inside its parent. The left image's selected state follows the edit field's focus,
 * so a selector drawable can highlight it while typing. All three constructors build the views
 * first and then attach the focus listener, which needs mEditText to be non-null. Getters expose
 * the three child views for callers to configure.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class EditItemSettingLayout extends RelativeLayout {

    private LayoutInflater mLayoutInflater;
    private RelativeLayout mEditItemBaseLayout;
    private ImageView mLeftButton;
    private ImageView mRightButton;
    private BCClearEditView mEditText;

    public EditItemSettingLayout(Context context) {
        super(context);
        findViews(context);
        setListener();
    }

    public EditItemSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews(context);
        setListener();
    }

    public EditItemSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews(context);
        setListener();
    }

    /**
     * Setting selected on focus gain and clearing it on loss keeps the left image in step with the
     * field's focus.
     */
    private void setListener(){
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mLeftButton.setSelected(true);
                else
                    mLeftButton.setSelected(false);
            }
        });
    }

    /**
     * Each constructor calls this once. Calling it again would add a second inflated row and
     * rebind the fields to that new copy.
     */
    public void findViews(Context context) {
        mLayoutInflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent, so its layout params come from the addView call
        // below.
        RelativeLayout relativeLayout  = (RelativeLayout) mLayoutInflater.inflate(R.layout.edit_item_setting_layout, null,false);

        mEditItemBaseLayout = (RelativeLayout) relativeLayout.findViewById(R.id.edit_item_setting_base_layout);
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        int margin = (int) Utility.dip2px(30);


        // The Utility.dip2px(30) value is applied as left and right margins only, with none on top
        // or bottom.
        relativeParam.setMargins(margin,0,margin,0);

        addView(relativeLayout, relativeParam);

        mLeftButton = (ImageView) relativeLayout.findViewById(R.id.left_image);
        mRightButton = (ImageView) relativeLayout.findViewById(R.id.right_image);
        mEditText = (BCClearEditView) relativeLayout.findViewById(R.id.center_edit);
    }

    /**
     * Places the cursor after the existing text before requesting focus, and makes the field
     * focusable in case the layout turned that off.
     */
    public void editTextRequestFocus(){
        mEditText.setSelection(mEditText.getText().length());
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    public ImageView getLeftButton() {
        return mLeftButton;
    }

    public ImageView getRightButton() {
        return mRightButton;
    }

    public BCClearEditView getEditText() {
        return mEditText;
    }
}
