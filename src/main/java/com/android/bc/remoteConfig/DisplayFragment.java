/*
 * Runs a remote display-settings page for one channel of a device. The page covers on-screen name
 * and date text and their positions, flip, mirror and anti-flicker, and an optional camera mode,
 * with a live preview in an embedded GL player. Two channel objects work together:
 * mSelGlobalChannel holds the values last confirmed by the device, and mEditChannel holds clones
 * the user edits. Fetch results are cloned from the confirmed side into the edit side. A
 * successful set clones the edit side back, while a failed or timed-out set restores the edit side
 * from the confirmed side and redraws. Requests run on the device thread, and their results come
 * back through per-command delegates on the application UI handler, with mCmdStates tracking
 * pending fetches until all have settled.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.bcsurface.BCGLPlayer;
import com.android.bc.bcsurface.GLImageSurfaceMeta;
import com.android.bc.bcsurface.GLSurfaceMeta;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.SingleSelectView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.ChannelPreviewObserver;
import com.android.bc.devicemanager.ChannelRemoteManager;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.player.BCPlayerCell;
import com.android.bc.player.PLAYER_DEF;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraModeInfo;
import com.android.bc.sdkdata.remoteConfig.OSD.OSDData;
import com.android.bc.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer, but update() only logs when called with a null argument; preview events
 * reach this page through channelObserver instead.
 */
public class DisplayFragment extends BaseRemoteLoadFragment implements Observer {
    private static final String TAG = "DisplayFragment";

    /**
     * Added to the selected channel in openCurrentChannel and removed in closeCurrentChannel, so
     * frame and status callbacks are delivered between those two calls.
     */
    private final ChannlePreviewObserver channelObserver = new ChannlePreviewObserver();


    /**
     * On becoming visible with the same edit channel, redraws from the edit copies, re-sends OSD
     * if needed and reopens the preview. If the global edit channel changed meanwhile, re-points
     * both channel fields and fetches again before reopening. Hiding the page closes the preview.
     * Always returns false.
     */
    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Compares object identity, not ids, to decide whether another channel was selected
            // while the page was hidden.
            Log.d(TAG, "(onFragmentHiddenChanged) --- getGlobalEditChannel() == mEditChannel"
                    + (getGlobalEditChannel() == mEditChannel));
            if (getGlobalEditChannel() == mEditChannel) {
                refreshDataAndItems();

                OSDData editOsdData = mEditChannel.getChannelRemoteManager().getOSDData();
                OSDData glOsdData = mSelGlobalChannel.getChannelRemoteManager().getOSDData();
                // Only a difference in name or date position between the edit and confirmed copies
                // triggers a send here; a different name text or display flag alone does not.
                if (null != editOsdData && null != glOsdData
                        && (editOsdData.getDatePosition() != glOsdData.getDatePosition()
                        || editOsdData.getNamePos() != glOsdData.getNamePos())) {
                    setOsdData();
                }
                openCurrentChannel();
            } else {
                // Both fields must be updated before the fetch and the preview open, because
                // callGetDataOnEnterPage and openCurrentChannel read mSelGlobalChannel and
                // mSelGlobalDevice.
                mEditChannel = getGlobalEditChannel();
                mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();
                refreshSelectChannelText();

                // Only the pieces that are still null on the newly selected confirmed channel are
                // requested; cached ones are reused.
                callGetDataOnEnterPage();

                openCurrentChannel();

            }
        } else {
            closeCurrentChannel();
        }
        return false;
    }

    /**
     * A hidden page does not reopen the preview on resume; visibility changes are handled by
     * onFragmentHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            openCurrentChannel();
        }
    }

    /**
     * Mirrors onResume: the preview is closed only if the page was visible, since a hidden page
     * already closed it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            closeCurrentChannel();
        }
    }

    // Container
    private RemoteItemLayout mDisplayNameToggleItem;
    /**
     * Each of these items is drawn in refreshDataAndItems and wired to a click handler in
     * setListener.
     */
    private RemoteItemLayout mNameEditItem;
    private RemoteItemLayout mNamePositionHasSubItem;
    private RemoteItemLayout mDisplayDateToggleItem;
    private RemoteItemLayout mDatePositionHasSubItem;
    private RemoteItemLayout mRotationToggleItem;
    private RemoteItemLayout mMirrorToggleItem;
    private RemoteItemLayout mAdvancedItem;
    // Command state per key: 0 waiting, 1 success, -1 failed, -2 timeout
    private HashMap<String, Integer> mCmdStates;
    /**
     * GL surface for the live preview; mISPPlayerCell is its only sub-meta and receives frames and
     * status updates from the runnables at the end of the class.
     */
    private BCGLPlayer mISPPlayer;
    private BCPlayerCell mISPPlayerCell;
    private SingleSelectView mAntiFlickerSelectView;
    private SingleSelectView mCameraModeSelectView;
    /**
     * Held so onWillGoToAlarmLive can dismiss it if it is still showing.
     */
    private AlertDialog mNameInputDialog;
    private LinearLayout mAntiFlickerLayout;
    private LinearLayout mCameraModeLayout;
    /**
     * Keys of mCmdStates, one per fetch that callGetDataOnEnterPage can start.
     */
    public static final String CAMERA_MODE_KEY = "CAMERA_MODE_KEY";
    public static final String ISP_KEY = "ISP_KEY";
    public static final String OSD_KEY = "OSD_KEY";
    /**
     * Bundle key carrying 0 for the name position or 1 for the date position to
     * OSDShowPositionSelFragment.
     */
    private static final String KEY_POSITION_MODE = "KEY_POSITION_MODE";


    @Override
    protected int getContainerLayoutRes() {
        return R.layout.display_fragment_layout;
    }

    /**
     * Besides binding views, this creates mCmdStates, so fetches that write to it can only run
     * after this method.
     */
    @Override
    protected void findContainerChildViews() {
        mCmdStates = new HashMap<>();
        mDisplayNameToggleItem = (RemoteItemLayout) getView().findViewById(R.id.display_channel_name_item);
        mNameEditItem = (RemoteItemLayout) getView().findViewById(R.id.channel_name_edit_item);
        mNamePositionHasSubItem = (RemoteItemLayout) getView().findViewById(R.id.choose_name_position_item);
        mDisplayDateToggleItem = (RemoteItemLayout) getView().findViewById(R.id.display_date_toggle_item);
        mDatePositionHasSubItem = (RemoteItemLayout) getView().findViewById(R.id.choose_date_position_item);
        mRotationToggleItem = (RemoteItemLayout) getView().findViewById(R.id.rotation_toggle_item);
        mMirrorToggleItem = (RemoteItemLayout) getView().findViewById(R.id.mirror_toggle_item);
        mAntiFlickerLayout = (LinearLayout) getView().findViewById(R.id.anti_flicker_toggle_item_layout);
        mCameraModeLayout = (LinearLayout) getView().findViewById(R.id.camera_mode_item_layout);
        mAntiFlickerSelectView = (SingleSelectView) getView().findViewById(R.id.anti_flicker_select_view);
        mCameraModeSelectView = (SingleSelectView) getView().findViewById(R.id.camera_mode_select_view);
        mAdvancedItem = (RemoteItemLayout) getView().findViewById(R.id.advanced_item);
        // The channel selector in the navigation bar is made visible only for devices with more
        // than one channel; otherwise it keeps the visibility set by the layout.
        if (mSelGlobalDevice != null && mSelGlobalDevice.getChannelCount() > 1) {
            mBCNavigationBar.getChannelSelLayout().setVisibility(View.VISIBLE);
        }

        // The advanced item gets its icon and label once here; refreshDataAndItems only changes
        // its visibility.
        mAdvancedItem.setHasSubModeWithParams(
                R.drawable.advanced_settings,
                Utility.getResString(R.string.display_page_advanced_item),
                null, null);

        mISPPlayer = (BCGLPlayer) getView().findViewById(R.id.isp_live_player);
        mISPPlayer.setScrollable(false);
        mISPPlayerCell = new BCPlayerCell();
        // The cell is fixed in width and height and framed to the player's size read at this
        // moment, with no pinch delegate attached.
        mISPPlayerCell.setResizeMask(GLSurfaceMeta.RESIZE_MASK_FIXED_WIDTH | GLSurfaceMeta.RESIZE_MASK_FIXED_HEIGHT);
        mISPPlayerCell.setFrame(0, 0, mISPPlayer.getWidth(), mISPPlayer.getHeight());
        mISPPlayerCell.setPinchDelegate(null);
        // The cell must be added to the player before preview frames are handed to it by
        // ISPFrameChangeRunnable.
        mISPPlayer.addSubMeta(mISPPlayerCell);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Channel switching is done on a sub-page; the new choice is picked up in
        // onFragmentHiddenChanged when this page is shown again.
        mBCNavigationBar.getChannelSelLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteChannelSelFragment channelSelFragment = new RemoteChannelSelFragment();
                goToSubFragment(channelSelFragment, RemoteChannelSelFragment.class.getName());
            }
        });

        mDisplayNameToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkModeClick returns the state after the toggle, which is written into the
                // edit OSD copy and sent; if the send fails, the restore from the confirmed copy
                // and the redraw put the toggle back.
                boolean isSelAfterClick = mDisplayNameToggleItem.checkModeClick();
                mEditChannel.getChannelRemoteManager().getOSDData().setIsDisplayName(isSelAfterClick);
                setOsdData();
            }
        });

        mDisplayDateToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelAfterClick = mDisplayDateToggleItem.checkModeClick();
                mEditChannel.getChannelRemoteManager().getOSDData().setIsDisPlayDate(isSelAfterClick);
                setOsdData();
            }
        });

        mRotationToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is stored as the ISP flip flag; setIspData sends every ISP field from
                // the edit copy, not just this one.
                boolean isSelAfterClick = mRotationToggleItem.checkModeClick();
                mEditChannel.getChannelRemoteManager().getCameraISPData().setIsFlip(isSelAfterClick);
                setIspData();
            }
        });

        mMirrorToggleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelAfterClick = mMirrorToggleItem.checkModeClick();
                mEditChannel.getChannelRemoteManager().getCameraISPData().setIsMirror(isSelAfterClick);
                setIspData();
            }
        });


        // Position choice happens on a sub-page; the keyboard is hidden first so it does not stay
        // open over it.
        mNamePositionHasSubItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                gotoPositionSelFragment(0);
            }
        });
        mDatePositionHasSubItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                gotoPositionSelFragment(1);
            }
        });

        // A single tap on the reconnect overlay reopens the preview; double taps are ignored.
        mISPPlayerCell.setReconnectClickListener(new GLImageSurfaceMeta.OnClickListener() {
            @Override
            public void onSingleTap() {
                openCurrentChannel();
            }

            @Override
            public void onDoubleTap() {

            }
        });

        refreshSelectChannelText();
        mAntiFlickerSelectView.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(int viewIndex) {
                // May be null if the ISP fetch has not completed, in which case the tap is ignored
                // and the selection is not changed.
                CameraISPData cameraISPData = mEditChannel.getChannelRemoteManager().getCameraISPData();
                if (null == cameraISPData) {
                    Log.e(TAG, "(iniData) --- cameraISPData is null");
                    return;
                }

                // The anti-flick index in the UI and in the protocol differ, so it needs to be converted
                int dataIndex = viewIndex;
                // Example: tapping view item 0 stores 3, tapping item 3 stores 0, and items 1 and
                // 2 store their own index; refreshDataAndItems applies the reverse mapping.
                if (viewIndex == 0) {
                    dataIndex = 3;
                } else if (viewIndex == 3) {
                    dataIndex = 0;
                }

                // No request is sent when the mapped value equals the stored one, so tapping the
                // already selected item does nothing.
                if (dataIndex != cameraISPData.getAntiFlick()) {
                    cameraISPData.setAntiFlick(dataIndex);
                    // The view selection is set by hand here because the select view is not
                    // redrawn until a failure triggers refreshDataAndItems.
                    mAntiFlickerSelectView.setSelectItem(viewIndex);
                    setIspData();
                }
            }
        });

        mCameraModeSelectView.setOnItemClickListener(new SingleSelectView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                CameraModeInfo cameraModeInfo = mEditChannel.getChannelRemoteManager().getCameraModeInfo();
                if (null == cameraModeInfo) {
                    Log.e(TAG, "(onItemClick) --- cameraModeInfo is null");
                    return;
                }

                // Unlike anti-flicker, the camera-mode view index is stored as the data value
                // without conversion; a request is sent only when it changes.
                if (index != cameraModeInfo.getCameraMode()) {
                    cameraModeInfo.setCameraMode(index);
                    setCameraModeData();
                }
            }
        });

        mAdvancedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayAdvancedSettingsFragment displayAdvancedSettingsFragment = new DisplayAdvancedSettingsFragment();
                goToSubFragment(displayAdvancedSettingsFragment);
            }
        });

        mNameEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once OSD data has been loaded into the edit copy.
                if (null != mEditChannel.getChannelRemoteManager().getOSDData()) {
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.one_edit_dialog_content_layout, null, false);
                    final BCClearEditView editText = (BCClearEditView) inflate.findViewById(R.id.edit_text);
                    editText.setText(mEditChannel.getChannelRemoteManager().getOSDData().getChannelName());
                    // The 16 limit counts characters typed, while setOsdData sends the name as
                    // UTF-8 bytes, which can be longer.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    editText.setHint(R.string.display_page_camera_name_item_placeholder);
                    // Places the cursor after the current name.
                    editText.setSelection(editText.getText().toString().length());
                    mNameInputDialog = new AlertDialog.Builder(DisplayFragment.this.getContext())
                            .setView(inflate).setTitle(R.string.display_page_name_dialog_title)
                            .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The text is stored in the edit copy and shown on the item
                                    // before sending, with no trimming or empty check; if the send
                                    // fails, both are restored from the confirmed copy.
                                    String newName = editText.getText().toString();

                                    mEditChannel.getChannelRemoteManager().getOSDData().setChannelName(newName);
                                    mNameEditItem.getSelText().setText(newName);
                                    setOsdData();
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_cancel_button, null)
                            .create();
                    mNameInputDialog.show();
                }
            }
        });
    }

    /**
     * The name dialog is dismissed so it is not left over the page when the app moves to alarm
     * live view.
     */
    @Override
    public void onWillGoToAlarmLive() {
        super.onWillGoToAlarmLive();

        if (mNameInputDialog != null && mNameInputDialog.isShowing()) {
            mNameInputDialog.dismiss();
        }
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.display_page_title;
    }

    /**
     * Requests only what the confirmed channel lacks: OSD, ISP, and camera mode when the channel
     * database reports support. If nothing is missing, the page goes straight to mode 1 and draws.
     * Example: OSD cached, ISP null, camera mode unsupported gives one tracked key, ISP_KEY, and
     * one request.
     */
    @Override
    protected void callGetDataOnEnterPage() {
        if (mSelGlobalDevice == null) {
            Log.e(TAG, "(callGetDataOnEnterPage) --- is null");
            return;
        }
        final OSDData osdData = mSelGlobalChannel.getChannelRemoteManager().getOSDData();
        final CameraISPData cameraISP = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
        CameraModeInfo cameraModeInfo = mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo();

        final boolean isNeedToGetOSD = (null == osdData);
        final boolean isNeedToGetIsp = (null == cameraISP);
        // Camera mode is neither fetched nor waited for on channels that do not support it,
        // matching the check in refreshDataAndItems.
        final boolean isNeedToGetCameraMode = mSelGlobalChannel.getDBChannelInfo().getIsSupportCameraMode() && (null == cameraModeInfo);
        if (isNeedToGetOSD || isNeedToGetIsp || isNeedToGetCameraMode) {
            // Mode 0 marks the page as loading until checkIfAllCmdFinishGetting moves it to 1 or
            // -1.
            setLoadMode(0);
            mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
                @Override
                public void run() {
                    // If the device cannot be opened, no state is tracked and no request is sent
                    // from here.
                    boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                    if (openDeviceRet) {
                        // ISP and camera mode are registered as waiting before the OSD request
                        // goes out, so an OSD result arriving early cannot find a map holding only
                        // OSD_KEY = 1 and report success while the others are still pending.
                        mCmdStates.clear();
                        if (isNeedToGetIsp) {
                            mCmdStates.put(ISP_KEY, 0);
                        }
                        if (isNeedToGetCameraMode) {
                            mCmdStates.put(CAMERA_MODE_KEY, 0);
                        }

                        if (isNeedToGetOSD) {
                            mCmdStates.put(OSD_KEY, 0);
                            getOsdData();
                        }

                        if (isNeedToGetIsp) {
                            mCmdStates.put(ISP_KEY, 0);
                            getIspData();
                        }

                        if (isNeedToGetCameraMode) {
                            mCmdStates.put(CAMERA_MODE_KEY, 0);
                            getCameraModeData();
                        }
                    }
                }
            });
        } else {
            setLoadMode(1);
            refreshDataAndItems();
        }
    }

    /**
     * Adds the observer, asks the device handler to open the device, then on the device thread
     * starts live video only if the device state is open-succeeded. Status -2 is set first and
     * shown as opening; -4 is set if starting fails and falls to the closed branch of
     * ISPStatusChangeRunnable.
     */
    private void openCurrentChannel() {
        mSelGlobalChannel.addObserver(channelObserver);

        mSelGlobalDevice.openDeviceInDeviceHandler();
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == mSelGlobalDevice.getDeviceState()) {
                    mSelGlobalChannel.setPreviewStatus(-2);

                    boolean startDisplayLiveRet = mSelGlobalChannel.startDisplayLive();
                    if (!startDisplayLiveRet) {
                        mSelGlobalChannel.setPreviewStatus(-4);
                    }
                    Log.d(TAG, "(run) --- startDisplayLiveRet " + startDisplayLiveRet);
                }
            }
        });
    }

    /**
     * On the device thread, sets status -9 for a channel without a camera (shown as video lost) or
     * -7 otherwise (shown as closed), then stops live video. The observer is removed right after
     * posting, without waiting for that runnable.
     */
    private void closeCurrentChannel() {
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (!mSelGlobalChannel.getIsHasCamera()) {
                    mSelGlobalChannel.setPreviewStatus(-9);
                } else {
                    mSelGlobalChannel.setPreviewStatus(-7);
                }
                mSelGlobalChannel.stopLive();
            }
        });
        mSelGlobalChannel.deleteObserver(channelObserver);
    }

    /**
     * A nonzero return from the request marks CAMERA_MODE_KEY failed at once and rechecks the
     * overall state. Otherwise a delegate for E_BC_CMD_GET_CAMERA_CFG records success, failure or
     * timeout for the key. The same pattern is used by getIspData and getOsdData.
     */
    private void getCameraModeData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_CAMERA_CFG;
        int ret = mSelGlobalChannel.remoteGetCameraMode();

        if (0 != ret) {
            mCmdStates.put(CAMERA_MODE_KEY, -1);
            checkIfAllCmdFinishGetting();
            return;
        }

        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
            @Override
            public void successCallback(Object prv, int msg) {
                Log.d(TAG, "(successCallback) --- ");
                // The fetched value is cloned from the confirmed copy so edits made on the page do
                // not touch the confirmed values until a set succeeds.
                mEditChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                mCmdStates.put(CAMERA_MODE_KEY, 1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void failCallback(Object prv, int msg) {
                Log.d(TAG, "(failCallback) --- ");
                mCmdStates.put(CAMERA_MODE_KEY, -1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void timeoutCallback(Object prv, int msg) {
                Log.d(TAG, "(timeoutCallback) --- ");
                mCmdStates.put(CAMERA_MODE_KEY, -2);
                checkIfAllCmdFinishGetting();
            }
        });
    }


    /**
     * Same flow as getCameraModeData for the ISP settings under ISP_KEY and E_BC_CMD_GET_CAMERA.
     */
    private void getIspData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_CAMERA;
        int ret = mSelGlobalChannel.remoteGetIspCfgJni();

        if (0 != ret) {
            mCmdStates.put(ISP_KEY, -1);
            checkIfAllCmdFinishGetting();
            return;
        }

        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
            @Override
            public void successCallback(Object prv, int msg) {
                Log.d(TAG, "(successCallback) --- ");
                // Clone gives the edit side its own ISP object, so a toggle changes only the edit
                // copy.
                mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                mCmdStates.put(ISP_KEY, 1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void failCallback(Object prv, int msg) {
                Log.d(TAG, "(failCallback) --- ");
                mCmdStates.put(ISP_KEY, -1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void timeoutCallback(Object prv, int msg) {
                mCmdStates.put(ISP_KEY, -2);
                checkIfAllCmdFinishGetting();
            }
        });
    }


    /**
     * Same flow as getCameraModeData for the OSD settings under OSD_KEY and E_BC_CMD_GET_OSD.
     */
    private void getOsdData() {
        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_OSD;
        int ret = mSelGlobalChannel.remoteGetOSDJni();

        if (0 != ret) {
            mCmdStates.put(OSD_KEY, -1);
            checkIfAllCmdFinishGetting();
            return;
        }

        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
            @Override
            public void successCallback(Object prv, int msg) {
                // Clone keeps the edit OSD separate from the confirmed one, which setOsdData later
                // compares and restores from.
                mEditChannel.getChannelRemoteManager().setOSDData((OSDData) mSelGlobalChannel.getChannelRemoteManager().getOSDData().clone());
                mCmdStates.put(OSD_KEY, 1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void failCallback(Object prv, int msg) {
                mCmdStates.put(OSD_KEY, -1);
                checkIfAllCmdFinishGetting();
            }

            @Override
            public void timeoutCallback(Object prv, int msg) {
                mCmdStates.put(OSD_KEY, -2);
                checkIfAllCmdFinishGetting();
            }
        });
    }

    /**
     * Sends the whole edit OSD in one request: name as UTF-8 bytes, both display flags and both
     * positions. Nothing is sent if either copy is missing or the two positions clash. On success
     * the edit copy becomes the confirmed one; on any failure the edit copy is restored and the
     * page redrawn.
     */
    private void setOsdData() {
        final OSDData editOSDData = mEditChannel.getChannelRemoteManager().getOSDData();
        OSDData osdData = mSelGlobalChannel.getChannelRemoteManager().getOSDData();
        if (null == osdData || null == editOSDData) {
            Log.e(TAG, "(onClick) --- null == osdData || null == editOSDData");
            return;
        }

        final int namePosition = editOSDData.getNamePos();
        final int datePosition = editOSDData.getDatePosition();
        // Example: name position 2 and date position 2 shows the conflict toast, and no request or
        // progress indicator follows.
        if (namePosition == datePosition) {
            Toast.makeText(getContext(), R.string.display_page_position_conflict, Toast.LENGTH_SHORT).show();
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_OSD;
        // The progress indicator is hidden by hideAfterMinimumTime on success or by
        // showFailAndHideProgress on a failed send.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // If the device cannot be opened, the edit OSD is restored from the confirmed copy
                // and redrawn on the UI thread, so the toggles show the device's values again.
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEditChannel.getChannelRemoteManager().setOSDData((OSDData) mSelGlobalChannel.getChannelRemoteManager().getOSDData().clone());
                            refreshDataAndItems();

                        }
                    });
                    return;
                }

                // Starts as an empty array so an encoding error would send an empty name; UTF-8 is
                // a charset every Java platform must support.
                byte[] channelNameBytes = new byte[]{};
                try {
                    channelNameBytes = editOSDData.getChannelName().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                int ret = mSelGlobalChannel.remoteSetOSDJni(channelNameBytes, editOSDData.getIsDisplayName(),
                        editOSDData.getNamePos(), editOSDData.getIsDisPlayDate(),
                        editOSDData.getDatePosition());


                // A nonzero return means the request was not sent; the rollback runs on the UI
                // thread because this code is on the device thread.
                if (0 != ret) {
                    showFailAndHideProgress();
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEditChannel.getChannelRemoteManager().setOSDData((OSDData) mSelGlobalChannel.getChannelRemoteManager().getOSDData().clone());
                            refreshDataAndItems();

                        }
                    });
                } else {
                    // The delegate is registered only after the request was accepted, and its
                    // callbacks decide between commit and rollback.
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object prv, int msg) {
                            mDescriptionProgressBar.hideAfterMinimumTime();
                            // Committing the edit copy into the confirmed copy means later
                            // rollbacks and the comparison in onFragmentHiddenChanged use these
                            // new values.
                            mSelGlobalChannel.getChannelRemoteManager().setOSDData((OSDData) mEditChannel.getChannelRemoteManager().getOSDData().clone());
                        }

                        @Override
                        public void failCallback(Object prv, int msg) {
                            // Failure and timeout are handled the same way: restore, redraw, then
                            // show the failure.
                            mEditChannel.getChannelRemoteManager().setOSDData((OSDData) mSelGlobalChannel.getChannelRemoteManager().getOSDData().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }

                        @Override
                        public void timeoutCallback(Object prv, int msg) {
                            mEditChannel.getChannelRemoteManager().setOSDData((OSDData) mSelGlobalChannel.getChannelRemoteManager().getOSDData().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends every ISP field from the edit copy in one request, so a flip, mirror or anti-flicker
     * change also resends brightness, contrast, saturation, hue, sharpen and the advanced flag
     * unchanged. Missing data on either side stops it before the progress indicator appears.
     */
    protected void setIspData() {
        final CameraISPData editCameraISPData = mEditChannel.getChannelRemoteManager().getCameraISPData();
        CameraISPData cameraISPData = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
        if (null == editCameraISPData || null == cameraISPData) {
            Log.e(TAG, "(onClick) --- null == editCameraISPData || null == cameraISPData");
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_CAMERA;
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet) {
                    // On this path the edit copy is restored directly on the device thread, and
                    // only the redraw is posted to the UI thread.
                    mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataAndItems();
                        }
                    });
                    return;
                }

                int ret = mSelGlobalChannel.remoteSetChannelIspCfgJni(editCameraISPData.getBrightness(),
                        editCameraISPData.getContrast(), editCameraISPData.getSaturation(),
                        editCameraISPData.getHue(), editCameraISPData.getSharpen(), editCameraISPData.getAntiFlick(), editCameraISPData.isSupportAdvanced(),
                        editCameraISPData.isMirror(), editCameraISPData.isFlip());

                // A failed send rolls back the edit ISP copy so the toggles return to the device's
                // values after the posted redraw.
                if (0 != ret) {
                    showFailAndHideProgress();
                    mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataAndItems();
                        }
                    });
                } else {
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object prv, int msg) {
                            mDescriptionProgressBar.hideAfterMinimumTime();
                            // On success the confirmed ISP copy takes a clone of the edited
                            // values, becoming the new rollback point.
                            mSelGlobalChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mEditChannel.getChannelRemoteManager().getCameraISPData().clone());
                        }

                        @Override
                        public void failCallback(Object prv, int msg) {
                            // Failure and timeout restore the edit copy from the confirmed one and
                            // redraw before showing the failure.
                            mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }

                        @Override
                        public void timeoutCallback(Object prv, int msg) {
                            mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) mSelGlobalChannel.getChannelRemoteManager().getCameraISPData().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends only the camera mode value from the edit copy; commit and rollback follow the same
     * pattern as setIspData, using camera mode info and E_BC_CMD_SET_CAMERA_CFG.
     */
    protected void setCameraModeData() {
        final CameraModeInfo editCameraModeData = mEditChannel.getChannelRemoteManager().getCameraModeInfo();
        CameraModeInfo cameraModeData = mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo();
        if (null == editCameraModeData || null == cameraModeData) {
            Log.e(TAG, "(onClick) --- null == editCameraModeData || null == cameraModeData");
            return;
        }

        final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_SET_CAMERA_CFG;
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice);
                if (!openDeviceRet) {
                    mEditChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataAndItems();
                        }
                    });
                    return;
                }

                // The mode value sent is the view index stored by the camera-mode select listener.
                int ret = mSelGlobalChannel.remoteSetCameraMode(editCameraModeData.getCameraMode());

                if (0 != ret) {
                    showFailAndHideProgress();
                    mEditChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataAndItems();
                        }
                    });
                } else {
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object prv, int msg) {
                            mDescriptionProgressBar.hideAfterMinimumTime();
                            // On success the confirmed camera mode is replaced by a clone of the
                            // edit value.
                            mSelGlobalChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mEditChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                        }

                        @Override
                        public void failCallback(Object prv, int msg) {
                            // On failure or timeout, the edit camera mode is reset from the
                            // confirmed copy so the select view shows the device's value after
                            // redraw.
                            mEditChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }

                        @Override
                        public void timeoutCallback(Object prv, int msg) {
                            mEditChannel.getChannelRemoteManager().setCameraModeInfo((CameraModeInfo) mSelGlobalChannel.getChannelRemoteManager().getCameraModeInfo().clone());
                            refreshDataAndItems();
                            showFailAndHideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Draws every item from the edit copies, not the confirmed ones. Returns without drawing while
     * OSD or ISP data, or camera mode data on a supporting channel, is still null, which leaves
     * earlier contents in place during loading.
     */
    @Override
    protected void refreshDataAndItems() {
        OSDData osdData = mEditChannel.getChannelRemoteManager().getOSDData();
        final CameraISPData cameraISPData = mEditChannel.getChannelRemoteManager().getCameraISPData();
        CameraModeInfo cameraModeInfo = mEditChannel.getChannelRemoteManager().getCameraModeInfo();
        boolean isSupportCameraMode = mSelGlobalChannel.getDBChannelInfo().getIsSupportCameraMode();
        if (null == osdData || null == cameraISPData || (true == isSupportCameraMode && null == cameraModeInfo)) {
            return;
        }

        mDisplayNameToggleItem.setCheckModeWithParams(
                R.drawable.display_camera_name,
                Utility.getResString(R.string.display_page_display_camera_name_item_label),
                null,
                osdData.getIsDisplayName());

        mDisplayNameToggleItem.setDiverMode(0);


        mNameEditItem.setHasSubModeWithParams(
                0,
                Utility.getResString(R.string.display_page_camera_name_item_label),
                null,
                osdData.getChannelName());

        mNameEditItem.setDiverMode(1);

        // Positions are stored as ints and turned into display text by
        // ChannelRemoteManager.getPositionString.
        mNamePositionHasSubItem.setHasSubModeWithParams(
                0,
                Utility.getResString(R.string.display_page_camera_name_position_item_label),
                null,
                ChannelRemoteManager.getPositionString(osdData.getNamePos()));

        mNamePositionHasSubItem.setDiverMode(1);

        mDisplayDateToggleItem.setCheckModeWithParams(
                R.drawable.display_date,
                Utility.getResString(R.string.display_page_display_date_item_label),
                null,
                osdData.getIsDisPlayDate());

        mDisplayDateToggleItem.setDiverMode(1);

        mDatePositionHasSubItem.setHasSubModeWithParams(
                0,
                Utility.getResString(R.string.display_page_date_position_item_label),
                null,
                ChannelRemoteManager.getPositionString(osdData.getDatePosition()));

        mDatePositionHasSubItem.setDiverMode(2);

        // Rotation, mirror and anti-flicker appear only when the ISP data reports advanced
        // support. The advanced item additionally requires a device that is not battery powered.
        if (cameraISPData.isSupportAdvanced()) {
            mRotationToggleItem.setVisibility(View.VISIBLE);
            mRotationToggleItem.setCheckModeWithParams(
                    R.drawable.display_rotation,
                    Utility.getResString(R.string.display_page_rotation_item_label),
                    Utility.getResString(R.string.display_page_rotation_item_description),
                    cameraISPData.isFlip());

            mRotationToggleItem.setDiverMode(0);

            mMirrorToggleItem.setVisibility(View.VISIBLE);
            mMirrorToggleItem.setCheckModeWithParams(
                    R.drawable.display_mirror,
                    Utility.getResString(R.string.display_page_mirroring_item_label),
                    Utility.getResString(R.string.display_page_mirroring_item_description),
                    cameraISPData.isMirror());

            mMirrorToggleItem.setDiverMode(2);

            mAntiFlickerLayout.setVisibility(View.VISIBLE);

            // The list order defines the view indexes: 0 off, 1 50Hz, 2 60Hz, 3 outdoor.
            List<String> list = new ArrayList<>();
            list.add(getResources().getString(R.string.display_advanced_page_anti_flicker_item_off_label));
            list.add(getResources().getString(R.string.display_advanced_page_anti_flicker_item_50hz_label));
            list.add(getResources().getString(R.string.display_advanced_page_anti_flicker_item_60hz_label));
            list.add(getResources().getString(R.string.display_advanced_page_anti_flicker_item_outdoor_label));
            mAntiFlickerSelectView.setItemNameList(list);

            int dataSel = cameraISPData.getAntiFlick();
            // The anti-flick index in the UI and in the protocol differ, so it needs to be converted
            int viewSel = dataSel;
            // Example: stored value 3 selects view 0 (off) and stored 0 selects view 3 (outdoor);
            // this reverses the conversion in the anti-flicker click listener.
            if (dataSel == 3) {
                viewSel = 0;
            } else if (dataSel == 0) {
                viewSel = 3;
            }
            mAntiFlickerSelectView.setSelectItem(viewSel);

            if (mSelGlobalDevice.isBatteryDevice()) {
                mAdvancedItem.setVisibility(View.GONE);
            } else {
                mAdvancedItem.setVisibility(View.VISIBLE);
            }

        } else {
            // Without advanced support, all four advanced controls are hidden together.
            mRotationToggleItem.setVisibility(View.GONE);
            mMirrorToggleItem.setVisibility(View.GONE);
            mAntiFlickerLayout.setVisibility(View.GONE);
            mAdvancedItem.setVisibility(View.GONE);
        }

        if (isSupportCameraMode) {
            mCameraModeLayout.setVisibility(View.VISIBLE);

            // itemTypes maps view index to mode value one to one (0, 1, 2). A stored mode outside
            // 0 to 2 gives indexOf -1, which is passed to setSelectItem unchanged.
            List<String> list = new ArrayList<>();
            ArrayList<Integer> itemTypes = new ArrayList<>();
            itemTypes.add(0, 0);
            itemTypes.add(1, 1);
            itemTypes.add(2, 2);

            list.add(0, getResources().getString(R.string.display_page_camera_mode_item_camera_mode_auto));
            list.add(1, getResources().getString(R.string.display_page_camera_mode_item_camera_mode_tvi));
            list.add(2, getResources().getString(R.string.display_page_camera_mode_item_camera_mode_ath));
            mCameraModeSelectView.setItemNameList(list);
            mCameraModeSelectView.setSelectItem(itemTypes.indexOf(cameraModeInfo.getCameraMode()));
        } else {
            // On channels without camera mode support the whole camera-mode row is hidden, and
            // cameraModeInfo may be null here.
            mCameraModeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleRightButtonClick() {

    }

    /**
     * The soft keyboard is hidden before leaving so it does not stay on the previous page.
     */
    @Override
    public void backToLastFragment() {
        hideSoftInput();
        super.backToLastFragment();
    }

    /**
     * Removes the three fetch delegates so results arriving after destruction do not reach this
     * page, then calls setFirstChannelAsEditChannel.
     */
    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_OSD);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_CAMERA);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_CAMERA_CFG);
        setFirstChannelAsEditChannel();
    }

    /**
     * A -1 or -2 entry switches the page to mode -1, unless it is already -1, and stops. A 0 entry
     * means still waiting and returns. Success is posted only after every entry reads 1. HashMap
     * order is unspecified, so with one failed and one waiting key the failure is reported now or
     * when the waiting key settles.
     */
    private void checkIfAllCmdFinishGetting() {
        // Ensure all items are fetched before switching to the load success mode
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (null != iterator) {
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                // Values are compared after unboxing the Integer, so the check is by number, not
                // by reference.
                if (entry.getValue() == -2 || entry.getValue() == -1) {
                    Log.d(TAG, "(checkIfAllCmdFinishGettingCMD_TIMEOUT_MODE) --- CMD_TIMEOUT_MODE = " + entry.getKey());
                    if (-1 != mCurrentPageMode) {
                        setLoadMode(-1);
                    }
                    return;
                }

                if (entry.getValue() == 0) {
                    String key = entry.getKey();
                    Log.d(TAG, "(checkIfAllCmdFinishGettingCMD_WAITING_MODE) --- key = " + key);
                    return;
                }
            }

            // which means all items were fetched successfully
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because this method can run on the device thread when a request fails
                    // to send; the check skips the extra redraw if the page is already in mode 1.
                    if (mCurrentPageMode != 1) {
                        Log.d(TAG, "(checkIfAllCmdFinishGettingLOAD_SUCCESS_MODE) --- ");
                        setLoadMode(1);
                        refreshDataAndItems();
                    }
                }
            });

        } else {
            Log.e(TAG, "(checkIfAllCmdFinishGetting) ---iterator is null");
        }
    }

    /**
     * positionMode 0 is used for the name position and 1 for the date position; the sub-page reads
     * it under KEY_POSITION_MODE.
     */
    public void gotoPositionSelFragment(int positionMode) {
        OSDShowPositionSelFragment osdShowPositionSelFragment = new OSDShowPositionSelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION_MODE, positionMode);
        osdShowPositionSelFragment.setArguments(bundle);
        goToSubFragment(osdShowPositionSelFragment, OSDShowPositionSelFragment.class.getName());
    }

    /**
     * Receives no data from this page; it only logs when called with a null observable or
     * argument.
     */
    @Override
    public void update(Observable obs, Object obj) {
        if (null == obj || null == obs) {
            Log.e(TAG, "(update) --- data or observable is null");
        }
    }

    /**
     * Only video data and preview status changes are acted on, each posted to the UI thread with
     * the channel that fired it. Audio, record, stream type and alarm events are ignored.
     */
    private class ChannlePreviewObserver extends ChannelPreviewObserver {
        @Override
        public void previewVideoDataChanged(Channel channel) {
            mUIHandler.post(new ISPFrameChangeRunnable(channel));
        }

        @Override
        public void previewAudioDataChanged(Channel channel) {

        }

        @Override
        public void previewStatusChanged(Channel channel) {
            mUIHandler.post(new ISPStatusChangeRunnable(channel));
        }

        @Override
        public void previewRecordStateChanged(Channel channel) {

        }

        @Override
        public void previewStreamTypeChanged(Channel channel) {

        }

        @Override
        public void previewAlarmReportChanged(Channel channel) {

        }
    }

    /**
     * Hands the channel's current frame to the player cell on the UI thread.
     */
    private class ISPFrameChangeRunnable implements Runnable {
        Channel mChannel;

        public ISPFrameChangeRunnable(Channel channel) {

            mChannel = channel;
        }

        @Override
        public void run() {
            if (null == mChannel) {
                Log.e(TAG, "(run) --- bundle or mChannel is null");
                return;
            }
            if (null == mChannel) {
                Log.e(TAG, "(run) ---mChannel is null");
                return;
            }

            // The first frame that arrives while status is -8 moves it to -3, which
            // ISPStatusChangeRunnable shows as open-succeeded.
            if (-8 == mChannel.getPreviewStatus() && mChannel.getPreviewFrameData() != null) {
                mChannel.setPreviewStatus(-3);
            }

            // Every frame is passed to the cell, whatever the status, including a null frame.
            mISPPlayerCell.setImageData(mChannel.getPreviewFrameData());
        }
    }

    /**
     * Maps the channel's preview status to a cell state for the player, but only for the channel
     * that is currently the global edit channel.
     */
    private class ISPStatusChangeRunnable implements Runnable {
        Channel mChannel;

        public ISPStatusChangeRunnable(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void run() {
            if (null == mChannel) {
                Log.e(TAG, "(run) --- bundle is null");
                return;
            }

            int channelId = mChannel.getChannelId();
            int deviceId = mChannel.getDeviceId();

            Channel editChannel = getGlobalEditChannel();
            // Events from a channel whose device id or channel id differs from the global edit
            // channel leave the cell unchanged.
            if (deviceId != editChannel.getDeviceId() || channelId != editChannel.getChannelId()) {
                Log.e(TAG, "(setStatus) --- index is out of index");
            } else {
                int status = mChannel.getPreviewStatus();
                PLAYER_DEF.CELL_STATUS cellStatus = PLAYER_DEF.CELL_STATUS.NONE;

                // -9 shows video lost; -8, -5 and -2 show opening; -3 shows open-succeeded; -1
                // keeps NONE; any other value, such as -4 or -7 set by this page, shows closed.
                switch (status) {
                    case -9:
                        cellStatus = PLAYER_DEF.CELL_STATUS.VIDEO_LOST;
                        break;
                    case -8:
                    case -5:
                    case -2:
                        cellStatus = PLAYER_DEF.CELL_STATUS.OPENING;
                        break;
                    case -3:
                        cellStatus = PLAYER_DEF.CELL_STATUS.OPEN_SUCCEED;
                        break;
                    case -1:
                        break;
                    default:
                        cellStatus = PLAYER_DEF.CELL_STATUS.CLOSED;
                        break;
                }
                mISPPlayerCell.updateShowViewByStatus(cellStatus);
            }
        }
    }

}
