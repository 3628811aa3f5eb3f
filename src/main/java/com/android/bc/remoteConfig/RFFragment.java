/*
 * Shows and edits the RF alarm settings of one device: whether the alarm is on, which RF detector
 * is selected, sensitivity, schedule and the audio, email and record actions. The settings screen
 * works on a cloned RFDetector held by mEditDevice, while mSelGlobalDevice keeps the last state
 * known from the device. getRFData either clones the cached detector or asks the device for it on
 * the device thread and waits for a UI-handler callback. setRfInfo sends the edited copy to the
 * device and, on success, copies it back to the global device and the database. The toggle
 * listeners change only the edited copy, so leaving with unsaved changes prompts a save dialog.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.SingleSelectView;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RFFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "RFFragment";

    private RemoteItemLayout mEnableRFItem;
    private RemoteItemLayout mRfIDSelectItem;
    private RemoteItemLayout mScheduleItem;
    private RemoteItemLayout mAudioWarningItem;
    private RemoteItemLayout mSendEmailItem;
    private RemoteItemLayout mRecordItem;
    private LinearLayout mCardSensitivityLayout;
    private SingleSelectView mSingleSelectView;

    /**
     * Runs when the page becomes visible again, for example after returning from the schedule
     * sub-page. If the edited detector still has the same RF id as the cached global one, the
     * views are only redrawn from the edited copy, so edits made on the sub-page are kept.
     * Otherwise the detector for the edited id is loaded. Always returns false.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            if (mEditDevice == null || mSelGlobalDevice == null) {
                Log.e(TAG, "(onFragmentHiddenChanged) --- null == mEditChannel"
                                + " || null == mSelGlobalDevice is null");
            } else {
                if (mEditDevice.getRFDetector().getRfId()
                                == mSelGlobalDevice.getRFDetector().getRfId()) {
                    refreshDataAndItems();
                } else {
                    getRFData(mEditDevice.getRFDetector().getRfId());
                }
            }
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.remote_rf_fragment_layout;
    }

    @Override
    protected void findContainerChildViews() {
        mRfIDSelectItem = (RemoteItemLayout) getView().findViewById(R.id.rf_id_select_item);
        mEnableRFItem = (RemoteItemLayout) getView().findViewById(R.id.enable_rf_item);
        mScheduleItem = (RemoteItemLayout) getView().findViewById(R.id.rf_schedule_item);
        mAudioWarningItem = (RemoteItemLayout) getView().findViewById(R.id.audio_warning_item);
        // The three action items each get a different divider mode: 0, 1 and 2.
        mAudioWarningItem.setDiverMode(0);
        mSendEmailItem = (RemoteItemLayout) getView().findViewById(R.id.send_email_item);
        mSendEmailItem.setDiverMode(1);
        mRecordItem = (RemoteItemLayout) getView().findViewById(R.id.record_item);
        mRecordItem.setDiverMode(2);

        mCardSensitivityLayout = (LinearLayout) getView().findViewById(R.id.card_sensitivity_layout);
        mSingleSelectView = (SingleSelectView) getView().findViewById(
                        R.id.card_sensitivity_select_view);
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.alarm_settings_page_title;
    }

    /**
     * The first load always asks for RF id 0.
     */
    @Override
    protected void callGetDataOnEnterPage() {
        getRFData(0);
    }

    /**
     * Rebuilds every view from the edited detector, so it must run after mEditDevice holds a
     * detector.
     */
    @Override
    protected void refreshDataAndItems() {
        // Device callbacks can arrive after the fragment has been detached, and getResources()
        // would then fail, so stop here.
        if (!isAdded()) {
            return;
        }
        if (mEditDevice == null || mSelGlobalDevice == null) {
            Log.e(TAG, "(refreshDataAndItems) --- null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        RFDetector rfDetector = mEditDevice.getRFDetector();

        // The detector selector and the enable switch appear only when the device reports more
        // than one RF detector. The selector shows the id counted from 1, so rfId 0 shows as "1".
        if (mSelGlobalDevice.getRfNumbersFromSDK() > 1) {
            mRfIDSelectItem.setHasSubModeWithParams("RF Alarm", "" + (rfDetector.getRfId() + 1));
            mEnableRFItem.setCheckModeWithParams(
                            getResources().getString(R.string.alarm_settings_page_enable_tip)
                            , Utility.getResString(
                                            R.string.alarm_settings_page_enable_description),
                            rfDetector.getIsEnable());
        } else {
            mRfIDSelectItem.setVisibility(View.GONE);
            mEnableRFItem.setVisibility(View.GONE);
        }

        boolean isSupportEmail = mSelGlobalDevice.isSupportEmailTask();

        // The list order fixes the index mapping: low is 0, mid is 1 and high is 2. The stored
        // sensitivity mode is used directly as the selected index, and the click listener stores
        // the clicked index back as the mode.
        if (rfDetector.isSupportSensitivity()) {
            List<String> list = new ArrayList<>();
            list.add(Utility.getResString(R.string.alarm_settings_page_sensitivity_low));
            list.add(Utility.getResString(R.string.alarm_settings_page_sensitivity_mid));
            list.add(Utility.getResString(R.string.alarm_settings_page_sensitivity_high));

            mSingleSelectView.setItemNameList(list);
            mSingleSelectView.setSelectItem(rfDetector.getSensitivityMode());
            mCardSensitivityLayout.setVisibility(View.VISIBLE);
        } else {
            mCardSensitivityLayout.setVisibility(View.GONE);
        }

        // When the device reports email task support, the schedule item and all three action items
        // are hidden. Otherwise they are filled from the edited detector.
        if (isSupportEmail) {
            mScheduleItem.setVisibility(View.GONE);
            mAudioWarningItem.setVisibility(View.GONE);
            mSendEmailItem.setVisibility(View.GONE);
            mRecordItem.setVisibility(View.GONE);
        } else {
            mScheduleItem.setHasSubModeWithParams(getResources()
                            .getString(R.string.alarm_settings_page_schedule_tip), "");
            mAudioWarningItem.setCheckModeWithParams(getResources()
                            .getString(R.string.alarm_settings_page_action_audio_warning_tip),
                            rfDetector.getIsAudioWarning());
            mSendEmailItem.setCheckModeWithParams(getResources()
                            .getString(R.string.alarm_settings_page_action_email_warning_tip),
                            rfDetector.getIsSendEmail());
            mRecordItem.setCheckModeWithParams(
                            getResources().getString(R.string.alarm_settings_page_action_record_tip),
                            rfDetector.getIsRecord());
        }


    }

    /**
     * The title's right button saves and stays on the page.
     */
    @Override
    protected void onTitleRightButtonClick() {
        setRfInfo(false);
    }

    /**
     * Removes the GET and SET callbacks registered in getRFData and setRfInfo, so a late device
     * reply does not reach a destroyed fragment.
     */
    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication
        .getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_RF_CFG);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                        BC_CMD_E.E_BC_CMD_SET_RF_CFG);
    }


    /**
     * Compares the cached detector with the edited one. If either is null or they are equal, there
     * is nothing to save and the page closes at once. Otherwise a dialog offers to save first. Yes
     * saves and leaves only after the save succeeds. No leaves and discards the edits.
     */
    @Override
    public void backToLastFragment() {
        RFDetector glRFDetector = mSelGlobalDevice.getRFDetector();
        RFDetector editRFDetector = mEditDevice.getRFDetector();
        if (glRFDetector == null || editRFDetector == null
                        || glRFDetector.equals(editRFDetector)) {
            super.backToLastFragment();
        } else {
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alarm_settings_page_title)
                            .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                            .setPositiveButton(R.string.common_dialog_yes_button,
                                                new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setRfInfo(true);
                                }
                            }).setNegativeButton(R.string.common_dialog_no_button,
                                                new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RFFragment.super.backToLastFragment();
                                }
                            }).create();
            mSafeInfoDialog.show();
        }
    }

    /**
     * Loads the detector with the given id into mEditDevice. If the cached global detector already
     * has that id, a clone is used at once with no device request. Otherwise the save button is
     * hidden while the request runs, so a half-loaded copy cannot be sent. The load mode becomes
     * -2 if the device cannot be opened, -1 if the request is refused, fails or times out, and 1
     * once the data is shown.
     */
    private void getRFData(final int rfID) {
        RFDetector rfDetector = mSelGlobalDevice.getRFDetector();
        if (rfDetector != null && rfDetector.getRfId() == rfID) {
            // Cloning keeps edits out of the cached detector, so backToLastFragment can tell
            // edited and saved data apart.
            mEditDevice.setRFDetector((RFDetector) rfDetector.clone());
            setLoadMode(1);
            refreshDataAndItems();
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            setLoadMode(0);
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_RF_CFG;
            // Opening the device and the native call run on the device's own handler thread, not
            // the UI thread.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }
                    // A non-zero return means the request was not sent, so no reply will come and
                    // no callback is registered.
                    int ret = mSelGlobalDevice.remoteGetRfAlarmCfgJni(rfID);
                    if (ret != 0) {
                        setLoadMode(-1);
                    } else {
                        // The reply arrives through the UI handler, keyed by command. The delegate
                        // is registered with clear, so it takes the place of any earlier
                        // GET_RF_CFG delegate.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                                        bcCmdE,
                                        new ICallbackDelegate() {
                                            @Override
                                            public void successCallback(Object result, int complete) {
                                                // get the newest data from device
                                                RFDetector updateData = (RFDetector) mSelGlobalDevice
                                                                .getRFDetector().clone();
                                                // Deep copy for set
                                                mEditDevice.setRFDetector(updateData);
                                                // Draw the views before the load mode becomes 1 and
                                                // the save button reappears.
                                                refreshDataAndItems();
                                                setLoadMode(1);
                                                mBCNavigationBar.getRightButton()
                                                                .setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void failCallback(Object result, int arg1) {
                                                setLoadMode(-1);
                                            }

                                            @Override
                                            public void timeoutCallback(Object result, int arg1) {
                                                setLoadMode(-1);
                                            }
                                        });
                    }
                }
            });
        }
    }

    /**
     * Saves the edited detector to the device. With isExitAfterSuccess true, the page closes after
     * a successful save, as used by the save dialog. With false, it stays open. Nothing is sent
     * without admin permission; a toast is shown instead. The progress bar is shown before the
     * device-thread work and is hidden on every reply path.
     */
    public void setRfInfo(final boolean isExitAfterSuccess) {
        if (mEditDevice == null || mSelGlobalDevice == null) {
            Log.e(TAG, "null == mEditDevice || null == mSelGlobalDevice");
            return;
        }
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message,
                            Toast.LENGTH_SHORT).show();
        } else {
            final RFDetector editData = mEditDevice.getRFDetector();
            if (editData == null) {
                Log.e(TAG, "(setEncodeInfo) --- editData is null");
                return;
            }
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_RF_CFG;
            mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    // If the device cannot be opened, the work stops here.
                    if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                        return;
                    }
                    // The detector is read again inside the runnable, so the values sent are those
                    // present when the device thread runs, not when the save was tapped.
                    RFDetector tempRfDetector = mEditDevice.getRFDetector();
                    int ret = mSelGlobalDevice.remoteSetRfAlarmCfgJni(
                                    tempRfDetector.isCopyTo(),
                                    tempRfDetector.getRfId(),
                                    tempRfDetector.getIsEnable(),
                                    tempRfDetector.getInvalid(),
                                    tempRfDetector.getIsAudioWarning(),
                                    tempRfDetector.getIsSendPush(),
                                    tempRfDetector.getIsSendEmail(),
                                    tempRfDetector.getIsRecord(),
                                    tempRfDetector.getTimeTable(),
                                    tempRfDetector.getSensitivityMode()
                                    );
                    // A non-zero return means the request was not sent. The failure is shown at
                    // once and no SET callback is registered.
                    if (ret != 0) {
                        showFailAndHideProgress();
                    } else {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                                        bcCmdE,
                                        new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object result, int complete) {
                                // The edited detector becomes the new cached state. It is cloned
                                // so that later edits do not change the global copy and show up as
                                // saved.
                                RFDetector updateData = (RFDetector) mEditDevice
                                                .getRFDetector().clone();
                                // Deep copy for set
                                mSelGlobalDevice.setRFDetector(updateData);
                                // Refresh isRFAlarmOpen in DB
                                mSelGlobalDevice
                                                .getDBDeviceInfo()
                                                .setIsRfAlarmOpen(updateData.getIsEnable());
                                // Stores the updated enable flag, written into the device's DB
                                // info on the lines above.
                                GlobalAppManager.getInstance().updateDeviceInDB(
                                                mSelGlobalDevice);
                                // On exit the bar is hidden at once because the page is closing.
                                // Otherwise it stays up for at least its minimum time, so a fast
                                // reply does not just flicker.
                                if (isExitAfterSuccess) {
                                    mDescriptionProgressBar.hideImmediately();
                                    RFFragment.super.backToLastFragment();
                                } else {
                                    mDescriptionProgressBar
                                    .hideAfterMinimumTime();
                                }

                            }

                            @Override
                            public void failCallback(Object result, int arg1) {
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(Object result, int arg1) {
                                showFailAndHideProgress();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Each listener changes only the detector returned by getGlobalEditDevice(). The changes reach
     * the device only through setRfInfo.
     */
    @Override
    protected void setListener() {
        super.setListener();
        mSingleSelectView.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(final int index) {
                Device editDevice = getGlobalEditDevice();
                RFDetector rfDetector = editDevice.getRFDetector();
                rfDetector.setSensitivityMode(index);
            }
        });

        mEnableRFItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device editDevice = getGlobalEditDevice();
                RFDetector rfDetector = editDevice.getRFDetector();
                // The model flag and the check button are flipped separately, so they stay in step
                // only if refreshDataAndItems set the button from the same detector. The other
                // toggles below follow the same pattern.
                rfDetector.setIsEnable(!rfDetector.getIsEnable());
                mEnableRFItem.getCheckButton().setSelected(
                                !mEnableRFItem.getCheckButton().isSelected());
            }
        });

        mAudioWarningItem.setOnClickListener(
                        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device editDevice = getGlobalEditDevice();
                RFDetector rfDetector = editDevice.getRFDetector();
                rfDetector.setIsAudioWarning(!rfDetector.getIsAudioWarning());
                mAudioWarningItem.getCheckButton()
                                .setSelected(!mAudioWarningItem.getCheckButton().isSelected());
            }
        });

        mSendEmailItem.setOnClickListener(
                        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device editDevice = getGlobalEditDevice();
                RFDetector rfDetector = editDevice.getRFDetector();
                rfDetector.setIsSendEmail(!rfDetector.getIsSendEmail());
                mSendEmailItem.getCheckButton()
                                .setSelected(!mSendEmailItem.getCheckButton().isSelected());

            }
        });

        mRecordItem.setOnClickListener(
                        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device editDevice = getGlobalEditDevice();
                RFDetector rfDetector = editDevice.getRFDetector();
                rfDetector.setIsRecord(!rfDetector.getIsRecord());
                mRecordItem.getCheckButton()
                                .setSelected(!mRecordItem.getCheckButton().isSelected());
            }
        });

        // The schedule is edited on its own sub-page. When it returns, onFragmentHiddenChanged
        // redraws this page from the edited copy.
        mScheduleItem.setOnClickListener(
                        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RFScheduleFragment rfFragment = new RFScheduleFragment();
                goToSubFragment(rfFragment, RFScheduleFragment.class.getName());
            }
        });
    }
}
