/*
 * Shows and edits one channel's infrared light state on a remote device. getLEDData fills an edit
 * copy of the LedState: it clones the selected channel's cached state if there is one, or else
 * requests the state through JNI on the device thread and waits for a UI-handler delegate reply.
 * The toggle changes only that edit copy. The title's right button calls setLEDInfo, which sends
 * the edited values and, on success, copies them back into the selected channel's cache.
 * setLoadMode and the right button's visibility track each stage, and both command delegates are
 * removed when the fragment is destroyed.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.LED.LedState;
import com.android.bc.util.Utility;

public class LedFragment extends BaseRemoteLoadFragment {

    private static final String TAG = "LedFragment";


    /**
     * Single check-mode row; its checked state mirrors whether the infrared state counts as open.
     */
    private RemoteItemLayout mLedToggleItem;

    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        // When the page is shown again with the same edit channel, it only redraws from the edit
        // copy, so unsaved toggles survive. A different channel, picked through the channel
        // selector, is adopted and its data reloaded.
        if(!isHidden) {
            if(getGlobalEditChannel() == mEditChannel) {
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
        return R.layout.remote_led_layout;
    }

    @Override
    protected void findContainerChildViews() {
        mLedToggleItem = (RemoteItemLayout) getView().findViewById(R.id.led_open_toggle);
        // The channel selector is shown only for devices with more than one channel.
        if (null != mSelGlobalDevice && mSelGlobalDevice.getChannelCount() > 1) {
            mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
        }
        refreshSelectChannelText();
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.led_config_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        if(null == mEditChannel || null == mSelGlobalChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "(refreshDataAndItems) --- is null");
            return;
        }
        getLEDData();
    }

    @Override
    protected void refreshDataAndItems() {
        if(null == mEditChannel || null == mSelGlobalChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "(refreshDataAndItems) --- is null");
            return;
        }
        LedState ledState = mEditChannel.getChannelRemoteManager().getLedState();
        // Infrared values 0 and 2 both show as checked with the auto description. Any other value,
        // or a missing state, shows as unchecked with the off description: value 1 gives
        // unchecked/off.
        boolean isOpen = (null == ledState) ? false :
                (0 == ledState.getInfraredLightState() || 2 == ledState.getInfraredLightState());

        String centerBottomString;
        if(isOpen) {
            centerBottomString = Utility.getResString(R.string.remote_config_page_led_section_led_item_auto_description);
        } else {
            centerBottomString = Utility.getResString(R.string.remote_config_page_led_section_led_item_off_description);
        }
        mLedToggleItem.setCheckModeWithParams(R.drawable.remote_led_icon,
                Utility.getResString(R.string.remote_config_page_led_section_led_item_label),
                centerBottomString,
                isOpen);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Opens the channel picker; coming back to this page goes through onFragmentHiddenChanged,
        // which reloads if the edit channel changed.
        mBCNavigationBar.getChannelSelLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteChannelSelFragment channelFragment = new RemoteChannelSelFragment();
                goToSubFragment(channelFragment, RemoteChannelSelFragment.class.getName());
            }
        });

        mLedToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkModeClick returns the new checked state. Checked writes 0 and unchecked
                // writes 1, so a device value of 2 becomes 1 when toggled off and 0 when toggled
                // back on. Nothing is sent until the right button is pressed.
                boolean isSel = mLedToggleItem.checkModeClick();
                LedState ledState = mEditChannel.getChannelRemoteManager().getLedState();
                ledState.setInfraredLightState(isSel ? 0 : 1);
            }
        });
    }

    @Override
    protected void onTitleRightButtonClick() {
        setLEDInfo();
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Both GET and SET delegates are dropped before the edit channel is reset to the first
        // channel.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_LED_STATE);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_LED_STATE);
        setFirstChannelAsEditChannel();
    }

    /************ Get LED state and update data ************/

    private void getLEDData() {
        LedState ledState = mSelGlobalChannel.getChannelRemoteManager().getLedState();
        if(null != ledState) {
            // A clone is stored so that toggling edits never touch the cached state until a save
            // succeeds.
            mEditChannel.getChannelRemoteManager().setLedState((LedState) ledState.clone());
            setLoadMode(1);
            refreshDataAndItems();
            // The save button appears only once there is data to edit; it stays hidden while a
            // fetch is pending.
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            setLoadMode(0);
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_LED_STATE;
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the device handler thread; load mode -2 marks a device that could
                    // not be opened.
                    if(!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }

                    // A nonzero JNI result means the request was not accepted, so no delegate is
                    // registered and the load mode becomes -1.
                    int ret = mSelGlobalChannel.remoteGetLEDJni();
                    if (0 != ret) {
                        setLoadMode(-1);
                        return;
                    }

                    // The reply arrives later through the UI handler, keyed by the GET command.
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int requestID) {
                            // On success, the selected channel's cache is read as already filled,
                            // then cloned into the edit copy so the edit copy stays separate from
                            // the cache.
                            LedState updateData = (LedState) mSelGlobalChannel.
                                    getChannelRemoteManager().getLedState().clone();
                            mEditChannel.getChannelRemoteManager().setLedState(updateData);
                            refreshDataAndItems();
                            setLoadMode(1);
                            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void failCallback(Object obj, int requestID) {
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int requestID) {
                            setLoadMode(-1);
                        }
                    });
                }
            });
        }
    }

    public void setLEDInfo() {
        if(null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }

        // Without admin permission, a toast is shown and nothing is sent.
        if(!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final LedState editLedState = mEditChannel.getChannelRemoteManager().getLedState();
        if(null == editLedState) {
            Log.e(TAG, "(setEncodeInfo) --- editLedState is null");
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_LED_STATE;
        // The progress bar is shown before posting; the JNI failure, fail and timeout paths end
        // with showFailAndHideProgress.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if(!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }

                // Along with the edited infrared state, the version and indicator light state are
                // sent exactly as they sit in the edit copy.
                int ret = mSelGlobalChannel.remoteSetLEDJni(
                        editLedState.getInfraredLightState(),
                        editLedState.getVersion(),
                        editLedState.getIndicatorLightState());
                if (0 != ret) {
                    showFailAndHideProgress();
                    return;
                }

                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                    @Override
                    public void successCallback(Object obj, int requestID) {
                        mDescriptionProgressBar.hideAfterMinimumTime();
                        // Once the set succeeds, the edit copy is cloned into the selected
                        // channel's cache, so a later getLEDData takes the cached branch and shows
                        // the saved values without another request.
                        LedState updateData = (LedState) mEditChannel.getChannelRemoteManager()
                                .getLedState().clone();
                        mSelGlobalChannel.getChannelRemoteManager().setLedState(updateData);
                    }

                    @Override
                    public void failCallback(Object obj, int requestID) {
                        showFailAndHideProgress();
                    }

                    @Override
                    public void timeoutCallback(Object obj, int requestID) {
                        showFailAndHideProgress();
                    }
                });
            }
        });
    }
}
