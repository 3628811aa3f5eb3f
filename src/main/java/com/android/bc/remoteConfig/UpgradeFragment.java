/*
 * Drives a firmware-upgrade settings page. It loads the auto-upgrade switch, firmware version,
 * new-firmware flag and upgrade status from the selected device, shows them, saves the
 * auto-upgrade switch, and starts and tracks an online upgrade. Each request is a JNI call made on
 * the device thread, and its reply arrives in an ICallbackDelegate registered per BC_CMD_E with
 * the global UI handler; results are copied from mSelGlobalDevice into mEditDevice, which the page
 * renders and edits. The initial load tracks every request in mCmdStates and renders only when all
 * of them report success. During an upgrade a runnable polls the status every 3 seconds,
 * mUpgradeStatusCallback moves mCurrentUIUpgradeMode between three page modes, and a separate
 * thread shows a reconnect-failed dialog if the device stays unreachable for too long.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeInfo;
import com.android.bc.sdkdata.remoteConfig.UpgradeInfo.OnlineUpgradeStatusInfo;
import com.android.bc.sdkdata.remoteConfig.system.SystemInfo;
import com.android.bc.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Uses two device objects from the base class: mSelGlobalDevice is the one commands are sent to
 * and whose fields hold the device's answers, while mEditDevice holds clones of those answers that
 * the views read and the auto-update switch edits.
 */
public class UpgradeFragment extends BaseRemoteLoadFragment{

    private static final String TAG = "UpgradeFragment";
    /**
     * Page modes read by refreshDataAndItems: mode 1 shows the upgrade button when new firmware
     * exists, mode 2 shows download or install progress, and mode 3 shows how the last upgrade
     * ended.
     */
    public static final int PAGE_NOT_UPGRADE_MODE    = 1;
    public static final int PAGE_UPGRADE_MODE        = 2;
    public static final int PAGE_UPGRADE_COMPLETE_MODE = 3;

    //Here are the keys used for loading the status of each command
    public final static String AUTO_UPGRADE_KEY             = "AUTO_UPGRADE_KEY";
    public final static String CURRENT_VERSION_KEY          = "CURRENT_VERSION_KEY";
    public final static String HAS_NEW_FIRMWARE_KEY         = "HAS_NEW_FIRMWARE_KEY";
    public final static String UPGRADE_PROGRESS_KEY         = "UPGRADE_PROGRESS_KEY";
    private RemoteItemLayout    mAutoUpdateItem;
    private RemoteItemLayout    mCurrentVersionItem;
    private TextView            mDownloadPercentText;
    private ImageView           mUpgradeStatusImage;
    private TextView            mUpgradeNoNeedAttentionTip;
    private Button              mUpgradeButton;
    private TextView            mUpgradeButtonDescribeText;
    private TextView            mUpgradeStatusText;

    /**
     * Recreated by each startCountLoginFailTimeoutRunnable call and shared between the device
     * thread, which starts and stops it, and its own thread, which counts.
     */
    private CountLoginFailTimeoutRunnable mCountLoginFailTimeoutRunnable;

    /**
     * Written from the initial load, the status poll callback and the post-upgrade reload, and
     * read when the views are redrawn; it starts as PAGE_NOT_UPGRADE_MODE in
     * findContainerChildViews.
     */
    private int mCurrentUIUpgradeMode;

    /**
     * Created once on first use and reused afterwards, because it reposts itself and has to be the
     * same object for removeCallbacks to cancel it.
     */
    private CheckUpgradeStatusRunnable mGetUpgradeStatusRunnable;

    /**
     * Per-request state for the initial load, keyed by the *_KEY constants: 0 means sent and
     * waiting, 1 success, -1 a failed send or fail reply, and -2 a timeout.
     */
    private HashMap<String, Integer> mCmdStates;

    /**
     * Kept in a field so onWillGoToAlarmLive can dismiss it when it is still showing.
     */
    private AlertDialog mLowPowerDialog;

    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.upgrade_fragment_layout;
    }

    @Override
    protected void findContainerChildViews() {
        //init the mode
        mCurrentUIUpgradeMode = PAGE_NOT_UPGRADE_MODE;

        // getView() must already return the inflated layout here, because every child view is
        // looked up from it and cast to its concrete type.
        mAutoUpdateItem = (RemoteItemLayout)getView().findViewById(R.id.auto_update_item);
        mAutoUpdateItem.setDiverMode(0);

        mCurrentVersionItem = (RemoteItemLayout)getView().findViewById(R.id.current_version_item);
        mCurrentVersionItem.setDiverMode(2);

        mDownloadPercentText = (TextView)getView().findViewById(R.id.downloading_percent);

        mUpgradeStatusImage = (ImageView)getView().findViewById(R.id.upgrade_status);

        mUpgradeNoNeedAttentionTip = (TextView)getView().findViewById(R.id.upgrade_tip_text);

        mUpgradeButton = (Button)getView().findViewById(R.id.upgrade_button);

        mUpgradeButtonDescribeText = (TextView)getView().findViewById(R.id.upgrade_description_text);

        mUpgradeStatusText = (TextView)getView().findViewById(R.id.upgrade_status_text);

        // Created here rather than at declaration, so the map exists before callGetDataOnEnterPage
        // first uses it.
        mCmdStates = new HashMap<String, Integer>();
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.update_config_page_titile;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        // The load state is set before any work is posted; every failing request later calls
        // setLoadMode(-1), and checkIfAllCmdFinishGetting calls setLoadMode(1) once all requests
        // succeed.
        setLoadMode(0);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // If the device cannot be opened the load stops here, and no keys are put into
                // mCmdStates.
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                if(!openDeviceRet){
                    return;
                }

                // Cleared so that states left over from an earlier entry to the page cannot block
                // or complete this load.
                mCmdStates.clear();

                final boolean isNeedToGetAutoUpgrade;
                // Auto-upgrade info and system info are fetched only when the global device has no
                // cached copy; when a copy exists it is cloned into mEditDevice and no key is
                // added for it.
                if(mSelGlobalDevice.getDeviceRemoteManager().getOnlineUpgradeInfo() == null){
                    isNeedToGetAutoUpgrade = true;
                }
                else{
                    isNeedToGetAutoUpgrade = false;
                }

                final boolean isNeedToGetSystemInfo;
                if(mSelGlobalDevice.getDeviceRemoteManager().getSystemInfo() == null){
                    isNeedToGetSystemInfo = true;
                }
                else{
                    isNeedToGetSystemInfo = false;
                }

                // Every key this load will wait on is put at 0 before the first request goes out,
                // so a reply that arrives early cannot find all entries at 1 and finish the load
                // while other requests are still pending.
                if(isNeedToGetSystemInfo){
                    mCmdStates.put(CURRENT_VERSION_KEY, 0);
                }
                mCmdStates.put(HAS_NEW_FIRMWARE_KEY, 0);
                mCmdStates.put(UPGRADE_PROGRESS_KEY, 0);
                // Example: with system info cached but no auto-upgrade info, the map holds
                // AUTO_UPGRADE_KEY, HAS_NEW_FIRMWARE_KEY and UPGRADE_PROGRESS_KEY, so three
                // replies are needed before the page renders.
                if(isNeedToGetAutoUpgrade){
                    //the first time
                    mCmdStates.put(AUTO_UPGRADE_KEY, 0);
                    getAutoUpgradeInfo();
                }
                else{
                    // This branch runs only when getOnlineUpgradeInfo() was non-null above, so the
                    // clone call has an object to work on.
                    mEditDevice.getDeviceRemoteManager().setOnlineUpgradeInfo(
                            (OnlineUpgradeInfo)mSelGlobalDevice.getDeviceRemoteManager().
                                    getOnlineUpgradeInfo().clone());
                }

                if(isNeedToGetSystemInfo){
                    mCmdStates.put(CURRENT_VERSION_KEY, 0);
                    getSystemVersionData();
                }
                else{
                    mEditDevice.getDeviceRemoteManager().setSystemInfo(
                            (SystemInfo)mSelGlobalDevice.getDeviceRemoteManager().getSystemInfo().clone());
                }

                // Putting an existing key again only overwrites its value with 0, so the map still
                // holds one entry per key.
                mCmdStates.put(HAS_NEW_FIRMWARE_KEY, 0);
                mCmdStates.put(UPGRADE_PROGRESS_KEY, 0);
                getHasNewFirmware();

                // the status value is used to judge the page mode
                getUpgradeStatus();
            }
        });
    }

    /**
     * Requests the upgrade status. A nonzero JNI return marks the key failed at once; otherwise
     * the reply is handled by a delegate registered under E_BC_CMD_GET_ONLINE_UPDATE_STATUS.
     */
    private void getUpgradeStatus(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS;
        final int ret = mSelGlobalDevice.remoteGetOnlineUpdateStatusJni();
        if(ret != 0){
            mCmdStates.put(UPGRADE_PROGRESS_KEY, -1);
            setLoadMode(-1);
        }
        else{
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            // A reply counts only if it belongs to the selected device and carries
                            // status info. UPGRADE_PROGRESS_KEY reaches 1 only on this path, so
                            // checkIfAllCmdFinishGetting can read the status info afterwards
                            // without a null check.
                            if(obj == mSelGlobalDevice &&
                                    mSelGlobalDevice.getOnlineUpgradeStatusInfo() != null){
                                mEditDevice.setOnlineUpgradeStatusInfo((OnlineUpgradeStatusInfo)
                                        mSelGlobalDevice.getOnlineUpgradeStatusInfo().clone());

                                mCmdStates.put(UPGRADE_PROGRESS_KEY, 1);
                                checkIfAllCmdFinishGetting();
                            }
                            else{
                                // In this case the key stays at 0, so this reply cannot complete
                                // the load.
                                Log.e(TAG, "(successCallback) --- obj != mSelGlobalDevice || " +
                                        "null == mSelGlobalDevice.getOnlineUpgradeStatusInfo()");
                            }
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            mCmdStates.put(UPGRADE_PROGRESS_KEY, -1);
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            // A timeout is stored as -2 rather than -1; checkIfAllCmdFinishGetting
                            // treats both values as unfinished.
                            mCmdStates.put(UPGRADE_PROGRESS_KEY, -2);
                            setLoadMode(-1);
                        }
                    });
        }
    }

    /**
     * Requests whether newer firmware exists and follows the same send, delegate and key pattern
     * as getUpgradeStatus, using HAS_NEW_FIRMWARE_KEY.
     */
    private void getHasNewFirmware(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE;
        final int ret = mSelGlobalDevice.remoteGetOnlineNewFwInfoJni();
        if(ret != 0){
            mCmdStates.put(HAS_NEW_FIRMWARE_KEY, -1);
            setLoadMode(-1);
        }
        else{
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            // The flag is copied as a plain boolean, which refreshDataAndItems
                            // uses to choose between the upgrade button and the newest-version
                            // tip.
                            mEditDevice.setIsHasNewFirmware(mSelGlobalDevice.isHasNewFirmware());

                            mCmdStates.put(HAS_NEW_FIRMWARE_KEY, 1);
                            checkIfAllCmdFinishGetting();
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            mCmdStates.put(HAS_NEW_FIRMWARE_KEY, -1);
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            mCmdStates.put(HAS_NEW_FIRMWARE_KEY, -2);
                            setLoadMode(-1);
                        }
                    });
        }
    }

    /**
     * Requests the firmware version and, on success, clones the global SystemInfo into mEditDevice
     * so the version item can show getFwVer().
     */
    private void getSystemVersionData(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_VERSION;
        final int ret = mSelGlobalDevice.remoteGetSystemVersionJni();
        if(ret != 0){
            mCmdStates.put(CURRENT_VERSION_KEY, -1);
            setLoadMode(-1);
        }
        else{
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            mEditDevice.getDeviceRemoteManager().setSystemInfo(
                                    (SystemInfo)mSelGlobalDevice.getDeviceRemoteManager()
                                            .getSystemInfo().clone());

                            mCmdStates.put(CURRENT_VERSION_KEY, 1);
                            checkIfAllCmdFinishGetting();
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            mCmdStates.put(CURRENT_VERSION_KEY, -1);
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            mCmdStates.put(CURRENT_VERSION_KEY, -2);
                            setLoadMode(-1);
                        }
                    });
        }
    }

    /**
     * Requests the auto-upgrade switch state; on success, a clone of the global OnlineUpgradeInfo
     * becomes the editable copy that the switch toggles and backToLastFragment compares.
     */
    private void getAutoUpgradeInfo(){
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_AUTO_UPDATE;
        final int ret = mSelGlobalDevice.remoteGetAutoUpdateStateJni();
        if(ret != 0){
            mCmdStates.put(AUTO_UPGRADE_KEY, -1);
            setLoadMode(-1);
        }
        else{
            GlobalApplication.getInstance().getUIHandler().
                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            mEditDevice.getDeviceRemoteManager().setOnlineUpgradeInfo(
                                    (OnlineUpgradeInfo)mSelGlobalDevice.getDeviceRemoteManager()
                                            .getOnlineUpgradeInfo().clone());

                            mCmdStates.put(AUTO_UPGRADE_KEY, 1);
                            checkIfAllCmdFinishGetting();
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            mCmdStates.put(AUTO_UPGRADE_KEY, -1);
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            mCmdStates.put(AUTO_UPGRADE_KEY, -2);
                            setLoadMode(-1);
                        }
                    });
        }
    }

    /**
     * Redraws every view from mEditDevice and mCurrentUIUpgradeMode. The work is posted to
     * mUIHandler because callers run on the device thread as well as in callbacks.
     */
    @Override
    protected void refreshDataAndItems() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after the fragment is detached, so nothing is touched once
                // isAdded() is false.
                if(!isAdded()){
                    return;
                }

                if(mEditDevice ==null){
                    Log.e(TAG, "(refreshDataAndItems) --- mEditDevice is null");
                    return;
                }

                // Both objects are read without null checks, so this method relies on the load or
                // the status poll having already filled them in mEditDevice.
                final OnlineUpgradeStatusInfo onlineUpgradingStatusInfo =
                        mEditDevice.getOnlineUpgradeStatusInfo();

                final OnlineUpgradeInfo onlineUpgradeInfo =
                        mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();

                //auto update item
                mAutoUpdateItem.setVisibility(View.VISIBLE);
                mAutoUpdateItem.setCheckModeWithParams(
                        Utility.getResString(R.string.update_config_page_auto_update_tip),
                        Utility.getResString(R.string.update_config_page_auto_update_description),
                        onlineUpgradeInfo.getIsAutoUpgrade());

                final boolean isHasNewRF = mEditDevice.isHasNewFirmware();
                // When no new firmware exists, the version item is given an extra newest-version
                // tip next to the firmware version.
                if(isHasNewRF){
                    //current version item
                    mCurrentVersionItem.setSysInfoModeWithParams(
                            Utility.getResString(R.string.update_config_page_version_item_label ),
                            mEditDevice.getDeviceRemoteManager().getSystemInfo().getFwVer());
                }
                else{
                    String newestFrTip = Utility.getResString(R.string.update_config_page_newest_version);
                    mCurrentVersionItem.setSysInfoModeWithParams(
                            Utility.getResString(R.string.update_config_page_version_item_label ),
                            newestFrTip, mEditDevice.getDeviceRemoteManager().getSystemInfo().getFwVer());
                }

                // Upgrade-progress mode: the status image and text are shown, and the upgrade
                // button is hidden so a second upgrade cannot be started.
                if(mCurrentUIUpgradeMode == PAGE_UPGRADE_MODE){
                    mUpgradeStatusImage.setVisibility(View.VISIBLE);

                    mUpgradeStatusText.setVisibility(View.VISIBLE);

                    // Any status other than 1 shows the install image and text, including 2, 5 and
                    // a 3 that arrives before getIsNewFirmwareAfterUpgradeStop switches the mode.
                    if(onlineUpgradingStatusInfo.getUpgradeStatus() == 1){//downloading
                        mUpgradeStatusImage.setImageResource(R.drawable.device_downloading);

                        mDownloadPercentText.setVisibility(View.VISIBLE);

                        // Integer division truncates: downloadSize 512 with packetSize 2048 gives
                        // 51200 / 2048 = 25, shown as "25%". The product is an int, so it is exact
                        // only while downloadSize is at most Integer.MAX_VALUE / 100. A packet
                        // size of 0 or less leaves the previous text in place.
                        if(onlineUpgradingStatusInfo.getPacketSize() > 0){
                            int updatePercent = (onlineUpgradingStatusInfo.getDownloadSize() * 100) /
                                    onlineUpgradingStatusInfo.getPacketSize();
                            mDownloadPercentText.setText(updatePercent + "%");
                        }
                        else{
                            Log.e(TAG, "(refreshItems) --- upgradeInfo.getPacketSize() < 0");
                        }

                        mUpgradeStatusText.setText(R.string.update_config_page_downloading);
                    }
                    else{//upgrading
                        mDownloadPercentText.setVisibility(View.GONE);

                        mUpgradeStatusImage.setImageResource(R.drawable.device_upgrading);

                        mUpgradeStatusText.setText(R.string.update_config_page_upgrading);
                    }

                    mUpgradeNoNeedAttentionTip.setVisibility(View.VISIBLE);
                    mUpgradeNoNeedAttentionTip.setText(R.string.update_config_page_update_warning);

                    mUpgradeButtonDescribeText.setVisibility(View.VISIBLE);
                    mUpgradeButtonDescribeText.setText(Utility.getResString(
                            R.string.update_config_page_power_off_warning));
                    mUpgradeButtonDescribeText.setTextColor(Color.BLACK);

                    mUpgradeButton.setVisibility(View.GONE);
                }
                else if(mCurrentUIUpgradeMode == PAGE_NOT_UPGRADE_MODE){
                    //if isHasNewRF is true, that means there are some NEW version
                    mUpgradeNoNeedAttentionTip.setVisibility(View.GONE);
                    // In mode 1 no progress is shown; only the upgrade button and its gray hint
                    // depend on the new-firmware flag.
                    mUpgradeStatusText.setVisibility(View.GONE);
                    mDownloadPercentText.setVisibility(View.GONE);
                    mUpgradeStatusImage.setVisibility(View.GONE);

                    if(isHasNewRF){
                        mUpgradeButtonDescribeText.setVisibility(View.VISIBLE);
                        mUpgradeButtonDescribeText.setText(R.string.update_config_page_has_new_version_tip);
                        mUpgradeButtonDescribeText.setTextColor(Utility.getResColor(R.color.gray));

                        mUpgradeButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        mUpgradeButtonDescribeText.setVisibility(View.GONE);

                        mUpgradeButton.setVisibility(View.GONE);
                    }
                }
                else{
                    //if isHasNewRF is true, that means the upgrade has something wrong
                    mUpgradeNoNeedAttentionTip.setVisibility(View.GONE);
                    mUpgradeStatusText.setVisibility(View.GONE);
                    // Mode 3 branches on the last polled status. Statuses 4 and 6 show a failure
                    // image, a reason text and the retry button. Any other status except 3 leaves
                    // the image, percent text and button as they were.
                    int upgradeStatus = onlineUpgradingStatusInfo.getUpgradeStatus();
                    if(upgradeStatus == 4){
                        mUpgradeStatusImage.setVisibility(View.VISIBLE);
                        mUpgradeStatusImage.setImageResource(R.drawable.device_upgrade_fail);

                        mDownloadPercentText.setVisibility(View.VISIBLE);
                        mDownloadPercentText.setText(R.string.update_config_page_download_time_out);

                        mUpgradeButtonDescribeText.setVisibility(View.GONE);

                        mUpgradeButton.setVisibility(View.VISIBLE);
                    }
                    else if(upgradeStatus == 6){
                        mUpgradeStatusImage.setVisibility(View.VISIBLE);
                        mUpgradeStatusImage.setImageResource(R.drawable.device_upgrade_fail);

                        mDownloadPercentText.setVisibility(View.VISIBLE);
                        mDownloadPercentText.setText(R.string.update_config_page_download_file_error);

                        mUpgradeButtonDescribeText.setVisibility(View.GONE);

                        mUpgradeButton.setVisibility(View.VISIBLE);
                    }

                    // A finished install (3) counts as failed when the device still reports newer
                    // firmware and as successful otherwise. Example: finished with the flag false
                    // shows the complete image and hides the button.
                    if(upgradeStatus == 3){
                        if(isHasNewRF){
                            mUpgradeStatusImage.setVisibility(View.VISIBLE);
                            mUpgradeStatusImage.setImageResource(R.drawable.device_upgrade_fail);

                            mDownloadPercentText.setVisibility(View.VISIBLE);
                            mDownloadPercentText.setText(R.string.update_config_page_upgrade_failed);

                            mUpgradeButtonDescribeText.setVisibility(View.GONE);

                            mUpgradeButton.setVisibility(View.VISIBLE);
                        }
                        else{
                            mUpgradeStatusImage.setVisibility(View.VISIBLE);
                            mUpgradeStatusImage.setImageResource(R.drawable.device_upgrade_complete);

                            mDownloadPercentText.setVisibility(View.VISIBLE);
                            mDownloadPercentText.setText(R.string.update_config_page_upgrade_successfully);

                            mUpgradeButtonDescribeText.setVisibility(View.GONE);

                            mUpgradeButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The title's right button saves the auto-upgrade switch and keeps the page open.
     * checkIfAllCmdFinishGetting makes that button visible only after the load has completed.
     */
    @Override
    protected void onTitleRightButtonClick() {
        setAutoUpgradeSDK(false);
    }

    /**
     * Sends the edited auto-upgrade flag to the device. It is called with false from the title
     * button and with true from the save dialog in backToLastFragment, which leaves the page after
     * a successful save.
     */
    private void setAutoUpgradeSDK(final boolean isExitAfterSuccess){
        if(null == mEditDevice || null == mSelGlobalDevice){
            Log.e(TAG, "null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        // A user without admin permission gets a toast and no request is sent; the progress bar is
        // not shown on that path.
        if(!mSelGlobalDevice.getHasAdminPermission()){
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message,
                    Toast.LENGTH_SHORT).show();
        }
        else{
            final OnlineUpgradeInfo editData = mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();
            if(editData == null){
                Log.e(TAG, "(setEncodeInfo) --- editData is null");
            }
            else{
                final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_AUTO_UPDATE;
                // The progress bar is shown before posting, and each failure path hides it through
                // showFailAndHideProgress.
                mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
                mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                        if(!openDeviceRet){
                            return;
                        }

                        // The edited copy is read again on the device thread, so a toggle made
                        // after the button press but before the post runs is the value that gets
                        // sent.
                        OnlineUpgradeInfo tempData = mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();
                        int ret = mSelGlobalDevice.remoteSetAutoUpdateStateJni(tempData.getIsAutoUpgrade());
                        if (ret != 0) {
                            showFailAndHideProgress();
                        } else {
                            GlobalApplication.getInstance().getUIHandler().
                                    addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                                        @Override
                                        public void successCallback(Object obj, int ret) {
                                            // Only after the device confirms is the edited value
                                            // cloned into the global device. The two copies then
                                            // compare equal, so backToLastFragment stops asking
                                            // whether to save.
                                            OnlineUpgradeInfo updateData = (OnlineUpgradeInfo)
                                                    mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo().clone();
                                            mSelGlobalDevice.getDeviceRemoteManager().setOnlineUpgradeInfo(updateData);
                                            if (isExitAfterSuccess) {
                                                mDescriptionProgressBar.hideImmediately();
                                                // UpgradeFragment.super is called to skip this
                                                // class's backToLastFragment override, which would
                                                // compare the copies and could show the save dialog
                                                // again.
                                                UpgradeFragment.super.backToLastFragment();
                                            } else {
                                                mDescriptionProgressBar.hideAfterMinimumTime();
                                            }
                                        }

                                        @Override
                                        public void failCallback(Object obj, int ret) {
                                            showFailAndHideProgress();
                                        }

                                        @Override
                                        public void timeoutCallback(Object obj, int ret) {
                                            showFailAndHideProgress();
                                        }
                                    });
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes the delegates for all six commands this page registers and stops the status poll,
     * which also stops the login-fail counter.
     */
    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_GET_AUTO_UPDATE);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_SET_AUTO_UPDATE);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_GET_VERSION);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_ONLINE_UPDATE);

        stopCheckUpgradeStatusRunnable();
    }

    @Override
    public void backToLastFragment() {
        // Leaves immediately when either copy is missing or both are equal. Only an unsaved change
        // to the auto-upgrade switch triggers the dialog.
        OnlineUpgradeInfo glData = mSelGlobalDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();
        OnlineUpgradeInfo editData = mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();
        if(glData == null || editData == null || glData.equals(editData)){
            super.backToLastFragment();
        }
        else{
            // Yes saves and leaves after success; No leaves without saving and uses the super call
            // so the comparison is not run again.
            mSafeInfoDialog =  new AlertDialog.Builder(getContext()).
                    setTitle(getTitleTextRes()).
                    setMessage(R.string.remote_config_page_back_to_save_dialog_message).
                    setPositiveButton(R.string.common_dialog_yes_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setAutoUpgradeSDK(true);
                                }
                            }).
                    setNegativeButton(R.string.common_dialog_no_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeFragment.super.backToLastFragment();
                                }
                            }).
                    create();

            mSafeInfoDialog.show();
        }
    }

    /**
     * Only stores the mode; callers call refreshDataAndItems afterwards for the views to change.
     */
    public void setCurrentUIUpgradeMode(int pageMode){
        mCurrentUIUpgradeMode = pageMode;
    }

    /**
     * Upgrade the device immediately.
     */
    public void onlineUpgradeDevice(){
        // Checks the device objects and admin permission, then on the device thread either checks
        // the battery first for battery devices or sends the upgrade command directly.
        if(null == mEditDevice || null == mSelGlobalDevice){
            Log.e(TAG, "null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        if(!mSelGlobalDevice.getHasAdminPermission()){
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message,
                    Toast.LENGTH_SHORT).show();
        }
        else{
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_ONLINE_UPDATE;
            // The progress bar stays visible until the upgrade reply arrives, the battery check
            // reports low power, or the send fails.
            mDescriptionProgressBar.showWithContent(bcCmdE.getWaitString());
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                    if(!openDeviceRet){
                        return;
                    }

                    // For battery devices the upgrade does not start here; mBatteryListener
                    // decides whether to send it once the battery info arrives.
                    if(mSelGlobalDevice.isBatteryDevice()){
                        mSelGlobalDevice.getBatteryDeviceBatteryInfoServer();
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                                BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS, mBatteryListener);
                    }
                    else{
                        onlineUpdateProcess(bcCmdE);
                    }
                }
            });
        }
    }

    /**
     * Sends the online-upgrade command, called on the device thread. A nonzero return is reported
     * through mUIHandler because toasts and the progress bar must be used on the UI thread.
     */
    private void onlineUpdateProcess(final BC_CMD_E bcCmdE){
        int ret = mSelGlobalDevice.remoteOnlineUpdateJni();
        if (ret != 0) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), bcCmdE.getFailedString(), Toast.LENGTH_LONG).show();
                    mDescriptionProgressBar.hideImmediately();
                }
            });

        } else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                    bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            mDescriptionProgressBar.hideImmediately();
                            // A successful upgrade command only starts polling; the page switches
                            // to upgrade mode when the first polled status reports 1, 2 or 5.
                            startCheckUpgradeStatusRunnable();
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            Toast.makeText(getContext(), bcCmdE.getFailedString(), Toast.LENGTH_LONG).show();
                            mDescriptionProgressBar.hideImmediately();
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            Toast.makeText(getContext(), bcCmdE.getFailedString(), Toast.LENGTH_LONG).show();
                            mDescriptionProgressBar.hideImmediately();
                        }
                    });
        }
    }

    /**
     * Handles the battery-info reply for a battery device before an upgrade. Fail and timeout
     * replies run the same code, so the decision always uses whatever isLowBattery() returns at
     * that moment.
     */
    ICallbackDelegate mBatteryListener = new ICallbackDelegate() {
        @Override
        public void successCallback(Object obj, int ret) {
            // Battery replies for any other device are ignored, and in that case the listener
            // stays registered.
            if(mSelGlobalDevice != obj){
                return;
            }
            final boolean isLowPower = mSelGlobalDevice.isLowBattery();
            // The listener removes itself through a device-thread post instead of inside its own
            // callback, so later battery replies do not start another upgrade.
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                            BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS, mBatteryListener);
                }
            });

            // A low battery cancels the upgrade: the progress bar is hidden and an information
            // dialog with a no-op OK button is shown. Otherwise the upgrade command is sent on the
            // device thread.
            if(isLowPower){
                mDescriptionProgressBar.hideImmediately();
                mLowPowerDialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.update_config_page_low_battery_upgrade_dialog_title)
                        .setMessage(R.string.battery_page_low_power_tip)
                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
            else{
                mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                    @Override
                    public void run() {
                        onlineUpdateProcess(BC_CMD_E.E_BC_CMD_ONLINE_UPDATE);
                    }
                });
            }
        }

        @Override
        public void failCallback(Object obj, int ret) {
            successCallback(obj, ret);
        }

        @Override
        public void timeoutCallback(Object obj, int ret) {
            successCallback(obj, ret);
        }
    };

    @Override
    protected void setListener() {
        super.setListener();

        // The upgrade button is the retry control in mode 3 and the start control in mode 1; both
        // paths go through onlineUpgradeDevice.
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineUpgradeDevice();
            }
        });

        mAutoUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditDevice == null){
                    Log.e(TAG, "(onClick) --- mEditDevice is null");
                    return;
                }

                OnlineUpgradeInfo onlineUpgradeInfo =
                        mEditDevice.getDeviceRemoteManager().getOnlineUpgradeInfo();
                if(onlineUpgradeInfo == null){
                    Log.e(TAG, "(onClick) --- onlineUpgradeInfo is null");
                    return;
                }

                // The toggle changes only mEditDevice's copy; nothing is sent until the title
                // button or the save dialog calls setAutoUpgradeSDK.
                boolean isSel = mAutoUpdateItem.checkModeClick();
                onlineUpgradeInfo.setIsAutoUpgrade(isSel);
            }
        });
    }

    /**
     * Handles each polled status reply and moves the page mode. Fail and timeout replies are
     * ignored, so the poll simply tries again on its next 3-second tick.
     */
    ICallbackDelegate mUpgradeStatusCallback = new ICallbackDelegate() {
        @Override
        public void successCallback(Object obj, int ret) {
            if(mSelGlobalDevice == null){
                Log.e(TAG, "(successCallback) --- is null");
                return;
            }
            final OnlineUpgradeStatusInfo onlineUpgradeStatusInfo =
                    mSelGlobalDevice.getOnlineUpgradeStatusInfo();
            if(onlineUpgradeStatusInfo == null){
                Log.e(TAG, "(successCallback) --- onlineUpgradeStatusInfo is null");
                return;
            }

            // The status is cloned into mEditDevice before the mode decision, so the redraw at the
            // end shows this reply.
            mEditDevice.setOnlineUpgradeStatusInfo(
                    (OnlineUpgradeStatusInfo)onlineUpgradeStatusInfo.clone());

            int currentUpgradeStatus = onlineUpgradeStatusInfo.getUpgradeStatus();
            // A finished install in upgrade mode stops polling and reloads the firmware flag and
            // version. The mode stays PAGE_UPGRADE_MODE until that reload switches it to
            // PAGE_UPGRADE_COMPLETE_MODE.
            if(currentUpgradeStatus == 3){//UPGRADE_FINISH
                if(mCurrentUIUpgradeMode == PAGE_UPGRADE_MODE){
                    stopCheckUpgradeStatusRunnable();

                    getIsNewFirmwareAfterUpgradeStop();
                }
            }
            else if(currentUpgradeStatus == 4 || //DOWNLOADFILE_TIMEOUT
                    currentUpgradeStatus == 6){ //DOWNLOADFILE_ERROR
                // A download timeout or error ends polling and shows the failure page directly,
                // without reloading anything.
                if(mCurrentUIUpgradeMode == PAGE_UPGRADE_MODE){
                    stopCheckUpgradeStatusRunnable();

                    setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                }
            }
            else if(currentUpgradeStatus == 1 ||    //DOWNLOADING
                    currentUpgradeStatus == 5 ||    //DOWNLOADFILE_SUCCESS
                    currentUpgradeStatus == 2)      //UPGRADEFILE
            {
                // Example: a status of 1 polled while the page is in mode 3 after a failed attempt
                // moves it back to mode 2 and shows download progress again.
                if(mCurrentUIUpgradeMode == PAGE_NOT_UPGRADE_MODE ||
                        mCurrentUIUpgradeMode == PAGE_UPGRADE_COMPLETE_MODE ){
                    setCurrentUIUpgradeMode(PAGE_UPGRADE_MODE);
                }
            }

            // Runs for every reply that reaches this point, including statuses that do not change
            // the mode, so the download percentage updates every poll.
            refreshDataAndItems();
        }

        @Override
        public void failCallback(Object obj, int ret) {
        }

        @Override
        public void timeoutCallback(Object obj, int ret) {
        }
    };

    /**
     * Starts polling and routes every status reply to mUpgradeStatusCallback. The first run is
     * posted with no delay and each run reposts itself.
     */
    private void startCheckUpgradeStatusRunnable(){
        if(mGetUpgradeStatusRunnable == null){
            mGetUpgradeStatusRunnable = new CheckUpgradeStatusRunnable();
        }

        mUIHandler.post(mGetUpgradeStatusRunnable);

        // This registration uses the same command key as the delegate from the initial load in
        // getUpgradeStatus, so polled replies are handled by the mode logic rather than the load
        // bookkeeping.
        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, mUpgradeStatusCallback);
    }

    /**
     * Cancels the pending poll and the login-fail counter, and removes the status delegate, so
     * replies that arrive late no longer change the page.
     */
    private void stopCheckUpgradeStatusRunnable(){
        if(mGetUpgradeStatusRunnable != null){
            Log.d(TAG, "(stopCheckUpgradeStatusRunnable) --- ");
            // Only the pending post is removed; if the runnable is running at that moment it can
            // still repost itself once.
            mUIHandler.removeCallbacks(mGetUpgradeStatusRunnable);
        }
        stopCountLoginFailTimeoutRunnable();
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(
                BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS);
    }

    /**
     * Stop the CountLoginFailTimeoutRunnable if needed
     */
    private void stopCountLoginFailTimeoutRunnable(){
        // The counter exits its loop only after its current sleep finishes, so it can take up to
        // one 3000 ms cycle to end.
        if(mCountLoginFailTimeoutRunnable !=null){
            if(!mCountLoginFailTimeoutRunnable.isStopRunnable()){
                mCountLoginFailTimeoutRunnable.stopRunnable();
            }
        }
    }

    /**
     * Set the time period for login failed and cancel the page
     */
    private void startCountLoginFailTimeoutRunnable(){
        // Any running counter is stopped first, so only the newly created one keeps counting.
        stopCountLoginFailTimeoutRunnable();

        mCountLoginFailTimeoutRunnable = new CountLoginFailTimeoutRunnable();

        // A plain thread is used because the counter blocks in Thread.sleep, which would stall the
        // UI or device thread.
        Thread countLoginFailTimeoutThread = new Thread(mCountLoginFailTimeoutRunnable);
        countLoginFailTimeoutThread.start();
    }

    /**
     * One poll step. While the app is in the foreground it reopens the device, starts or stops the
     * login-fail counter from the open result, and asks for the status; then it reposts itself
     * after 3000 ms either way.
     */
    private class CheckUpgradeStatusRunnable implements Runnable{
        @Override
        public void run() {
            if(mSelGlobalDevice == null){
                Log.e(TAG, "device is null!");
            }
            else{
                if(!GlobalApplication.getInstance().isAppInBackground()){
                    mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                        @Override
                        public void run() {
                            // A successful open stops the counter. A failed open starts one only
                            // when none exists or the last one has stopped, so repeated failed
                            // polls keep counting instead of restarting from zero.
                            mSelGlobalDevice.openDevice();
                            if(mSelGlobalDevice.getDeviceState() ==
                                    BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED){
                                stopCountLoginFailTimeoutRunnable();
                            }
                            else if(mCountLoginFailTimeoutRunnable == null ||
                                    mCountLoginFailTimeoutRunnable.isStopRunnable()) {
                                // New thread and count mode
                                startCountLoginFailTimeoutRunnable();
                            }
                            // The return value is not checked; the reply, if any, reaches
                            // mUpgradeStatusCallback.
                            mSelGlobalDevice.remoteGetOnlineUpdateStatusJni();
                        }
                    });

                }
                else{
                    Log.d(TAG, "(run) --- isAppInBackground");
                }

                // The repost happens even while the app is in the background, so polling resumes
                // by itself when the app returns.
                mUIHandler.postDelayed(this, 3000);
            }
        }
    }

    /**
     * Counts 3000 ms cycles during which the device cannot be opened. Only foreground cycles are
     * counted, so the dialog appears after more than MAX_COUNT of them.
     */
    private class CountLoginFailTimeoutRunnable implements Runnable{
        public static final int MAX_COUNT = 60;
        int circleTime = 3000;
        int count = 0;

        private boolean isStopRunnable = false;

        @Override
        public void run() {
            if(mSelGlobalDevice == null){
                Log.e(TAG, "device is null!");
            }
            else{
                while(true){
                    // The check is strictly greater than: count must reach 61, which takes at
                    // least 61 × 3000 ms = 183 seconds of foreground time, before the dialog
                    // appears and the loop ends.
                    if(count > MAX_COUNT){
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(getContext()).
                                        setTitle(R.string.update_config_page_reconnect_failed_dialog_title).
                                        setMessage(R.string.update_config_page_reconnect_failed_dialog_message).
                                        setPositiveButton(R.string.common_dialog_ok_button,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Pressing OK marks this counter stopped, so a later
                                                        // failed poll can start a new one, and then leaves
                                                        // through backToMoreFragment(2).
                                                        isStopRunnable = true;
                                                        backToMoreFragment(2);
                                                    }
                                                }).
                                        create().show();
                            }
                        });
                        break;
                    }
                    try {
                        Thread.sleep(circleTime);
                        // Background cycles still sleep but do not increase the count, so time
                        // spent with the app in the background does not bring the dialog closer.
                        if (!GlobalApplication.getInstance().isAppInBackground()) {
                            count++;
                        }
                        Log.d(TAG, "(run) --- count = " + count);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The stop flag is checked only after each sleep, so stopRunnable takes effect
                    // at the end of the current cycle.
                    if (isStopRunnable) {
                        break;
                    }
                }
            }
        }

        public boolean isStopRunnable() {
            return isStopRunnable;
        }

        public void stopRunnable() {
            isStopRunnable = true;
        }
    }

    /**
     * Check the status of every command
     */
    private void checkIfAllCmdFinishGetting(){
        Iterator iterator = mCmdStates.entrySet().iterator();
        if(iterator != null){
            while (iterator.hasNext()){
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                // Any entry still at 0, -1 or -2 returns early without rendering, so a single
                // failed or timed-out request leaves the page unrendered.
                if(entry.getValue() == -1 || entry.getValue() == 0 || entry.getValue() == -2){//not finished or failed
                    String key = entry.getKey();
                    Log.d(TAG, "(checkIfAllCmdFinishGetting) --- key = " + key);
                    return;
                }
            }

            // Reached only when every key is 1. The page is marked loaded before the mode is
            // chosen and the views are drawn.
            setLoadMode(1);

            // Statuses 1, 2 and 5 mean an upgrade is already running when the page opens, so
            // polling is restarted and the page opens in upgrade mode. Any other status keeps the
            // default mode.
            OnlineUpgradeStatusInfo onlineUpgradeStatusInfo = mSelGlobalDevice.getOnlineUpgradeStatusInfo();
            if(onlineUpgradeStatusInfo.getUpgradeStatus() != 3){ //if not install finish
                if(onlineUpgradeStatusInfo.getUpgradeStatus() == 1 ||//DOWNLOADING
                        onlineUpgradeStatusInfo.getUpgradeStatus() == 2 ||//UPGRADEFILE
                        onlineUpgradeStatusInfo.getUpgradeStatus() == 5) {//DOWNLOADFILE_SUCCESS
                    // Stopping first removes any pending post of the shared runnable, so starting
                    // again cannot leave two self-reposting chains running.
                    stopCheckUpgradeStatusRunnable();
                    startCheckUpgradeStatusRunnable();

                    setCurrentUIUpgradeMode(PAGE_UPGRADE_MODE);
                }
            }

            // The save button appears only now, so the auto-upgrade flag cannot be saved before
            // its current value has loaded.
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
            refreshDataAndItems();
        }
        else{
            Log.e(TAG, "(checkIfAllCmdFinishGetting) ---iterator is null");
        }
    }

    /**
     * Reloads the firmware flag and version after an install finishes, then shows the result page.
     * It tracks its two requests in a local map, which keeps this reload separate from mCmdStates.
     */
    private void getIsNewFirmwareAfterUpgradeStop(){
        final HashMap<String, Integer> cmdStates = new HashMap<String, Integer>();
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // Both requests are sent before their delegates are registered, and both run on
                // the device thread.
                int hasNewFirmwareRet = mSelGlobalDevice.remoteGetOnlineNewFwInfoJni();
                int versionRet = mSelGlobalDevice.remoteGetSystemVersionJni();

                // If either send fails, the result page is shown at once, using whatever flag and
                // version mEditDevice already holds.
                if(hasNewFirmwareRet != 0 || versionRet != 0){
                    setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                    refreshDataAndItems();
                    return;
                }

                // Both keys start at 0. Example: the first success sees the other key still 0, so
                // only the second success switches the mode and redraws.
                cmdStates.put(HAS_NEW_FIRMWARE_KEY, 0);
                cmdStates.put(CURRENT_VERSION_KEY, 0);

                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                        BC_CMD_E.E_BC_CMD_GET_ONLINE_NEW_FIRMWARE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                boolean isHasNewFr = mSelGlobalDevice.isHasNewFirmware();
                                mEditDevice.setIsHasNewFirmware(isHasNewFr);

                                cmdStates.put(HAS_NEW_FIRMWARE_KEY, 1);

                                // Any fail or timeout switches to mode 3 immediately, without
                                // waiting for the other request.
                                boolean isAllSuccess = isAllCmdSuccessCallback(cmdStates);

                                if(isAllSuccess){
                                    setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                    refreshDataAndItems();
                                }
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                cmdStates.put(HAS_NEW_FIRMWARE_KEY, -1);

                                setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                refreshDataAndItems();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret) {
                                cmdStates.put(HAS_NEW_FIRMWARE_KEY, -2);

                                setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                refreshDataAndItems();
                            }
                        });

                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                        BC_CMD_E.E_BC_CMD_GET_VERSION, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int ret) {
                                SystemInfo systemInfo =
                                        mSelGlobalDevice.getDeviceRemoteManager().getSystemInfo();
                                if(systemInfo == null){
                                    Log.e(TAG, "(successCallback) --- systemInfo is null");
                                }
                                else{
                                    mEditDevice.getDeviceRemoteManager().
                                            setSystemInfo((SystemInfo)systemInfo.clone());

                                    cmdStates.put(CURRENT_VERSION_KEY, 1);

                                    boolean isAllSuccess = isAllCmdSuccessCallback(cmdStates);

                                    if(isAllSuccess){
                                        setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                        refreshDataAndItems();
                                    }
                                }
                            }

                            @Override
                            public void failCallback(Object obj, int ret) {
                                cmdStates.put(CURRENT_VERSION_KEY, -1);

                                setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                refreshDataAndItems();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int ret) {
                                cmdStates.put(CURRENT_VERSION_KEY, -2);

                                setCurrentUIUpgradeMode(PAGE_UPGRADE_COMPLETE_MODE);
                                refreshDataAndItems();
                            }
                        });
            }
        });
    }

    /**
     * Returns true only when every value in the map is 1; an empty map returns true.
     */
    private boolean isAllCmdSuccessCallback(HashMap<String, Integer> cmds){
        Iterator iterator = cmds.entrySet().iterator();
        if(iterator != null){
            while (iterator.hasNext()){
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                if(entry.getValue() != 1){// not success
                    return false;
                }
            }
            return true;
        }
        else{
            Log.e(TAG, "(checkIfAllCmdFinishGetting) ---iterator is null");
            return false;
        }
    }

    /**
     * Closes the low-battery dialog before leaving for the alarm live view, as long as it is still
     * showing.
     */
    @Override
    public void onWillGoToAlarmLive(){
        super.onWillGoToAlarmLive();
        if(mLowPowerDialog != null && mLowPowerDialog.isShowing()){
            mLowPowerDialog.dismiss();
        }
    }
}
