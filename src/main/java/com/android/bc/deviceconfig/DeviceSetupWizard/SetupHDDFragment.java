/*
 * Runs the hard-disk or SD-card step of the device setup wizard: it fetches the device's disk
 * list, shows it or a "no disk" view, warns about disks that need formatting, and lets the user
 * format or defer. Work that talks to the device is posted to the device handler, and results come
 * back through delegates registered on the global UI handler under a command id. The selected
 * device's disk list is the stored state; the edit device holds cloned copies that the adapter and
 * selection flags act on. After a successful format, the edited list is cloned back to the
 * selected device, and the listener is told onSuccess; "later" calls onLater.
 */
package com.android.bc.deviceconfig.DeviceSetupWizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.BaseRemoteLoadFragment;
import com.android.bc.remoteConfig.RemoteDeviceHDDAdapter;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class SetupHDDFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "SetupHDDFragment";
    private ListView mListView;
    private ImageView mHddNoDiskImage;
    private TextView mHddNoDiskText;
    private LinearLayout mNotFormatTipLayout;
    private TextView mNotFormatTipText;
    private Button mLaterButton;
    private Button mFormatButton;
    private Button mRetryButton;

    /**
     * Confirmation dialog for formatting, kept in a field but only created and shown in initHdd().
     */
    private AlertDialog mAlertDialog;
    private RemoteDeviceHDDAdapter mHDDAdapter;

    /**
     * Receives the wizard outcome; it may be null, so every call checks it first.
     */
    private OnFormatResultListener mOnFormatResultListener;

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.setup_hdd_layout;
    }

    /**
     * Binds the views once the container layout is inflated; the adapter is created empty here and
     * only learns of new data through notifyDataSetChanged in refreshDataAndItems.
     */
    @Override
    protected void findContainerChildViews() {
        mListView = (ListView) getView().findViewById(R.id.hdd_listview);
        mHDDAdapter = new RemoteDeviceHDDAdapter(getContext());
        mListView.setAdapter(mHDDAdapter);

        mHddNoDiskImage = (ImageView) getView().findViewById(R.id.hdd_no_disk_button);
        mHddNoDiskImage.setImageResource(R.drawable.no_hdd_detected);
        mHddNoDiskText = (TextView) getView().findViewById(R.id.hdd_no_disk_text);

        mNotFormatTipLayout = (LinearLayout) getView().findViewById(R.id.not_format_tip_layout);
        mNotFormatTipText = (TextView) getView().findViewById(R.id.not_format_tip_text);
        mLaterButton = (Button) getView().findViewById(R.id.setup_format_later_button);
        mFormatButton = (Button) getView().findViewById(R.id.setup_format_button);
        mRetryButton = (Button) getView().findViewById(R.id.setup_format_retry_button);

        hideNavigatorBar();
    }

    /**
     * An IPC device shows the SD-card title; any other device shows the HDD title.
     */
    @Override
    protected int getTitleTextRes() {
        return mSelGlobalDevice.getIsIPCDevice() ? R.string.sd_card_config_page_title : R.string.hdd_config_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        // Get hdd config
        setLoadMode(0);
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_HDD_CFG;
        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // On the device handler thread, a device that cannot be opened sets load mode -2,
                // which is distinct from -1 for a failed request.
                if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                    setLoadMode(-2);
                } else {
                    // A nonzero return means the request was not sent, so no delegate is
                    // registered and the page goes to load mode -1 at once.
                    int initResult = mSelGlobalDevice.remoteGetHddJni();
                    if(initResult != 0) {
                        setLoadMode(-1);
                    } else {
                        // The callback is registered only after the request is sent; its result
                        // arrives later through mHDDCallback under the GET_HDD_CFG command.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(bcCmdE, mHDDCallback);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the visible state from the edit device's disk list; if the edit device, its manager
     * or its list is null, only the adapter refresh at the end runs.
     */
    @Override
    protected void refreshDataAndItems() {
        if (mEditDevice != null && mEditDevice.getDeviceRemoteManager() != null && mEditDevice.getDeviceRemoteManager().getHDDList() != null) {
            ArrayList<HDDInfo> hddList = mEditDevice.getDeviceRemoteManager().getHDDList();

            // An empty list hides the format button and the unformatted warning and shows the
            // no-disk image and text, worded for SD card or HDD.
            if (hddList.size() <= 0) {
                mFormatButton.setVisibility(View.GONE);
                mHddNoDiskImage.setVisibility(View.VISIBLE);
                mHddNoDiskText.setVisibility(View.VISIBLE);
                if (mSelGlobalDevice.getIsIPCDevice()) {
                    mHddNoDiskText.setText(R.string.hdd_config_page_no_sdcard_tip);
                } else {
                    mHddNoDiskText.setText(R.string.hdd_config_page_no_hdd_tip);
                }

                mNotFormatTipLayout.setVisibility(View.GONE);
            } else {
                mFormatButton.setVisibility(View.VISIBLE);
                mHddNoDiskImage.setVisibility(View.GONE);
                mHddNoDiskText.setVisibility(View.GONE);

                String formatWarningStr = "";
                ArrayList<String> hddNameOfNotFormatList = new ArrayList<>();
                // Collects the labels of disks that report they should be formatted; if none do,
                // the warning layout stays hidden.
                for (int i = 0; i < hddList.size(); i++) {
                    if (hddList.get(i).getIsShouldFormat()) {
                        hddNameOfNotFormatList.add(hddList.get(i).getHDDLabel());
                    }
                }
                if (0 == hddNameOfNotFormatList.size()) {
                    mNotFormatTipLayout.setVisibility(View.GONE);
                } else {
                    if (mSelGlobalDevice.getIsIPCDevice()) {
                        formatWarningStr = String.format(Utility.getResString(R.string.hdd_config_page_sdcard_not_formatted_warning));
                    } else {
                        // Joins labels with ", ": labels "1" and "3" give "[HDD(1)], [HDD(3)]".
                        for (int j = 0; j < hddNameOfNotFormatList.size(); j++) {
                            if (j > 0) {
                                formatWarningStr += ", [HDD(" + hddNameOfNotFormatList.get(j) + ")]";
                            } else {
                                formatWarningStr += "[HDD(" + hddNameOfNotFormatList.get(j) + ")]";
                            }
                        }
                        // Two or more labels pick the plural warning resource and one label picks
                        // the singular; in the example above, the plural string is filled with
                        // "[HDD(1)], [HDD(3)]".
                        if (hddNameOfNotFormatList.size() > 1) {
                            formatWarningStr = String.format(Utility.getResString(R.string.hdd_config_page_two_or_more_devices_not_formatted_warning), formatWarningStr);
                        } else {
                            formatWarningStr = String.format(Utility.getResString(R.string.hdd_config_page_not_formatted_warning), formatWarningStr);
                        }
                    }

                    mNotFormatTipLayout.setVisibility(View.VISIBLE);
                    mNotFormatTipText.setText(formatWarningStr);
                }
            }
        }

        // Runs in every case, including when the list was null.
        mHDDAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onTitleRightButtonClick() {
    }

    /**
     * Drops both delegates this page may register, the load callback and the format command, so
     * that neither fires after the fragment is gone.
     */
    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mHDDCallback);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_INIT_HDD);
    }

    /**
     * Format and Retry do the same thing; Retry is only made visible by showFailedButtons after a
     * failed attempt.
     */
    @Override
    protected void setListener() {
        super.setListener();
        mFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHdd();
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHdd();
            }
        });

        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnFormatResultListener) {
                    mOnFormatResultListener.onLater();
                }
            }
        });
    }

    /**
     * Checks the selection and asks for confirmation before formatting; the actual request goes
     * through initHdd(BC_CMD_E).
     */
    private void initHdd() {
        // We need set hdd selection state before hdd initialize, because hdd initialize need carry hddNumbers of selected hdd.
        if (mEditDevice != null && mEditDevice.getDeviceRemoteManager() != null && mEditDevice.getDeviceRemoteManager().getHDDList() != null) {
            ArrayList<HDDInfo> editTmpHdds = mEditDevice.getDeviceRemoteManager().getHDDList();

            // With exactly one disk, it is selected automatically so the user need not pick it.
            if (editTmpHdds.size() == 1) {
                editTmpHdds.get(0).setIsSel(true);
            }

            // At least one disk must be selected; otherwise a toast is shown and nothing is sent
            // to the device.
            boolean canGoToInitHDD = false;
            for (int j = 0; j < editTmpHdds.size(); j++) {
                if (editTmpHdds.get(j).getIsSel()) {
                    canGoToInitHDD = true;
                    break;
                }
            }

            if (!canGoToInitHDD) {
                Toast.makeText(getContext(), R.string.hdd_config_page_init_hdd_invalid, Toast.LENGTH_SHORT).show();
                return;
            }

            String initMakeSure;
            if (mEditDevice.getIsIPCDevice()) {
                initMakeSure = getContext().getResources().getString(R.string.hdd_config_page_make_sure_init_sd_card);
            } else  {
                initMakeSure = getContext().getResources().getString(R.string.hdd_config_page_make_sure_init_hdd);
            }

            // Only the positive button starts the format; cancel just dismisses the dialog and
            // leaves the selection as it was.
            mAlertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.hdd_config_page_init_button)
                    .setMessage(initMakeSure)
                    .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initHdd(BC_CMD_E.E_BC_CMD_INIT_HDD);
                        }
                    }).setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            Log.e(TAG, "(onClick) --- tmpDevice or tmpDevice.getDeviceRemoteManager() or tmpDevice.getDeviceRemoteManager().getHDDList() is null");
        }
    }
    /**
     * Sends the format request for the selected disks and handles its result; it expects the edit
     * device's disk list to be non-null, which the caller checked before showing the dialog.
     */
    private void initHdd(final BC_CMD_E bcCmdE) {
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "(initChannelViews) --- null == mEditDevice || null == mSelGlobalDevice");
            return;
        }
        // Without admin permission, a toast is shown and no progress or device request is started.
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress display is started here, before the background work, so it covers both
        // opening the device and waiting for the callback; 50000 is its limit argument.
        mDescriptionProgressBar.showWithContent(bcCmdE.getWaitString(), 50000);

        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // If the device cannot be opened, only the Retry button is shown, posted to the UI
                // thread by showFailedButtons.
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    showFailedButtons();
                } else {
                    final ArrayList<HDDInfo> editHdds = mEditDevice.getDeviceRemoteManager().getHDDList();
                    // First pass counts the selected disks, so the array below is sized exactly.
                    int selectSize = 0;
                    for (int i = 0; i < editHdds.size(); i++) {
                        if (editHdds.get(i).getIsSel()) {
                            selectSize++;
                        }
                    }

                    // Second pass fills the array in list order: flags [sel, not, sel] with
                    // numbers 5, 6, 7 give selectSize 2 and initHdds {5, 7}.
                    int[] initHdds = new int[selectSize];
                    int selectIndex = -1;
                    for (int j = 0; j < editHdds.size(); j++) {
                        if (editHdds.get(j).getIsSel()) {
                            selectIndex++;
                            initHdds[selectIndex] = editHdds.get(j).getINumber();
                        }
                    }

                    // A nonzero result means the request failed to start, so failure is shown
                    // right away and no delegate is registered.
                    int result = mSelGlobalDevice.remoteInitHddJni(initHdds, selectSize);
                    if (result != 0) {
                        showFailAndHideProgress(bcCmdE.getFailedString());
                        showFailedButtons();
                    } else {
                        // The delegate captures this editHdds list, and its success path updates
                        // that same list in place.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMap(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object handle, int msgId) {
                                if (null != mSelGlobalDevice && null != mEditDevice) {
                                    // Selected disks are marked formatted and mounted, and every
                                    // disk's selection is cleared, so a later format starts from
                                    // no selection.
                                    for (int i = 0; i < editHdds.size(); i++) {
                                        if (editHdds.get(i).getIsSel()) {
                                            editHdds.get(i).setHDDFormat(true);
                                            editHdds.get(i).setHDDMount(true);
                                        }
                                        editHdds.get(i).setIsSel(false);
                                    }

                                    // Clones each edited entry so that the selected device and the
                                    // edit device don't share HDDInfo objects after the update.
                                    ArrayList<HDDInfo> globalHddList = new ArrayList<>();
                                    for (HDDInfo tmpHdd : editHdds) {
                                        globalHddList.add((HDDInfo) tmpHdd.clone());
                                    }
                                    mSelGlobalDevice.getDeviceRemoteManager().setHDDInfoList(globalHddList);
                                    // Resets the device's playback HDD state to 0 once the disks
                                    // are formatted.
                                    mSelGlobalDevice.setPlaybackHddState(0);
                                    mDescriptionProgressBar.hideImmediately();
                                    Toast.makeText(getContext(), bcCmdE.getSucceedString(), Toast.LENGTH_SHORT).show();

                                    if (null != mOnFormatResultListener) {
                                        mOnFormatResultListener.onSuccess();
                                    }
                                } else {
                                    Log.e(TAG, "(initChannelViews) --- null == mEditDevice || null == mSelGlobalDevice");
                                }
                            }

                            // Failure and timeout are handled the same way: hide the progress,
                            // toast the command's failure text, and offer Retry.
                            @Override
                            public void failCallback(Object handle, int msgId) {
                                mDescriptionProgressBar.hideImmediately();
                                Toast.makeText(getContext(), bcCmdE.getFailedString(), Toast.LENGTH_SHORT).show();
                                showFailedButtons();
                            }

                            @Override
                            public void timeoutCallback(Object handle, int msgId) {
                                mDescriptionProgressBar.hideImmediately();
                                Toast.makeText(getContext(), bcCmdE.getFailedString(), Toast.LENGTH_SHORT).show();
                                showFailedButtons();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posted to mUIHandler because it is called from the device handler thread as well as from
     * callbacks; the Format button becomes INVISIBLE rather than GONE.
     */
    private void showFailedButtons() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mFormatButton.setVisibility(View.INVISIBLE);
                mRetryButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Handles the GET_HDD_CFG result by copying the selected device's disks into the edit device
     * and then refreshing the page.
     */
    ICallbackDelegate mHDDCallback = new ICallbackDelegate() {
        @Override
        public void successCallback(Object handle, int msgId) {
            ArrayList<HDDInfo> editHddList = new ArrayList<>();
            ArrayList<HDDInfo> hdds = mSelGlobalDevice.getDeviceRemoteManager().getHDDList();
            if (hdds != null) {
                for (int i = 0; i < hdds.size(); i++) {
                    // Disks that should be formatted are preselected, and the flag is set on the
                    // selected device's own entry before it is cloned, so both copies carry it.
                    if (hdds.get(i).getIsShouldFormat()) {
                        hdds.get(i).setIsSel(true);
                    }
                    // Each entry is cloned so that selection changes made while editing do not
                    // touch the selected device's list; a null source list leaves the edit list
                    // empty.
                    HDDInfo hddInfo = (HDDInfo) hdds.get(i).clone();
                    editHddList.add(hddInfo);
                }
            }
            mEditDevice.getDeviceRemoteManager().setHDDInfoList(editHddList);

            refreshDataAndItems();
            // Load mode 1 is set only after the views have been refreshed with the new list.
            setLoadMode(1);
        }

        @Override
        public void failCallback(Object handle, int msgId) {
            setLoadMode(-1);
        }

        @Override
        public void timeoutCallback(Object handle, int msgId) {
            setLoadMode(-1);
        }
    };

    /**
     * Implemented by the wizard host: onSuccess fires after a format succeeds, and onLater fires
     * when the Later button is pressed.
     */
    interface OnFormatResultListener {
        void onSuccess();
        void onLater();
    }

    /**
     * Replaces any earlier listener; passing null stops both notifications.
     */
    public void setOnFormatResultListener(OnFormatResultListener onFormatResultListener) {
        mOnFormatResultListener = onFormatResultListener;
    }
}
