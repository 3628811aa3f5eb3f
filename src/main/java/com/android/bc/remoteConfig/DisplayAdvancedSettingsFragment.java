/*
 * Edits a camera's image settings on a working copy and sends that copy to the device: exposure
 * mode with gain and shutter ranges, day/night mode, backlight or dynamic-range compensation, 3D
 * noise reduction and white-balance gains. When the views are set up, the global channel's
 * CameraISPData is cloned into the edit channel, and every control writes into that copy
 * (mEditCameraISPData). Refresh helpers then show, hide and label the controls from its fields.
 * Saving puts the copy into the global channel and calls the native set command on the device
 * thread. It then waits for a UI-handler delegate keyed by the command and restores the earlier
 * global data on failure or timeout. Loading defaults fetches them, keeps a few fields, sets them
 * the same way, and backing out with a differing copy asks whether to save first.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.MaterialRangeSlider;
import com.android.bc.component.SingleSelectLayout;
import com.android.bc.component.SingleSelectView;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited mEditChannel, mSelGlobalChannel and mSelGlobalDevice, which hold the
 * working and live state, and on mDescriptionProgressBar for the busy indicator.
 */
public class DisplayAdvancedSettingsFragment extends BaseRemoteLoadFragment
{
    private static final String TAG = "DisplayAdvancedSettingsFragment";

    private SingleSelectLayout mExposureItem;

    private SingleSelectLayout mDayAndNightItem;

    private MaterialRangeSlider mGainRangeSlider;

    private MaterialRangeSlider mShutterRangeSlider;

    private SeekBar mGainRangeSeekBar;

    private RelativeLayout mShutterAdjustItem;

    private TextView mShutterAdjustSelText;

    private ImageView mShutterMoreButton;

    private TextView mCurGainText;

    private TextView mCurShutterText;

    private RemoteItemLayout m3dNrItem;

    private SingleSelectLayout mBackLightItem;

    private SeekBar mBackSeekBar;

    private SeekBar mDynamicSeekBar;

    private TextView mCurrentBackLightText;

    private ImageView mWhiteBalanceAutoButton;

    private TextView mRedGainCurrentText;

    private SeekBar mRedGainSeekBar;

    private TextView mBlueGainCurrentText;

    private SeekBar mBlueGainSeekBar;

    private Button mDefaultButton;

    /**
     * Working copy owned by the edit channel; every listener writes here, and the global channel's
     * data changes only through a save, the defaults flow or a failure rollback.
     */
    private CameraISPData mEditCameraISPData;

    /**
     * Each time the fragment becomes visible again, for example after the sub-fragment opened by
     * the shutter button returns, the exposure sub-controls are rebuilt from the working copy.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden)
    {
        if (!hidden) {
            refreshExposureSubItem(mEditCameraISPData);
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes()
    {
        return R.layout.advanced_settings_layout;
    }

    @Override
    protected int getTitleTextRes()
    {
        return R.string.display_advanced_page_title;
    }

    @Override
    protected void findContainerChildViews()
    {
        // If either channel or its ISP data is missing, setup stops before any view lookup, so
        // mEditCameraISPData stays null and callGetDataOnEnterPage bails out on that.
        if (mEditChannel == null || mEditChannel.getChannelRemoteManager() == null || mEditChannel.getChannelRemoteManager().getCameraISPData() == null) {
            Log.e(TAG, "(callGetDataOnEnterPage) --- null == mEditChannel || mEditChannel.getChannelRemoteManager() == null || mEditChannel.getChannelRemoteManager().getCameraISPData() == null");
            return;
        }
        if (mSelGlobalChannel == null || mSelGlobalChannel.getChannelRemoteManager() == null || mSelGlobalChannel.getChannelRemoteManager().getCameraISPData() == null) {
            Log.d(TAG, "(findContainerChildViews) --- null == mSelGlobalChannel || null == mSelGlobalChannel.getChannelRemoteManager() || null == mSelGlobalChannel.getChannelRemoteManager().getCameraISPData()");
            return;
        }
        // A clone keeps edits away from the live data until a save; backToLastFragment relies on
        // the two being separate objects to detect unsaved changes.
        mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
        mEditCameraISPData = mEditChannel.getChannelRemoteManager().getCameraISPData();

        mExposureItem = (SingleSelectLayout) getView().findViewById(R.id.exposure_item);
        mDayAndNightItem = (SingleSelectLayout) getView().findViewById(R.id.day_and_night_item);
        mBackLightItem = (SingleSelectLayout) getView().findViewById(R.id.black_light_item);
        m3dNrItem = (RemoteItemLayout) getView().findViewById(R.id.item_3d_nr);

        mGainRangeSlider = (MaterialRangeSlider) getView().findViewById(R.id.gain_range_slider);
        mShutterRangeSlider = (MaterialRangeSlider) getView().findViewById(R.id.shutter_range_slider);
        mGainRangeSeekBar = (SeekBar) getView().findViewById(R.id.gain_adjust_bar);
        mShutterAdjustItem = (RelativeLayout) getView().findViewById(R.id.shutter_adjust_item);
        mShutterAdjustSelText = (TextView) getView().findViewById(R.id.shutter_adjust_select_text);
        mShutterMoreButton = (ImageView) getView().findViewById(R.id.shutter_more_button);
        mCurGainText = (TextView) getView().findViewById(R.id.current_gain_text);
        mCurShutterText = (TextView) getView().findViewById(R.id.current_shutter_text);

        mBackSeekBar = (SeekBar) getView().findViewById(R.id.back_light_bar);
        mDynamicSeekBar = (SeekBar) getView().findViewById(R.id.dynamic_bar);
        mCurrentBackLightText = (TextView) getView().findViewById(R.id.current_back_light_text);

        mWhiteBalanceAutoButton = (ImageView) getView().findViewById(R.id.white_balance_auto_button);
        mRedGainCurrentText = (TextView) getView().findViewById(R.id.red_gain_text);
        mRedGainSeekBar = (SeekBar) getView().findViewById(R.id.red_gain_bar);
        mBlueGainCurrentText = (TextView) getView().findViewById(R.id.blue_gain_text);
        mBlueGainSeekBar = (SeekBar) getView().findViewById(R.id.blue_gain_bar);
        mDefaultButton = (Button) getView().findViewById(R.id.isp_advanced_test_button);

        // The navigation bar's right button is the save action; see onTitleRightButtonClick.
        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);

        // SeekBars start at zero, so their max is the width of the range and progress holds an
        // offset from the minimum; with redGainMin 20 and redGainMax 120 the bar runs 0..100 and a
        // current value of 70 sits at progress 50.
        mRedGainSeekBar.setMax((int) (mEditCameraISPData.redGainMax - mEditCameraISPData.redGainMin));
        mBlueGainSeekBar.setMax((int) (mEditCameraISPData.blueGainMax - mEditCameraISPData.blueGainMin));
        // Unlike the seek bars, the range sliders take absolute bounds, so their callbacks report
        // values that are stored without any offset.
        mGainRangeSlider.setMin((int) mEditCameraISPData.gainCtlDefMin);
        mGainRangeSlider.setMax((int) mEditCameraISPData.gainCtlDefMax);
        mShutterRangeSlider.setMin((int) mEditCameraISPData.shutterCtlDefMin);
        mShutterRangeSlider.setMax((int) mEditCameraISPData.shutterCtlDefMax);
        // The single manual gain bar has a fixed 0..100 scale, and its progress is stored in
        // lGainAjust unchanged.
        mGainRangeSeekBar.setMax(100);
        mBackSeekBar.setMax((int) (mEditCameraISPData.BLCTargetMax - mEditCameraISPData.BLCTargetMin));
        mDynamicSeekBar.setMax((int) (mEditCameraISPData.DRCTargetMax - mEditCameraISPData.DRCTargetMin));
    }

    @Override
    protected void callGetDataOnEnterPage()
    {
        if (null == mEditCameraISPData) {
            Log.e(TAG, "(callGetDataOnEnterPage) --- mEditCameraISPData is null");
            return;
        }
        setLoadMode(1);
        // Fills the page from the already cloned working copy; no device request is made on entry.
        refreshDataAndItems();
    }

    @Override
    protected void refreshDataAndItems()
    {
        // The list order must match eExpType, because the value is used directly as the selected
        // index and the click handler stores the index back: 0 auto, 1 low noise, 2 anti-smearing,
        // 3 manual.
        List<String> exposureStrings = new ArrayList<String>();
        exposureStrings.add(Utility.getResString(R.string.display_advanced_page_exposure_item_auto_label));
        exposureStrings.add(Utility.getResString(R.string.display_advanced_page_exposure_item_low_noise_label));
        exposureStrings.add(Utility.getResString(R.string.display_advanced_page_exposure_item_smearing_label));
        exposureStrings.add(Utility.getResString(R.string.display_advanced_page_exposure_item_manual));
        mExposureItem.setData(R.drawable.advanced_exposure, Utility.getResString(R.string.display_advanced_page_exposure_item_label), null, exposureStrings, mEditCameraISPData.eExpType);
        refreshExposureSubItem(mEditCameraISPData);

        List<String> dayAndNightStrings = new ArrayList<String>();
        dayAndNightStrings.add(Utility.getResString(R.string.display_advanced_page_day_and_night_item_auto_label));
        dayAndNightStrings.add(Utility.getResString(R.string.display_advanced_page_day_and_night_item_black_and_white_label));
        dayAndNightStrings.add(Utility.getResString(R.string.display_advanced_page_day_and_night_item_color_label));
        // Map the device day/night mode to the list position: auto, black and white, color
        int dayAndNightSel;
        if (mEditCameraISPData.eDayNightMode == 0) {
            dayAndNightSel = 0;
        } else if (mEditCameraISPData.eDayNightMode == 2) {
            dayAndNightSel = 1;
        } else {
            // Any mode other than 0 or 2, including 1, shows as color; the click handler writes 1
            // back for that row.
            dayAndNightSel = 2;
        }
        mDayAndNightItem.setData(R.drawable.day_and_night, Utility.getResString(R.string.display_advanced_page_day_and_night_item_label), null, dayAndNightStrings, dayAndNightSel);

        List<String> backLightStrings = new ArrayList<String>();
        backLightStrings.add(Utility.getResString(R.string.display_advanced_page_backlight_item_off_label));
        backLightStrings.add(Utility.getResString(R.string.display_advanced_page_backlight_item_backlight_label));
        backLightStrings.add(Utility.getResString(R.string.display_advanced_page_backlight_item_dynamic_label));
        // eBLCType doubles as the row index: 0 off, 1 backlight, 2 dynamic range.
        mBackLightItem.setData(R.drawable.advanced_blacklight, Utility.getResString(R.string.display_advanced_page_backlight_item_label), null, backLightStrings, mEditCameraISPData.eBLCType);
        refreshBackLightData(mEditCameraISPData);

        // The 3D noise reduction row is hidden when lSupportNR3D is zero; otherwise the check
        // shows on when eNR3D is 0, the value the click handler writes for on.
        if (mEditCameraISPData.lSupportNR3D != 0L) {
            m3dNrItem.setCheckModeWithParams(R.drawable.advanced_3d_nr, Utility.getResString(R.string.display_advanced_page_backlight_item_3d_nr_label), null, mEditCameraISPData.eNR3D == 0);
            m3dNrItem.setDiverMode(2);
        } else {
            m3dNrItem.setVisibility(View.GONE);
        }

        refreshWhiteBalanceView();
    }

    /**
     * eScencMode 3 is treated as manual white balance: the auto button is deselected and the red
     * and blue bars plus their labels are shown; every other mode selects the auto button and
     * hides them.
     */
    private void refreshWhiteBalanceView()
    {
        if (mEditCameraISPData.eScencMode == 3) {
            mWhiteBalanceAutoButton.setSelected(false);
            // Progress is the offset from the minimum, the same scheme used in
            // findContainerChildViews; the bar's listener maps it back by adding the minimum,
            // giving the same current value, so this call leaves the working copy unchanged.
            mRedGainSeekBar.setProgress((int)(mEditCameraISPData.redGainCur- mEditCameraISPData.redGainMin));
            mBlueGainSeekBar.setProgress((int)(mEditCameraISPData.blueGainCur - mEditCameraISPData.blueGainMin));
            mRedGainSeekBar.setVisibility(View.VISIBLE);
            mBlueGainSeekBar.setVisibility(View.VISIBLE);
            mRedGainCurrentText.setVisibility(View.VISIBLE);
            mBlueGainCurrentText.setVisibility(View.VISIBLE);
            // Labels are set here because the bar listeners update text only when the value
            // actually differs from the working copy.
            refreshRedGainText();
            refreshBlueGainText();
        } else {
            mWhiteBalanceAutoButton.setSelected(true);
            mRedGainSeekBar.setVisibility(View.GONE);
            mBlueGainSeekBar.setVisibility(View.GONE);
            mRedGainCurrentText.setVisibility(View.GONE);
            mBlueGainCurrentText.setVisibility(View.GONE);
        }
    }

    private void refreshBlueGainText()
    {
        // Text takes the form label( value ), showing the absolute gain and not the bar offset.
        mBlueGainCurrentText.setText(Utility.getResString(R.string.display_advanced_page_white_balance_item_blue_gain_label) + "( " + mEditCameraISPData.blueGainCur + " )");
    }

    private void refreshRedGainText()
    {
        mRedGainCurrentText.setText(Utility.getResString(R.string.display_advanced_page_white_balance_item_red_gain_label) + "( " + mEditCameraISPData.redGainCur + " )");
    }

    /**
     * Shows only the bar for the current compensation type, sets its progress as an offset from
     * that type's minimum, then updates the shared label.
     */
    private void refreshBackLightData(CameraISPData cameraISPData)
    {
        if (null == cameraISPData) {
            Log.e(TAG, "(refreshBackLightData) --- cameraISPData is null");
            return;
        }
        // Off hides the label and both bars; 1 shows the backlight bar, and any other value shows
        // the dynamic-range bar.
        if (cameraISPData.eBLCType == 0) {
            mCurrentBackLightText.setVisibility(View.GONE);
            mBackSeekBar.setVisibility(View.GONE);
            mDynamicSeekBar.setVisibility(View.GONE);
        } else if (cameraISPData.eBLCType == 1) {
            mDynamicSeekBar.setVisibility(View.GONE);
            mCurrentBackLightText.setVisibility(View.VISIBLE);
            mBackSeekBar.setVisibility(View.VISIBLE);
            mBackSeekBar.setProgress((int)(cameraISPData.BLCTargetCur - cameraISPData.BLCTargetMin));
        } else {
            mBackSeekBar.setVisibility(View.GONE);
            mCurrentBackLightText.setVisibility(View.VISIBLE);
            mDynamicSeekBar.setVisibility(View.VISIBLE);
            mDynamicSeekBar.setProgress((int)(cameraISPData.DRCTargetCur - cameraISPData.DRCTargetMin));
        }
        // Reads the working copy; every caller in this class passes that same object.
        refreshBackLightText(mEditCameraISPData);
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        // The tapped row index becomes eExpType directly; the sub-controls are then swapped to
        // match the new mode.
        mExposureItem.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(int index)
            {
                mEditCameraISPData.eExpType = index;
                refreshExposureSubItem(mEditCameraISPData);
            }
        });
        // The slider reports absolute values; the guard skips the write and relabel when the value
        // has not changed, for example when setStartingMinMax repeats the stored bounds.
        mGainRangeSlider.setRangeSliderListener(new MaterialRangeSlider.RangeSliderListener() {
            @Override
            public void onMaxChanged(int newValue)
            {
                if (newValue != mEditCameraISPData.gainCtlCurMax) {
                    mEditCameraISPData.gainCtlCurMax = newValue;
                    refreshGainCurrentData(mEditCameraISPData);
                }
            }

            @Override
            public void onMinChanged(int newValue)
            {
                if (newValue != mEditCameraISPData.gainCtlCurMin) {
                    mEditCameraISPData.gainCtlCurMin = newValue;
                    refreshGainCurrentData(mEditCameraISPData);
                }
            }
        });
        // Same scheme as the gain slider, in shutter units that the label shows in ms.
        mShutterRangeSlider.setRangeSliderListener(new MaterialRangeSlider.RangeSliderListener() {
            @Override
            public void onMaxChanged(int newValue)
            {
                if (newValue != mEditCameraISPData.shutterCtlCurMax) {
                    mEditCameraISPData.shutterCtlCurMax = newValue;
                    refreshShutterCurrentData(mEditCameraISPData);
                }
            }

            @Override
            public void onMinChanged(int newValue)
            {
                if (mEditCameraISPData.shutterCtlCurMin != newValue) {
                    mEditCameraISPData.shutterCtlCurMin = newValue;
                    refreshShutterCurrentData(mEditCameraISPData);
                }
            }
        });
        // Only used in manual mode with lIspVersion 0; progress 0..100 is stored as lGainAjust
        // unchanged.
        mGainRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (mEditCameraISPData.lGainAjust != progress) {
                    mEditCameraISPData.lGainAjust = progress;
                    refreshGainCurrentData(mEditCameraISPData);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        // Shutter adjustment is picked on a separate sub-fragment; onFragmentHiddenChanged
        // refreshes this page when it is shown again.
        mShutterMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ShutterSelectFragment shutterSelectFragment = new ShutterSelectFragment();
                goToSubFragment(shutterSelectFragment);
            }
        });
        mDayAndNightItem.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(int index)
            {
                // Inverse of the mapping in refreshDataAndItems: row 0 gives mode 0, row 1 (black
                // and white) gives mode 2, and row 2 (color) gives mode 1.
                if (0 == index) {
                    mEditCameraISPData.eDayNightMode = 0;
                } else if (1 == index) {
                    mEditCameraISPData.eDayNightMode = 2;
                } else {
                    mEditCameraISPData.eDayNightMode = 1;
                }
            }
        });
        mBackLightItem.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(int index)
            {
                // Switching type swaps which bar is visible and relabels it; the other type's
                // target value is kept.
                mEditCameraISPData.eBLCType = index;
                refreshBackLightData(mEditCameraISPData);
            }
        });
        mBackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Converts the offset back to an absolute target; with BLCTargetMin 10 and
                // progress 25 the target becomes 35. The refresh that follows sets the same
                // progress, so the guard stops it from writing again.
                if (mEditCameraISPData.BLCTargetCur != (progress + mEditCameraISPData.BLCTargetMin)) {
                    mEditCameraISPData.BLCTargetCur = progress + mEditCameraISPData.BLCTargetMin;
                    refreshBackLightData(mEditCameraISPData);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        mDynamicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Same offset conversion as the backlight bar, but only the label needs updating
                // because the visible bar already shows the new position.
                if (mEditCameraISPData.DRCTargetCur != (progress + mEditCameraISPData.DRCTargetMin)) {
                    mEditCameraISPData.DRCTargetCur = progress + mEditCameraISPData.DRCTargetMin;
                    refreshBackLightText(mEditCameraISPData);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        m3dNrItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // eNR3D 0 means on and 3 means off; the tap flips between the two and updates only
                // the check button, not the whole page.
                boolean is3dNrOnBeforeClick = mEditCameraISPData.eNR3D == 0;
                boolean is3dNrOnAfterClick = !is3dNrOnBeforeClick;
                if (is3dNrOnAfterClick) {
                    mEditCameraISPData.eNR3D = 0;
                } else {
                    mEditCameraISPData.eNR3D = 3;
                }
                m3dNrItem.getCheckButton().setSelected(is3dNrOnAfterClick);
            }
        });
        mWhiteBalanceAutoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Toggles between manual (3) and auto (0); any non-3 mode counts as auto before
                // the tap, and the refresh shows or hides the gain bars.
                boolean isAutoBeforeClick = mEditCameraISPData.eScencMode != 3;
                if (isAutoBeforeClick) {
                    mEditCameraISPData.eScencMode = 3;
                } else {
                    mEditCameraISPData.eScencMode = 0;
                }
                refreshWhiteBalanceView();
            }
        });
        mRedGainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Same offset conversion as the other bars; only the label is refreshed because
                // the bar already shows the position.
                if (mEditCameraISPData.redGainCur != (progress + mEditCameraISPData.redGainMin)) {
                    mEditCameraISPData.redGainCur = progress + mEditCameraISPData.redGainMin;
                    refreshRedGainText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        mBlueGainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                Log.d(TAG, "(onProgressChanged) --- progress + mEditCameraISPData.blueGainMin = " + progress + mEditCameraISPData.blueGainMin);
                if (mEditCameraISPData.blueGainCur != (progress + mEditCameraISPData.blueGainMin)) {
                    mEditCameraISPData.blueGainCur = progress + mEditCameraISPData.blueGainMin;
                    refreshBlueGainText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Starts the restore-defaults flow; see onDefaultClick.
        mDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onDefaultClick();
            }
        });
    }

    /**
     * Fetches the device defaults, keeps the current anti-flicker, mirror and flip settings, sends
     * the result as the new configuration, and reloads the page from it. Each native call runs on
     * the device thread, and each reply arrives through a delegate registered per command.
     */
    private void onDefaultClick()
    {
        // Without these objects there is nothing to send, so the method returns before the
        // progress bar is shown.
        if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }
        // Only accounts with admin permission may change settings; others get a toast and no
        // request is sent.
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_DEFAULT_CAMERA;
        // The indicator stays up until a success path hides it or showFailAndHideProgress runs.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run()
            {
                if (openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    // A clone of the live data taken before the default fetch; every failure
                    // branch below restores it through onSetDefaultDataFailed.
                    final CameraISPData globalCameraISPData = (CameraISPData)mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone();
                    // A nonzero return means the request was not accepted, so no reply delegate is
                    // registered.
                    int ret = mSelGlobalChannel.remoteGetDefaultIspCfgJni();
                    if (ret != 0) {
                        showFailAndHideProgress();
                    } else {
                        // The delegate is keyed by the command so the handler can route the
                        // device's reply here; it receives success, failure or timeout.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                // Keep anti-flicker, mirror and flip from the edit data when applying the defaults
                                CameraISPData updateData = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
                                // The values come from the working copy, so unsaved edits to these
                                // three fields are carried into what is sent.
                                updateData.setAntiFlick(mEditCameraISPData.getAntiFlick());
                                updateData.setIsMirror(mEditCameraISPData.isMirror());
                                updateData.setIsFlip(mEditCameraISPData.isFlip());

                                // The set call is posted back to the device thread because this
                                // callback runs on the UI handler.
                                mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int retSet = mSelGlobalChannel.remoteSetChannelIspCfgJni();
                                        // Only a negative result counts as failure here, whereas
                                        // onSaveData treats any nonzero result as failure.
                                        if (retSet < 0) {
                                            onSetDefaultDataFailed(globalCameraISPData);
                                        } else {
                                            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_CAMERA, new ICallbackDelegate() {
                                                @Override
                                                public void successCallback(Object o, int i) {
                                                    // Re-clones the live data into the edit channel so
                                                    // the page shows what was applied and
                                                    // backToLastFragment sees no difference.
                                                    mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData)mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                                                    mEditCameraISPData = mEditChannel.getChannelRemoteManager().getCameraISPData();
                                                    refreshDataAndItems();
                                                    mDescriptionProgressBar.hideAfterMinimumTime();
                                                }

                                                @Override
                                                public void failCallback(Object o, int i) {
                                                    onSetDefaultDataFailed(globalCameraISPData);
                                                }

                                                @Override
                                                public void timeoutCallback(Object o, int i) {
                                                    onSetDefaultDataFailed(globalCameraISPData);
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                onSetDefaultDataFailed(globalCameraISPData);
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret) {
                                onSetDefaultDataFailed(globalCameraISPData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Puts the snapshot taken before the default fetch back into the global channel, then reports
     * failure and hides the indicator.
     */
    private void onSetDefaultDataFailed(CameraISPData globalCameraISPData)
    {
        mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(globalCameraISPData);
        showFailAndHideProgress();
    }

    /**
     * isExitAfterSuccess is true when called from the leave dialog, so the page closes after a
     * confirmed save, and false from the title button, which stays on the page.
     */
    private void onSaveData(final boolean isExitAfterSuccess)
    {
        if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_CAMERA;
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run()
            {
                if (openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    // Keeps a reference to the previous live object, not a copy, so it can be put
                    // back if the set fails.
                    final CameraISPData cameraISPDataGlobal = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
                    // The native set takes no arguments and is called on the global channel, so
                    // the working copy is placed there first; until the reply, both channels point
                    // at the same object.
                    mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(mEditCameraISPData);
                    int ret = mSelGlobalChannel.remoteSetChannelIspCfgJni();
                    if (ret != 0) {
                        // Rolls back at once when the call is rejected, before any delegate
                        // exists.
                        mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(cameraISPDataGlobal);
                        showFailAndHideProgress();
                    } else {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                // A clone replaces the shared object, so later edits to the
                                // working copy no longer change the live data and can still be
                                // detected as unsaved.
                                CameraISPData updateData = (CameraISPData)mEditCameraISPData.clone();
                                mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(updateData);
                                if (isExitAfterSuccess) {
                                    mDescriptionProgressBar.hideImmediately();
                                    // Calls the base implementation directly to skip this class's
                                    // unsaved-changes check, which would otherwise run again.
                                    DisplayAdvancedSettingsFragment.super.backToLastFragment();
                                } else {
                                    mDescriptionProgressBar.hideAfterMinimumTime();
                                }
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(cameraISPDataGlobal);
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret) {
                                mSelGlobalChannel.getChannelRemoteManager().setCameraISPData(cameraISPDataGlobal);
                                showFailAndHideProgress();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Chooses sub-controls per exposure mode: 0 shows none, 1 the gain range, 2 the shutter range,
     * and any other value (manual) either the single gain bar with the shutter-adjust row when
     * lIspVersion is 0 or both range sliders otherwise. The labels are then refreshed.
     */
    private void refreshExposureSubItem(CameraISPData cameraISPData)
    {
        if (null == cameraISPData) {
            Log.e(TAG, "(refreshExposureItem) --- cameraISPData is null");
            return;
        }
        if (cameraISPData.eExpType == 0) {
            mGainRangeSlider.setVisibility(View.GONE);
            mGainRangeSeekBar.setVisibility(View.GONE);
            mShutterRangeSlider.setVisibility(View.GONE);
            mShutterAdjustItem.setVisibility(View.GONE);
            mCurGainText.setVisibility(View.GONE);
            mCurShutterText.setVisibility(View.GONE);
        } else if (cameraISPData.eExpType == 1) {
            mGainRangeSlider.setVisibility(View.VISIBLE);
            mGainRangeSeekBar.setVisibility(View.GONE);
            mShutterRangeSlider.setVisibility(View.GONE);
            mShutterAdjustItem.setVisibility(View.GONE);
            mCurGainText.setVisibility(View.VISIBLE);
            mCurShutterText.setVisibility(View.GONE);
            // Moves the slider thumbs to the stored current bounds inside the default range set up
            // in findContainerChildViews.
            mGainRangeSlider.setStartingMinMax((int)cameraISPData.gainCtlCurMin, (int)cameraISPData.gainCtlCurMax);
        } else if (cameraISPData.eExpType == 2) {
            mGainRangeSlider.setVisibility(View.GONE);
            mGainRangeSeekBar.setVisibility(View.GONE);
            mShutterRangeSlider.setVisibility(View.VISIBLE);
            mShutterAdjustItem.setVisibility(View.GONE);
            mCurGainText.setVisibility(View.GONE);
            mCurShutterText.setVisibility(View.VISIBLE);
            mShutterRangeSlider.setStartingMinMax((int)cameraISPData.shutterCtlCurMin, (int)cameraISPData.shutterCtlCurMax);
        } else {
            if (cameraISPData.lIspVersion == 0) {
                mGainRangeSlider.setVisibility(View.GONE);
                mGainRangeSeekBar.setVisibility(View.VISIBLE);
                mGainRangeSeekBar.setProgress((int)cameraISPData.lGainAjust);
                mShutterRangeSlider.setVisibility(View.GONE);
                mShutterAdjustItem.setVisibility(View.VISIBLE);
                // The shutter-adjust row shows text derived from eShutterAjust; its value is
                // picked on ShutterSelectFragment.
                mShutterAdjustSelText.setText(CameraISPData.getShutterAdjustString(cameraISPData.eShutterAjust));
                mCurGainText.setVisibility(View.VISIBLE);
                mCurShutterText.setVisibility(View.GONE);
            } else {
                mGainRangeSlider.setVisibility(View.VISIBLE);
                mGainRangeSlider.setStartingMinMax((int)cameraISPData.gainCtlCurMin, (int)cameraISPData.gainCtlCurMax);
                mGainRangeSeekBar.setVisibility(View.GONE);
                mShutterRangeSlider.setVisibility(View.VISIBLE);
                mShutterRangeSlider.setStartingMinMax((int)cameraISPData.shutterCtlCurMin, (int)cameraISPData.shutterCtlCurMax);
                mShutterAdjustItem.setVisibility(View.GONE);
                mCurGainText.setVisibility(View.VISIBLE);
                mCurShutterText.setVisibility(View.VISIBLE);
            }
        }
        refreshGainCurrentData(cameraISPData);
        refreshShutterCurrentData(cameraISPData);
    }

    /**
     * Writes the gain label only in the modes that show it: the range for mode 1, and in manual
     * mode either lGainAjust (lIspVersion 0) or the range; for modes 0 and 2 the hidden label is
     * left as it was.
     */
    private void refreshGainCurrentData(CameraISPData cameraISPData)
    {
        if (null == cameraISPData) {
            Log.e(TAG, "(refreshGainAndShutterCurrentData) --- cameraISPData is null");
            return;
        }
        if (cameraISPData.eExpType == 0) {
        } else if (cameraISPData.eExpType == 1) {
            mCurGainText.setText(Utility.getResString(R.string.display_advanced_page_exposure_item_gain_range_label) + "( " + cameraISPData.gainCtlCurMin + " - " + cameraISPData.gainCtlCurMax + " )");
        } else if (cameraISPData.eExpType == 2) {
        } else {
            if (cameraISPData.lIspVersion == 0) {
                mCurGainText.setText(Utility.getResString(R.string.display_advanced_page_exposure_item_gain_range_label) + "( " + cameraISPData.lGainAjust + " )");
            } else {
                mCurGainText.setText(Utility.getResString(R.string.display_advanced_page_exposure_item_gain_range_label) + "( " + cameraISPData.gainCtlCurMin + " - " + cameraISPData.gainCtlCurMax + " )");
            }
        }
    }

    /**
     * Writes the shutter label only where it is visible: mode 2, or manual mode with a nonzero
     * lIspVersion; the range is shown with an ms suffix.
     */
    private void refreshShutterCurrentData(CameraISPData cameraISPData)
    {
        if (null == cameraISPData) {
            Log.e(TAG, "(refreshGainAndShutterCurrentData) --- cameraISPData is null");
            return;
        }
        if (cameraISPData.eExpType == 0 ||
                cameraISPData.eExpType == 1) {
        } else if (cameraISPData.eExpType == 2) {
            mCurShutterText.setText(Utility.getResString(R.string.display_advanced_page_exposure_item_shutter_range_label) + "( " + cameraISPData.shutterCtlCurMin + " - " + cameraISPData.shutterCtlCurMax + " ) ms");
        } else {
            if (cameraISPData.lIspVersion != 0) {
                mCurShutterText.setText(Utility.getResString(R.string.display_advanced_page_exposure_item_shutter_range_label) + "( " + cameraISPData.shutterCtlCurMin + " - " + cameraISPData.shutterCtlCurMax + " ) ms");
            }
        }
    }

    /**
     * Labels the active compensation type with its absolute target; when off, the text is left
     * unchanged because refreshBackLightData hides it.
     */
    private void refreshBackLightText(CameraISPData cameraISPData)
    {
        if (null == cameraISPData) {
            Log.e(TAG, "(refreshBackLightText) --- cameraISPData is null");
            return;
        }
        if (cameraISPData.eBLCType == 1) {
            mCurrentBackLightText.setText(Utility.getResString(R.string.display_advanced_page_backlight_item_backlight_label) + "( " + cameraISPData.BLCTargetCur + " )");
        } else if (cameraISPData.eBLCType == 2) {
            mCurrentBackLightText.setText(Utility.getResString(R.string.display_advanced_page_backlight_item_dynamic_label) + "( " + cameraISPData.DRCTargetCur + " )");
        }
    }

    /**
     * Saves without leaving the page.
     */
    @Override
    protected void onTitleRightButtonClick()
    {
        onSaveData(false);
    }

    @Override
    public void backToLastFragment()
    {
        // A differing working copy, judged by CameraISPData.equals, counts as unsaved edits; when
        // both match or either is null, the page closes without asking.
        CameraISPData glData = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
        if (null != glData && null != mEditCameraISPData && !glData.equals(mEditCameraISPData)) {
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getTitleTextRes())
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Yes saves and closes only after the device confirms; on failure the
                            // page stays open.
                            onSaveData(true);
                        }
                    })
                    .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // No discards the edits; removeUIHandlerCallbackOnDestroy later
                            // re-syncs the edit channel from the live data.
                            DisplayAdvancedSettingsFragment.super.backToLastFragment();
                        }
                    })
                    .create();
            mSafeInfoDialog.show();
        } else {
            super.backToLastFragment();
        }
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Resets the edit channel to a fresh clone of the live data so unsaved edits on this page
        // do not stay in the shared edit channel.
        if (mSelGlobalChannel.getChannelRemoteManager().getCameraISPData() != null) {
            mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
        }
        // Unregisters the delegates this page may have added for both the set and get-default
        // commands.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_CAMERA);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_DEFAULT_CAMERA);
    }
}
