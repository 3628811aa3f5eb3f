/*
 * Shows and edits a device's Wi-Fi settings on a remote-config page. On entry it sends a Wi-Fi
 * info request and a signal request from the device thread, records each outcome in mCmdStates,
 * and checkIfAllCmdFinishGetting moves the page to the loaded state only when both have finished
 * and neither failed. Replies are cloned from the selected device's remote manager into the edit
 * device's, so the user changes the edit copy while the selected copy keeps the device's values;
 * backToLastFragment compares the two to offer saving. setWifiInfo sends either a test or a set
 * command with the edited SSID and password, and a successful set copies the edit copy back into
 * the selected device. Each request registers a callback delegate keyed by its command, and all
 * four delegates are removed on destroy.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiSignalInfo;
import com.android.bc.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Relies on the base-class fields mSelGlobalDevice (holds the values read from or last saved to
 * the device) and mEditDevice (holds the user's edits); most methods read one and write the other.
 */
public class WifiFragment extends BaseRemoteLoadFragment {

    private static final String TAG = "WifiFragment";

    private ListView mListView;
    private WifiAdapter mWifiAdapter;

    private RelativeLayout mWifiTestHintLayout;

    private Button mWifiTestButton;

    private String mPassword = "";
    private String mSSID = "";

    private TextView mTip;

    // state per command: 0 waiting, 1 success, -1 failed, -2 timeout
    private HashMap<String,Integer> mCmdStates;

    /**
     * Keys into mCmdStates for the two requests sent on page entry; checkIfAllCmdFinishGetting
     * treats all entries alike, so the keys only tell the log lines apart.
     */
    public static final String GET_WIFI_INFO_KEY = "GET_WIFI_INFO_KEY";
    public static final String GET_WIFI_SIGNAL_KEY = "GET_WIFI_SIGNAL_KEY";

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.wifi_fragment_content;
    }

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        return false;
    }

    @Override
    protected void findContainerChildViews() {
        mListView = (ListView) getView().findViewById(R.id.wifi_listview);
        mWifiAdapter = new WifiAdapter(getContext() );
        // The delegate sends the list's refresh click to refreshWifiInfo, which reloads only the
        // Wi-Fi info and keeps the user's chosen network.
        mWifiAdapter.setWifiDelegate(new WifiImplement());
        mListView.setAdapter(mWifiAdapter);
        mListView.setDivider(null);
        mWifiTestButton = (Button)getView().findViewById(R.id.wifi_test_button);
        mWifiTestHintLayout = (RelativeLayout)getView().findViewById(R.id.wifi_test_hint_layout);
        // callGetDataOnEnterPage and every callback write to this map, so it has to exist before
        // any of them runs.
        mCmdStates = new HashMap<>();
        mTip = (TextView)getView().findViewById(R.id.wifi_test_tip);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mWifiTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the edited SSID and password as a test command; passing false keeps the
                // page open after success.
                setWifiInfo(BC_CMD_E.E_BC_CMD_WIFI_TEST,false);
            }
        });
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.wifi_config_page_titile;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        if(mSelGlobalDevice == null){
            Log.e(TAG, "(callGetDataOnEnterPage) --- is null");
        }
        else{
            // Puts the page into its loading state (0) before anything is sent;
            // checkIfAllCmdFinishGetting later switches it to 1 or -1.
            setLoadMode(0);
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the device thread; if the device can't be opened neither request is
                    // sent and the page stays in loading mode.
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                    if (openDeviceRet) {
                        // Both states are reset to waiting before either request goes out, so a
                        // reply to the first one sees the other still at 0 and returns early. For
                        // example, info succeeding first gives {info:1, signal:0}, and the check
                        // waits for the signal reply.
                        mCmdStates.clear();
                        mCmdStates.put(GET_WIFI_INFO_KEY,0);
                        mCmdStates.put(GET_WIFI_SIGNAL_KEY,0);
                        // The two requests are sent one after the other without waiting, so their
                        // replies can arrive in either order.
                        getWifiData();

                        getWifiSignalData();
                    }
                }
            });
        }
    }

    private void getWifiSignalData(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_WIFI_SIGNAL;
        // A non-zero return means the request was not sent; the failure is recorded at once and no
        // callback is registered, so the check runs here on the device thread.
        int ret = mSelGlobalDevice.remoteGetWifiSignalJni();
        if(ret != 0){
            mCmdStates.put(GET_WIFI_SIGNAL_KEY,-1);
            checkIfAllCmdFinishGetting();
        }
        else { //success to send msg
            //add a callback to the handler
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object obj, int ret) {
                    // Stores a clone of the selected device's signal info in the edit device;
                    // refreshDataAndItems later reads the signal from the selected device.
                    mEditDevice.getDeviceRemoteManager().setBCWifiSignalInfo((BCWifiSignalInfo) mSelGlobalDevice.getDeviceRemoteManager().getBCWifiSignalInfo().clone());
                    mCmdStates.put(GET_WIFI_SIGNAL_KEY,1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object obj, int ret) {
                    mCmdStates.put(GET_WIFI_SIGNAL_KEY,-1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void timeoutCallback(Object obj, int ret) {
                    mCmdStates.put(GET_WIFI_SIGNAL_KEY,-2);
                    checkIfAllCmdFinishGetting();
                }
            });
        }
    }

    @Override
    protected void refreshDataAndItems() {
        if (mSelGlobalDevice != null) {
            // The test button and hint appear only when the SDK reports test support, the device
            // is not battery-powered and the reported signal is exactly 100; any other value, e.g.
            // 99, hides both.
            if (mSelGlobalDevice.isDeviceSupportWiFiTestFromSDK() && !mSelGlobalDevice.isBatteryDevice() && mSelGlobalDevice.getDeviceRemoteManager().getBCWifiSignalInfo().getSignal() == 100) {
                // For one specific application name the tip is rebuilt from a format string with
                // the button label and save tip in bold; other apps keep the tip text from the
                // layout.
                if("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())){
                    String wholeString = String.format(Utility.getResString(R.string.wifi_config_page_wifi_test_description_plan2), Utility.getResString(R.string.wifi_config_page_wifi_test_button), Utility.getResString(R.string.wifi_config_page_save_tip));
                    SpannableStringBuilder sb = new SpannableStringBuilder(wholeString);
                    Utility.boldPartOfTextView(sb,wholeString, Utility.getResString(R.string.wifi_config_page_wifi_test_button));
                    Utility.boldPartOfTextView(sb,wholeString, Utility.getResString(R.string.wifi_config_page_save_tip));
                    mTip.setText(sb);
                }
                mWifiTestHintLayout.setVisibility(View.VISIBLE);
                mWifiTestButton.setVisibility(View.VISIBLE);
                mWifiTestButton.setText(R.string.wifi_config_page_wifi_test_button);
            }
            else{
                mWifiTestButton.setVisibility(View.GONE);
                mWifiTestHintLayout.setVisibility(View.GONE);
            }
        }

        // Runs even when mSelGlobalDevice is null, so the list always redraws from the adapter's
        // current data.
        mWifiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onTitleRightButtonClick() {
        // The title's right button saves the edited values and stays on the page (false); the
        // exit-after-save path is used only from the back dialog.
        setWifiInfo(BC_CMD_E.E_BC_CMD_SET_WIFI_INFO,false);
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Drops the delegates for all four commands this page registers, so no late reply reaches
        // a destroyed fragment.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_WIFI_INFO);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_WIFI_INFO);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_WIFI_TEST);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_WIFI_SIGNAL);
    }

    @Override
    public void backToLastFragment() {
        BCWifiInfo glWifiInfo = mSelGlobalDevice.getDeviceRemoteManager().getWifiInfo();
        BCWifiInfo editWifiInfo = mEditDevice.getDeviceRemoteManager().getWifiInfo();

        // The dialog appears only when both copies exist and differ; if either is null or they are
        // equal, the page closes directly.
        if ((glWifiInfo != null && editWifiInfo != null && !glWifiInfo.equals(editWifiInfo))) {
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.wifi_config_page_titile)
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving with true makes the success callback copy the edit values
                            // into the selected device and call this method again, which then
                            // finds matching copies and closes the page.
                            setWifiInfo(BC_CMD_E.E_BC_CMD_SET_WIFI_INFO, true);
                        }
                    })
                    .setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftInput();
                            // The qualified super call is needed inside the anonymous listener;
                            // calling backToLastFragment here would compare again and show the
                            // dialog again.
                            WifiFragment.super.backToLastFragment();
                        }
                    })
                    .create();
            mSafeInfoDialog.show();
        } else {
            hideSoftInput();
            super.backToLastFragment();
        }
    }

    private void getWifiData(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_WIFI_INFO;
        int ret = mSelGlobalDevice.remoteGetWifiInfoJni();
        if(ret != 0){
            mCmdStates.put(GET_WIFI_INFO_KEY,-1);
            checkIfAllCmdFinishGetting();
        }
        else { //success to send msg
            //add a callback to the handler
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object obj, int ret) {
                    BCWifiInfo glWifiInfo = mSelGlobalDevice.getDeviceRemoteManager().getWifiInfo();
                    // The clone is reordered so the chosen SSID comes first and only then stored
                    // as the edit copy; the selected device's object is not reordered by this
                    // call.
                    BCWifiInfo bcWifiInfo = (BCWifiInfo) glWifiInfo.clone();
                    bcWifiInfo.putSelectedSSIDToFirst();
                    mEditDevice.getDeviceRemoteManager().setWifiInfo(bcWifiInfo);
                    mCmdStates.put(GET_WIFI_INFO_KEY,1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object obj, int ret) {
                    mCmdStates.put(GET_WIFI_INFO_KEY,-1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void timeoutCallback(Object obj, int ret) {
                    mCmdStates.put(GET_WIFI_INFO_KEY,-2);
                    checkIfAllCmdFinishGetting();
                }
            });
        }
    }

    /**
     * Reloads only the Wi-Fi info after a refresh click. mCmdStates is not used, so the page mode
     * is set directly by this method's own callbacks.
     */
    private void refreshWifiInfo() {

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_WIFI_INFO;

        if (mSelGlobalDevice == null) {
            Log.e(TAG, "(initChannelViews) --- " + " null == glDevice" );
        }
        else {
            setLoadMode(0);
            // The save button is hidden while loading and shown again only on a successful reply,
            // so no save can be sent with a half-updated edit copy.
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                    if (openDeviceRet) {
                        // A failed send is handled on the device thread, so the load mode change
                        // is posted to the UI handler.
                        int ret = mSelGlobalDevice.remoteGetWifiInfoJni();
                        if(ret != 0){
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setLoadMode(-1);
                                }
                            });
                        }
                        else {
                            //add a callback to the handler
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {

                                @Override
                                public void successCallback(Object obj, final int ret) {
                                    // Replies for other devices arrive through the same delegate;
                                    // they are ignored here and in failCallback.
                                    if (obj == mSelGlobalDevice) {
                                        setLoadMode(1);

                                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);

                                        if (null == mEditDevice || null == mSelGlobalDevice) {
                                            Log.e(TAG, "(successCallback) --- " + "null == editChanel || null == glChannel");
                                        }
                                        // keep the ssid and password the user has selected

                                        BCWifiInfo oldWifiInfo = mEditDevice.getDeviceRemoteManager().getWifiInfo();
                                        // The user's chosen SSID and typed password are read
                                        // before the edit copy is replaced. For example, if the
                                        // user picked one network and typed its password, the
                                        // refreshed list keeps that network selected and first,
                                        // with the same password.
                                        String oldSelSSID = oldWifiInfo.getSSid();
                                        String oldPassword = oldWifiInfo.getPassword();

                                        BCWifiInfo newEditWifiInfo = (BCWifiInfo) mSelGlobalDevice.getDeviceRemoteManager().getWifiInfo().clone();
                                        newEditWifiInfo.setSSid(oldSelSSID);
                                        newEditWifiInfo.setPassword(oldPassword);
                                        newEditWifiInfo.putSelectedSSIDToFirst();

                                        mEditDevice.getDeviceRemoteManager().setWifiInfo(newEditWifiInfo);
                                        refreshDataAndItems();
                                    }
                                }


                                @Override
                                public void failCallback(Object obj, int ret) {
                                    if (obj == mSelGlobalDevice) {
                                        setLoadMode(-1);
                                    }
                                }


                                @Override
                                public void timeoutCallback(Object obj, int ret) {
                                    // Unlike the other two callbacks, the timeout sets the failed
                                    // mode whatever device the reply is for.
                                    setLoadMode(-1);
                                }


                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridges the adapter's refresh callback to this fragment.
     */
    private class WifiImplement implements WifiAdapter.WifiDelegate {
        @Override
        public void refreshClick() {
            refreshWifiInfo();
        }
    }

    /**
     * Called after every state change on the entry requests, from the device thread when a send
     * fails and from the callbacks otherwise. Any waiting entry ends the check at once, even if
     * another has already failed: {info:-1, signal:0} waits for the signal reply before showing
     * failure. With no waiting entry, one -1 or -2 sets the failed mode; only all-1 posts the
     * loaded state.
     */
    private void checkIfAllCmdFinishGetting(){
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if(iterator != null){
            boolean isAnyFailed = false;
            while (iterator.hasNext()){
                Map.Entry entry = iterator.next();
                if((int)entry.getValue() == 0){
                    String key = (String)entry.getKey();
                    Log.d(TAG, "(checkIfAllCmdFinishGetting" + "CMD_WAITING_MODE) --- key = " + key);
                    return;
                }
                else if((int)entry.getValue() == -2 || (int)entry.getValue() == -1){
                    Log.d(TAG, "(checkIfAllCmdFinishGetting" + "CMD_TIMEOUT_MODE) --- CMD_TIMEOUT_MODE = " + entry.getKey());
                    isAnyFailed = true;
                }
            }

            if(isAnyFailed){
                setLoadMode(-1);
                return;
            }

            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the work if the page is already in mode 1, so a repeated completion
                    // does not reload the items and button state twice.
                    if(mCurrentPageMode != 1){
                        Log.d(TAG, "(checkIfAllCmdFinishGetting" + "LOAD_SUCCESS_MODE) --- " );
                        setLoadMode(1);
                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                        refreshDataAndItems();
                    }
                }
            });

        }
        else{
            Log.e(TAG,"(checkIfAllCmdFinishGetting) ---iterator is null");
        }
    }

    /**
     * Sends the edit copy's SSID and password as either a Wi-Fi test or a Wi-Fi save;
     * isExitAfterSuccess only affects a successful save.
     */
    private void setWifiInfo(final BC_CMD_E bcCmdE, final boolean isExitAfterSuccess) {

        if(mEditDevice == null || mSelGlobalDevice == null){
            Log.e(TAG, "(initChannelViews) --- " + " null == editDevice || null == glDevice");
            return;
        }

        // Without admin permission only a toast is shown and nothing is sent.
        if(!mSelGlobalDevice.getHasAdminPermission()){
            Toast.makeText(getContext(),R.string.common_no_admin_permission_message,Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean isTest;
        final String waitingString;
        final String failMessage;
        // Commands are matched by value; the test uses the command's own wait and failure texts,
        // any other command uses the common setting texts.
        if(bcCmdE.getValue() == BC_CMD_E.E_BC_CMD_WIFI_TEST.getValue()){
            isTest = true;
            waitingString = bcCmdE.getWaitString();
            failMessage = bcCmdE.getFailedString();
        }
        else{
            isTest = false;
            waitingString = Utility.getResString(R.string.common_setting_info);
            failMessage = Utility.getResString(R.string.common_setting_info_failed);
        }

        // The progress bar is shown on the calling thread before the work is posted; each reply or
        // failure path below hides it.
        mDescriptionProgressBar.showWithContent(waitingString);

        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);

                if (openDeviceRet) {
                    // The edit copy is read when the runnable runs on the device thread, not when
                    // the button was tapped.
                    BCWifiInfo bcWifiInfo = mEditDevice.getDeviceRemoteManager().getWifiInfo();
                    int ret = 0;
                    if(isTest){
                        ret = mSelGlobalDevice.remoteTestWifiInfoJni(bcWifiInfo.getSSid(), bcWifiInfo.getPassword());
                    }
                    else {
                        ret = mSelGlobalDevice.remoteSetWifiInfoJni(bcWifiInfo.getSSid(), bcWifiInfo.getPassword());
                    }

                    // A failed send never registers a callback, so the progress bar is hidden and
                    // the failure shown here, posted to the UI thread.
                    if(ret != 0){
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDescriptionProgressBar.hideImmediately();
                                Toast.makeText(getContext(),failMessage,Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else {
                        //add a callback to the handler
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {

                            @Override
                            public void successCallback(Object obj, int ret) {
                                // Replies for other devices are ignored; the fail and timeout
                                // callbacks use the same check.
                                if (obj != mSelGlobalDevice) {
                                    return;
                                }
                                if (null == mEditDevice || null == mSelGlobalDevice) {
                                    Log.e(TAG, "(initChannelViews) --- " + " null == editDevice || null == glDevice");
                                    return;
                                } else {
                                    // A successful test only shows the command's success text;
                                    // neither copy is changed.
                                    if (isTest) {
                                        mDescriptionProgressBar.hideAfterMinimumTime();
                                        Toast.makeText(getContext(),bcCmdE.getSucceedString(),Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A successful save copies a clone of the edit values into
                                        // the selected device, so later comparisons in
                                        // backToLastFragment see no unsaved changes.
                                        BCWifiInfo wifiInfo = (BCWifiInfo) mEditDevice.getDeviceRemoteManager().getWifiInfo().clone();
                                        mSelGlobalDevice.getDeviceRemoteManager().setWifiInfo(wifiInfo);
                                        if (isExitAfterSuccess) {
                                            // On the exit path the bar is hidden at once before
                                            // leaving, instead of waiting for the minimum display
                                            // time used on the stay path.
                                            mDescriptionProgressBar.hideImmediately();
                                            backToLastFragment();
                                        } else {
                                            mDescriptionProgressBar.hideAfterMinimumTime();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                if (obj == mSelGlobalDevice) {
                                    Toast.makeText(getContext(),failMessage,Toast.LENGTH_LONG).show();
                                    mDescriptionProgressBar.hideImmediately();
                                }
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret) {
                                if (obj == mSelGlobalDevice) {
                                    Toast.makeText(getContext(),failMessage,Toast.LENGTH_LONG).show();
                                    mDescriptionProgressBar.hideImmediately();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
