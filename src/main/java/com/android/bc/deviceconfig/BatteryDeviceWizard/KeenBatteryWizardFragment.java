/*
 * Hosts a five-page battery setup wizard in a ViewPager, with a page indicator and a navigation
 * bar whose only visible button is on the right. That button reads skip on every page but the
 * last, where it shows a finish label. Tapping it leaves the wizard in one of two ways, chosen by
 * two boolean arguments: it pops to the bottom fragment and opens the preview for the current
 * device, or it pops to the bottom, first showing a success toast if asked. Both exit paths detach
 * the pager's adapter before popping.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.PageIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class KeenBatteryWizardFragment extends BCFragment {
    private static final String TAG = "KeenBatteryWizardFragment";

    public static final String IS_GO_TO_PREVIEW_KEY = "IS_GO_TO_PREVIEW_KEY";
    public static final String IS_TOAST_ADD_SUCCESS_KEY = "IS_TOAST_ADD_SUCCESS_KEY";

    private ViewPager mViewPager;
    private BCNavigationBar mBCNavigationBar;
    private List<Fragment> mFragmentList;
    private PageIndicator mPageIndicator;
    private Button mRightButton;
    /**
     * Boxed flags filled once in findView, defaulting to false when arguments are absent.
     */
    private Boolean mIsGoToPreviewAfterFinish;
    private Boolean mIsToastAddSuccessAfterFinish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keen_battery_wizard_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
    }

    private void findView() {
        mIsGoToPreviewAfterFinish = false;
        mIsToastAddSuccessAfterFinish = false;
        // getBoolean returns false for a missing key, and a null arguments bundle throws here; the
        // catch then restores both flags to false.
        try {
            mIsGoToPreviewAfterFinish = getArguments().getBoolean(IS_GO_TO_PREVIEW_KEY);
            mIsToastAddSuccessAfterFinish = getArguments().getBoolean(IS_TOAST_ADD_SUCCESS_KEY);
        } catch (Exception e) {
            mIsGoToPreviewAfterFinish = false;
            mIsToastAddSuccessAfterFinish = false;
        }

        // getView() is non-null here because onCreateView returned the inflated layout before
        // onActivityCreated runs.
        mViewPager = (ViewPager) getView().findViewById(R.id.keen_battery_wizard_view_pager);
        mBCNavigationBar = (BCNavigationBar) getView().findViewById(R.id.keen_wizard_navigation_bar);
        // With the left button hidden, the wizard is left through the right button or through the
        // back path.
        mBCNavigationBar.getLeftButton().setVisibility(View.GONE);
        mRightButton = mBCNavigationBar.getRightButton();
        mRightButton.setBackgroundColor(
                getResources().getColor(R.color.transparent));
        mRightButton.setTextColor(
                getResources().getColor(R.color.right_top_button_text_color_selector));
        mRightButton.setText(R.string.common_skip);
        mRightButton.setTextSize(15f);
        // The parameters assume the button sits in a LinearLayout; 60 by 50 dp are converted to
        // pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) Utility.dip2px(60), (int) Utility.dip2px(50));
        mRightButton.setLayoutParams(layoutParams);
        mRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsGoToPreviewAfterFinish) {
                    // With no current device, the click is logged and ignored, and the wizard
                    // stays open.
                    Device device = GlobalAppManager.getInstance().getCurrentGlDevice();
                    if (device == null) {
                        Log.e(TAG, "(onClick) --- device is null");
                        return;
                    }
                    // Popping comes first, so the preview is opened on top of the bottom fragment
                    // instead of on top of the wizard.
                    backToBottomFragment();
                    ((MainActivity) getActivity()).gotoPreviewFragmentForDevice(device);
                } else {
                    if (mIsToastAddSuccessAfterFinish) {
                        Toast.makeText(getContext(), R.string.add_device_page_add_device_success, Toast.LENGTH_SHORT).show();
                    }
                    backToBottomFragment();
                }
            }
        });

        KeenStepOneFragment f1 = new KeenStepOneFragment();
        KeenStepTwoFragment f2 = new KeenStepTwoFragment();
        KeenStepThreeFragment f3 = new KeenStepThreeFragment();
        KeenStepFourFragment f4 = new KeenStepFourFragment();
        KeenStepFiveFragment f5 = new KeenStepFiveFragment();

        // Every page is marked as not the top fragment, so each is treated as embedded in this
        // pager rather than as a stand-alone screen.
        f1.setIsAddedAsTopFragment(false);
        f2.setIsAddedAsTopFragment(false);
        f3.setIsAddedAsTopFragment(false);
        f4.setIsAddedAsTopFragment(false);
        f5.setIsAddedAsTopFragment(false);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(f1);
        mFragmentList.add(f2);
        mFragmentList.add(f3);
        mFragmentList.add(f4);
        mFragmentList.add(f5);
        // One object serves as both adapter and page listener, so page changes update the right
        // button text and the indicator.
        ViewPagerStepAdapter viewPagerStepAdapter =
                new ViewPagerStepAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(viewPagerStepAdapter);
        mViewPager.setOnPageChangeListener(viewPagerStepAdapter);
        mPageIndicator = (PageIndicator) getView().findViewById(R.id.keen_wizard_pager_indicator);
        // The indicator starts at page 0 of the five pages.
        mPageIndicator.refreshLandscapePageIndicator(mFragmentList.size(), 0);
    }

    @Override
    public void backToLastFragment() {
        if (mViewPager != null) {
            // Removing the adapter detaches the pager's child pages before this fragment is
            // popped.
            mViewPager.setAdapter(null);
        }
        super.backToLastFragment();

    }

    @Override
    public void backToBottomFragment() {
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        super.backToBottomFragment();
    }

    /**
     * Returns the prebuilt page instances from the shared list rather than creating new ones, so
     * the page count is fixed at the list size.
     */
    private class ViewPagerStepAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> mFragmentList;

        public ViewPagerStepAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // With five pages, only position 4 (5 minus 1) shows the finish label; moving back
            // from it restores the skip label.
            if (position == mFragmentList.size() - 1) {
                mRightButton.setText(R.string.keen_device_battery_setup_wizard_calculate_battery_page_finish);
            } else {
                mRightButton.setText(R.string.common_skip);
            }
            // Keeps the indicator in step with the selected page.
            mPageIndicator.showCurPage(mFragmentList.size(), position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

}
