/*
 * Full-area modal dialog view built from base_modal_dailog_layout, with a title, message text, a
 * content container and one confirm button. Showing and hiding go through setVisibility, which
 * keeps mIsDialogVisible in step with the view. The touch listener uses that flag to swallow
 * touches only while the dialog is shown. findViews and setListener extend the base class hooks to
 * bind the child views and install that listener.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class BCModalDialog extends BCLayout {

    /**
     * True only while the visibility is VISIBLE; the touch listener reads it.
     */
    private Boolean mIsDialogVisible = false;
    private LinearLayout mCenterLayout;
    private LinearLayout mTitleLayout;
    private RelativeLayout mContentLayout;
    private LinearLayout mBottomLayout;
    private TextView mTitleView;
    private TextView mContentText;
    private Button mOKButton;

    public BCModalDialog(Context context) {
        super(context, R.layout.base_modal_dailog_layout);
    }

    public BCModalDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.base_modal_dailog_layout);
    }

    public void findViews() {
        // The base lookup runs first. The fields below come from mInflateLayout, so they stay null
        // until findViews has run.
        super.findViews();

        mCenterLayout = (LinearLayout) mInflateLayout.findViewById(R.id.modal_center_layout);
        mTitleLayout = (LinearLayout) mInflateLayout.findViewById(R.id.modal_title_layout);
        mTitleView = (TextView) mInflateLayout.findViewById(R.id.modal_title_textview);
        mContentLayout = (RelativeLayout) mInflateLayout.findViewById(R.id.modal_content_layout);
        mBottomLayout = (LinearLayout) mInflateLayout.findViewById(R.id.modal_bottom_layout);
        mOKButton = (Button) mInflateLayout.findViewById(R.id.modal_comfirm_button);
        mContentText = (TextView)mInflateLayout.findViewById(R.id.content_text);

    }

    @Override
    public void setListener(){
        super.setListener();
        //consume touches while the dialog is visible
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so taps on the dialog's backdrop do not reach
                // views underneath while it is visible. When hidden, it returns false and lets
                // touches pass.
                return mIsDialogVisible;
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int title) {
        mTitleView.setText(title);
    }

    public void showDialog() {
        setVisibility(View.VISIBLE);
    }

    public void hideDialog() {
        setVisibility(View.GONE);
    }


    public void setContent(LayoutParams params, View view) {
        // Adds rather than replaces, so each call stacks another view inside the content layout.
        mContentLayout.addView(view, params);
    }

    public void setMessage(String msg){
        // The message view is made visible on every set, even if it was hidden before.
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setText(msg);
    }

    public void setMessage(int msg){
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setText(msg);
    }

    public void setPositiveText(String text){
        mOKButton.setText(text);
    }

    public void setPositiveText(int text){
        mOKButton.setText(text);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public Button getOKButton() {
        return mOKButton;
    }

    public RelativeLayout getContent() {
        return mContentLayout;
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The flag follows the requested visibility; any other value leaves it unchanged.
        switch (visibility) {
            case View.VISIBLE:
                mIsDialogVisible = true;
                break;
            case View.INVISIBLE:
                mIsDialogVisible = false;
                break;
            case View.GONE:
                mIsDialogVisible = false;
                break;
        }
    }

    public void setOnPositiveClickListener(OnClickListener onClickListener){
        mOKButton.setOnClickListener(onClickListener);
    }

    public boolean isShowing(){
        // Reads the view's own visibility rather than mIsDialogVisible. The two agree after any
        // setVisibility call with one of the three standard values.
        return  getVisibility() == View.VISIBLE;
    }

}
