/*
 * Shows a wizard's progress as a row of up to four image steps followed by a final step with a
 * text label. setStepImageList sets the step images and hides the views of steps beyond the given
 * count. showStep then selects every step up to the one given, so their selected-state appearance
 * shows. showStep uses the list stored by setStepImageList to treat an index equal to the step
 * count as the final step, so the list should be set first.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class SetupWizardIndicator extends RelativeLayout {

    private static final String TAG = "SetupWizardIndicator";

    private ImageView mStepOneImage;
    private ImageView mStepTwoImage;
    private ImageView mStepThreeImage;
    private ImageView mStepFourImage;

    /**
     * List passed to setStepImageList. Only its size is read later, by showStep, and it stays null
     * until a valid list is given.
     */
    private ArrayList<Integer> mStepImageResArray;

    private TextView mLastStep;

    /**
     * Number badges: one per image step plus one for the final step, which is why setStepImageList
     * keeps one more badge visible than images.
     */
    private ImageView mStepOneNum;
    private ImageView mStepTwoNum;
    private ImageView mStepThreeNum;
    private ImageView mStepFourNum;
    private ImageView mLastStepNum;

    private View mStepTwoDivider;
    private View mStepThreeDivider;
    private View mStepFourDivider;
    private View mLastStepDivider;

    /**
     * Step indexes for showStep; the final step is always 4, however many image steps are shown.
     */
    public static final int SHOW_STEP_ONE = 0;
    public static final int SHOW_STEP_TWO = 1;
    public static final int SHOW_STEP_THREE = 2;
    public static final int SHOW_STEP_FOUR = 3;
    public static final int SHOW_LAST_STEP = 4;

    public SetupWizardIndicator(Context context) {
        super(context);
        init();
    }

    public SetupWizardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetupWizardIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the added view takes its size from lp below (full width,
        // content height) rather than from the layout's root.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.setup_wizard_indicator, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(layout, lp);

        mStepOneImage = layout.findViewById(R.id.step_one_image);
        mStepTwoImage = layout.findViewById(R.id.step_two_image);
        mStepThreeImage = layout.findViewById(R.id.step_three_image);
        mStepFourImage = layout.findViewById(R.id.step_four_image);
        mLastStep = layout.findViewById(R.id.last_step_text);

        mStepOneNum = layout.findViewById(R.id.step_one_num);
        mStepTwoNum = layout.findViewById(R.id.step_two_num);
        mStepThreeNum = layout.findViewById(R.id.step_three_num);
        mStepFourNum = layout.findViewById(R.id.step_four_num);
        mLastStepNum = layout.findViewById(R.id.last_step_num);

        mStepTwoDivider = layout.findViewById(R.id.step_two_divider);
        mStepThreeDivider = layout.findViewById(R.id.step_three_divider);
        mStepFourDivider = layout.findViewById(R.id.step_four_divider);
        mLastStepDivider = layout.findViewById(R.id.last_step_divider);
    }

    /**
     * Selections are only ever set here, so a call with a lower step keeps whatever earlier calls
     * selected. Values outside 0 to 4 change nothing.
     */
    public void showStep(int which) {
        // With two image steps, showStep(2) becomes SHOW_LAST_STEP; with no stored list the raw
        // index is used.
        if(mStepImageResArray != null && which == mStepImageResArray.size()) {
            which = SHOW_LAST_STEP;
        }

        switch (which) {
            case SHOW_STEP_ONE:
                mStepOneImage.setSelected(true);
                mStepOneNum.setSelected(true);
                break;

            case SHOW_STEP_TWO:
                mStepOneImage.setSelected(true);
                mStepOneNum.setSelected(true);
                mStepTwoImage.setSelected(true);
                mStepTwoNum.setSelected(true);
                break;

            case SHOW_STEP_THREE:
                mStepOneImage.setSelected(true);
                mStepOneNum.setSelected(true);
                mStepTwoImage.setSelected(true);
                mStepTwoNum.setSelected(true);
                mStepThreeImage.setSelected(true);
                mStepThreeNum.setSelected(true);
                break;

            case SHOW_STEP_FOUR:
                mStepOneImage.setSelected(true);
                mStepOneNum.setSelected(true);
                mStepTwoImage.setSelected(true);
                mStepTwoNum.setSelected(true);
                mStepThreeImage.setSelected(true);
                mStepThreeNum.setSelected(true);
                mStepFourImage.setSelected(true);
                mStepFourNum.setSelected(true);
                break;

            // Selects all four image steps and badges even if some are hidden, plus the final
            // badge, and recolours the final-step text.
            case SHOW_LAST_STEP:
                mStepOneImage.setSelected(true);
                mStepOneNum.setSelected(true);
                mStepTwoImage.setSelected(true);
                mStepTwoNum.setSelected(true);
                mStepThreeImage.setSelected(true);
                mStepThreeNum.setSelected(true);
                mStepFourImage.setSelected(true);
                mStepFourNum.setSelected(true);
                mLastStepNum.setSelected(true);
                mLastStep.setTextColor(Utility.getResColor(R.color.text_highlight_color));
                break;

        }
    }

    /**
     * Requires a non-empty list whose size equals stepNumber; otherwise it logs and returns
     * without storing anything. A count above 4 is stored but matches no branch, so no image is
     * set. Views are only ever hidden here, so a later call with more steps does not bring them
     * back.
     */
    public void setStepImageList(ArrayList<Integer> stepImages, int stepNumber) {
        if (stepImages == null || stepImages.size() < 1 || stepImages.size() != stepNumber) {
            Log.e(TAG, "(setStepImageList) --- illegal params");
            return;
        }

        mStepImageResArray = stepImages;

        // With N image steps, badges one to N+1 stay visible, and the badge in slot N+1 stands for
        // the final step. For one step, badges one and two remain.
        if(stepNumber == 1)
        {
            mStepOneImage.setImageResource(stepImages.get(0));

            mStepTwoImage.setVisibility(GONE);
            mStepThreeImage.setVisibility(GONE);
            mStepFourImage.setVisibility(GONE);
            mStepTwoDivider.setVisibility(GONE);
            mStepThreeDivider.setVisibility(GONE);
            mStepFourDivider.setVisibility(GONE);
            mStepThreeNum.setVisibility(GONE);
            mStepFourNum.setVisibility(GONE);
            mLastStepNum.setVisibility(GONE);
        }
        else if(stepNumber == 2)
        {
            mStepOneImage.setImageResource(stepImages.get(0));
            mStepTwoImage.setImageResource(stepImages.get(1));

            mStepThreeImage.setVisibility(GONE);
            mStepFourImage.setVisibility(GONE);
            mStepThreeDivider.setVisibility(GONE);
            mStepFourDivider.setVisibility(GONE);
            mStepFourNum.setVisibility(GONE);
            mLastStepNum.setVisibility(GONE);
        }
        else if(stepNumber == 3)
        {
            mStepOneImage.setImageResource(stepImages.get(0));
            mStepTwoImage.setImageResource(stepImages.get(1));
            mStepThreeImage.setImageResource(stepImages.get(2));

            mStepFourImage.setVisibility(GONE);
            mStepFourDivider.setVisibility(GONE);
            mLastStepNum.setVisibility(GONE);
        }
        else if(stepNumber == 4)
        {
            mStepOneImage.setImageResource(stepImages.get(0));
            mStepTwoImage.setImageResource(stepImages.get(1));
            mStepThreeImage.setImageResource(stepImages.get(2));
            mStepFourImage.setImageResource(stepImages.get(3));
        }
    }
}
