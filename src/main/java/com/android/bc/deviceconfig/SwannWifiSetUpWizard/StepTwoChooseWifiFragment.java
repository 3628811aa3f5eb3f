/*
 * Lists the wifi networks the device reports during the setup wizard, and sends the chosen SSID
 * and password back to the device. Each request runs on the device's handler thread. A JNI call
 * starts it, and a delegate registered with the application UI handler under the command key then
 * receives success, failure or timeout. Fetched info is cloned from the global device into the
 * edit device, and the SSID and password sent on Next are read from that copy. On a successful
 * save the copy is cloned back before moving to the connect page. When a request cannot proceed,
 * checkSSIDAndShowDialog warns if the phone is not on the device's access point.
 */
package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCLoadingFragment;
import com.android.bc.component.LoadDataView;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.WifiAdapter;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.util.Utility;
import com.android.bc.util.smartConfig.NetworkUtil;

/**
 * Page used in BC setup wizard to choose wifi
 */
public class StepTwoChooseWifiFragment extends BCLoadingFragment {
    private static final String TAG = "StepTwoChooseWifiFragment";

    /**
     * Device that every JNI get/set call and callback identity check uses; its remote manager
     * holds the wifi info last read from, or accepted by, the device.
     */
    private Device mGlobalDevice;
    /**
     * Holds a separate clone of the wifi info; the values sent by setWifiInfo are read from this
     * copy, so global info changes only after a set succeeds.
     */
    private Device mEditDevice;

    private SwannWifiSetUpWizardIndicator mSetUpWizardComponent;
    private WifiAdapter mWifiAdapter;
    private ListView mListView;
    private Button mLastButton;
    private Button mNextButton;
    private TextView mTip;

    /**
     * On each re-show, replaces the input tip set in findContainerChildViews with the
     * connect_error_page_tip string and re-checks which wifi the phone is on.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged (hidden);
        if (!hidden) {
            // The Next label fills the format placeholder and is then bolded where it appears
            // inside the finished tip.
            String tip = String.format(Utility.getResString(R.string.setup_wizard_wifi_settings_connect_error_page_tip),
                                       Utility.getResString(R.string.setup_wizard_complete_next));
            SpannableStringBuilder tipStyled = new SpannableStringBuilder(tip);
            Utility.boldPartOfTextView(tipStyled, tip, Utility.getResString(R.string.setup_wizard_complete_next));
            mTip.setText(tipStyled);

            checkSSIDAndShowDialog();
        }
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.step_two_set_wifi_layout;
    }

    @Override
    protected void findContainerChildViews(View view) {
        mListView = (ListView) view.findViewById(R.id.wifi_list);

        mWifiAdapter = new WifiAdapter(view.getContext());
        mWifiAdapter.setWifiDelegate(new WifiImplement());
        mWifiAdapter.setIsShowFirstSection(false);
        mListView.setAdapter(mWifiAdapter);
        mListView.setDivider(null);

        // Both devices are read once here; later requests and callbacks use these references and
        // do not re-read them when the page is shown again.
        mEditDevice = GlobalAppManager.getInstance().getEditDevice();
        mGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();

        mLastButton = (Button) view.findViewById(R.id.last_button);
        mNextButton = (Button) view.findViewById(R.id.set_wifi_next_button);
        mTip = (TextView) view.findViewById(R.id.set_wifi_tip);
        String tip = String.format(Utility.getResString(R.string.setup_wizard_wifi_settings_input_tip),
                                   Utility.getResString(R.string.setup_wizard_complete_next));
        SpannableStringBuilder tipStyled = new SpannableStringBuilder(tip);
        Utility.boldPartOfTextView(tipStyled, tip, Utility.getResString(R.string.setup_wizard_complete_next));
        mTip.setText(tipStyled);

        mSetUpWizardComponent = (SwannWifiSetUpWizardIndicator)view.findViewById(R.id.indicator_layout);
        mSetUpWizardComponent.showStep(2);

        // Step three is hidden when the credentials are no longer default, matching the
        // switch-wifi page, which skips the login step in that case.
        if (null != mGlobalDevice  && !mGlobalDevice.isDeviceUsernamePasswordDefault()) {
            mSetUpWizardComponent.hideStepThree();
        }
    }

    @Override
    protected void findLoadingButtonAndTextView(View view) {
        mLoadStateButton = (LoadDataView) view.findViewById(R.id.load_state_button);
    }

    /**
     * The first fetch passes false, so the global device's scanned info is cloned unchanged, with
     * no user entry carried over.
     */
    @Override
    protected void callGetDataOnEnterPage() {
        if (null == mGlobalDevice) {
            Log.e(TAG, "(initChannelViews) ---  null == mGlobalDevice");
            return;
        }

        getWifiData(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, false);
    }

    /**
     * Removing both delegates means a reply that arrives after destruction finds no callback for
     * these commands on this page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_WIFI_INFO);
    }

    @Override
    protected void refreshDataAndItems() {
        mWifiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToLastFragment();

                // Clears the global device's wifi info after navigating back; the null checks
                // guard against a missing device or remote manager.
                if ((null != mGlobalDevice) && (null != mGlobalDevice.getDeviceRemoteManager())) {
                    mGlobalDevice.getDeviceRemoteManager().setWifiInfo(null);
                }
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWifiInfo();
            }
        });
    }

    /**
     * Fetches the device's wifi info. With isOnlyRefreshWifiList true (the adapter's refresh), the
     * SSID and password already in the edit copy are kept. Load mode 0 hides the buttons and tip
     * until a result sets 1 or -1.
     */
    private void getWifiData(final BC_CMD_E bcCmdE, final boolean isOnlyRefreshWifiList) {
        if (null == mGlobalDevice) {
            Log.e(TAG, "(initChannelViews) ---  null == mGlobalDevice");
            return;
        }

        setLoadMode(0);
        mGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // The open step and the JNI call run on the device handler thread, not the UI
                // thread; if the device cannot be opened, only the SSID check runs.
                if (!openDeviceAndRefreshUIBeforeGet(mGlobalDevice)) {
                    checkSSIDAndShowDialog();
                } else {
                    int ret = mGlobalDevice.remoteGetWifiInfoJni();
                    // A nonzero return means the request was not sent, so no delegate is
                    // registered and the failure state is set back on the UI thread.
                    if (ret != 0) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoadMode(-1);
                                checkSSIDAndShowDialog();
                            }
                        });

                        return;
                    }

                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            // Replies for another device are ignored, so they cannot change this
                            // page's state.
                            if (obj != mGlobalDevice) {
                                return;
                            }

                            setLoadMode(1);

                            if ((null == mEditDevice) || (null == mGlobalDevice)) {
                                Log.e(TAG, "(successCallback) --- null == editChanel || null == mGlobalDevice");
                            }

                            // On refresh, the user's SSID and password are copied from the edit
                            // copy into the freshly read global info, so the clone below keeps the
                            // entry together with the new network list.
                            if (isOnlyRefreshWifiList) {
                                mGlobalDevice.getDeviceRemoteManager().getWifiInfo().setSSid(
                                    mEditDevice.getDeviceRemoteManager().getWifiInfo().getSSid());
                                mGlobalDevice.getDeviceRemoteManager().getWifiInfo().setPassword(
                                    mEditDevice.getDeviceRemoteManager().getWifiInfo().getPassword());
                            }
                            // Cloning keeps the global info separate from what the user edits;
                            // without it, edits would change the global device before any set
                            // succeeded.
                            BCWifiInfo copy = (BCWifiInfo) mGlobalDevice.getDeviceRemoteManager()
                                              .getWifiInfo().clone();
                            mEditDevice.getDeviceRemoteManager().setWifiInfo(copy);
                            // The copy is the same object the edit device now holds, so reordering
                            // it also reorders the list the page shows.
                            copy.putSelectedSSIDToFirst();

                            refreshDataAndItems();
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            if (obj != mGlobalDevice) {
                                return;
                            }

                            setLoadMode(-1);
                            checkSSIDAndShowDialog();
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            setLoadMode(-1);
                            checkSSIDAndShowDialog();
                        }
                    });
                }
            }
        });
    }

    private void showGetFailButtons() {
        mLastButton.setVisibility(View.VISIBLE);
        mNextButton.setVisibility(View.GONE);
    }

    /**
     * Sends the edit copy's SSID and password. Success copies them into the global device and
     * opens the connect page. Failure shows a toast only when no wrong-wifi dialog was raised, so
     * the user never gets two messages. Timeout asks whether to continue anyway.
     */
    private void setWifiInfo() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_WIFI_INFO;
        // Both devices are needed: the edit device supplies the values and the global device
        // receives the call.
        if ((null == mEditDevice) || (null == mGlobalDevice)) {
            Log.e(TAG, "(initChannelViews) --- null == editDevice || null == mGlobalDevice");
            return;
        }

        final String showingStr = Utility.getResString(R.string.common_setting_info);
        final String failString = Utility.getResString(R.string.common_setting_info_failed);
        mDescriptionProgressBar.showWithContent(showingStr);

        mGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!openDeviceAndRefreshUIBeforeSet(mGlobalDevice, false)) {
                    checkSSIDAndShowDialog();
                } else {
                    // Reads the values at send time on the device thread, so the latest entries in
                    // the edit copy are used.
                    final BCWifiInfo bcWifiInfo = mEditDevice.getDeviceRemoteManager().getWifiInfo();
                    int ret = mGlobalDevice.remoteSetWifiInfoJni(bcWifiInfo.getSSid(), bcWifiInfo.getPassword());
                    if (0 != ret) {
                        showFailAndHideProgress(failString);
                        checkSSIDAndShowDialog();

                        return;
                    }

                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            if (obj != mGlobalDevice) {
                                return;
                            }

                            mDescriptionProgressBar.hideImmediately();

                            if ((null != mEditDevice) && (null != mGlobalDevice)) {
                                // The global device takes a clone of exactly the values that were
                                // sent, keeping the two copies separate after the set.
                                BCWifiInfo wifiInfo = (BCWifiInfo) mEditDevice.getDeviceRemoteManager().getWifiInfo().clone();
                                mGlobalDevice.getDeviceRemoteManager().setWifiInfo(wifiInfo);

                                StepTwoWifiConnectFragment stepTwoWifiConnectFragment = new StepTwoWifiConnectFragment();
                                goToSubFragment(stepTwoWifiConnectFragment);
                            } else {
                                Log.e(TAG, "(initChannelViews) --- null == editDevice || null == glDevice");
                            }
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            if (obj != mGlobalDevice) {
                                return;
                            }

                            mDescriptionProgressBar.hideImmediately();
                            boolean isShowDialog = checkSSIDAndShowDialog();
                            if (!isShowDialog) {
                                Toast.makeText(getContext(), failString, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            if (obj != mGlobalDevice) {
                                return;
                            }

                            mDescriptionProgressBar.hideImmediately();
                            showTimeoutDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * The positive button opens the connect page even though the set timed out; cancel leaves the
     * user on this page. Touches outside the dialog do not dismiss it.
     */
    private void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.setup_wizard_wifi_settings_page_dialog_titile)
                .setMessage(R.string.setup_wizard_wifi_settings_time_out_dialog_message)
                .setPositiveButton(R.string.setup_wizard_i_heard_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StepTwoWifiConnectFragment stepTwoWifiConnectFragment = new StepTwoWifiConnectFragment();
                        goToSubFragment(stepTwoWifiConnectFragment);
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks whether the phone is connected to the device's AP. If not, gives an alert.
     *
     * @return true means showing alert, false means not.
     */
    private boolean checkSSIDAndShowDialog() {
        boolean isShowDialog = false;

        if (mGlobalDevice == null) {
            Log.e(TAG, "(checkSSIDAndShowDialog) --- mGlobalDevice is null");
        } else {
            String wifiSSID = NetworkUtil.getWifiName(getActivity());
            // No wifi name (null) counts as a mismatch; the comparison with the device's AP SSID
            // is exact and case-sensitive.
            if (wifiSSID == null || !wifiSSID.equals(mGlobalDevice.getApDeviceSSID())) {
                // The dialog is posted to the UI handler because this method is also called from
                // the device handler thread; the return value is set at once, before the dialog
                // appears.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String deviceAp = mGlobalDevice.getApDeviceSSID();
                        // The message is the go-to-settings text with the AP name filled in, a
                        // blank line, then the return-to-app text.
                        String message = String.format(Utility.getResString(R.string.setup_wizard_wifi_settings_page_switch_wifi_dialog_message_go_to_settings),
                                deviceAp) +
                                "\n\n" +
                                Utility.getResString(R.string.setup_wizard_wifi_settings_page_switch_wifi_dialog_message_return_app);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.setup_wizard_wifi_settings_page_dialog_titile)
                        .setMessage(message)
                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        Dialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });

                isShowDialog = true;
            }
        }

        return isShowDialog;
    }

    /**
     * Receives the adapter's refresh request and refetches with the user's current entry
     * preserved.
     */
    private class WifiImplement implements WifiAdapter.WifiDelegate {
        @Override
        public void refreshClick() {
            getWifiData(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO, true);
        }
    }

    /**
     * Mode 1 (loaded) shows Next, Last and the tip; mode 0 (loading) hides all three; modes -1 and
     * -2 (failure) show only Last so the user can go back. Any other value gets only the base
     * class handling.
     */
    @Override
    protected void setLoadMode(int loadMode) {
        super.setLoadMode(loadMode);

        switch (loadMode) {
            case 1:{
                mNextButton.setVisibility(View.VISIBLE);
                mLastButton.setVisibility(View.VISIBLE);
                mTip.setVisibility(View.VISIBLE);
                break;
            }
            case 0:{
                mNextButton.setVisibility(View.GONE);
                mLastButton.setVisibility(View.GONE);
                mTip.setVisibility(View.GONE);
                break;
            }
            case -1:
            case -2:{
                mNextButton.setVisibility(View.GONE);
                mLastButton.setVisibility(View.VISIBLE);
                mTip.setVisibility(View.GONE);
                break;
            }
        }
    }
}
