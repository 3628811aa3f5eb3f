/*
 * Shows and edits a channel's stream encoding settings (audio, resolution, frame rate and bit rate
 * for the main, sub and extend streams) using two copies of an EncodeCurrentSel: one cached on the
 * globally selected channel and one held by the edit channel. Loading clones the cached copy into
 * the edit channel. When nothing is cached, it posts a native get on the device thread and
 * registers an E_BC_CMD_GET_COMPRESS callback that clones the result later. The adapter and the
 * resolution, frame and bit-rate sub-pages change only the edit copy. Saving sends all eighteen
 * stream values natively and, on success, clones the edit copy back onto the global channel.
 * Leaving the page or switching channel first compares the two copies and offers to save when they
 * differ.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCFG;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeSel;

public class EncodeFragment extends BaseRemoteLoadFragment implements EncodeAdapter.IEncodePageDelegate {
    private final static String TAG = "EncodeFragment";

    private ListView mListView;
    private EncodeAdapter mEncodeAdapter;

    /**
     * When the page becomes visible again with the same global edit channel, only the list is
     * redrawn. If the edit channel changed while hidden, the fragment takes on the new edit
     * channel and global channel, updates the channel label and reloads from scratch.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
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
        return R.layout.encode_fragment_content;
    }

    @Override
    protected void findContainerChildViews() {
        mListView = (ListView) getView().findViewById(R.id.encode_listview);
        mEncodeAdapter = new EncodeAdapter(getContext());
        mEncodeAdapter.setEncodePageDelegate(this);
        // The adapter reports clicks back through IEncodePageDelegate, so the audio toggle and the
        // three selector rows land in this fragment.
        mListView.setAdapter(mEncodeAdapter);

        // The channel selector is made visible only for devices with more than one channel.
        // Otherwise it keeps whatever visibility the layout gives it.
        if (null != mSelGlobalDevice && mSelGlobalDevice.getChannelCount() > 1) {
            mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
        }

        refreshSelectChannelText();
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.quality_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        getEncodeData();
    }

    @Override
    protected void refreshDataAndItems() {
        mEncodeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onTitleRightButtonClick() {
        EncodeCurrentSel editEncodeCurrentSel =
                mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();
        if (null == editEncodeCurrentSel) {
            Log.e(TAG, "(setEncodeInfo) --- editEncodeCurrentSel is null");
        } else {
            // The edit copy's stream selection is reset to 0 before saving, the same reset
            // saveInfoAndHandleRunnable applies before its comparison. A null runnable makes the
            // progress bar hide after its minimum time instead of continuing elsewhere.
            editEncodeCurrentSel.setStreamSel(0);
            setEncodeInfo(null);
        }
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Both native-response callbacks are removed so a late get or set reply cannot reach this
        // destroyed fragment. The first channel is then restored as the edit channel.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_COMPRESS);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_COMPRESS);
        setFirstChannelAsEditChannel();
    }

    @Override
    public void backToLastFragment() {
        // Navigation back is deferred until the unsaved-change check has run. If the user chooses
        // to save, it happens only after the set succeeds.
        saveInfoAndHandleRunnable(new Runnable() {
            @Override
            public void run() {
                EncodeFragment.super.backToLastFragment();
            }
        });
    }

    /**
     * The load mode is set to 1 when a cached copy exists, 0 while a request is pending, -2 when
     * the device cannot be opened, and -1 when the native call or its callback fails.
     */
    private void getEncodeData() {
        final EncodeCurrentSel encodeCurrentSel =
                mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel();
        if (null != encodeCurrentSel) {
            // The edit channel gets a clone, so edits on this page leave the cached global copy
            // untouched until a save succeeds and copies them back.
            mEditChannel.getChannelRemoteManager().setEncodeCurrentSel((EncodeCurrentSel) encodeCurrentSel.clone());
            setLoadMode(1);
            refreshDataAndItems();
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }
        else {
            setLoadMode(0);
            // The save button is hidden until data is available, so a save cannot start with no
            // edit copy.
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_COMPRESS;

            // Opening the device and the native get run on the device's handler thread, not the UI
            // thread.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        setLoadMode(-2);
                        return;
                    }

                    int ret = mSelGlobalChannel.remoteGetEncodeCfgJni();
                    if (0 != ret) {
                        setLoadMode(-1);
                    }
                    else {
                        // The callback is registered only when the native call returns 0. On
                        // success it clones the global channel's selection into the edit channel,
                        // redraws the list and reveals the save button. Failure and timeout both
                        // end in load mode -1.
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                                bcCmdE, new ICallbackDelegate() {
                                    @Override
                                    public void successCallback(Object obj, int ret) {
                                        EncodeCurrentSel updateData =
                                                (EncodeCurrentSel) mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel().clone();
                                        mEditChannel.getChannelRemoteManager().setEncodeCurrentSel(updateData);

                                        refreshDataAndItems();

                                        setLoadMode(1);
                                        mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void failCallback(Object obj, int ret) {
                                        setLoadMode(-1);
                                    }

                                    @Override
                                    public void timeoutCallback(Object obj, int ret) {
                                        setLoadMode(-1);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Returns after logging if the global channel, edit channel or device is missing, and shows a
     * toast instead of saving when the device lacks admin permission. On success a non-null
     * runnable is posted to the UI handler right after hiding the progress bar. On failure it is
     * never run, so any navigation it carries does not happen.
     */
    public void setEncodeInfo(final Runnable runnableAfterSuccess) {
        if (null == mSelGlobalChannel
                || null == mEditChannel
                || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }

        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final EncodeCurrentSel editEncodeCurrentSel =
                mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();
        if (null == editEncodeCurrentSel) {
            Log.e(TAG, "(setEncodeInfo) --- editEncodeCurrentSel is null");
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_COMPRESS;

        // The progress bar is shown on the calling thread before the work is posted to the device
        // thread.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);

        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }

                EncodeSel mainEncodeSel = editEncodeCurrentSel.getMainEncodeSel();
                EncodeCFG mainEncodeInfo = mainEncodeSel.getEncodeCFG();

                EncodeSel subEncodeSel = editEncodeCurrentSel.getSubEncodeSel();
                EncodeCFG subEncodeInfo = subEncodeSel.getEncodeCFG();

                EncodeSel extendEncodeSel = editEncodeCurrentSel.getExtendsEncodeSel();
                EncodeCFG extendEncodeInfo = extendEncodeSel.getEncodeCFG();

                // For each stream in the order main, sub, extend, the native call takes audio,
                // resolution ID, frame rate, bit rate, width and height. That makes 18 arguments,
                // whose positions must match the native signature.
                int ret = mSelGlobalChannel.remoteSetEncodeCfgJni(
                        mainEncodeInfo.getAudio(),
                        mainEncodeInfo.getResolutionID(),
                        mainEncodeInfo.getFrameRate(),
                        mainEncodeInfo.getBitRate(),
                        mainEncodeSel.getWidth(),
                        mainEncodeSel.getHeight(),
                        subEncodeInfo.getAudio(),
                        subEncodeInfo.getResolutionID(),
                        subEncodeInfo.getFrameRate(),
                        subEncodeInfo.getBitRate(),
                        subEncodeSel.getWidth(),
                        subEncodeSel.getHeight(),
                        extendEncodeInfo.getAudio(),
                        extendEncodeInfo.getResolutionID(),
                        extendEncodeInfo.getFrameRate(),
                        extendEncodeInfo.getBitRate(),
                        extendEncodeSel.getWidth(),
                        extendEncodeSel.getHeight());

                if (0 != ret) {
                    showFailAndHideProgress();
                } else {
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE,
                            new ICallbackDelegate() {
                                @Override
                                public void successCallback(Object obj, int ret) {
                                    // Cloning the saved edit copy onto the global channel makes
                                    // the two copies equal, so leaving afterwards does not prompt
                                    // again.
                                    EncodeCurrentSel updateData =
                                            (EncodeCurrentSel) mEditChannel.getChannelRemoteManager().getEncodeCurrentSel().clone();
                                    mSelGlobalChannel.getChannelRemoteManager().setEncodeCurrentSel(updateData);

                                    if (null != runnableAfterSuccess) {
                                        mDescriptionProgressBar.hideImmediately();
                                        mUIHandler.post(runnableAfterSuccess);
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

    /**
     * Each selector sub-page edits the edit channel's encode selection for the stream chosen in
     * it. This page sees the change through refreshDataAndItems when it is shown again.
     */
    public void gotoResSelFragment() {
        EncodeResolutionSelFragment channelFragment = new EncodeResolutionSelFragment();
        goToSubFragment(channelFragment, EncodeResolutionSelFragment.class.getName());
    }

    public void gotoFrameSelFragment() {
        EncodeFrameSelFragment channelFragment = new EncodeFrameSelFragment();
        goToSubFragment(channelFragment, EncodeFrameSelFragment.class.getName());
    }

    public void gotoBitRateSelFragment() {
        EncodeBitSelFragment channelFragment = new EncodeBitSelFragment();
        goToSubFragment(channelFragment, EncodeBitSelFragment.class.getName());
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Switching channel goes through the same unsaved-change check as leaving the page, so
        // edits are not lost silently.
        mBCNavigationBar.getChannelSelLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfoAndHandleRunnable(new Runnable() {
                    @Override
                    public void run() {
                        goToChannelSelFragment();
                    }
                });
            }
        });
    }

    /**
     * Posts the runnable directly when either copy is missing or both are equal. Otherwise it
     * opens the change dialog with two actions: save and then continue, or just continue.
     */
    private void saveInfoAndHandleRunnable(final Runnable runnableAfterCheck) {
        EncodeCurrentSel glObj =
                mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel();
        final EncodeCurrentSel editObj =
                mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();

        if (editObj != null) {
            // The edit copy's stream selection is reset to 0 before the equality check, matching
            // the reset done by the title-button save.
            editObj.setStreamSel(0);
        }

        if (null != glObj && null != editObj && false == glObj.equals(editObj)) {
            showInfoChangeDialog(new Runnable() {
                @Override
                public void run() {
                    setEncodeInfo(runnableAfterCheck);
                }
            }, runnableAfterCheck);
        }
        else {
            mUIHandler.post(runnableAfterCheck);
        }
    }

    @Override
    public void hasAudioCheckClick() {
        // Flips the audio flag of the stream named by streamSel on the edit copy only. For
        // example, streamSel 2 with main audio on turns main audio off. A streamSel outside 0–2
        // changes nothing but still redraws the list.
        if (null != mEditChannel) {
            EncodeCurrentSel encodeSel =
                    mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();

            int streamSel = encodeSel.getStreamSel();

            // 0: sub stream
            // 1: extend stream
            // 2: main stream
            if (0 == streamSel) {
                if (encodeSel.getSubEncodeSel().getEncodeCFG().getAudio()) {
                    encodeSel.getSubEncodeSel().getEncodeCFG().setAudio(false);
                } else {
                    encodeSel.getSubEncodeSel().getEncodeCFG().setAudio(true);
                }
            } else if (2 == streamSel) {
                if (encodeSel.getMainEncodeSel().getEncodeCFG().getAudio()) {
                    encodeSel.getMainEncodeSel().getEncodeCFG().setAudio(false);
                } else {
                    encodeSel.getMainEncodeSel().getEncodeCFG().setAudio(true);
                }
            } else if (1 == streamSel) {
                if (encodeSel.getExtendsEncodeSel().getEncodeCFG().getAudio()) {
                    encodeSel.getExtendsEncodeSel().getEncodeCFG().setAudio(false);
                } else {
                    encodeSel.getExtendsEncodeSel().getEncodeCFG().setAudio(true);
                }
            }

            refreshDataAndItems();
        }
    }

    @Override
    public void selResolutionItemClick() {
        gotoResSelFragment();
    }

    @Override
    public void selFrameItemClick() {
        gotoFrameSelFragment();
    }

    @Override
    public void selBitItemClick() {
        gotoBitRateSelFragment();
    }
}
