/*
 * Builds the remote settings menu for mSelGlobalDevice. refreshDataAndItems fills an ordered map
 * of section headers and entries from the device's capability flags, and the list adapter shows
 * them in insertion order. On entering, the device's general system settings are fetched once on
 * the device thread if they are not cached yet, because the video standard entry needs them. Each
 * time the page becomes visible again, the edit copy's video standard is compared with the
 * device's copy. A difference is sent to the device, otherwise the menu is simply rebuilt, and a
 * failed send resets the edit copy from the device's copy.
 */
package com.android.bc.remoteConfig;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.OutputSchedule.AudioScheduleFragment;
import com.android.bc.remoteConfig.OutputSchedule.EmailScheduleFragment;
import com.android.bc.remoteConfig.OutputSchedule.PushScheduleFragment;
import com.android.bc.remoteConfig.OutputSchedule.RecordScheduleFragment;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.util.Utility;

import java.util.LinkedHashMap;

/**
 * The remote settings menu of the edit device: one entry for each settings page the device supports
 */
public class RemoteMainPageFragment extends BaseRemoteLoadFragment {
    /**
     * These are the keys of mAdapterData. Sections and entries share one key space, and the order
     * of the put calls, not the order here, sets the display order.
     */
    public static final String VIDEO_SECTION          = "VIDEO_SECTION";
    public static final String DISPLAY_ITEM           = "DISPLAY_ITEM";
    public static final String ENCODE_ITEM            = "ENCODE_ITEM";
    public static final String SOUND_ITEM             = "SOUND_ITEM";
    public static final String RECORD_SECTION         = "RECORD_SECTION";
    public static final String RECORD_ITEM            = "RECORD_ITEM";
    public static final String RECORD_SCHEDULE_ITEM   = "RECORD_SCHEDULE_ITEM";
    public static final String ALARM_SECTION          = "ALARM_SECTION";
    public static final String MOTION_ITEM            = "MOTION_ITEM";
    public static final String PUSH_SCHEDULE_ITEM     = "PUSH_SCHEDULE_ITEM";
    public static final String EMAIL_SCHEDULE_ITEM    = "EMAIL_SCHEDULE_ITEM";
    public static final String AUDIO_SCHEDULE_ITEM    = "AUDIO_SCHEDULE_ITEM";
    public static final String EMAIL_ITEM             = "EMAIL_ITEM";
    public static final String NETWORK_SECTION        = "NETWORK_SECTION";
    public static final String WIFI_ITEM              = "WIFI_ITEM";
    public static final String NETWORK_ITEM           = "NETWORK_ITEM";
    public static final String SYSTEM_SECTION         = "SYSTEM_SECTION";
    public static final String DATE_AND_TIME_ITEM     = "DATE_AND_TIME_ITEM";
    public static final String VIDEO_STANDARD_ITEM    = "VIDEO_STANDARD_ITEM";
    public static final String SYSTEM_ITEM            = "SYSTEM_ITEM";
    public static final String CHANGE_PASSWORD_ITEM   = "CHANGE_PASSWORD_ITEM";
    public static final String LIGHT_SECTION          = "LIGHT_SECTION";
    public static final String LED_ITEM               = "LED_ITEM";
    public static final String LED_INDICATOR_ITEM     = "LED_INDICATOR_ITEM";
    public static final String DEVICE_SECTION         = "DEVICE_SECTION";
    public static final String RF_ITEM                = "RF_ITEM";
    public static final String HDD_ITEM               = "HDD_ITEM";
    public static final String UPGRADE_ITEM           = "UPGRADE_ITEM";

    private ListView                                   mListView;
    private RemoteSectionListViewAdapter               mAdapter;
    /**
     * The same map instance is handed to the adapter in findContainerChildViews, and
     * refreshDataAndItems clears and refills it in place.
     */
    private LinkedHashMap<String, BaseAdapterItemData> mAdapterData;
    /**
     * Kept in a field so the GET_SYS delegate can be removed by reference on destroy. It stays
     * null when the general settings were already cached on entry.
     */
    private ICallbackDelegate                          mGetSysGeneralListener;

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.remote_main_page_fragment_content;
    }

    @Override
    protected void findContainerChildViews() {
        mAdapterData = new LinkedHashMap<>();

        mListView = (ListView) getView().findViewById(R.id.remote_main_page_list);
        mAdapter = new RemoteSectionListViewAdapter(getContext());
        mAdapter.updateAdapterData(mAdapterData);

        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.remote_config_page_title;
    }

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        // Only becoming visible does any work. A pending video standard change takes the send
        // path, whose success callback rebuilds the menu itself, so the two branches never rebuild
        // twice.
        if (!hidden) {
            if (isVideoStandardChanged()) {
                setVideoStandard();
            } else {
                refreshDataAndItems();
            }
        }
        return false;
    }

    @Override
    protected void onTitleRightButtonClick() {
        // the menu has nothing to save
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // The GET_SYS delegate is removed by reference. SET_SYS is removed by command only,
        // because its delegate is an anonymous object that is not kept in a field.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_SYS, mGetSysGeneralListener);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_SYS);
    }

    /**
     * The video standard entry shows the device's general settings, get them once before showing the menu
     */
    @Override
    protected void callGetDataOnEnterPage() {
        // With a cached copy no request is made: the page goes straight to success, and the menu
        // it builds already includes the video standard entry.
        if (mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral() != null) {
            setLoadMode(LOAD_SUCCESS_MODE);
            refreshDataAndItems();
        } else {
            setLoadMode(LOADING_MODE);
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    // If the device can't be opened, the run ends here and this method sets no
                    // load mode itself.
                    if (!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        return;
                    }

                    // A non-zero return ends the attempt as failed before any delegate is
                    // registered.
                    int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
                    if (ret != 0) {
                        setLoadMode(LOAD_FAIL_MODE);
                        return;
                    }

                    // The answer comes through the UI handler's GET_SYS delegate. Success rebuilds
                    // the menu, now with the video standard entry, before switching to the success
                    // state; fail and timeout both show the fail state.
                    mGetSysGeneralListener = new ICallbackDelegate() {
                        @Override
                        public void successCallback(Object obj, int msgSeq) {
                            refreshDataAndItems();
                            setLoadMode(LOAD_SUCCESS_MODE);
                        }

                        @Override
                        public void failCallback(Object obj, int msgSeq) {
                            setLoadMode(LOAD_FAIL_MODE);
                        }

                        @Override
                        public void timeoutCallback(Object obj, int msgSeq) {
                            setLoadMode(LOAD_FAIL_MODE);
                        }
                    };
                    GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_SYS, mGetSysGeneralListener);
                }
            });
        }
    }

    @Override
    protected void refreshDataAndItems() {
        // Capability flags are gathered first. Each optional section is then added only when at
        // least one of its entries will be, and the network, system and device sections are always
        // added.
        boolean isHasChannel = mSelGlobalDevice.getChannelCount() > 0;
        boolean isSupportAudio = false;
        boolean isSupportIndicatorLight = false;
        // Audio and the indicator light count as supported when any single channel reports them. A
        // null audio flag counts as false because of Boolean.TRUE.equals.
        for (int i = 0; i < mSelGlobalDevice.getChannelCount(); i++) {
            Channel channel = mSelGlobalDevice.getChannelAtIndex(i);
            if (Boolean.TRUE.equals(channel.getDBChannelInfo().getIsSupportAudio())) {
                isSupportAudio = true;
            }
            if (channel.getIsSupportIndicatorLight()) {
                isSupportIndicatorLight = true;
            }
        }
        boolean isSupportHDD = mSelGlobalDevice.getIsSupportHDD();
        boolean isSupportEmailTask = Boolean.TRUE.equals(mSelGlobalDevice.isSupportEmailTask());
        BCSYSGeneral sysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();

        // Cleared on every rebuild, so a capability that went away also drops its entry and the
        // order starts over.
        mAdapterData.clear();

        if (isHasChannel) {
            mAdapterData.put(VIDEO_SECTION, new RemoteHeaderItemData(""));
            putSubPageItem(DISPLAY_ITEM, R.string.display_page_title, null, DisplayFragment.class);
            putSubPageItem(ENCODE_ITEM, R.string.quality_page_title, null, EncodeFragment.class);
            if (isSupportAudio) {
                putSubPageItem(SOUND_ITEM, R.string.remote_config_page_video_section_sound_label, null, SoundFragment.class);
            }
        }

        if (isSupportHDD) {
            mAdapterData.put(RECORD_SECTION, new RemoteHeaderItemData(""));
            putSubPageItem(RECORD_ITEM, R.string.recording_page_title, null, RecordPageFragment.class);
            // The record schedule needs both storage and a channel. With HDD but no channels, the
            // record section holds only the recording entry.
            if (isHasChannel) {
                putSubPageItem(RECORD_SCHEDULE_ITEM, R.string.remote_config_page_record_section_schedule_label, null, RecordScheduleFragment.class);
            }
        }

        // Motion, push and audio tasks need at least one channel, while the email task does not.
        // Example: a device with no channels but email task and RF support gets an alarm section
        // with only the RF and email entries, because the email schedule is dropped by its own
        // channel check.
        boolean isSupportMotion = isHasChannel && mSelGlobalDevice.getIsSupportMotion();
        boolean isSupportPushTask = isHasChannel && Boolean.TRUE.equals(mSelGlobalDevice.isSupportPushTask());
        boolean isSupportAudioTask = isHasChannel && Boolean.TRUE.equals(mSelGlobalDevice.isSupportAudioTask());
        boolean isSupportRf = mSelGlobalDevice.getIsSupportRf();
        if (isSupportMotion || isSupportRf || isSupportPushTask || isSupportEmailTask || isSupportAudioTask) {
            mAdapterData.put(ALARM_SECTION, new RemoteHeaderItemData(""));
            if (isSupportMotion) {
                putSubPageItem(MOTION_ITEM, R.string.motion_config_page_title, null, MotionFragment.class);
            }
            if (isSupportRf) {
                // The RF entry is placed in the alarm section, although its key is declared with
                // the device constants.
                putSubPageItem(RF_ITEM, R.string.alarm_settings_page_title, null, RFFragment.class);
            }
            if (isSupportPushTask) {
                putSubPageItem(PUSH_SCHEDULE_ITEM, R.string.remote_config_page_alarm_section_push_schedule_label, null, PushScheduleFragment.class);
            }
            if (isSupportEmailTask && isHasChannel) {
                putSubPageItem(EMAIL_SCHEDULE_ITEM, R.string.remote_config_page_alarm_section_email_schedule_label, null, EmailScheduleFragment.class);
            }
            if (isSupportAudioTask) {
                putSubPageItem(AUDIO_SCHEDULE_ITEM, R.string.remote_config_page_alarm_section_audio_schedule_label, null, AudioScheduleFragment.class);
            }
            if (isSupportEmailTask) {
                putSubPageItem(EMAIL_ITEM, R.string.email_settings_page_title, null, EmailFragment.class);
            }
        }

        mAdapterData.put(NETWORK_SECTION, new RemoteHeaderItemData(""));
        if (Boolean.TRUE.equals(mSelGlobalDevice.getIsWifiDevice())) {
            putSubPageItem(WIFI_ITEM, R.string.wifi_config_page_titile, null, WifiFragment.class);
        }
        putSubPageItem(NETWORK_ITEM, R.string.network_status_page_titile, null, NetworkFragment.class);

        mAdapterData.put(SYSTEM_SECTION, new RemoteHeaderItemData(""));
        putSubPageItem(DATE_AND_TIME_ITEM, R.string.date_and_time_settings_page_title, null, DateAndTimeFragment.class);
        // The video standard entry appears only once the general settings are loaded, and it shows
        // the current standard as its right-hand text.
        if (sysGeneral != null) {
            putSubPageItem(VIDEO_STANDARD_ITEM, R.string.video_standard_page_title,
                    BCSYSGeneral.getVideoStandardString(sysGeneral.mVideStandard.getValue()), VideoStandardFragment.class);
        }
        putSubPageItem(SYSTEM_ITEM, R.string.system_config_page_title, null, SystemFragment.class);
        putSubPageItem(CHANGE_PASSWORD_ITEM, R.string.remote_config_modify_password_page_title, null, ChangePasswordFragment.class);

        boolean isSupportLed = mSelGlobalDevice.isSupportLed();
        if (isSupportLed || isSupportIndicatorLight) {
            mAdapterData.put(LIGHT_SECTION, new RemoteHeaderItemData(""));
            if (isSupportLed) {
                putSubPageItem(LED_ITEM, R.string.remote_config_page_led_section_led_item_label, null, LedFragment.class);
            }
            if (isSupportIndicatorLight) {
                putSubPageItem(LED_INDICATOR_ITEM, R.string.remote_config_page_tip_light_section_led_item_label, null, LedIndicatorFragment.class);
            }
        }

        mAdapterData.put(DEVICE_SECTION, new RemoteHeaderItemData(""));
        if (isSupportHDD) {
            // Both labels open the same HDD fragment; only the label differs, with the SD card
            // text for IPC devices and the hard disk text otherwise.
            int hddLabelRes = mSelGlobalDevice.getIsIPCDevice() ? R.string.sd_card_config_page_title : R.string.hdd_config_page_title;
            putSubPageItem(HDD_ITEM, hddLabelRes, null, HDDFragment.class);
        }
        putSubPageItem(UPGRADE_ITEM, R.string.update_config_page_titile, null, UpgradeFragment.class);

        mAdapter.updateAdapterData(mAdapterData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The video standard page only picks the standard on the edit device, coming back from it sends the change
     */
    private boolean isVideoStandardChanged() {
        BCSYSGeneral sysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        BCSYSGeneral editSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();
        // Both copies must be loaded; if either is null, nothing is compared and the page just
        // rebuilds. The two mVideStandard values are compared with !=, that is, by reference.
        return sysGeneral != null && editSysGeneral != null && sysGeneral.mVideStandard != editSysGeneral.mVideStandard;
    }

    private void setVideoStandard() {
        // Read once here and captured by the callbacks. They therefore send and apply the same
        // object even if restoreVideoStandard replaces the edit device's settings in the meantime.
        final BCSYSGeneral editSysGeneral = mEditDevice.getDeviceRemoteManager().getSysGeneral();
        // Shown before the device-thread work starts. Success hides it via hideAfterMinimumTime,
        // and every failure path hides it through showFailAndHideProgress.
        mDescriptionProgressBar.showWithContent(R.string.common_setting_info);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                // If the device can't be opened, the edit copy is reset to the device's settings.
                // The menu then shows the device's standard again, and the change is not resent on
                // the next show.
                if (!openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    restoreVideoStandard();
                    return;
                }

                // year 0: the device keeps its clock
                int ret = mSelGlobalDevice.setGeneralConfigJni(editSysGeneral.mVideStandard.getValue(), editSysGeneral.mTimezone,
                        editSysGeneral.mDateFormat.getValue(), editSysGeneral.mTimeFormat.getValue(), 0, 0, 0, 0, 0, 0,
                        editSysGeneral.mDeviceName);
                // A non-zero return fails at once and resets the edit copy, so no SET_SYS delegate
                // is registered.
                if (ret != 0) {
                    showFailAndHideProgress();
                    restoreVideoStandard();
                    return;
                }

                GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(BC_CMD_E.E_BC_CMD_SET_SYS, new ICallbackDelegate() {
                    @Override
                    public void successCallback(Object obj, int msgSeq) {
                        // Assigning the same object to the device's cached settings makes the !=
                        // check in isVideoStandardChanged false, so the next show does not send
                        // the change again.
                        mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral().mVideStandard = editSysGeneral.mVideStandard;
                        mDescriptionProgressBar.hideAfterMinimumTime();
                        refreshDataAndItems();
                    }

                    @Override
                    public void failCallback(Object obj, int msgSeq) {
                        // Fail and timeout are handled alike: the error is shown and the edit copy
                        // is reset from the device's copy.
                        showFailAndHideProgress();
                        restoreVideoStandard();
                    }

                    @Override
                    public void timeoutCallback(Object obj, int msgSeq) {
                        showFailAndHideProgress();
                        restoreVideoStandard();
                    }
                });
            }
        });
    }

    /**
     * Gives the edit device a clone of the device's cached general settings, so the edit copy
     * carries the device's values again. It is posted to mUIHandler so the menu rebuild runs
     * there, even when this is called from the device thread.
     */
    private void restoreVideoStandard() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                BCSYSGeneral sysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
                mEditDevice.getDeviceRemoteManager().setSysGeneral((BCSYSGeneral) sysGeneral.clone());
                refreshDataAndItems();
            }
        });
    }

    /**
     * The label text is resolved now and the click listener opens the given fragment class.
     * Reusing a key within one pass would replace that entry in its old position instead of adding
     * a second one, as LinkedHashMap.put does.
     */
    private void putSubPageItem(String key, int labelRes, String rightText, Class<? extends BCFragment> subPageClass) {
        mAdapterData.put(key, new RemoteHasSubItemData(Utility.getResString(labelRes), null, rightText,
                new GoSubPageClick(subPageClass)));
    }

    /**
     * Each click creates a new fragment through Fragment.instantiate by class name, so the class
     * needs a public no-argument constructor. The class name is also passed as the second argument
     * of goToSubFragment.
     */
    private class GoSubPageClick implements View.OnClickListener {
        private Class<? extends BCFragment> mSubPageClass;

        public GoSubPageClick(Class<? extends BCFragment> subPageClass) {
            mSubPageClass = subPageClass;
        }

        @Override
        public void onClick(View v) {
            BCFragment subFragment = (BCFragment) Fragment.instantiate(getContext(), mSubPageClass.getName());
            goToSubFragment(subFragment, mSubPageClass.getName());
        }
    }
}
