/*
 * Shows the selected device's hard disks, or its SD card for IPC devices, and lets the user
 * initialize the chosen disks. On entry, callGetDataOnEnterPage either reuses the HDD list already
 * held by the global device or posts a fetch onto the device handler thread and waits for
 * mGetHddCallback. Both paths preselect disks that need formatting, clone every entry into
 * mEditDevice and redraw through refreshDataAndItems. The init button goes through initHdd(),
 * which checks the selection and asks for confirmation, then initHdd(BC_CMD_E), which sends the
 * selected disk numbers. mSelGlobalDevice holds the live copy and mEditDevice the working copy;
 * after a successful init the edited list is cloned back into the global device.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.LoadDataView;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class HDDFragment extends BaseRemoteLoadFragment {

    private final static String TAG = "HDDFragment";

    private ListView mListView;
    private RemoteDeviceHDDAdapter mHDDAdapter;
    private Button mInitButton;
    /**
     * Holds the warning about disks that need formatting; refreshDataAndItems fills it and shows
     * or hides its layout.
     */
    private TextView mNotFormatTipText; // Not format the HDD textview.
    private LinearLayout mNotFormatTipLayout; // Not format the HDD linear
                                              // layout.
    private AlertDialog mInitDialog;
    /**
     * Shown in place of the list and init button when the disk list is empty.
     */
    private LoadDataView mNoHddView;

    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.hdd_fragment_content;
    }

    @Override
    protected void findContainerChildViews() {
        // Find all views
        mListView = (ListView) getView().findViewById(R.id.hdd_listview);
        mHDDAdapter = new RemoteDeviceHDDAdapter(getContext());
        mListView.setAdapter(mHDDAdapter);
        // Starts hidden or shown by refreshDataAndItems, depending on whether any disk exists.
        mInitButton = (Button) getView().findViewById(R.id.hdd_init_button);
        mInitButton.setText(R.string.hdd_config_page_init_button);

        mNotFormatTipLayout = (LinearLayout) getView().findViewById(R.id.not_format_tip_layout);
        mNotFormatTipText = (TextView) getView().findViewById(R.id.not_format_tip_text);
        mNoHddView = (LoadDataView) getView().findViewById(R.id.no_hdd_layout);
    }

    @Override
    protected int getTitleTextRes() {
        // IPC devices get the SD card title and all other devices get the HDD title.
        return mSelGlobalDevice.getIsIPCDevice() ? R.string.sd_card_config_page_title : R
                .string.hdd_config_page_title;
    }

    @Override
    protected void onTitleRightButtonClick() {

    }

    @Override
    protected void callGetDataOnEnterPage() {
        // A non-null list on the global device is treated as cached data, so the page is filled
        // without asking the device; null starts a fetch instead.
        ArrayList<HDDInfo> hddInfos = mSelGlobalDevice.getDeviceRemoteManager().getHDDList();
        if (null != hddInfos) {
            // This is just for call getting hdd from cache.
            ArrayList<HDDInfo> cloneHdds = new ArrayList<>();

            ArrayList<HDDInfo> hdds = mSelGlobalDevice.getDeviceRemoteManager()
                    .getHDDList();
            if (null != hdds) {
                for (int i = 0; i < hdds.size(); i++) {
                    // We will show the hdd that need to format as selected.
                    if (hdds.get(i).getIsShouldFormat()) {
                        // The flag is set on the global device's own entry before cloning, so the
                        // clone carries it and disks needing formatting appear preselected.
                        hdds.get(i).setIsSel(true);
                    }
                    // Clone get a clone not reference.
                    HDDInfo deviceHDD = (HDDInfo) hdds.get(i).clone();
                    cloneHdds.add(deviceHDD);
                }
            }

            // Get the hddlist from cache.
            mEditDevice.getDeviceRemoteManager().setHDDInfoList(cloneHdds);
            // The cache path sets the same load mode that the success callback sets after a fetch.
            setLoadMode(1);

            refreshDataAndItems();
        } else {
            setLoadMode(0);

            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_HDD_CFG;
            // Get the hdd callback.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                    } else {
                        int ret = mSelGlobalDevice.remoteGetHddJni();
                        if (ret != 0) {
                            setLoadMode(-1);
                        } else {
                            GlobalApplication.getInstance().getUIHandler()
                                    .addDelegateToMap(bcCmdE, mGetHddCallback);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void refreshDataAndItems() {
        // When the edit device or its list is null, only the adapter is notified and every view
        // keeps its current visibility.
        ArrayList<HDDInfo> hdds = null;
        if (mEditDevice != null && mEditDevice.getDeviceRemoteManager().getHDDList() != null) {
            hdds = mEditDevice.getDeviceRemoteManager().getHDDList();
            // An empty list hides the init button and the format warning and shows the no-disk
            // view, with the SD card message for IPC devices and the HDD message otherwise.
            if (hdds.size() <= 0) {

                mInitButton.setVisibility(View.GONE);

                mNoHddView.setVisibility(View.VISIBLE);

                // Show the no hdd view.
                if (mSelGlobalDevice.getIsIPCDevice()) {
                    mNoHddView.setLoadFailedWithErrorImg(R.string.hdd_config_page_no_sdcard_tip,
                            R.drawable.position_delete_failed);
                } else {
                    mNoHddView.setLoadFailedWithErrorImg(R.string.hdd_config_page_no_hdd_tip,
                            R.drawable.position_delete_failed);
                }

                mNotFormatTipLayout.setVisibility(View.GONE);
            } else {
                mInitButton.setVisibility(View.VISIBLE);

                mNoHddView.setVisibility(View.GONE);

                // The disks to name in the warning are the ones whose getIsShouldFormat flag is
                // true; when there are none, the warning layout is hidden.
                String notFormatLabel = "";
                String notFormatTip = "";
                ArrayList<String> notFormatHDDNameList = new ArrayList<>();
                // Get the not format hdd list.
                for (int i = 0; i < hdds.size(); i++) {
                    if (hdds.get(i).getIsShouldFormat()) {
                        notFormatHDDNameList.add(hdds.get(i).getHDDLabel());
                    }
                }

                // Show the not format tip.
                if (notFormatHDDNameList.size() == 0) {
                    mNotFormatTipLayout.setVisibility(View.GONE);
                } else {
                    if (mSelGlobalDevice.getIsIPCDevice()) {
                        // IPC devices get one fixed SD card warning that lists no labels, so
                        // String.format is called without arguments.
                        notFormatTip = String.format(Utility
                                .getResString(R.string.hdd_config_page_sdcard_not_formatted_warning));
                    } else {
                        // Builds the bracketed label list. For example, labels "1" and "2" give
                        // "[HDD(1)], [HDD(2)]", and a single label "1" gives "[HDD(1)]".
                        for (int i = 0; i < notFormatHDDNameList.size(); i++) {
                            if (i > 0) {
                                notFormatLabel = notFormatLabel + ", " + "[HDD(" + notFormatHDDNameList.get(i) + ")]";
                            } else {
                                notFormatLabel = notFormatLabel + "[HDD(" + notFormatHDDNameList.get(i) + ")]";
                            }
                        }

                        // Two or more unformatted disks use the plural warning string, and exactly
                        // one uses the singular string. Both receive the joined label as their
                        // argument.
                        if (notFormatHDDNameList.size() > 1) {
                            notFormatTip = String.format(
                                    Utility.getResString(R.string.hdd_config_page_two_or_more_devices_not_formatted_warning),
                                    notFormatLabel);
                        } else {
                            notFormatTip = String.format(
                                    Utility.getResString(R.string.hdd_config_page_not_formatted_warning),
                                    notFormatLabel);
                        }
                    }

                    mNotFormatTipLayout.setVisibility(View.VISIBLE);
                    mNotFormatTipText.setText(notFormatTip);

                }
            }
        }

        // Runs on every path, including a null list, so the list view always redraws from the
        // adapter's current data.
        mHDDAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mInitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Init the hdd.
                initHdd();
            }
        });
    }

    @Override
    public void onWillGoToAlarmLive() {
        super.onWillGoToAlarmLive();

        // If the init dialog is showing, dismiss it.
        if (null != mInitDialog && mInitDialog.isShowing()) {
            mInitDialog.dismiss();
        }
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Removes the fetch delegate by instance and the init delegate by command. The init
        // delegate is an anonymous object that this fragment does not keep.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mGetHddCallback);

        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_INIT_HDD);
    }

    /**
     * Handles the reply to the E_BC_CMD_GET_HDD_CFG fetch. On success it rereads the global
     * device's list, preselects disks that need formatting, clones the entries into the edit
     * device, redraws, then sets the load mode. Failure and timeout both set mode -1.
     */
    ICallbackDelegate mGetHddCallback = new ICallbackDelegate() {

        @Override
        public void successCallback(Object obj, int arg1) {

            ArrayList<HDDInfo> cloneHdds = null;

            ArrayList<HDDInfo> hdds = mSelGlobalDevice.getDeviceRemoteManager()
                    .getHDDList();
            // If the global list is still null, cloneHdds stays null and the edit device's list is
            // set to null. refreshDataAndItems then only notifies the adapter.
            if(null != hdds) {
                cloneHdds = new ArrayList<>();
                for (int i = 0; i < hdds.size(); i++) {
                    // We will show the hdd that need to format as selected.
                    if (hdds.get(i).getIsShouldFormat()) {
                        hdds.get(i).setIsSel(true);
                    }
                    // Clone get a clone not reference.
                    HDDInfo deviceHDD = (HDDInfo) hdds.get(i).clone();
                    cloneHdds.add(deviceHDD);
                }
            }

            // Set the cloned hdd list to the edit device.
            mEditDevice.getDeviceRemoteManager().setHDDInfoList(cloneHdds);

            // The views are refreshed before the load mode is set here, which is the opposite
            // order from the cache path.
            refreshDataAndItems();

            setLoadMode(1);
        }

        @Override
        public void failCallback(Object obj, int arg1) {
            setLoadMode(-1);
        }

        @Override
        public void timeoutCallback(Object obj, int arg1) {
            setLoadMode(-1);
        }
    };

    /**
     * Init hdd.
     */
    private void initHdd() {
        // Does nothing but log when the edit device, its remote manager or its HDD list is
        // missing. No dialog or toast is shown in that case.
        if (null == mEditDevice || null == mEditDevice.getDeviceRemoteManager()
                || null == mEditDevice.getDeviceRemoteManager().getHDDList()) {
            Log.e(TAG, "(onClick) --- tmpDevice or tmpDevice.getDeviceRemoteManager() or tmpDevice.getDeviceRemoteManager().getHDDList() is null");
        } else {
            String initMakeSure = "";
            
            final ArrayList<HDDInfo> hdds = mEditDevice.getDeviceRemoteManager()
                    .getHDDList();

            // If the hdds size equals one, defaulte select it.
            if (hdds.size() == 1) {
                // With exactly one disk, it is selected automatically, so the user can initialize
                // it without ticking it first.
                hdds.get(0).setIsSel(true);
            }

            boolean isOneSelected = false;
            // The scan stops at the first selected disk, because one selection is enough to
            // continue.
            for(int i = 0; i < hdds.size(); i++){
                if(hdds.get(i).getIsSel()){
                    isOneSelected = true;
                    break;
                }
            }

            // Check if select some hdd to init.
            if(!isOneSelected){
                // With no disk selected, a toast is shown and the method returns before any dialog
                // is built.
                Toast.makeText(getContext(), R.string.hdd_config_page_init_hdd_invalid, Toast
                        .LENGTH_SHORT).show();
                return;
            }

            // Alert are you sure to init hdd.
            if(mEditDevice.getIsIPCDevice()){
                initMakeSure = getResources().getString(R.string.
                        hdd_config_page_make_sure_init_sd_card);
            }else {
                initMakeSure = getResources().getString(R.string.
                        hdd_config_page_make_sure_init_hdd);
            }

            // The dialog is kept in mInitDialog so that onWillGoToAlarmLive can dismiss it. OK
            // starts the init command; Cancel does nothing beyond closing the dialog.
            mInitDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.hdd_config_page_init_button)
                    .setMessage(initMakeSure)
                    .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initHdd(BC_CMD_E.E_BC_CMD_INIT_HDD);
                        }
                    })
                    .setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

        }
    }

    private void initHdd(final  BC_CMD_E bcCmdE) {
        // Stops with only a log line when either device is missing. Without admin permission it
        // shows a toast and sends nothing.
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "(initChannelViews) --- null == mEditDevice || null == mSelGlobalDevice");
        } else {
            if (!mSelGlobalDevice.getHasAdminPermission()) {
                Toast.makeText(getContext(),
                        R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
                return;
            }

            // The progress bar goes up on the UI thread before the work is posted, with 50000
            // passed along with the command's wait text.
            mDescriptionProgressBar.showWithContent(bcCmdE.getWaitString(),
                    50000);

            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {

                @Override
                public void run() {
                    // If the device cannot be opened, the runnable returns without sending
                    // anything.
                    if(!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)){
                        return;
                    }

                    ArrayList<HDDInfo> editHdds =
                            mEditDevice.getDeviceRemoteManager().getHDDList();
// Get the selected size.
                    int size = 0;
                    // First pass counts the selected disks so the array can be sized exactly.
                    for (int i = 0; i < editHdds.size(); i++) {
                        if (editHdds.get(i).getIsSel()) {
                            size++;
                        }
                    }

                    int selectIndex = -1;
                    int[] initHdds = new int[size];
                    // Second pass fills the array in list order with each selected disk's number.
                    // For example, flags [true, false, true] with numbers 0, 1, 2 give size 2 and
                    // initHdds {0, 2}.
                    for (int i = 0; i < editHdds.size(); i++) {
                        if (editHdds.get(i).getIsSel()) {
                            selectIndex++;
                            initHdds[selectIndex] = editHdds.get(i).getINumber();
                        }
                    }

                    // A nonzero return shows the command's failure text and hides the progress
                    // bar. Zero registers a delegate under the same command to handle the device's
                    // reply.
                    int ret = mSelGlobalDevice.remoteInitHddJni(initHdds, size);
                    if (ret != 0) {
                        showFailAndHideProgress(bcCmdE.getFailedString());
                    } else {
                        GlobalApplication.getInstance().getUIHandler()
                                .addDelegateToMap(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object obj, int arg1) {

                                // The fragments' devices are checked again in the callback; if
                                // either is gone, the reply is only logged.
                                if (null == mSelGlobalDevice || null == mEditDevice) {
                                    Log.e(TAG, "(initChannelViews) --- null == mEditDevice || null == mSelGlobalDevice");
                                }else {
                                    // Selected disks are marked as formatted and mounted, and
                                    // every disk's selection is cleared, so a later init starts
                                    // with nothing selected.
                                    for (int i = 0; i < editHdds.size(); i++) {
                                        if (editHdds.get(i).getIsSel()) {
// Set the hdd state.
                                            editHdds.get(i).setHDDFormat(true);
                                            editHdds.get(i).setHDDMount(true);
                                        }
                                        editHdds.get(i).setIsSel(false);
                                    }

                                    // The global device receives fresh clones, so its entries are
                                    // not shared with the edit device's list.
                                    ArrayList<HDDInfo> globalHddList = new ArrayList<>();
                                    for (HDDInfo hddInfo : editHdds) {
                                        globalHddList.add((HDDInfo) hddInfo.clone());
                                    }

                                    // Save it to the global device.
                                    mSelGlobalDevice.getDeviceRemoteManager()
                                            .setHDDInfoList(globalHddList);

                                    // Set the playback hdd state.
                                    mSelGlobalDevice.setPlaybackHddState(0);

                                    mDescriptionProgressBar.hideImmediately();
                                    refreshDataAndItems();
                                    Toast.makeText(getContext(),
                                            bcCmdE.getSucceedString(),
                                            Toast.LENGTH_SHORT).show();

                                    // Post the get hdd config message.
                                    GlobalApplication.getInstance().getUIHandler().postMessage(
                                            obj, BC_CMD_E.E_BC_CMD_GET_HDD_CFG.getValue(), 0);

                                    // Back to the more fragment.
                                    backToMoreFragment(2);

                                }
                            }

                            @Override
                            public void failCallback(Object obj, int arg1) {
                                // Failure hides the progress bar and shows the failure text;
                                // timeout only hides the progress bar.
                                mDescriptionProgressBar.hideImmediately();
                                Toast.makeText(getContext(),
                                        bcCmdE.getFailedString(),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void timeoutCallback(Object obj, int arg1) {
                                mDescriptionProgressBar.hideImmediately();
                            }
                        });
                    }
                }
            });
        }
    }
}
