/*
 * Shows the second page of the battery wizard: seven auto-fit images, five LeftSpotLayout text
 * rows and a support sentence in which two voltage phrases are coloured. onCreateView inflates the
 * layout, and onViewCreated passes it to findViews for all lookup and binding. The support
 * sentence is formatted from resources. Utility.highlightPartOfTextView then colours the first
 * voltage phrase and, if it returns a builder, the second phrase on that same builder. Navigation
 * setup sits inside that success branch, and its left button and the back key both go through
 * backToLastFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class KeenStepTwoFragment extends BCFragment {

    /**
     * Log tag, used only for the null-builder error in findViews.
     */
    private static final String TAG = "KeenStepTwoFragment";

    /**
     * These fields are package-private and stay null until findViews runs from onViewCreated.
     */
    LeftSpotLayout mStepOneText;
    LeftSpotLayout mStepTwoText;
    LeftSpotLayout mStepThreeText;
    TextView mBatterySupportText;

    LeftSpotLayout mBatteryLooselyInstall;
    LeftSpotLayout mChargeableNonChargeable;

    private BCNavigationBar mNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.keen_battery_wizard_step_two, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    private void findViews(View view) {
        // Each cast assumes the id exists with this type in the inflated layout. Otherwise
        // findViewById yields null, which causes a NullPointerException, or the cast throws
        // ClassCastException.
        AutoFitImageView nonRechargeableImage = (AutoFitImageView) view.findViewById(R.id.non_rechargeable_battery_durability_table);
        nonRechargeableImage.setImageResourceAutoFit(R.drawable.keen_non_chargeable_battery_table);

        AutoFitImageView rechargeableImage = (AutoFitImageView) view.findViewById(R.id.rechargeable_battery_durability_table);
        rechargeableImage.setImageResourceAutoFit(R.drawable.keen_chargeable_battery_table);

        AutoFitImageView batteryDiffBrand = (AutoFitImageView) view.findViewById(R.id.battery_diff_brands);
        batteryDiffBrand.setImageResourceAutoFit(R.drawable.battery_diff_brands);

        AutoFitImageView newOldBatteryImage = (AutoFitImageView) view.findViewById(R.id.new_old_batteries_together);
        newOldBatteryImage.setImageResourceAutoFit(R.drawable.new_old_batteries_together);

        AutoFitImageView removeImage = (AutoFitImageView) view.findViewById(R.id.remove_battery);
        removeImage.setImageResourceAutoFit(R.drawable.remove_battery);

        AutoFitImageView batteriesLooseImage = (AutoFitImageView) view.findViewById(R.id.batteries_loose);
        batteriesLooseImage.setImageResourceAutoFit(R.drawable.batteries_loose);

        AutoFitImageView mixupImage = (AutoFitImageView) view.findViewById(R.id.rechargeable_and_non_rechargeable);
        mixupImage.setImageResourceAutoFit(R.drawable.rechargeable_and_non_rechargeable);

        // The ids point_one, point_two and point_three map to the step one, two and three fields
        // in that order.
        mStepOneText = (LeftSpotLayout) view.findViewById(R.id.point_one);
        mStepTwoText = (LeftSpotLayout) view.findViewById(R.id.point_two);
        mStepThreeText = (LeftSpotLayout) view.findViewById(R.id.point_three);

        mStepOneText.setTextContent(R.string.keen_device_battery_setup_wizard_battery_page_different_models_tip);
        mStepTwoText.setTextContent(R.string.keen_device_battery_setup_wizard_battery_page_old_and_new_tip);
        mStepThreeText.setTextContent(R.string.keen_device_battery_setup_wizard_battery_page_not_use_tip);


        // The view is only looked up here. setText is called on it later, and only when the first
        // highlight returns a builder.
        mBatterySupportText = (TextView) view.findViewById(R.id.battery_support_text);

        mBatteryLooselyInstall = (LeftSpotLayout) view.findViewById(R.id.battery_install_unstably);
        mBatteryLooselyInstall.setTextContent(R.string.battery_help_battery_unusual_page_battery_loose_problem);
        mChargeableNonChargeable = (LeftSpotLayout) view.findViewById(R.id.both_chargeable_and_non_chargeable);
        mChargeableNonChargeable.setTextContent(R.string.battery_help_battery_unusual_page_non_rechareable_problem);


        // The format takes four arguments in order: the literal, KEEN_PRODUCT_NAME, the 3v string
        // and the 3v_4v string. The same two voltage strings are looked up again below as search
        // targets, so they are found only if the format inserts them unchanged.
        String tip = String.format(Utility.getResString(R.string.keen_device_battery_setup_wizard_battery_page_support_tip),
                "Brightvale Cams", ProductRelatedInfo.KEEN_PRODUCT_NAME,
                Utility.getResString(R.string.keen_device_battery_setup_wizard_battery_page_3v),
                Utility.getResString(R.string.keen_device_battery_setup_wizard_battery_page_3v_4v));

        // This first pass searches tip for the 3v string and colours it with
        // battery_wizard_voltage_text_color. A null result is treated as failure just below.
        SpannableStringBuilder spannableStringBuilder = Utility.highlightPartOfTextView(tip,
                Utility.getResString(R.string.keen_device_battery_setup_wizard_battery_page_3v),
                R.color.battery_wizard_voltage_text_color);
        // A null builder is only logged. The support text is never set and the navigator is never
        // looked up, so its left button gets no listener and its visibility is left as inflated.
        if (spannableStringBuilder == null) {
            Log.e(TAG, "(findViews) --- spannableStringBuilder is null");
        } else {
            // The builder from the first call is passed back in with the same tip and the 3v_4v
            // string. This call's return value is dropped, and the builder passed in is what gets
            // set on the text view next.
            Utility.highlightPartOfTextView(spannableStringBuilder,
                    tip, Utility.getResString(R.string
                            .keen_device_battery_setup_wizard_battery_page_3v_4v),
                    R.color.battery_wizard_voltage_text_color);
            mBatterySupportText.setText(spannableStringBuilder);

            mNavigator = (BCNavigationBar) view.findViewById(R.id.step_two_navigator);
            mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeenStepTwoFragment.this.backToLastFragment();
                }
            });

            // The flag from BCFragment is read only once here. When it is set, the bar shows with
            // its right button hidden; otherwise the whole bar is gone.
            if (mIsAddedAsTopFragment) {
                mNavigator.setVisibility(View.VISIBLE);
                // Opened as top fragment: show the navigation bar but hide the right button.
                mNavigator.getRightButton().setVisibility(View.GONE);
            } else {
                // Not opened as top fragment, so hide the navigation bar.
                mNavigator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment steps back first and then returns the base implementation's result, the
        // same order as the third page.
        backToLastFragment();
        return super.onBackPressed();
    }
}
