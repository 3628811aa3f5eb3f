/*
 * A form row holding one EditText and a right-side image, with top and bottom divider lines chosen
 * by its position in a group. findViews inflates the row, binds its child views, and starts in
 * single-row divider mode. setEditModeWithParams resets the row to plain text input and then fills
 * in content, hint and image. setDiverMode switches which of the four divider views are visible.
 */
package com.android.bc.component;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.bc.R;

public class EmailEditItemLayout extends RelativeLayout {

    private static final String TAG = "EmailEditItemLayout";

    public static final int REMOTE_CONFIG_DEFAULT_BLANK_ITEM_HEIGHT = 45; //item height

    /**
     * Position codes for a row within a stacked group; setDiverMode maps each one to a set of
     * visible dividers.
     */
    public static final int ITEM_DIVER_MODE_TOP = 0;// blank item diver mode
    public static final int ITEM_DIVER_MODE_CENTER = 1;
    public static final int ITEM_DIVER_MODE_BOTTOM = 2;
    public static final int ITEM_DIVER_MODE_SINGLE = 3;


    public static final int NO_IMAGE_RESOURCES = 0;


    private int mDiverMode;

    private LayoutInflater mLayoutInflater;
    private LinearLayout mLayout;
    private EditText mEditText;
    private ImageView mCustomRightView;
    private View mTopShortDiver;
    private View mTopLongDiver;
    private View mBottomShortDiver;
    private View mBottomLongDiver;


    private int mItemMode;
    private Object mTag;
    private int mValue;

    public EmailEditItemLayout(Context context) {
        super(context);
        findViews();
    }

    public EmailEditItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public void findViews() {
        mLayoutInflater = LayoutInflater.from(getContext());
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.remote_email_edit_item_layout, null, false);
        // The row's height comes from the remote_config_item_height dimension resource, and its
        // width matches the parent.
        LayoutParams relativeParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.remote_config_item_height));

        addView(relativeLayout, relativeParam);

        mLayout = (LinearLayout) relativeLayout.findViewById(R.id.remote_base_item_layout);
        mEditText = (EditText) relativeLayout.findViewById(R.id.remote_base_item_edit);
        mCustomRightView = (ImageView) relativeLayout.findViewById(R.id.remote_base_item_custom_view);
        mTopLongDiver = relativeLayout.findViewById(R.id.remote_base_item_top_lone_diver);
        mTopShortDiver = relativeLayout.findViewById(R.id.remote_base_item_top_short_diver);
        mBottomLongDiver = relativeLayout.findViewById(R.id.remote_base_item_bottom_lone_diver);
        mBottomShortDiver = relativeLayout.findViewById(R.id.remote_base_item_bottom_short_diver);

        mValue = 0;


        // By default the row draws as a standalone item, with long dividers on top and bottom.
        setDiverMode(ITEM_DIVER_MODE_SINGLE);
    }

    /**
     * getChildAt(0) is the row that findViews added as this layout's first child, so this makes
     * the whole row visible again.
     */
    public void setDefaultMode() {

        mEditText.setHint(""); //remove hint of edit text
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        getChildAt(0).setVisibility(VISIBLE);
    }


    /**
     * Resets the hint and input type first, then sets the content and puts the cursor at its end.
     * customViewResource goes straight to setImageResource.
     */
    public void setEditModeWithParams(String editContent, String editHint, int customViewResource) {

        setDefaultMode();

        mEditText.setText(editContent);
        mEditText.setHint(editHint);
        mEditText.setSelection(mEditText.getText().length());
        mCustomRightView.setImageResource(customViewResource);

    }

    /**
     * set item height of the first child of the given layout
     */
    public static void setLayoutHeight(View targetView, int height) {
        ((RelativeLayout) targetView).getChildAt(0).setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * set diver mode
     * default is ITEM_DIVER_MODE_SINGLE
     */
    public void setDiverMode(int diverMode) {

        mDiverMode = diverMode;
        // TOP shows the long top and short bottom dividers; CENTER shows only the short bottom
        // one; BOTTOM shows only the long bottom one; SINGLE shows long dividers on both edges. An
        // unknown code is logged and leaves the visibilities unchanged, though mDiverMode still
        // stores it.
        switch (diverMode) {
            case ITEM_DIVER_MODE_TOP:
                mTopShortDiver.setVisibility(View.GONE);
                mTopLongDiver.setVisibility(View.VISIBLE);
                mBottomShortDiver.setVisibility(View.VISIBLE);
                mBottomLongDiver.setVisibility(View.GONE);
                break;
            case ITEM_DIVER_MODE_CENTER:
                mTopShortDiver.setVisibility(View.GONE);
                mTopLongDiver.setVisibility(View.GONE);
                mBottomShortDiver.setVisibility(View.VISIBLE);
                mBottomLongDiver.setVisibility(View.GONE);
                break;
            case ITEM_DIVER_MODE_BOTTOM:
                mTopShortDiver.setVisibility(View.GONE);
                mTopLongDiver.setVisibility(View.GONE);
                mBottomShortDiver.setVisibility(View.GONE);
                mBottomLongDiver.setVisibility(View.VISIBLE);
                break;
            case ITEM_DIVER_MODE_SINGLE:
                mTopShortDiver.setVisibility(View.GONE);
                mTopLongDiver.setVisibility(View.VISIBLE);
                mBottomShortDiver.setVisibility(View.GONE);
                mBottomLongDiver.setVisibility(View.VISIBLE);
                break;
            default:
                Log.e(TAG, "(refreshDiverMode) --- error mode");
                break;
        }
    }


    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getCustomRightView() {
        return mCustomRightView;
    }


}
