/*
 * Drives the live-view preset tab: it fetches the current channel's PTZ preset list, shows only
 * the named presets in a picker, and lets the user go to, save or delete a preset. Device calls
 * are posted to the device's own thread, and their results arrive later through an
 * ICallbackDelegate registered on the global UI handler under a command key. Only one delegate is
 * held, in mPresetCallbackDelegate, and every path that registers one first removes the one held
 * before. Replies are matched by comparing the callback object with the channel the request was
 * made for. refreshData rebuilds mAvalablePresetList and the picker names together, so picker
 * indices point into that filtered list, not into the channel's full preset list.
 */
package com.android.bc.realplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.EditDialog;
import com.android.bc.component.LivePresetView;
import com.android.bc.component.ProgressBar;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.player.IPlayerChannelProvider;
import com.android.bc.player.IPlayerStateProvider;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.remoteConfig.PTZ.PTZPresetInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

/**
 * Acts as the picker's delegate for call-button clicks and as a preview-tab controller that
 * receives show, hide, channel and device events from the player.
 */
public class PresetController implements LivePresetView.IPresetViewDelegate,IPreviewChannelController {

    private static final String TAG = "PresetController";

    /**
     * Chooses which of the three layouts setViewMode shows; the other two are set INVISIBLE, so
     * they keep their layout space.
     */
    public enum VIEW_MODE {
        LOADING,
        LOADSUCCEED,
        LOADFAILED
    }

    /**
     * Created in initViews on the constructing thread's looper; runnables on the device thread
     * post their UI work back through it.
     */
    private Handler mUIHandler;

    /**
     * Taken from the root view's context by a cast; used as the parent of the name dialog and for
     * the save-failure toast.
     */
    private MainActivity mActivity;

    private View mContentView;

    private View mLoadingLayout;

    private View mLoadSuccessLayout;

    private View mLoadFailedLayout;

    private View mLoadingProgressView;

    /**
     * Its selected index is read as a position in mAvalablePresetList, not as a preset id.
     */
    private LivePresetView mPresetPicker;

    private View mDetailButton;

    /**
     * Inflated once with the player context and not attached to any parent; the delete button
     * lives inside it and it is wrapped in mDeletePopup on the first detail click.
     */
    private View mPopupView;

    private PopupWindow mDeletePopup;

    private View mDeletePresetButton;

    /**
     * Replaced by a new dialog on each delete request.
     */
    private AlertDialog mPresetDeleteDialog;

    /**
     * The single pending reply handler registered on the global UI handler; it is removed and set
     * to null before each new one is assigned, and onHide removes it as well.
     */
    private ICallbackDelegate mPresetCallbackDelegate;

    /**
     * Holds a clone of each preset that has a non-empty name, in channel order, so its size and
     * order match the names given to the picker.
     */
    private ArrayList<PTZPresetInfo> mAvalablePresetList = new ArrayList<>();

    /**
     * One-shot picker index for the next refreshData call; -1 means keep the picker's current
     * selection. It is set after a preset is saved and cleared when the channel changes.
     */
    private int mShouldSelectedIndex = -1;

    private IPlayerChannelProvider mChannelProvider;

    private IPlayerStateProvider mPlayerStateProvider;

    /**
     * The providers are stored before initViews and setListener run, because both read the player
     * context from mPlayerStateProvider.
     */
    public PresetController(View rootView, IPlayerChannelProvider provider,IPlayerStateProvider stateProvider)
    {
        mChannelProvider = provider;

        mPlayerStateProvider = stateProvider;

        initViews(rootView);
        setListener();
    }

    @Override
    public void onShow() {
        // Each time the tab is shown, the list is fetched again with the loading layout showing.
        presetGetAction();
    }

    @Override
    public void onHide() {
        // Removing the delegate means a reply arriving after the tab is hidden no longer updates
        // this tab's views.
        setViewMode(VIEW_MODE.LOADSUCCEED);

        if(mPresetCallbackDelegate != null)
        {
            GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mPresetCallbackDelegate);
            mPresetCallbackDelegate = null;
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSelectedChannelChanged(Channel oldChannel, Channel newChannel) {
        // The pending selection belonged to the old channel's list, so it is dropped before the
        // new channel's presets are fetched.
        mShouldSelectedIndex = -1;
        presetGetAction();
    }

    @Override
    public void onNetworkChanged(BC_NET_TYPE type) {
    }

    @Override
    public void onDeviceAbilityChanged(Device device) {
        // Acts only when the changed device is the one behind the current channel.
        Channel channel = mChannelProvider.getCurrentChannel();
        if(channel != null)
        {
            Device curDevice = channel.getDevice();
            if (curDevice != null && curDevice.equals(device)) {
                channel.getIsSupportPreset();
            }
        }
    }

    @Override
    public void onDeviceLoginStateChanged(Device device) {
        BC_DEVICE_STATE_E deviceState = device.getDeviceState();
        // A fresh fetch is started only when the device has just reached the open-succeeded state
        // and is the current channel's device; other devices and other states are ignored.
        if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == deviceState) {
            Channel channel = mChannelProvider.getCurrentChannel();
            if (channel != null && channel.getDevice() != null && channel.getDevice().equals(device))
            {
                presetGetAction();
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }

    /**
     * When the player context is null it returns after setting only mActivity, so the handler and
     * every view field stay unset.
     */
    private void initViews(View rootView)
    {
        mActivity = (MainActivity) rootView.getContext();
        Context context = mPlayerStateProvider.getPlayerContext();
        if(context == null)
        {
            Log.e(TAG,"(initViews) --- error context !!!");
            return;
        }

        mUIHandler = new Handler();

        mContentView = rootView.findViewById(R.id.preview_preset_tab_page);

        mPresetPicker = (LivePresetView)mContentView.findViewById(R.id.preset_picker);
        mPresetPicker.setDelegate(this);

        mLoadingLayout = mContentView.findViewById(R.id.live_preset_loading_layout);
        mLoadSuccessLayout = mContentView.findViewById(R.id.live_preset_load_succeed_layout);
        mLoadFailedLayout = mContentView.findViewById(R.id.live_preset_load_failed_layout);
        mLoadingProgressView = mContentView.findViewById(R.id.live_preset_progress_bar);
        // The picker starts with an empty list and index 0 until the first refreshData fills it.
        ArrayList<String> dataList = new ArrayList<>();

        mPresetPicker.setData(dataList);
        mPresetPicker.setDefault(0);

        mDetailButton = mContentView.findViewById(R.id.preset_detail_button);

        // The popup layout is inflated with the player context rather than the activity.
        mPopupView = View.inflate(context,R.layout.preview_preset_popup, null);

        mDeletePresetButton = mPopupView.findViewById(R.id.preset_delete_button);
    }

    /**
     * Depends on initViews having filled the view fields; it repeats the same null-context check
     * and returns early in that case.
     */
    private void setListener()
    {
        final Context context = mPlayerStateProvider.getPlayerContext();

        if(context == null)
        {
            Log.e(TAG,"(initViews) --- error context !!!");
            return;
        }

        mDetailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The popup is built once on the first click and reused; the last constructor
                // argument makes it focusable.
                if (mDeletePopup == null)
                {
                    mDeletePopup = new PopupWindow(mPopupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    // Touchable so the delete button inside the popup receives clicks.
                    mDeletePopup.setTouchable(true);

                    // 点击空白处时，隐藏掉pop窗口
                    mDeletePopup.setOutsideTouchable(true);
                    mDeletePopup.setBackgroundDrawable(new BitmapDrawable());
                }
                // 设置好参数之后再show
                mDeletePopup.showAsDropDown(view, -((int)context.getResources().getDimension(R.dimen.preset_pop_width) + 10), (int)-context.getResources().getDimension(R.dimen.preset_pop_height));
            }
        });

        // Dismisses the popup, then deletes the preset currently selected in the picker; nothing
        // happens when the selection is out of range.
        mDeletePresetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePopup.dismiss();
                // The id of the selected preset, not the picker index, is passed on, and
                // presetDeleteAction uses it as a position in the channel's full list.
                PTZPresetInfo presetInfo = getSelectedPresetInfo();
                if(presetInfo != null)
                {
                    presetDeleteAction(presetInfo.getiPresetId());
                }
            }
        });

        // The retry button on the failed layout starts a fetch that shows the loading layout
        // again.
        ImageButton button = (ImageButton)mContentView.findViewById(R.id.live_preset_load_failed_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presetGetAction();
            }
        });
    }

    /**
     * Rebuilds the filtered list and the picker from the channel's full preset list. Example:
     * entries named "A", "" and "C" give picker names [A, C] and two stored entries, so picker
     * index 1 maps to the third channel entry.
     */
    private void refreshData(Channel channel)
    {
        if(channel == null) {
            Log.e(TAG,"(refreshData) --- channel is null");
            return;
        }

        // Cleared first, so the stored list and the picker names are always rebuilt together in
        // one pass.
        mAvalablePresetList.clear();

        ArrayList<String> avalableNames = new ArrayList<>();

        ArrayList<PTZPresetInfo> presetInfos = channel.getPTZPresetInfoList();

        for(PTZPresetInfo presetInfo : presetInfos)
        {
            String name = presetInfo.getiPresetName();
            // Entries with a null or empty name are free slots; presetSet looks for exactly these,
            // and a confirmed delete blanks a name to make one.
            if (name != null && !name.isEmpty())
            {
                avalableNames.add(new String(name));
                mAvalablePresetList.add(presetInfo.clone());
            }
        }

        // The pending index from mShouldSelectedIndex wins over the current selection and is then
        // reset, so it applies to one refresh only.
        int defaultIndex = mPresetPicker.getSelectedIndex();
        if(mShouldSelectedIndex >= 0)
        {
            defaultIndex = mShouldSelectedIndex;
            mShouldSelectedIndex = -1;
        }

        // Clamps an index past the end: a selection of 3 with 2 names becomes 1, and any selection
        // with no names becomes 0.
        if(defaultIndex >= avalableNames.size())
        {
            if(avalableNames.size() > 0)
            {
                defaultIndex = avalableNames.size() - 1;
            }
            else
            {
                defaultIndex = 0;
            }
        }

        // New data and the default index are set before invalidate so the picker redraws with
        // both.
        mPresetPicker.setData(avalableNames);
        mPresetPicker.setDefault(defaultIndex);
        mPresetPicker.invalidate();
    }

    /**
     * The index argument is not used; the preset is taken from the picker's own selected index
     * through getSelectedPresetInfo.
     */
    @Override
    public void btnCallClicked(int index)
    {
        PTZPresetInfo presetInfo = getSelectedPresetInfo();
        if(presetInfo != null)
        {
            presetGoToAction(presetInfo.getiPresetId());
        }
    }

    /**
     * Returns null when the picker index falls outside the filtered list, for example index 0
     * while no preset has a name.
     */
    public PTZPresetInfo getSelectedPresetInfo()
    {
        int index = mPresetPicker.getSelectedIndex();
        if(index < 0 || index >= mAvalablePresetList.size())
        {
            return null;
        }

        return mAvalablePresetList.get(index);
    }

    /**
     * The progress view is visible only in LOADING, together with the loading layout.
     */
    public void setViewMode(VIEW_MODE viewMode)
    {
        mLoadingLayout.setVisibility(VIEW_MODE.LOADING == viewMode ? View.VISIBLE : View.INVISIBLE);
        mLoadingProgressView.setVisibility(VIEW_MODE.LOADING == viewMode ? View.VISIBLE : View.INVISIBLE);
        mLoadSuccessLayout.setVisibility(VIEW_MODE.LOADSUCCEED == viewMode ? View.VISIBLE : View.INVISIBLE);
        mLoadFailedLayout.setVisibility(VIEW_MODE.LOADFAILED == viewMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fetches without touching the layouts, and only while the channel is not yet marked as tried.
     * A successful reply sets that mark and a failure clears it, so a failed fetch is tried again
     * on the next call.
     */
    public void backgroundPresetGetAction()
    {
        Channel channel = mChannelProvider.getCurrentChannel();

        if(channel != null)
        {
            if(!channel.isAlreadyTryToGetPresetInfo())
            {
                presetGetAction(channel,false);
            }
        }
    }

    /**
     * Uses the current channel and shows the loading layout; nothing happens without a channel.
     */
    private void presetGetAction()
    {
        Channel channel = mChannelProvider.getCurrentChannel();
        if(channel != null)
        {
            presetGetAction(channel,true);
        }
    }

    /**
     * Order of steps: optionally show loading, ask the device to open, post the fetch to the
     * device thread, then register the delegate that handles the reply under the get-preset
     * command key. With refreshUI false, no layout changes at all.
     */
    private void presetGetAction(final Channel channel,final boolean refreshUI)
    {
        Log.d(TAG, "(presetGetAction) --- ");

        if(channel == null || channel.getDevice() == null) {
            Log.e(TAG,"(presetGetAction) --- error channel");
            return;
        }

        Device device = channel.getDevice();

        if(device == null)
            return;

        if(refreshUI) {
            setViewMode(VIEW_MODE.LOADING);
        }

        // The posted runnable checks the open state itself, so a device that is not open-succeeded
        // when it runs counts as a failed fetch.
        device.openDeviceInDeviceHandler();
        device.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {

                boolean success = false;

                if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState())
                {
                    success = channel.ptzPresetGet();
                }

                // A fetch that cannot be sent shows the failed layout only for a UI fetch; the
                // change is posted to mUIHandler because this code runs on the device thread.
                if(!success && refreshUI)
                {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            setViewMode(VIEW_MODE.LOADFAILED);
                        }
                    });
                }
            }
        });

        // Drops any earlier reply handler so only this request's delegate stays registered.
        if(mPresetCallbackDelegate != null)
        {
            GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mPresetCallbackDelegate);
            mPresetCallbackDelegate = null;
        }

        mPresetCallbackDelegate = new ICallbackDelegate() {
            @Override
            public void successCallback(Object obj, int ret) {
                // On success the channel is marked as tried, the picker is rebuilt from its list
                // and, for a UI fetch, the loaded layout is shown.
                if (obj instanceof Channel && obj.equals(channel)) {

                    channel.setAlreadyTryToGetPresetInfo(true);
                    refreshData(channel);
                    if(refreshUI)
                    {
                        setViewMode(VIEW_MODE.LOADSUCCEED);
                    }
                }
            }

            @Override
            public void failCallback(Object obj, int ret) {
                getPresetsFailed(obj, ret);
            }

            @Override
            public void timeoutCallback(Object obj, int ret) {
                getPresetsFailed(obj, ret);
            }

            // Failure and timeout share this path: the tried mark is cleared so
            // backgroundPresetGetAction will try again, and the picker is still rebuilt from
            // whatever the channel's list holds.
            private void getPresetsFailed(Object obj, int ret) {
                if (obj instanceof Channel && obj.equals(channel)) {

                    channel.setAlreadyTryToGetPresetInfo(false);
                    refreshData(channel);
                    if(refreshUI)
                    {
                        setViewMode(VIEW_MODE.LOADFAILED);
                    }
                }
            }
        };

        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_PRESET, mPresetCallbackDelegate);
    }

    /**
     * Saves the current camera position as a new named preset. It checks context, channel, device
     * and admin permission first; without admin permission it shows a toast and no dialog opens.
     */
    public void presetSetAction()
    {
        final Context context = mPlayerStateProvider.getPlayerContext();

        if(context == null)
        {
            Log.e(TAG,"(presetSetAction) --- error context !!!");
            return;
        }

        final Channel channel = mChannelProvider.getCurrentChannel();

        if(channel == null) {
            Log.e(TAG,"(presetSetAction) --- channel is null ... ");
            return;
        }

        final Device device = channel.getDevice();
        if(device == null)
        {
            Log.e(TAG,"(presetSetAction) --- device is null ... ");
            return;
        }

        if(!device.getHasAdminPermission())
        {
            Toast.makeText(context, R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        // The save runs only once the user has entered a name; cancelling the dialog does nothing.
        EditDialog dialog = new EditDialog(mActivity);
        dialog.setInputListener(new EditDialog.InputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onInputDone(final String inputPresetName)
            {
                // The progress bar shown here is hidden on every outcome: by presetSetFailed, by
                // the no-free-slot branch in presetSet, or after a confirmed save.
                final ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();
                if(progressBar != null)
                {
                    progressBar.showWithContent(R.string.live_page_toolbar_preset_setting);
                }

                // A free slot can only be found in a fetched list, so when the channel has not
                // been fetched yet, presetSet runs from the fetch's success reply instead of
                // directly.
                if(!channel.isAlreadyTryToGetPresetInfo())
                {
                    device.openDeviceInDeviceHandler();
                    device.postRunnableInDeviceThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean success = false;
                            if(BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState())
                            {
                                success = channel.ptzPresetGet();
                            }
                            // A fetch that cannot be sent ends the save with the failure toast;
                            // presetSetFailed posts it to the UI thread.
                            if(!success) {
                                presetSetFailed();
                            }
                        }
                    });

                    if(mPresetCallbackDelegate != null)
                    {
                        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mPresetCallbackDelegate);
                        mPresetCallbackDelegate = null;
                    }

                    mPresetCallbackDelegate = new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int ret) {
                            // Once the fetched list is in place, the save continues through
                            // presetSet with the typed name.
                            if(obj instanceof Channel && obj.equals(channel)) {

                                channel.setAlreadyTryToGetPresetInfo(true);
                                refreshData(channel);
                                presetSet(inputPresetName);
                            }
                        }

                        @Override
                        public void failCallback(Object obj, int ret) {
                            getPresetsFailed(obj, ret);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int ret) {
                            getPresetsFailed(obj, ret);
                        }

                        private void getPresetsFailed(Object obj, int ret) {
                            if (obj instanceof Channel && obj.equals(channel)) {

                                // A failed or timed-out fetch clears the tried mark, rebuilds the
                                // picker and ends the save with the failure toast.
                                channel.setAlreadyTryToGetPresetInfo(false);
                                refreshData(channel);
                                presetSetFailed();

                            }
                        }
                    };

                    GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_PRESET, mPresetCallbackDelegate);
                }
                else
                {
                    presetSet(inputPresetName);
                }
            }

            // Picks the first entry with a null or empty name as the slot. availableIndex counts
            // the named entries before it, which is where the new preset will sit in the filtered
            // picker list. Example: names A, B, "", D give the slot at position 2 and
            // availableIndex 2, and after naming, the picker list A, B, new, D has it at index 2.
            private void presetSet(final String inputPresetName)
            {
                final ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();

                final ArrayList<PTZPresetInfo> presetInfoList = channel.getPTZPresetInfoList();
                if(presetInfoList != null)
                {
                    int availableIndex = 0;
                    PTZPresetInfo presetInfo = null;
                    for(PTZPresetInfo info : presetInfoList)
                    {
                        String name = info.getiPresetName();
                        if(name == null || name.isEmpty())
                        {
                            presetInfo = info;
                            break;
                        }

                        availableIndex ++;
                    }

                    // When no free slot exists, the progress bar is hidden and the method returns;
                    // the toast is shown only when the list holds exactly 64 entries.
                    if(presetInfo == null)
                    {
                        if(progressBar != null)
                        {
                            progressBar.hideImmediately();
                        }

                        if(64 == presetInfoList.size())
                        {
                            Toast.makeText(context, R.string.live_page_toolbar_preset_set_max_positions, Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }

                    // Final copies so the device-thread runnable and the reply delegate can
                    // capture them.
                    final int presetId = presetInfo.getiPresetId();
                    final int fAvailableIndex = availableIndex;

                    device.openDeviceInDeviceHandler();
                    device.postRunnableInDeviceThread(new Runnable() {
                        @Override
                        public void run() {

                            // Runs on the device thread; a true return only means the command was
                            // sent, and the confirmation comes later through the delegate
                            // registered under the set-preset key.
                            boolean success = channel.ptzPresetSet(presetId, inputPresetName);
                            if (success) {

                                if (mPresetCallbackDelegate != null) {
                                    GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mPresetCallbackDelegate);
                                    mPresetCallbackDelegate = null;
                                }

                                // This delegate is created and registered from the device thread,
                                // after the send call returned true.
                                mPresetCallbackDelegate = new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object obj, int ret) {
                                        if (obj instanceof Channel && obj.equals(channel)) {

                                            if (progressBar != null) {
                                                progressBar.hideAfterMinimumTime();
                                            }

                                            Log.d(TAG,"(btnDeletePresetClicked) --- set preset: " + presetId + " preset name: " + inputPresetName);
                                            // The name is written into the channel's list at
                                            // position presetId, and mShouldSelectedIndex is set
                                            // so the refresh that follows selects the new preset
                                            // in the picker.
                                            channel.getPTZPresetInfoList().get(presetId).setiPresetName(inputPresetName);
                                            mShouldSelectedIndex = fAvailableIndex;
                                            refreshData(channel);
                                        }
                                    }

                                    @Override
                                    public void failCallback(Object obj, int ret) {
                                        handlePresetSetFail(obj, ret);
                                    }

                                    @Override
                                    public void timeoutCallback(Object obj, int ret) {
                                        handlePresetSetFail(obj, ret);
                                    }

                                    // Failure or timeout for this channel ends the save with the
                                    // failure toast and hides the progress bar.
                                    private void handlePresetSetFail(Object obj, int ret) {
                                        if (obj instanceof Channel && obj.equals(channel)) {
                                            presetSetFailed();
                                        }
                                    }
                                };

                                GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                                        BC_CMD_E.E_BC_CMD_SET_PRESET, mPresetCallbackDelegate);
                            } else {
                                presetSetFailed();
                            }
                        }
                    });
                }
                else
                {
                    presetSetFailed();
                }
            }

            // Posts to mUIHandler because it is called from device-thread runnables as well as
            // from reply delegates; it hides the progress bar immediately and shows the failure
            // toast.
            private void presetSetFailed()
            {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();
                        if(progressBar != null)
                        {
                            progressBar.hideImmediately();
                        }
                        Toast.makeText(mActivity,R.string.live_page_toolbar_preset_set_failed,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Moves the camera to the given preset id. The call is posted to the device thread without an
     * open request and no reply delegate is registered.
     */
    private void presetGoToAction(final int presetId)
    {
        Log.d(TAG,"(presetGoToAction) --- " + presetId);

        final Channel channel = mChannelProvider.getCurrentChannel();

        if(channel != null && channel.getDevice() != null)
        {

            channel.getDevice().postRunnableInDeviceThread(new Runnable() {
                public void run() {
                    channel.ptzPresetInvoke(presetId);
                }
            });
        }
        else
        {
            Log.e(TAG,"(presetGoToAction) --- channel is null");
        }
    }

    /**
     * Deletes a preset after the user confirms. Admin permission is checked first; an id outside
     * the channel's full list returns silently, and a null name stops with only a log line.
     */
    private void presetDeleteAction(final int presetId)
    {
        final Context context = mPlayerStateProvider.getPlayerContext();

        if(context == null)
        {
            Log.e(TAG,"(presetSetAction) --- error context !!!");
            return;
        }

        final Channel channel = mChannelProvider.getCurrentChannel();

        if(channel == null || channel.getDevice() == null) {
            Log.e(TAG,"(presetDeleteAction) --- channel is null");
            return;
        }

        Device device = channel.getDevice();

        if(!device.getHasAdminPermission())
        {
            Toast.makeText(context, R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        if(presetId < 0 || presetId >= channel.getPTZPresetInfoList().size())
        {
            return;
        }

        final String presetName = channel.getPTZPresetInfoList().get(presetId).getiPresetName();
        if(presetName == null)
        {
            Log.e(TAG,"(presetDeleteAction) --- presetName is null");
            return;
        }

        // The preset's name is formatted into the confirmation message.
        String message = String.format(Utility.getResString(R.string.live_page_toolbar_preset_delete_dialog_message), presetName);

        mPresetDeleteDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.live_page_toolbar_preset_delete_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                    // On confirm, the progress bar is shown with the deleting text before the
                    // delete command is posted to the device thread.
                    public void onClick(DialogInterface dialog, int which) {

                        final ProgressBar progressBar = mPlayerStateProvider.getPlayerProgressBar();

                        progressBar.setProgressBarDesText(R.string.live_page_toolbar_preset_deleting);
                        progressBar.setVisibility(View.VISIBLE);

                        channel.getDevice().postRunnableInDeviceThread(new Runnable() {
                            @Override
                            public void run() {
                                // A true return only means the command was sent; the result is
                                // awaited through the delegate registered below.
                                boolean success = channel.ptzPresetDelete(presetId);
                                if (success) {

                                    if (mPresetCallbackDelegate != null) {
                                        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mPresetCallbackDelegate);
                                        mPresetCallbackDelegate = null;
                                    }

                                    mPresetCallbackDelegate = new ICallbackDelegate() {
                                        @Override
                                        public void successCallback(Object obj, int ret) {
                                            if (obj instanceof Channel && obj.equals(channel)) {

                                                Log.d(TAG,"(successCallback) --- preset Delete success ...");

                                                progressBar.setVisibility(View.GONE);

                                                // A confirmed delete blanks the name rather than
                                                // removing the entry, so refreshData drops it from
                                                // the picker and presetSet can reuse that slot
                                                // later.
                                                channel.getPTZPresetInfoList().get(presetId).setiPresetName("");
                                                refreshData(channel);
                                            }
                                        }

                                        @Override
                                        public void failCallback(Object obj, int ret) {
                                            handlePresetSetFail(obj, ret);
                                        }

                                        @Override
                                        public void timeoutCallback(Object obj, int ret) {
                                            handlePresetSetFail(obj, ret);
                                        }

                                        private void handlePresetSetFail(Object obj, int ret) {
                                            if (obj instanceof Channel && obj.equals(channel)) {

                                                // Failure or timeout hides the progress bar and
                                                // shows the delete-failed toast; the list and picker
                                                // are left unchanged.
                                                Log.d(TAG,"(handlePresetSetFail) --- preset Delete faile ...");

                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(context, R.string.live_page_toolbar_preset_delete_failed, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };

                                    GlobalApplication.getInstance().getUIHandler().addDelegateToMap(
                                            BC_CMD_E.E_BC_CMD_SET_PRESET, mPresetCallbackDelegate);
                                } else {
                                    // A send that fails right away is reported on the UI thread
                                    // through mUIHandler, since this runs on the device thread.
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(context, R.string.live_page_toolbar_preset_delete_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond closing the dialog; no command is sent.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        mPresetDeleteDialog.show();
    }

    private void setChannelShouldGetPresetInfo(ArrayList<Channel> glSelChannels)
    {
        if(glSelChannels == null) {
            Log.e(TAG,"(resetChannelPresetInfoStatus) --- is null");
            return;
        }

        for(int i = 0; i < glSelChannels.size(); i++)
        {
            if(glSelChannels.get(i) == null)
            {
                Log.e(TAG,"(setChannelShouldGetPresetInfo) ---glSelChannels.get(i) is null");
                continue;
            }

            glSelChannels.get(i).setAlreadyTryToGetPresetInfo(false);

            // 仅仅清空名字，不清空列表。
            for(int j = 0; j < 64 ; j++) {
                glSelChannels.get(i).getPTZPresetInfoList().get(j).setiPresetName("");
            }
        }
    }
}
