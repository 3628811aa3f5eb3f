/*
 * Lets the user switch audio recording on or off for one camera channel and send that choice to
 * the device. Encoding settings are loaded into the global channel, either from a cached copy or
 * by a device request answered through a UI-handler callback, and a clone is kept on the edit
 * channel; the toggle only changes that clone. Saving pushes the clone's three stream
 * configurations to the device and, on success, copies it back into the global channel. Leaving
 * the page or switching channel first compares the two copies and offers to save when they differ.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCFG;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeSel;
import com.android.bc.util.Utility;

public class SoundFragment extends BaseRemoteLoadFragment{
    private static final String TAG = "SoundFragment";

    /**
     * Row whose checked state mirrors the audio flags; when the channel lacks audio it is hidden,
     * along with the title right button, and mNotSupportText is shown instead.
     */
    private RemoteItemLayout mSoundToggleItem;
    private TextView mNotSupportText;


    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden)
    {
        // Only reacts when the page becomes visible; hiding does nothing, and false is returned in
        // both cases.
        if(!hidden)
        {
            // Same channel as before: the edit copy is still valid, so the views are just redrawn
            // from it.
            if(getGlobalEditChannel() == mEditChannel)
            {
                refreshDataAndItems();
            }
            else
            {
                // Another channel was picked elsewhere, so the edit and selected global channel
                // are both replaced and its data is fetched anew.
                mEditChannel = getGlobalEditChannel();
                mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();
                refreshSelectChannelText();

                callGetDataOnEnterPage();
            }
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes()
    {
        return R.layout.remote_sound_fragment_layout;
    }

    @Override
    protected void findContainerChildViews()
    {
        mSoundToggleItem = (RemoteItemLayout) getView().findViewById(R.id.sound_open_toggle);
        mNotSupportText = (TextView) getView().findViewById(R.id.not_support_audio_text);

        // The channel selector in the navigation bar is made visible only for devices with more
        // than one channel.
        if(null != mSelGlobalDevice && mSelGlobalDevice.getChannelCount() > 1)
        {
            mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
        }
        refreshSelectChannelText();
    }

    @Override
    protected int getTitleTextRes()
    {
        return R.string.sound_page_title;
    }


    @Override
    protected void callGetDataOnEnterPage()
    {
        getEncodeData();
    }

    /**
     * Going back first runs the unsaved-change check, so the parent's backToLastFragment runs
     * after the user saves or declines, or at once when nothing changed.
     */
    @Override
    public void backToLastFragment()
    {
        // notify if info changed
        saveInfoAndHandleRunnable(new Runnable() {
            @Override
            public void run() {
                SoundFragment.super.backToLastFragment();
            }
        });
    }

    @Override
    protected void refreshDataAndItems()
    {
        // A missing channel or device leaves the views as they are.
        if(null == mEditChannel || null == mSelGlobalChannel || null == mSelGlobalDevice)
        {
            Log.e(TAG,"(refreshDataAndItems) --- is null");
            return;
        }
        else
        {
            // This call also swaps the toggle row for the not-supported text when the channel has
            // no audio, in which case nothing else is drawn.
            boolean isSupport  =  checkAndShowIfSupportAudio();
            if(isSupport)
            {
                // The extends stream only counts when the channel reports support for it.
                boolean isSupportExtendsCfg = mSelGlobalChannel.getDBChannelInfo().getIsSupportExtenStreamCfg();
                boolean isSoundOpen;

                // No loaded settings yet, so the toggle is shown off.
                if(null == mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel())
                {
                    isSoundOpen = false;
                }
                else
                {
                    // The toggle is on if any counted stream records audio; e.g. main off and sub
                    // on gives on, while main off, sub off, extends on gives on only with extends
                    // support, otherwise off. This reads the global channel, not the edit copy.
                    if(mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel()
                            .getMainEncodeSel().getEncodeCFG().getAudio()
                        ||
                        mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel()
                            .getSubEncodeSel().getEncodeCFG().getAudio()
                        ||
                        (isSupportExtendsCfg &&
                        mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel()
                            .getExtendsEncodeSel().getEncodeCFG().getAudio()))
                    {
                        isSoundOpen = true;
                    }
                    else
                    {
                        isSoundOpen = false;
                    }
                }
                mSoundToggleItem.setCheckModeWithParams(R.drawable.sound_label,
                        Utility.getResString(R.string.remote_config_page_video_section_sound_label),
                        Utility.getResString(R.string.remote_config_page_video_section_sound_description),
                        isSoundOpen);
            }
        }
    }

    /**
     * Returns whether the selected channel supports audio and sets the visibility of the toggle
     * row, the not-supported text and, when unsupported, the title right button; returns false
     * when no channel is selected.
     */
    private boolean checkAndShowIfSupportAudio()
    {
        if(null == mSelGlobalChannel)
        {
            Log.e(TAG,"(checkIfSupportAudio) --- mSelGlobalChannel is null");
            return false;
        }

        if(mSelGlobalChannel.getDBChannelInfo().getIsSupportAudio())
        {
            mSoundToggleItem.setVisibility(View.VISIBLE);
            mNotSupportText.setVisibility(View.GONE);
            return true;
        }
        else
        {
            mSoundToggleItem.setVisibility(View.GONE);
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);
            mNotSupportText.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    protected void setListener()
    {
        super.setListener();

        // Opening the channel picker is guarded by the same unsaved-change check as going back.
        mBCNavigationBar.getChannelSelLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // notify if info changed
                saveInfoAndHandleRunnable(new Runnable() {
                    @Override
                    public void run() {
                        goToChannelSelFragment();
                    }
                });
            }
        });

        mSoundToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkModeClick flips the row and returns its new state, which is written to the
                // edit copy only; nothing reaches the device until saved.
                boolean isSel = mSoundToggleItem.checkModeClick();

                EncodeCurrentSel encodeCurrentSel = mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();
                // audio is switched for main, sub and extends streams together
                encodeCurrentSel.getMainEncodeSel().getEncodeCFG().setAudio(isSel);
                encodeCurrentSel.getSubEncodeSel().getEncodeCFG().setAudio(isSel);
                // Set even when the channel lacks extends stream support, so a save always carries
                // the same audio value for all three streams.
                encodeCurrentSel.getExtendsEncodeSel().getEncodeCFG().setAudio(isSel);
            }
        });
    }

    @Override
    protected void onTitleRightButtonClick()
    {
        // Saves with no follow-up, so the progress bar stays up for its minimum time instead of
        // handing over to another page.
        setEncodeInfo(null);
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy()
    {
        // Drops the pending get and set callbacks so neither fires after the page is gone.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_COMPRESS);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_COMPRESS);

        setFirstChannelAsEditChannel();
    }




    ///////////////// Network Part //////////////////

    private void saveInfoAndHandleRunnable(final Runnable runnableAfterCheck)
    {
        // Compares the global settings with the edit copy; the user is asked only when both exist
        // and differ. The dialog receives a runnable that saves and then continues, plus the bare
        // continuation. Example: after toggling audio off, equals fails, the dialog appears, and
        // confirming calls setEncodeInfo with the continuation so it runs after a successful save.
        EncodeCurrentSel glObj = mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel();
        EncodeCurrentSel editObj = mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();

        if(null != glObj && null != editObj && !glObj.equals(editObj))
        {
            showInfoChangeDialog(new Runnable() {
                @Override
                public void run() {
                    setEncodeInfo(runnableAfterCheck);
                }
            }, runnableAfterCheck);
        }
        else
        {
            // Nothing to save: the continuation is posted to the UI handler rather than run
            // inline.
            mUIHandler.post(runnableAfterCheck);
        }
    }

    /**
     * Fills the edit copy by one of three paths, chosen by audio support and by whether the global
     * channel already holds settings.
     */
    private void getEncodeData()
    {
        // Without audio support there is nothing to fetch; the not-supported view is drawn and the
        // load mode is set to 1.
        if(!mSelGlobalChannel.getDBChannelInfo().getIsSupportAudio())
        {
            refreshDataAndItems();
            setLoadMode(1);
        }
        else if(null != mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel())
        {
            EncodeCurrentSel encodeCurrentSel = mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel();
            // Cached settings are cloned so toggling changes only the edit copy and the later
            // equals check can detect edits.
            mEditChannel.getChannelRemoteManager().setEncodeCurrentSel((EncodeCurrentSel) encodeCurrentSel.clone());

            setLoadMode(1);
            refreshDataAndItems();
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        }
        else
        {
            // Load mode 0 and a hidden save button while the request is pending; the request runs
            // on the device handler, off the UI thread.
            setLoadMode(0);
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_COMPRESS;

            mSelGlobalDevice.getDeviceHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Load mode -2 marks a device that could not be opened, -1 a request that
                    // failed, was rejected or timed out.
                    if(!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice))
                    {
                        setLoadMode(-2);
                        return;
                    }

                    int ret = mSelGlobalChannel.remoteGetEncodeCfgJni();
                    if(0 != ret)
                    {
                        setLoadMode(-1);
                        return;
                    }

                    // clear old callback
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object cmd, int msg)
                        {
                            // On success the global channel holds the reply; a clone of it becomes
                            // the new edit copy before redrawing, and the save button is shown
                            // again.
                            EncodeCurrentSel updateData =
                                    (EncodeCurrentSel)mSelGlobalChannel.getChannelRemoteManager().getEncodeCurrentSel().clone();
                            mEditChannel.getChannelRemoteManager().setEncodeCurrentSel(updateData);

                            refreshDataAndItems();
                            setLoadMode(1);
                            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void failCallback(Object cmd, int msg)
                        {
                            setLoadMode(-1);
                        }

                        @Override
                        public void timeoutCallback(Object cmd, int msg)
                        {
                            setLoadMode(-1);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the edit copy's encoding for all three streams to the device. It needs both channels,
     * the device and admin rights; without admin rights a toast is shown and nothing is sent. A
     * non-null runnableAfterSuccess runs after the device confirms.
     */
    public void setEncodeInfo(final Runnable runnableAfterSuccess)
    {
        if(null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice)
        {
            Log.e(TAG, "null == mSelGlobalChannel || null == mEditChannel || null == mSelGlobalDevice");
            return;
        }

        if(!mSelGlobalDevice.getHasAdminPermission())
        {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        final EncodeCurrentSel editEncodeCurrentSel = mEditChannel.getChannelRemoteManager().getEncodeCurrentSel();
        if(null == editEncodeCurrentSel)
        {
            Log.e(TAG,"(setEncodeInfo) --- editEncodeCurrentSel is null");
            return;
        }


        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_COMPRESS;

        // The progress bar is shown before posting to the device thread and is hidden on success,
        // or by showFailAndHideProgress on a failed send, fail or timeout.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    return;
                }

                EncodeSel mainEncodeSel = editEncodeCurrentSel.getMainEncodeSel();
                EncodeCFG mainEncodeCFG = mainEncodeSel.getEncodeCFG();
                EncodeSel subEncodeSel = editEncodeCurrentSel.getSubEncodeSel();
                EncodeCFG subEncodeCFG = subEncodeSel.getEncodeCFG();
                EncodeSel extendsEncodeSel = editEncodeCurrentSel.getExtendsEncodeSel();
                EncodeCFG extendsEncodeCFG = extendsEncodeSel.getEncodeCFG();

                // Audio, resolution, frame rate, bit rate, width and height of the main, sub and
                // extends streams are passed in that order, eighteen values; a non-zero return
                // ends the save with the failure display.
                int ret = mSelGlobalChannel.remoteSetEncodeCfgJni(mainEncodeCFG.getAudio(), mainEncodeCFG.getResolutionID(), mainEncodeCFG.getFrameRate(),
                        mainEncodeCFG.getBitRate(), mainEncodeSel.getWidth(), mainEncodeSel.getHeight(), subEncodeCFG.getAudio(), subEncodeCFG.getResolutionID(),
                        subEncodeCFG.getFrameRate(), subEncodeCFG.getBitRate(), subEncodeSel.getWidth(), subEncodeSel.getHeight(), extendsEncodeCFG.getAudio(),
                        extendsEncodeCFG.getResolutionID(), extendsEncodeCFG.getFrameRate(), extendsEncodeCFG.getBitRate(), extendsEncodeSel.getWidth(),
                        extendsEncodeSel.getHeight());

                if (0 != ret) {
                    showFailAndHideProgress();
                    return;
                }

                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(
                        bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object cmd, int msg) {
                                // Copying the edit copy into the global channel makes both equal
                                // again, so the next unsaved-change check passes without a dialog.
                                EncodeCurrentSel updateData = (EncodeCurrentSel) mEditChannel.getChannelRemoteManager().getEncodeCurrentSel().clone();
                                mSelGlobalChannel.getChannelRemoteManager().setEncodeCurrentSel(updateData);

                                if(null != runnableAfterSuccess)
                                {
                                    // hide at once so the follow-up runs on the right page
                                    mDescriptionProgressBar.hideImmediately();
                                    mUIHandler.post(runnableAfterSuccess);
                                }
                                else
                                {
                                    // Save from the title button: the user stays on this page.
                                    mDescriptionProgressBar.hideAfterMinimumTime();
                                }

                            }

                            @Override
                            public void failCallback(Object cmd, int msg) {
                                showFailAndHideProgress();
                            }

                            @Override
                            public void timeoutCallback(Object cmd, int msg) {
                                showFailAndHideProgress();
                            }
                        });
            }
        });
    }

    

}
