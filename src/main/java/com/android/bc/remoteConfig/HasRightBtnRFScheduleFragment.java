/*
 * Hosts the RF alarm schedule page and saves the edited RF detector settings to the device when
 * the navigation bar's right button is pressed. The global and edit devices are read from
 * GlobalAppManager in onCreateView, and the views are bound in onActivityCreated. setRfInfo checks
 * permission and data on the UI thread, then opens the device and sends the edit detector's values
 * on the device thread. On success it clones the edit detector into the global device and stores
 * its enable flag in the database record. The layout calls back through RfSchedulePageDelegate for
 * the back and copy buttons.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCFragment;
import com.android.bc.deviceconfig.RemoteScheduleItemControl;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;

import java.util.ArrayList;

public class HasRightBtnRFScheduleFragment extends BCFragment
        implements RFSchedulePageLayout.RfSchedulePageDelegate {

    private final static String TAG = "HasRightBtnRFScheduleFragment";

    /**
     * The live device; it receives the RF settings only after the device confirms a set.
     */
    protected Device mSelGlobalDevice;

    protected Button mRightButton;

    private RFSchedulePageLayout mRFSchedulePageLayout;

    // The schedule day items.
    private ArrayList<RemoteScheduleItemControl> mScheduleItems = new ArrayList<>();

    /**
     * Working copy whose RF detector holds the values edited on this page and sent by setRfInfo.
     */
    protected Device mEditDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Both devices are captured each time the view is created, so later changes in
        // GlobalAppManager are not picked up until then.
        mSelGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        mEditDevice = GlobalAppManager.getInstance().getEditDevice();

        View rootView = inflater.inflate(R.layout.remote_rf_schedule_fragment, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews uses getView(), which returns the inflated root only after onCreateView has
        // run.
        findViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // When the page is shown again, the list is refreshed after a 50 ms delay; the null
            // check covers a show that comes before findViews has bound the layout.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(null != mRFSchedulePageLayout) {
                        mRFSchedulePageLayout.refreshListView();
                    }else{
                        Log.e(TAG, "(onHiddenChanged) --- mRFSchedulePageLayout null");
                    }

                }
            }, 50);
        }
    }

    public void findViews() {
        // remote_rf_schedule_fragment
        mRFSchedulePageLayout = (RFSchedulePageLayout) getView().findViewById(R.id
                .remote_config_rf_schedule_page);
        // Registers this fragment for the layout's back and copy button events.
        mRFSchedulePageLayout.setRfSchedulePageDelegate(this);

        mRightButton = mRFSchedulePageLayout.getNavigationBar().getRightButton();
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRfInfo();
            }
        });
    }

    public void gotoCopyToFragment(int dayIndex) {
        DeviceConfigRemoteScheduleCopyToFragment channelFragment = new DeviceConfigRemoteScheduleCopyToFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DayIndex", dayIndex);
        // The copy-to fragment is opened with the pressed day's index and schedule type 1.
        bundle.putInt("SCHEDULE_TYPE", 1);
        channelFragment.setArguments(bundle);
        goToSubFragment(channelFragment,
                DeviceConfigRemoteScheduleCopyToFragment.class.getName());
    }


    /**
     * @return the row index which is selected; if no day is selected,then return -1;
     */
    public int getSelDayItemIndex() {
        // Returns the first day whose left side is selected; an empty list also gives -1.
        for (int i = 0; i < mScheduleItems.size(); i++) {
            if (mScheduleItems.get(i).getIsLeftSel()) {
                return i;
            }
        }
        return -1;
    }

    public Channel getTmpChannel() {
        return GlobalAppManager.getInstance().getEditChannel();
    }

    public static String getClassName() {
        return TAG;
    }

    @Override
    public void leftButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // While the progress bar is visible, back is consumed and the page stays; otherwise it
        // goes back and returns the superclass result.
        if (mDescriptionProgressBar != null && mDescriptionProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            backToLastFragment();
            return super.onBackPressed();
        }
    }

    @Override
    public void copyButtonClick(int pos) {
        gotoCopyToFragment(pos);
    }

    public void setRfInfo() {
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mEditDevice || null == mSelGlobalDevice");
        } else {
            if (!mSelGlobalDevice.getHasAdminPermission()) {
                Toast.makeText(getContext(),
                        R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
                return;
            }

            RFDetector editData = mEditDevice.getRFDetector();
            // The edit detector is checked on the UI thread before the progress bar is shown, so a
            // missing detector returns early and leaves no progress bar showing.
            if(editData == null) {
                Log.e(TAG, "(setEncodeInfo) --- editData is null" );
                return;
            }


            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_RF_CFG;
            mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {

                    if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                        return;
                    }

                    // The detector is read again on the device thread, so the values it holds at
                    // that moment are the ones sent.
                    RFDetector tempRfDetector = mEditDevice.getRFDetector();

                    int ret = mSelGlobalDevice.remoteSetRfAlarmCfgJni(tempRfDetector.isCopyTo(),
                            tempRfDetector.getRfId(),
                            tempRfDetector.getIsEnable(), tempRfDetector.getInvalid(),
                            tempRfDetector.getIsAudioWarning(), tempRfDetector.getIsSendPush(),
                            tempRfDetector.getIsSendEmail(),tempRfDetector.getIsRecord(),
                            tempRfDetector.getTimeTable(), tempRfDetector.getSensitivityMode());
                    // A nonzero return fails at once; only a zero return registers a delegate
                    // under E_BC_CMD_SET_RF_CFG for the device's reply.
                    if (ret != 0) {
                        showFailAndHideProgress();
                    } else {
                        GlobalApplication.getInstance().getUIHandler().
                                addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int arg1) {
                                mDescriptionProgressBar.hideAfterMinimumTime();

                                // The global device gets a clone, so later edits on this page do
                                // not change it until the next successful set.
                                RFDetector updateData = (RFDetector)
                                        mEditDevice.getRFDetector().clone();
                                // After update successfully,set the device rf detector to the edit value and update the database.
                                mSelGlobalDevice.setRFDetector(updateData);
                                mSelGlobalDevice.getDBDeviceInfo().setIsRfAlarmOpen(updateData
                                        .getIsEnable());
                                GlobalAppManager.getInstance().updateDeviceInDB(mSelGlobalDevice);

                            }

                            @Override
                            public void failCallback(Object obj, int arg1) {
                                // Failure and timeout are handled the same way.
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int arg1) {
                                showFailAndHideProgress();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Opens the device on the calling thread. A null device returns false with only a log line. If
     * the device state is not BC_DEVICE_STATE_OPEN_SUCCEED, it posts to the UI handler to hide the
     * progress bar and show the login-failed toast, then returns false.
     */
    protected boolean openDeviceAndRefreshUIBeforeSet(Device tmpDevice) {
        if (tmpDevice == null) {
            Log.e(TAG, "(openDeviceBeforeSendCmd) ---device is null");
            return false;
        }
        tmpDevice.openDevice();

        if (tmpDevice.getDeviceState() != BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED) {

            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDescriptionProgressBar.hideImmediately();
                    Toast.makeText(getContext(), R.string.devices_page_device_status_login_failed,
                            Toast.LENGTH_LONG).show();
                }
            });

            return false;
        }
        return true;
    }

}
