/*
 * Shows and edits a device's recording settings as a sectioned list, working on a cloned Record
 * held by the edit device while the selected global device keeps the last confirmed copy. On
 * entry, callGetDataOnEnterPage either clones a cached record or requests one through the SDK on
 * the device handler thread and waits for a GET_ADVRECORD callback; refreshDataAndItems then
 * rebuilds the rows from the edit record. Toggle clicks change the edit record directly, and the
 * sub-pages change the same record, with the list redrawn when this page is shown again.
 * setRecordData sends the edit record and, on success, copies it into the global device; on
 * failure or timeout it restores the edit record from the global one. backToLastFragment compares
 * the two records to decide whether to offer saving before leaving.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.devicemanager.DeviceRemoteManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.record.Record;
import com.android.bc.util.Utility;

import java.util.LinkedHashMap;

/**
 * The Devices Recording Remote Config Page
 *
 */
public class RecordPageFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "RecordPageFragment";
    
    /**
     * Keys into mAdapterData. Because the map is a LinkedHashMap, the order of the put calls in
     * refreshDataAndItems fixes the row order, and section headers and items share one key space.
     */
    public static final String NORMAL_RECORD_SECTION   = "NORMAL_RECORD_SECTION";
    public static final String OVERWRITE_ITEM          = "OVERWRITE_ITEM";
    public static final String PACKAGE_DURATION_ITEM   = "PACKAGE_DURATION_ITEM";
    public static final String TRIGGER_RECORD_SECTION  = "TRIGGER_RECORD_SECTION";
    public static final String PRE_RECORD_ITEM         = "PRE_RECORD_ITEM";
    public static final String RECORD_EXTENSION_ITEM   = "RECORD_EXTENSION_ITEM";

    private ListView                                   mListView;
    private RemoteSectionListViewAdapter               mAdapter;
    /**
     * The same map instance is handed to the adapter in findContainerChildViews and is later
     * cleared and refilled in place by refreshDataAndItems.
     */
    private LinkedHashMap<String, BaseAdapterItemData> mAdapterData;

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.remote_config_record_fragment;
    }
    
    @Override
    protected void findContainerChildViews() {
        // The map starts empty, so the list shows no rows until refreshDataAndItems fills it once
        // a record is available.
        mAdapterData = new LinkedHashMap<>();

        mListView = (ListView)getView().findViewById(R.id.remote_record_list);
        mAdapter = new RemoteSectionListViewAdapter(getContext());

        //Update the data and present refreshed listView
        mAdapter.updateAdapterData(mAdapterData);

        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.recording_page_title;
    }

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        // Refreshing when the page becomes visible again picks up values that
        // RecordDurationFragment or RecordPostFragment wrote into the shared edit record while
        // they were on top.
        if (!hidden)
            refreshDataAndItems();
        return false;
    }

    //---- On click title right button ----//
    @Override
    protected void onTitleRightButtonClick() {
        // Saves while staying on the page; on success the progress bar is hidden after its minimum
        // time instead of leaving.
        setRecordData(false);
    }

    @Override
    public void backToLastFragment() {
        Record glRecord = mSelGlobalDevice.getDeviceRemoteManager().getRecord();
        Record editRecord = mEditDevice.getDeviceRemoteManager().getRecord();
        // Leaves at once when either record is missing or Record.equals reports no difference from
        // the confirmed copy; otherwise it asks whether to save the pending edits first.
        if (glRecord == null || editRecord == null || glRecord.equals(editRecord)) {
            super.backToLastFragment();
        } else {
            mSafeInfoDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.recording_page_title)
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving with isExitAfterSuccess true makes the success callback call
                            // backToLastFragment again, after the global record has been replaced
                            // with a clone of the edit record, so the second call can take the
                            // leave-at-once branch.
                            setRecordData(true);
                        }
                    }).setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the superclass directly to skip this override's comparison;
                            // the unsaved edits stay in the edit record until the next entry
                            // re-clones it from the global record in callGetDataOnEnterPage.
                            RecordPageFragment.super.backToLastFragment();
                        }
                    }).create();
            mSafeInfoDialog.show();
        }
    }

    //---- On list view cell click ----//
    View.OnClickListener mOverWriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips whatever the edit record currently holds, so each click alternates the value;
            // the redraw below rebuilds the toggle from the record rather than from the view.
            boolean isOverWrite = !mEditDevice.getDeviceRemoteManager().getRecord().getIsOverWrite();
            //Set value on the edit device's record, setRecordData() sends it to the device
            mEditDevice.getDeviceRemoteManager().getRecord().setIsOverWrite(isOverWrite);
            refreshDataAndItems();
        }
    };

    View.OnClickListener mPackDurationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The duration sub-page edits the edit device's record; the new value appears here
            // through onFragmentHiddenChanged when the sub-page closes.
            RecordDurationFragment channelFragment = new RecordDurationFragment();
            goToSubFragment(channelFragment, RecordDurationFragment.class.getName());
        }
    };

    View.OnClickListener mPreRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isPreRecord = !mEditDevice.getDeviceRemoteManager().getRecord().getIsPreRecord();

            //Set value on the edit device's record, setRecordData() sends it to the device
            mEditDevice.getDeviceRemoteManager().getRecord().setIsPreRecord(isPreRecord);
            refreshDataAndItems();
        }
    };

    View.OnClickListener mPostRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // RecordPostFragment writes the chosen post-record value into the edit device's record
            // and then goes back.
            RecordPostFragment channelFragment = new RecordPostFragment();
            goToSubFragment(channelFragment, RecordPostFragment.class.getName());
        }
    };

    /**
     * isExitAfterSuccess Whether to go back to the last fragment after the data is set successfully.
     * Set data on title right button click passes false.
     * Back to last fragment passes true.
     */
    private void setRecordData(final boolean isExitAfterSuccess) {
        if (mSelGlobalDevice == null) {
            Log.e("RecordPageFragment", "(setRecordData) --- mSelGlobalDevice is null");
            return;
        }

        // Without admin permission only a toast is shown; nothing is sent and the edit record
        // keeps its changes.
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final Record record = mEditDevice.getDeviceRemoteManager().getRecord();
        // Returning here happens before the progress bar is shown, so there is nothing to hide on
        // this path.
        if (record == null) {
            Log.e("RecordPageFragment", "(setRecordData) --- record is null");
            return;
        }

        // Shown on the calling thread before the work is posted; the callbacks below hide it,
        // immediately or after a minimum time on success and through showFailAndHideProgress on
        // failure or timeout.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);

        //Set the record information in device
        mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the device handler's thread; when opening the device fails, nothing is
                // sent and no callback is registered by this method.
                boolean isOpenSuccess = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (isOpenSuccess) {
                    //Try set a record information in device
                    mSelGlobalDevice.remoteSetRecordGenConfigSDK(record.getIsOverWrite(), 
                                                                 record.getRecordDur(),
                                                                 record.getPostRecord(), 
                                                                 record.getIsPreRecord());
                    // The outcome is delivered through the app's UI handler, which looks up this
                    // delegate by the SET_ADVRECORD command; removeUIHandlerCallbackOnDestroy
                    // removes the entry.
                    GlobalApplication.getInstance().getUIHandler()
                    .addDelegateToMap(BC_CMD_E.E_BC_CMD_SET_ADVRECORD, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int msgSeq) {
                            if(mSelGlobalDevice.getDeviceRemoteManager().getRecord()==null) {
                                Log.e("RecordPageFragment", "(successCallback) ---mSelGlobalDevice.getDeviceRemoteManager().getRecord() is null");
                            } else {
                                // A clone becomes the confirmed copy, so later edits to the edit
                                // record do not change it until the next successful save.
                                mSelGlobalDevice.getDeviceRemoteManager().setRecord((Record)mEditDevice.getDeviceRemoteManager().getRecord().clone());
                                if (isExitAfterSuccess) {
                                    mDescriptionProgressBar.hideImmediately();
                                    backToLastFragment();
                                } else {
                                    mDescriptionProgressBar.hideAfterMinimumTime();
                                }
                            }
                        }

                        @Override
                        public void failCallback(Object obj, int msgSeq) {
                            // Rolls the edits back by replacing the edit record with a clone of
                            // the last confirmed record, then redraws so the rows show the values
                            // the device still has.
                            mEditDevice.getDeviceRemoteManager().setRecord((Record)mSelGlobalDevice.getDeviceRemoteManager().getRecord().clone());

                            // Refresh the remote record data and views
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }

                        @Override
                        public void timeoutCallback(Object obj, int msgSeq) {
                            // Timeout is handled like failure: the edits are discarded in favour
                            // of the confirmed record and the list is redrawn.
                            mEditDevice.getDeviceRemoteManager().setRecord((Record)mSelGlobalDevice.getDeviceRemoteManager().getRecord().clone());

                            // Refresh the remote record data and views
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Removes the delegates this page registers for both the get and the set commands.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_ADVRECORD);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_ADVRECORD);
    }

    @Override
    protected void refreshDataAndItems() {
        // Rows come only from the edit record; when it is missing, the list keeps whatever it
        // showed before.
        Record record = mEditDevice.getDeviceRemoteManager().getRecord();

        if (record == null) {
            Log.e("RecordPageFragment", "(onTitleRightButtonClick) --- record is null");
            return;
        }

        // Refilling after clear gives this row order: normal section header, overwrite toggle,
        // pack duration (non-IPC only), trigger section header, pre-record toggle, extension row;
        // an IPC device therefore gets five rows and any other device six.
        mAdapterData.clear();

        mAdapterData.put(NORMAL_RECORD_SECTION, new RemoteHeaderItemData(""));
        mAdapterData.put(OVERWRITE_ITEM, new RemoteToggleItemData(Utility.getResString(R.string.recording_page_overwrite),
                                                                  Utility.getResString(R.string.recording_page_overwrite_description),
                                                                  record.getIsOverWrite(),
                                                                  mOverWriteClick));
        //IPC device does't need package duration
        if (!mEditDevice.getIsIPCDevice()) {
            // The value text is formatted from the stored duration by
            // DeviceRemoteManager.getRecordDurString.
            mAdapterData.put(PACKAGE_DURATION_ITEM, new RemoteHasSubItemData(Utility.getResString(R.string.recording_page_pack_duration),
                    null,
                    DeviceRemoteManager.getRecordDurString(record.getRecordDur()),
                    mPackDurationClick));
        }

        mAdapterData.put(TRIGGER_RECORD_SECTION, new RemoteHeaderItemData(""));
        mAdapterData.put(PRE_RECORD_ITEM, new RemoteToggleItemData(Utility.getResString(R.string.recording_page_pre_record),
                                                                   Utility.getResString(R.string.recording_page_pre_record_description),
                                                                   record.getIsPreRecord(),
                                                                   mPreRecordClick));
        // Uses the same formatter as the list in RecordPostFragment, so the text shown here
        // matches the entry selected there.
        mAdapterData.put(RECORD_EXTENSION_ITEM, new RemoteHasSubItemData(Utility.getResString(R.string.recording_page_post_record),
                                                                         Utility.getResString(R.string.recording_page_extension_description),
                                                                         DeviceRemoteManager.getPostRecordString(getContext(), record.getPostRecord()),
                                                                         mPostRecordClick));

        // The adapter is given the refilled map again and then told to redraw.
        mAdapter.updateAdapterData(mAdapterData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void callGetDataOnEnterPage() {
        if (mSelGlobalDevice == null) {
            Log.e("RecordPageFragment", "(callGetDataOnEnterPage) --- is null");
            return;
        }

        //If the record information has been hold in device, just display it
        if (mSelGlobalDevice.getDeviceRemoteManager().getRecord() != null) {
            setLoadMode(1);
            mEditDevice.getDeviceRemoteManager().setRecord((Record)mSelGlobalDevice.getDeviceRemoteManager().getRecord().clone());

            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
            refreshDataAndItems();
        } else {
            //Refresh the page to display loading mode
            setLoadMode(0);
            // The save button stays hidden while loading, so setRecordData cannot be reached
            // before a record exists to send.
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            //Invoke sdk to get the record information
            BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_ADVRECORD;
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean isDeviceOpen = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                    if (isDeviceOpen) {
                        // A nonzero result means the request did not start; the page switches to
                        // mode -1 and no callback is registered.
                        int ret = mSelGlobalDevice.remoteGetRecordInfoFromSDK();
                        if (ret != 0) {
                            setLoadMode(-1);
                            return;
                        }else {
                            // The delegate is registered only after the request has started; the
                            // success path reads the record from the global device, clones it into
                            // the edit device, redraws, switches to mode 1 and shows the save
                            // button.
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(bcCmdE,
                                    new ICallbackDelegate() {

                                @Override
                                public void successCallback(Object object, int msgSeq) {
                                    if(mSelGlobalDevice.getDeviceRemoteManager().getRecord()==null) {
                                        Log.e("RecordPageFragment", "(successCallback) ---mSelGlobalDevice.getDeviceRemoteManager().getRecord() is null");
                                    } else {
                                        mEditDevice.getDeviceRemoteManager()
                                        .setRecord((Record) mSelGlobalDevice.getDeviceRemoteManager().getRecord()
                                                .clone());
                                        refreshDataAndItems();
                                        setLoadMode(1);
                                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void failCallback(Object object, int msgSeq) {
                                    // Failure and timeout both leave the page in mode -1 with the
                                    // save button still hidden.
                                    setLoadMode(-1);
                                }

                                @Override
                                public void timeoutCallback(Object object, int msgSeq) {
                                    setLoadMode(-1);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
