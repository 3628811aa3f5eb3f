/*
 * Progress header for a four-step setup wizard in which each step has an image and a number
 * marker, except that the last step is a text label. showStep marks steps as reached by setting
 * their views selected. hideStepThree removes the third step's image, its divider and the fourth
 * number marker, which changes how showStep shows step four. Selection is only ever set, never
 * cleared, so the shown progress can only grow. hideStepThree must come before showStep(4) for the
 * hidden layout to be used.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class SwannWifiSetUpWizardIndicator extends RelativeLayout {
    
    /**
     * Step values accepted by showStep; they match its case labels.
     */
    public static final int SHOW_STEP_ONE = 1;
    public static final int SHOW_STEP_TWO = 2;
    public static final int SHOW_STEP_THREE = 3;
    public static final int SHOW_STEP_FOUR = 4;

    private ImageView mStepOneImage;
    private ImageView mStepTwoImage;
    private ImageView mStepThreeImage;
    private TextView mStepFour;
    private ImageView mStepOneNum;
    private ImageView mStepTwoNum;
    private ImageView mStepThreeNum;
    private ImageView mStepFourNum;
    private View mStepThreeDivider;

    /**
     * Set by hideStepThree and read by showStep for step four; it starts false in init.
     */
    private boolean mIsStepThreeHidden;

    public SwannWifiSetUpWizardIndicator(Context context) {
        super(context);
        init();
    }

    public SwannWifiSetUpWizardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwannWifiSetUpWizardIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the params below make it span the full width and wrap its
        // height.
        View convertView = layoutInflater.inflate(R.layout.swann_wifi_set_up_wizard_title, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(convertView, lp);

        mStepOneImage = (ImageView) convertView.findViewById(R.id.wizard_step_one);
        mStepTwoImage = (ImageView) convertView.findViewById(R.id.wizard_step_two);
        mStepThreeImage = (ImageView) convertView.findViewById(R.id.wizard_step_three);
        mStepFour = (TextView) convertView.findViewById(R.id.wizard_step_four);

        mStepOneNum = (ImageView) convertView.findViewById(R.id.step_one_num);
        mStepTwoNum = (ImageView) convertView.findViewById(R.id.step_two_num);
        mStepThreeNum = (ImageView) convertView.findViewById(R.id.step_three_num);
        mStepFourNum = (ImageView) convertView.findViewById(R.id.step_four_num);

        mStepThreeDivider = (View) convertView.findViewById(R.id.step_three_divider);

        mIsStepThreeHidden = false;
    }

    /**
     * Marks step n together with every step before it; for example, 3 selects the image and number
     * of steps one to three. Values outside 1 to 4 do nothing, and a lower step after a higher one
     * unmarks nothing.
     */
    public void showStep(int step) {
        switch (step) {
        case 1:
            mStepOneImage.setSelected(true);
            mStepOneNum.setSelected(true);
            break;
        case 2:
            mStepOneImage.setSelected(true);
            mStepOneNum.setSelected(true);
            mStepTwoImage.setSelected(true);
            mStepTwoNum.setSelected(true);
            break;
        case 3:
            mStepOneImage.setSelected(true);
            mStepOneNum.setSelected(true);
            mStepTwoImage.setSelected(true);
            mStepTwoNum.setSelected(true);
            mStepThreeImage.setSelected(true);
            mStepThreeNum.setSelected(true);
            break;
        case 4:
            mStepOneImage.setSelected(true);
            mStepOneNum.setSelected(true);
            mStepTwoImage.setSelected(true);
            mStepTwoNum.setSelected(true);
            // The last step is text, so it is highlighted by colour rather than by selection.
            mStepFour.setTextColor(Utility.getResColor(R.color.text_highlight_color));

            // With step three hidden, its number marker stands for the last step because the
            // fourth number marker is gone, and the third image is left unselected.
            if (mIsStepThreeHidden) {
                mStepThreeNum.setSelected(true);
            } else {
                mStepFourNum.setSelected(true);
                mStepThreeImage.setSelected(true);
                mStepThreeNum.setSelected(true);
            }
            break;
        default:
            break;
        }
    }

    public void hideStepThree() {
        mIsStepThreeHidden = true;
        mStepThreeImage.setVisibility(View.GONE);
        mStepThreeDivider.setVisibility(View.GONE);
        mStepFourNum.setVisibility(View.GONE);
    }

    public ImageView getStepTwoImage() {
        return mStepTwoImage;
    }

    public ImageView getStepOneImage() {
        return mStepOneImage;
    }

    public ImageView getStepThreeImage() {
        return mStepThreeImage;
    }

    public TextView getStepFour() {
        return mStepFour;
    }

    public ImageView getStepOneNum() {
        return mStepOneNum;
    }

    public ImageView getStepTwoNum() {
        return mStepTwoNum;
    }

    public ImageView getStepThreeNum() {
        return mStepThreeNum;
    }

    public ImageView getStepFourNum() {
        return mStepFourNum;
    }

}
