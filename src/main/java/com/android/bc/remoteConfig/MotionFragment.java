/*
 * Drives the motion detection settings page for one channel of a remote device. It keeps two
 * copies of the MDetector settings: the one on mSelGlobalChannel matches what the device last
 * reported or accepted, and a clone on mEditChannel is what the list items toggle. Loading copies
 * the global settings into the edit copy. When none are cached, it first fetches them through a
 * JNI call on the device's handler thread, and a delegate registered on the global UI handler for
 * that command handles the reply. Saving sends the edit copy and, on success, clones it back into
 * the global copy, and leaving the page or switching channels first compares the two copies.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;

/**
 * Acts as the list adapter's delegate, so each row tap arrives in one of the md...ItemClick
 * methods below.
 */
public class MotionFragment extends BaseRemoteLoadFragment
        implements MDAdapter.IMDPageDelegate {
    private static final String TAG = "MotionFragment";

    private MDAdapter mMDAdapter;

    private ListView mListView;

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        // When the page becomes visible again and the global edit channel is still this one, only
        // the list needs redrawing. If a different channel was chosen meanwhile, the page adopts
        // it, updates the channel label and reloads its data.
        if (!hidden) {
            if (getGlobalEditChannel() == mEditChannel) {
                refreshDataAndItems();
            } else {
                mEditChannel = getGlobalEditChannel();
                mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();

                refreshSelectChannelText();
                callGetDataOnEnterPage();
            }
        }

        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.md_fragment_content;
    }

    @Override
    protected void findContainerChildViews() {
        mListView = (ListView) getView().findViewById(R.id.md_listview);

        mMDAdapter = new MDAdapter(getContext());
        mMDAdapter.setMDPageDelegate(this);

        mListView.setDivider(null);
        mListView.setAdapter(mMDAdapter);

        if (null != mSelGlobalDevice && mSelGlobalDevice.getChannelCount() > 1) {
            mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
        }
        refreshSelectChannelText();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mBCNavigationBar.getChannelSelLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the channel picker opens, changes to the current channel go through the
                // same save check used when going back.
                saveInfoAndHandleRunnable(new Runnable() {
                    @Override
                    public void run() {
                        goToChannelSelFragment();
                    }
                });
            }
        });
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.motion_config_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        getMotionData();
    }

    @Override
    protected void refreshDataAndItems() {
        mMDAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onTitleRightButtonClick() {
        // Save button: passing null means no follow-up runs after a successful save, so the page
        // stays where it is.
        setMotionInfo(null);
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_MOTION);
        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_MOTION);

        // Drops both command delegates so the UI handler no longer holds callbacks into this
        // fragment, then resets the edit channel through setFirstChannelAsEditChannel.
        setFirstChannelAsEditChannel();
    }

    @Override
    public void backToLastFragment() {

        // The base navigation runs only when the runnable is executed, so going back always waits
        // on the save check first.
        saveInfoAndHandleRunnable(new Runnable() {
            @Override
            public void run() {
                MotionFragment.super.backToLastFragment();
            }
        });
    }

    private void saveInfoAndHandleRunnable(final Runnable runnableAfterCheck) {
        MDetector glObj = mSelGlobalChannel.getChannelRemoteManager().getMDDetector();
        MDetector editObj = mEditChannel.getChannelRemoteManager().getMDDetector();

        // The dialog appears only when both copies exist and differ. It receives a
        // save-then-continue runnable and the plain continuation. If either copy is missing or the
        // two are equal, the continuation is posted straight to the UI handler.
        if (null != glObj && null != editObj && false == glObj.equals(editObj)) {
            showInfoChangeDialog(new Runnable() {
                @Override
                public void run() {
                    setMotionInfo(runnableAfterCheck);
                }
            }, runnableAfterCheck);
        } else {
            mUIHandler.post(runnableAfterCheck);
        }
    }

    private void getMotionData() {
        MDetector mdDetector = mSelGlobalChannel.getChannelRemoteManager().getMDDetector();

        if (null != mdDetector) {
            // A clone is stored so that toggles on the edit copy leave the global copy untouched
            // until a save succeeds. The right button appears only once data is present.
            mEditChannel.getChannelRemoteManager().setMDDetector((MDetector) mdDetector.clone());

            setLoadMode(1);
            refreshDataAndItems();

            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            // Nothing is cached, so the page enters the loading state with the save button hidden,
            // and the fetch runs on the device's own handler thread.
            setLoadMode(0);

            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            // call sdk get data
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_MOTION;
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (false == openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        // Load mode -2 marks a device that could not be opened. Further below, -1
                        // marks a failed request call or a failed or timed-out reply.
                        setLoadMode(-2);
                        return;
                    }
                    int ret = mSelGlobalChannel.remoteGetMotionJni();
                    if (0 != ret) {
                        setLoadMode(-1);
                    } else {
                        // The reply arrives later through the UI handler. This delegate is
                        // registered under the GET command only after the request call has
                        // returned 0.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                                bcCmdE,
                                new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object object, int handleCode) {
                                        // The success path reads the settings from the global
                                        // channel, clones them into the edit copy, redraws, leaves
                                        // the loading state and shows the save button.
                                        MDetector updateData = (MDetector)
                                                mSelGlobalChannel.getChannelRemoteManager()
                                                        .getMDDetector().clone();
                                        mEditChannel.getChannelRemoteManager()
                                                .setMDDetector(updateData);

                                        refreshDataAndItems();

                                        setLoadMode(1);

                                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void failCallback(Object object, int handleCode) {
                                        setLoadMode(-1);
                                    }

                                    @Override
                                    public void timeoutCallback(Object object, int handleCode) {
                                        setLoadMode(-1);
                                    }
                                }
                        );
                    }
                }
            });
        }
    }

    public void setMotionInfo(final Runnable runnableAfterSuccess) {
        // Saving needs both channels, the device and admin rights. Without admin rights a toast is
        // shown and nothing is sent.
        if (null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        } else if (false == mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        // This lookup only checks that data exists. The device-thread runnable reads the edit copy
        // again when it runs.
        final MDetector editMDetector = mEditChannel.getChannelRemoteManager().getMDDetector();
        if (null == editMDetector) {
            Log.e(TAG, "(setEncodeInfo) --- editMDetector is null");
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_MOTION;

        // The progress bar is shown on the calling thread before the work moves to the device
        // thread.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (false == openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }

                MDetector editMDetector = mEditChannel.getChannelRemoteManager().getMDDetector();

                // The JNI call takes fixed four-slot arrays of sensitivity periods, and list entry
                // i fills slot i. With fewer than four entries the remaining slots stay 0; for
                // example, two periods fill slots 0 and 1, and slots 2 and 3 are sent as 0.
                int startHours[] = new int[4];
                int startMins[] = new int[4];
                int endHours[] = new int[4];
                int endMins[] = new int[4];
                int values[] = new int[4];

                for (int i = 0; i < editMDetector.getSensitivities().size(); i++) {
                    startHours[i] = editMDetector.getSensitivities().get(i).getStartHour();
                    startMins[i] = editMDetector.getSensitivities().get(i).getStartMin();
                    endHours[i] = editMDetector.getSensitivities().get(i).getEndHour();
                    endMins[i] = editMDetector.getSensitivities().get(i).getEndMin();
                    values[i] = (int) editMDetector.getSensitivities().get(i)
                            .getSensitivity();
                }

                int ret = mSelGlobalChannel.remoteSetMotionJni(
                        editMDetector.getIsEnable(),
                        startHours,
                        startMins,
                        endHours,
                        endMins,
                        values,
                        editMDetector.getTimeTable(),
                        editMDetector.getRecordChannels(),
                        editMDetector.getIsSendEmail(),
                        editMDetector.getIsAudioWarning(),
                        editMDetector.getIsSendPush());

                if (0 != ret) {
                    showFailAndHideProgress();
                } else {
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                            bcCmdE,
                            new ICallbackDelegate() {
                                @Override
                                public void successCallback(Object object, int handleCode) {
                                    // Only a confirmed save updates the global copy, by cloning
                                    // the edit copy into it, so a later comparison in
                                    // saveInfoAndHandleRunnable finds the two equal.
                                    MDetector updateData = (MDetector) mEditChannel
                                            .getChannelRemoteManager().getMDDetector().clone();
                                    mSelGlobalChannel.getChannelRemoteManager()
                                            .setMDDetector(updateData);

                                    // When a follow-up runnable comes from the save dialog, the
                                    // progress bar is dismissed at once and the runnable is
                                    // posted. A plain save keeps the bar up for its minimum time.
                                    // On failure or timeout the follow-up never runs.
                                    if (null != runnableAfterSuccess) {
                                        mDescriptionProgressBar.hideImmediately();
                                        mUIHandler.post(runnableAfterSuccess);
                                    } else {
                                        mDescriptionProgressBar.hideAfterMinimumTime();
                                    }
                                }

                                @Override
                                public void failCallback(Object object, int handleCode) {
                                    showFailAndHideProgress();
                                }

                                @Override
                                public void timeoutCallback(Object object, int handleCode) {
                                    showFailAndHideProgress();
                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public void mdEnableMdItemClick() {
        // This toggle and the ones below change only the edit copy and redraw the list. Nothing
        // reaches the device until setMotionInfo is called.
        if (null != mEditChannel) {
            MDetector mdObj = mEditChannel.getChannelRemoteManager().getMDDetector();
            if (mdObj.getIsEnable()) {
                mdObj.setIsEnable(false);
            } else {
                mdObj.setIsEnable(true);
            }

            refreshDataAndItems();
        }
    }

    @Override
    public void mdSendEmailItemClick() {
        if (null != mEditChannel) {
            MDetector mdObj = mEditChannel.getChannelRemoteManager().getMDDetector();

            if (mdObj.getIsSendEmail()) {
                mdObj.setIsSendEmail(false);
            } else {
                mdObj.setIsSendEmail(true);
            }

            refreshDataAndItems();
        }
    }

    @Override
    public void mdSdcardRecordingItemClick() {
        if (null != mEditChannel) {
            MDetector mdObj = mEditChannel.getChannelRemoteManager().getMDDetector();
            Device device = mEditChannel.getDevice();

            if (device != null) {
                // For an IPC device, the byte at this channel's index in the record-channel array
                // is flipped in place: 1 becomes 0 and any other value becomes 1. Any other device
                // opens a separate screen for choosing recording channels.
                if (device.getIsIPCDevice()) {
                    byte[] recordChannels = mdObj.getRecordChannels();
                    int channelId = mEditChannel.getChannelId();
                    if (1 == recordChannels[channelId]) {
                        recordChannels[channelId] = 0;
                    } else {
                        recordChannels[channelId] = 1;
                    }
                    refreshDataAndItems();
                } else {
                    gotoRecordingSelFragment();
                }
            }
        }
    }

    @Override
    public void mdAudioWarningItemClick() {
        if (null != mEditChannel) {
            MDetector mdObj = mEditChannel.getChannelRemoteManager().getMDDetector();

            if (mdObj.getIsAudioWarning()) {
                mdObj.setIsAudioWarning(false);
            } else {
                mdObj.setIsAudioWarning(true);
            }

            refreshDataAndItems();
        }
    }

    @Override
    public void mdPushNotifyItemClick() {
        if (null != mEditChannel) {
            MDetector mdObj = mEditChannel.getChannelRemoteManager().getMDDetector();

            if (mdObj.getIsSendPush()) {
                mdObj.setIsSendPush(false);
            } else {
                mdObj.setIsSendPush(true);
            }

            refreshDataAndItems();
        }
    }

    @Override
    public void mdSensitivityItemClick() {
        gotoSensitivitySelFragment();
    }

    @Override
    public void mdScheduleItemClick() {
        gotoScheduleSelFragment();
    }

    /**
     * Each goto method pushes a new sub-page through goToSubFragment, tagged with the name of that
     * page's class.
     */
    public void gotoRecordingSelFragment() {
        DeviceConfigRemoteMDRecordingSelFragemnt channelFragment
                = new DeviceConfigRemoteMDRecordingSelFragemnt();

        goToSubFragment(channelFragment, DeviceConfigRemoteMDRecordingSelFragemnt.class.getName());
    }

    public void gotoSensitivitySelFragment() {
        DeviceConfigRemoteMDsensitivitySelFragment channelFragment
                = new DeviceConfigRemoteMDsensitivitySelFragment();

        goToSubFragment(channelFragment, DeviceConfigRemoteMDsensitivitySelFragment.class.getName());
    }

    public void gotoScheduleSelFragment() {
        DeviceConfigRemoteMDScheduleFragment channelFragment
                = new DeviceConfigRemoteMDScheduleFragment();

        goToSubFragment(channelFragment, DeviceConfigRemoteMDScheduleFragment.class.getName());
    }

}
