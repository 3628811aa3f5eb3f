/*
 * Title bar view that inflates base_navigationbar into itself and exposes its title, left and
 * right buttons, and channel selector views. Every constructor runs findViews after the base
 * constructor, so the fields are bound before any other method is used. The getters hand these
 * bound views to callers for further setup.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class BCNavigationBar extends BaseLayout{

    private static final String TAG = "BCNavigationBar";
    private RelativeLayout mContainer;
    private TextView mTitleTextView;
    private Button mLeftButton;
    private Button mRightButton;
    private TextView mChannelIndexText;
    private RelativeLayout mChannelSelLayout;

    public BCNavigationBar(Context context) {
        super(context);
        findViews();
    }

    public BCNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public BCNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        findViews();
    }

    public void findViews() {
        // Uses mLayoutInflater from the base class, so it must already be set when this runs. Each
        // call inflates and adds another copy of the layout and rebinds the fields to that copy.
        mInflateLayout = mLayoutInflater.inflate(R.layout.base_navigationbar, null, false);
        // Wrap-content params size the bar to its inflated content rather than filling this
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mInflateLayout,params);
        mContainer = (RelativeLayout) mInflateLayout.findViewById(R.id.base_navigationbar);
        mTitleTextView = (TextView) mInflateLayout.findViewById(R.id.base_navigationbar_title);
        mLeftButton = (Button) mInflateLayout.findViewById(R.id.base_left_button);
        mRightButton = (Button) mInflateLayout.findViewById(R.id.base_right_button);
        mChannelIndexText = (TextView) mInflateLayout.findViewById(R.id.channel_index_text);
        mChannelSelLayout = (RelativeLayout) mInflateLayout.findViewById(R.id.channel_sel_layout);

    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(int title) {
        mTitleTextView.setText(title);
    }

    /**
     * Takes a color value, not a resource id, unlike setTitle(int), which takes a string resource.
     */
    public void setTitleColor(int titleColor) {
        mTitleTextView.setTextColor(titleColor);
    }

    public void setLeftButtonBackground(int leftButtonRes) {
        mLeftButton.setBackgroundResource(leftButtonRes);
    }

    public void setRightButtonBackground(int rightButtonRes) {
        mRightButton.setBackgroundResource(rightButtonRes);
    }

    public RelativeLayout getContainer() {
        return mContainer;
    }

    /**
     * These setters only swap the stored reference and do not add the new view to the layout.
     * Later calls such as setTitle or hideSaveButton then act on the new view instead of the
     * inflated one.
     */
    public void setContainer(RelativeLayout container) {
        this.mContainer = container;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.mTitleTextView = titleTextView;
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public void setLeftButton(Button leftButton) {
        this.mLeftButton = leftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void setRightButton(Button rightButton) {
        this.mRightButton = rightButton;
    }

    public RelativeLayout getChannelSelLayout() {
        return mChannelSelLayout;
    }

    public TextView getChannelIndexText() {
        return mChannelIndexText;
    }

    public void hideSaveButton(){
        // GONE also frees the button's space in the bar's layout, unlike INVISIBLE.
        mRightButton.setVisibility(View.GONE);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener){
        // A null listener is logged and ignored, so any earlier back listener stays in place.
        if (onBackClickListener == null){
            Log.e(TAG,"(setOnBackClickListener) --- onBackClickListener is null");
        }else {
            mLeftButton.setOnClickListener(onBackClickListener);
        }
    }

}
