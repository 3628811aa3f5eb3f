/*
 * Runs a device setup wizard. On entry it asks the selected global device and channel for system
 * time, DST, camera ISP and, if the device supports HDD, disk settings, and it copies each reply
 * into the matching edit device or channel. Each request's outcome is recorded in mCmdStates, and
 * checkIfAllCmdFinishGetting re-checks that map after every reply. Only when all requests have
 * succeeded does it build the step pages: date and time, an optional password page, an optional
 * disk format page, then a finish page. Each page's result listener moves the pager forward
 * through showNextPage, and the finish page clears the device's setup wizard flag, saves the
 * device and leaves.
 */
package com.android.bc.deviceconfig.DeviceSetupWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.BCLoadingFragment;
import com.android.bc.component.LoadDataView;
import com.android.bc.component.NoScrollViewPager;
import com.android.bc.component.SetupWizardIndicator;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.remoteConfig.GeneralDSTFragment;
import com.android.bc.remoteConfig.GeneralSubSelFragment;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCDSTData;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.sdkdata.remoteConfig.HDD.HDDInfo;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uses the base class's load modes as a state machine: 0 while fetching, -1 once any request fails
 * or times out, and 1 after every request succeeds, which is when the pages are built.
 */
public class IPCSetupWizardFragment extends BCLoadingFragment
{
    private static final String TAG = "IPCSetupWizardFragment";

    /**
     * Keys of mCmdStates, one per request; SD_CARD_KEY is present only when the device reports HDD
     * support.
     */
    public final static String GENERAL_KEY = "GENERAL_KEY";
    public final static String DST_KEY = "DST_KEY";
    public final static String SD_CARD_KEY = "SD_CARD_KEY";
    public final static String ISP_KEY = "ISP_KEY";

    private SetupWizardIndicator mSetupWizardIndicator;
    /**
     * In this code the page changes only through showNextPage, so steps advance only when a page
     * reports a result.
     */
    private NoScrollViewPager mViewPager;

    private List<Fragment> mFragmentList;
    private ViewPagerStepAdapter mViewPagerStepAdapter;

    private Button mExitButton;

    /**
     * The global device and channel send the commands and hold the replies; the edit device and
     * channel receive clone() copies of those replies for the pages to work on.
     */
    private Device mEditDevice;
    private Device mSelGlobalDevice;
    private Channel mEditChannel;
    private Channel mSelGlobalChannel;

    // command state per key: 0 waiting, 1 success, -1 fail, -2 timeout
    private Map<String, Integer> mCmdStates;

    /**
     * Created on the first registration in addOnFragmentHiddenChangeListener and cleared in
     * onDestroy, so it can still be null when onHiddenChanged runs.
     */
    private List<OnFragmentHiddenChangeListener> mOnFragmentHiddenChangeListeners;

    /**
     * Implemented by wizard pages that need this fragment's hidden state; refreshDataAndItems
     * registers only the date and time page.
     */
    interface OnFragmentHiddenChangeListener
    {
        void onSetupFragmentHiddenChanged(boolean hidden);
    }

    /**
     * Passes the new hidden state to each registered page in the order they were registered.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != mOnFragmentHiddenChangeListeners) {
            for (int i = 0; i < mOnFragmentHiddenChangeListeners.size(); i++) {
                mOnFragmentHiddenChangeListeners.get(i).onSetupFragmentHiddenChanged(hidden);
            }
        }
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.ipc_setup_wizard_layout;
    }

    @Override
    protected void findContainerChildViews(View parentView) {

        mSetupWizardIndicator = (SetupWizardIndicator) parentView.findViewById(R.id.setup_indicator);
        mViewPager = (NoScrollViewPager)parentView.findViewById(R.id.step_view_pager);

        mExitButton = (Button) parentView.findViewById(R.id.exit_button);
        // Highlights the first step before any pages exist, because the step images are only set
        // later in refreshDataAndItems.
        mSetupWizardIndicator.showStep(0);

        // The map is written both from the runnable posted to the device thread and from the reply
        // callbacks, so it uses a concurrent map.
        mCmdStates = new ConcurrentHashMap<>();
    }

    @Override
    protected void findLoadingButtonAndTextView(View parentView) {
        mLoadStateButton = (LoadDataView) parentView.findViewById(R.id.load_state_button);
    }

    @Override
    protected void setListener()
    {
        super.setListener();

        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                backToLastFragment();
            }
        });
    }

    /**
     * Detaching the adapter first makes the pager drop its page fragments before the base class
     * navigates back. The exit button and the finish page both leave through here.
     */
    @Override
    public void backToLastFragment() {
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
        }
        super.backToLastFragment();
    }

    /**
     * Does nothing on the last page. For example, with three pages (count 3), index 1 moves to 2,
     * and index 2 stays where it is.
     */
    private void showNextPage()
    {
        if (mViewPager.getCurrentItem() != mViewPagerStepAdapter.getCount() -1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Reads the four target objects from GlobalAppManager. If any of them is null, it logs and
     * returns before the load mode is set, and no request is sent.
     */
    @Override
    protected void callGetDataOnEnterPage()
    {
        mEditDevice = GlobalAppManager.getInstance().getEditDevice();
        mSelGlobalDevice = GlobalAppManager.getInstance().getCurrentGlDevice();

        mEditChannel = GlobalAppManager.getInstance().getEditChannel();
        mSelGlobalChannel = GlobalAppManager.getInstance().getCurrentGlobalChannel();

        if (null == mEditDevice || null == mSelGlobalDevice
                || null == mEditChannel || null == mSelGlobalChannel)
        {
            Log.e(TAG, "(getDataSDK) --- null == mEditDevice || " +
                    "null == mSelGlobalDevice || " +
                    "null == mEditChannel || null == mSelGlobalChannel");
            return;
        }

        // Switches to the waiting mode first, then sends all requests on the device's own thread.
        setLoadMode(0);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run()
            {
                // If opening the device fails, no request is sent and mCmdStates is left as it
                // was.
                boolean openDeviceRet = openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice);
                if (openDeviceRet)
                {
                    // Clearing drops states left from an earlier entry, so an old success value
                    // cannot count toward this round.
                    mCmdStates.clear();
                    // every key waits before the first reply can be checked
                    mCmdStates.put(GENERAL_KEY, 0);
                    mCmdStates.put(DST_KEY, 0);
                    mCmdStates.put(ISP_KEY, 0);
                    // A device without HDD support never gets an SD_CARD_KEY entry, so its round
                    // completes on three keys.
                    if (mSelGlobalDevice.getIsSupportHDD())
                    {
                        mCmdStates.put(SD_CARD_KEY, 0);
                    }
                    // Each getter also sets its own key to 0. A getter whose JNI call returns
                    // nonzero marks its key -1 at once and runs the check itself.
                    getDayAndTimeSDK();
                    getDSTSDK();
                    getCameraInfoSDK();
                    if (mSelGlobalDevice.getIsSupportHDD())
                    {
                        getHDDSDK();
                    }
                }
            }
        });
    }

    /**
     * Fetches disk settings. A nonzero JNI result counts as a failure right away. Otherwise
     * mGetHddDelegate is registered for E_BC_CMD_GET_HDD_CFG with addDelegateToMap, and onDestroy
     * later removes it by instance.
     */
    private void getHDDSDK()
    {
        BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_HDD_CFG;

        int ret = mSelGlobalDevice.remoteGetHddJni();
        mCmdStates.put(SD_CARD_KEY, 0);

        if (ret != 0)
        {
            mCmdStates.put(SD_CARD_KEY, -1);
            checkIfAllCmdFinishGetting();
        }
        else
        {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(bcCmdE, mGetHddDelegate);
        }
    }

    /**
     * Fetches the camera ISP settings through the channel rather than the device. The reply lands
     * in the global channel's remote manager and is copied into the edit channel.
     */
    private void getCameraInfoSDK() {

        BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_CAMERA;

        mCmdStates.put(ISP_KEY, 0);
        int ret = mSelGlobalChannel.remoteGetIspCfgJni();
        if (ret != 0) {
            mCmdStates.put(ISP_KEY, -1);
            checkIfAllCmdFinishGetting();
        }
        else {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                @Override
                public void successCallback(Object msg1, int msg2) {
                    Log.d(TAG, "(successCallback) --- " );

                    CameraISPData cameraISPData = mSelGlobalChannel.getChannelRemoteManager().getCameraISPData();
                    // The edit channel gets the clone, so the pages hold their own ISP object
                    // rather than the one stored on the global channel.
                    mEditChannel.getChannelRemoteManager().setCameraISPData((CameraISPData) cameraISPData.clone());

                    mCmdStates.put(ISP_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object msg1, int msg2) {
                    Log.d(TAG, "(failCallback) --- " );
                    mCmdStates.put(ISP_KEY, -1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void timeoutCallback(Object msg1, int msg2) {
                    // A timeout is stored as -2, unlike a failure's -1. Both are logged and
                    // handled the same way by checkIfAllCmdFinishGetting.
                    mCmdStates.put(ISP_KEY, -2);
                    checkIfAllCmdFinishGetting();
                }
            });
        }
    }

    /**
     * Fetches the daylight saving settings from the device. The delegate is keyed by
     * E_BC_CMD_GET_DST, which is the key onDestroy uses to remove it.
     */
    private void getDSTSDK()
    {
        BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_DST;

        mCmdStates.put(DST_KEY, 0);
        int ret = mSelGlobalDevice.getGeneralDSTJni();
        if (ret != 0) {
            mCmdStates.put(DST_KEY, -1);
            checkIfAllCmdFinishGetting();
        }
        else
        {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate()
            {
                @Override
                public void successCallback(Object msg1, int msg2)
                {
                    Log.d(TAG, "(successCallback) --- ");

                    BCDSTData bcdstData =
                            mSelGlobalDevice.getDeviceRemoteManager().getGeneralDSTData();

                    // The edit device receives a clone of the DST data, so the date and time page
                    // and the DST sub page start from their own copy.
                    BCDSTData localBCDSTData = (BCDSTData) bcdstData.clone();
                    mEditDevice.getDeviceRemoteManager().setGeneralDSTData(localBCDSTData);

                    mCmdStates.put(DST_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object msg1, int msg2)
                {
                    Log.d(TAG, "(failCallback) --- ");
                    mCmdStates.put(DST_KEY, -1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void timeoutCallback(Object msg1, int msg2)
                {
                    Log.d(TAG, "(timeoutCallback) --- ");
                    mCmdStates.put(DST_KEY, -2);
                    checkIfAllCmdFinishGetting();
                }
            });
        }
    }

    /**
     * Fetches general system data (the source of the date and time page) and copies it into the
     * edit device on success, following the same state pattern as the other getters.
     */
    private void getDayAndTimeSDK()
    {
        BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_SYS;

        mCmdStates.put(GENERAL_KEY, 0);
        int ret = mSelGlobalDevice.remoteGetSystemInfoJni();
        if (ret != 0) {
            mCmdStates.put(GENERAL_KEY, -1);
            checkIfAllCmdFinishGetting();
        }
        else
        {
            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate()
            {
                @Override
                public void successCallback(Object msg1, int msg2) {
                    BCSYSGeneral bcSysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();

                    BCSYSGeneral localGeneral = (BCSYSGeneral) bcSysGeneral.clone();

                    mEditDevice.getDeviceRemoteManager().setSysGeneral(localGeneral);

                    mCmdStates.put(GENERAL_KEY, 1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void failCallback(Object msg1, int msg2) {
                    mCmdStates.put(GENERAL_KEY, -1);
                    checkIfAllCmdFinishGetting();
                }

                @Override
                public void timeoutCallback(Object msg1, int msg2) {
                    mCmdStates.put(GENERAL_KEY, -2);
                    checkIfAllCmdFinishGetting();
                }
            });
        }
    }

    /**
     * Stops at the first entry that is not 1. A -1 or -2 entry sets mode -1, at most once, and a 0
     * entry means a reply is still pending. Because map iteration order is unspecified, whichever
     * non-success entry comes first decides the outcome of that call. For example, GENERAL=1,
     * DST=1, ISP=0 stops at ISP and nothing changes; once ISP=1 (with no SD key), every entry is 1
     * and the pages are built.
     */
    private void checkIfAllCmdFinishGetting()
    {
        Iterator<Map.Entry<String, Integer>> iterator = mCmdStates.entrySet().iterator();
        if (null != iterator)
        {
            boolean isAllSuccess = true;
            while (iterator.hasNext())
            {
                Map.Entry entry = iterator.next();
                if (((Integer) entry.getValue()) == -2
                        || ((Integer) entry.getValue()) == -1)
                {
                    Log.d(TAG, "(checkIfAllCmdFinishGetting" +
                            "CMD_TIMEOUT_MODE) --- " +
                            "CMD_TIMEOUT_MODE = " + entry.getKey());
                    if (mCurrentPageMode != -1)
                    {
                        setLoadMode(-1);
                    }
                    isAllSuccess = false;
                    break;
                }
                else if (((Integer) entry.getValue()) == 0)
                {
                    String key = (String) entry.getKey();
                    Log.d(TAG, "(checkIfAllCmdFinishGetting" +
                            "CMD_WAITING_MODE) --- " +
                            "key = " + key);
                    isAllSuccess = false;
                    break;
                }
            }

            final boolean finalIsAllSuccess = isAllSuccess;
            // The final step runs on the UI handler because it changes load mode and creates
            // views, while callers may be on the device thread. The mCurrentPageMode check stops a
            // second build if another success check runs after the first.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalIsAllSuccess && mCurrentPageMode != 1)
                    {
                        setLoadMode(1);
                        refreshDataAndItems();
                    }
                }
            });
        }
        else
        {
            Log.e(TAG, "(checkIfAllCmdFinishGetting) ---" +
                    "iterator is null");
        }
    }

    /**
     * Builds the pages in a fixed order and gives the indicator one image per page except the
     * finish page. For example, with a default password and a disk that needs formatting there are
     * 4 pages and 3 images; with neither there are 2 pages and 1 image.
     */
    @Override
    protected void refreshDataAndItems()
    {
        mFragmentList = new ArrayList<>();

        ArrayList<Integer> stepImageResList = new ArrayList<>();

        SetupDateAndTimeFragment setupDateAndTimeFragment = new SetupDateAndTimeFragment();
        setupDateAndTimeFragment.setIsAddedAsTopFragment(false);
        mFragmentList.add(setupDateAndTimeFragment);
        setupDateAndTimeFragment.setOnSetTimeResultListener(mOnSetTimeResultListener);
        setupDateAndTimeFragment.setOnGoSubFragmentListener(mOnDateAndTimeGoSubFragmentListener);
        addOnFragmentHiddenChangeListener(setupDateAndTimeFragment);

        // 添加setupDateAndTimeFragment图片
        stepImageResList.add(R.drawable.init_time_selector);

        // The password page is added only while the device still uses its default credentials.
        if (mSelGlobalDevice.isDeviceUsernamePasswordDefault())
        {
            SetupCreatePasswordFragment setupCreatePasswordFragment = new SetupCreatePasswordFragment();
            setupCreatePasswordFragment.setIsAddedAsTopFragment(false);
            mFragmentList.add(setupCreatePasswordFragment);
            // 添加setupCreatePasswordFragment图片
            stepImageResList.add(R.drawable.password_selector);
            setupCreatePasswordFragment.setOnCreatePasswordResultListener(mOnCreatePasswordResultListener);
        }
        // The format page depends on the global device's disk list, whose entries needing format
        // were marked selected by mGetHddDelegate.
        if (mSelGlobalDevice != null && mSelGlobalDevice.getIsSupportHDD()
                && mSelGlobalDevice.getDeviceRemoteManager() != null
                && mSelGlobalDevice.getDeviceRemoteManager().isHasAnyNeedFormatHDD())
        {
            SetupHDDFragment setupHDDFragment = new SetupHDDFragment();
            setupHDDFragment.setIsAddedAsTopFragment(false);
            setupHDDFragment.setOnFormatResultListener(mOnFormatResultListener);
            mFragmentList.add(setupHDDFragment);
            // 添加mFormatFragment图片
            stepImageResList.add(R.drawable.init_format_selector);
        }

        SetupFinishFragment setupFinishFragment = new SetupFinishFragment();
        setupFinishFragment.setIsAddedAsTopFragment(false);
        setupFinishFragment.setOnFinishPageListener(mOnFinishPageListener);
        mFragmentList.add(setupFinishFragment);

        // 设置步骤图片数目
        mSetupWizardIndicator.setStepImageList(stepImageResList, stepImageResList.size());

        // Each call creates a new adapter over the new list, using the child fragment manager
        // because the pages live inside this fragment.
        mViewPagerStepAdapter = new ViewPagerStepAdapter(getChildFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mViewPagerStepAdapter);
        // The adapter also listens for page changes, so the indicator and exit button follow the
        // current page.
        mViewPager.setOnPageChangeListener(mViewPagerStepAdapter);
    }

    // 创建密码界面 创建密码结果监听
    SetupCreatePasswordFragment.OnCreatePasswordResultListener mOnCreatePasswordResultListener =
            new SetupCreatePasswordFragment.OnCreatePasswordResultListener() {
        @Override
        public void onSuccess() {
            showNextPage();
        }

        // A failed password creation keeps the wizard on the password step.
        @Override
        public void onFailed() {

        }

        // Skipping moves on exactly like a success, leaving the default password in place.
        @Override
        public void onLater() {
            showNextPage();
        }
    };

    // 设置时间界面功能函数
    SetupDateAndTimeFragment.OnGoSubFragmentListener mOnDateAndTimeGoSubFragmentListener =
            new SetupDateAndTimeFragment.OnGoSubFragmentListener() {
        // Opens the selection sub page with the mode under "KEY_POSITION_MODE" and the date page's
        // working BCSYSGeneral, so the selection edits that object.
        @Override
        public void onGoPositionSelFragment(int mode, BCSYSGeneral newSysGeneral)
        {
            GeneralSubSelFragment generalSubSelFragment = new GeneralSubSelFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION_MODE", mode);
            generalSubSelFragment.setArguments(bundle);
            generalSubSelFragment.setOperateSysGeneral(newSysGeneral);
            goToSubFragment(generalSubSelFragment);
        }

        // Opens the DST sub page with no arguments.
        @Override
        public void onGoGeneralDSTFragment()
        {
            GeneralDSTFragment generalDSTFragment = new GeneralDSTFragment();
            goToSubFragment(generalDSTFragment);
        }
    };

    // 设置时间 设置时间结果监听
    SetupDateAndTimeFragment.OnSetTimeResultListener mOnSetTimeResultListener =
            new SetupDateAndTimeFragment.OnSetTimeResultListener() {
        @Override
        public void onSuccess()
        {
            showNextPage();
        }

        // A failed time setting keeps the wizard on the date and time step.
        @Override
        public void onFailed()
        {

        }

        // Delegates to onSuccess, so skipping advances the same way a successful time setting
        // does.
        @Override
        public void onLater()
        {
            onSuccess();
        }
    };

    // SD卡格式化界面 SD卡格式化结果监听
    SetupHDDFragment.OnFormatResultListener mOnFormatResultListener
            = new SetupHDDFragment.OnFormatResultListener() {
        // Both a finished format and a skipped one move to the next page.
        @Override
        public void onSuccess() {
            showNextPage();
        }

        @Override
        public void onLater() {
            showNextPage();
        }
    };

    // 完成页结果监听
    SetupFinishFragment.OnFinishPageListener mOnFinishPageListener = new SetupFinishFragment.OnFinishPageListener() {
        // Clears the device's setup wizard flag and stores the device with updateDeviceInDB before
        // leaving. If mSelGlobalDevice is null, it leaves without saving.
        @Override
        public void onFinishClick() {
            if (null != mSelGlobalDevice)
            {
                mSelGlobalDevice.setIsShowSetupWizard(false);
                GlobalAppManager.getInstance().updateDeviceInDB(mSelGlobalDevice);
            }
            backToLastFragment();
        }
    };

    /**
     * Holds the same list instance that refreshDataAndItems filled, and getItem returns those
     * prebuilt fragments rather than creating new ones.
     */
    private class ViewPagerStepAdapter extends FragmentStatePagerAdapter
            implements ViewPager.OnPageChangeListener {

        private List<Fragment> mFragmentList;

        public ViewPagerStepAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The exit button is shown only on the first page, so after the first step the wizard can
         * be left only through the finish page.
         */
        @Override
        public void onPageSelected(int position) {
            mSetupWizardIndicator.showStep(position);
            if (position == 0)
            {
                mExitButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mExitButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /**
     * Kept as a field so onDestroy can remove this exact delegate, which was registered with
     * addDelegateToMap rather than the clearing variant.
     */
    ICallbackDelegate mGetHddDelegate = new ICallbackDelegate() {
        @Override
        public void successCallback(Object msg1, int msg2) {
            Log.d(TAG, "(successCallback) --- ");
            ArrayList<HDDInfo> newHDDList = new ArrayList<>();
            // Disks that need formatting are marked selected on the global list before cloning, so
            // each clone carries that selection. For example, with two disks of which one needs
            // formatting, the edit list holds two copies and only that one is selected.
            ArrayList<HDDInfo> oldHDDList = mSelGlobalDevice.getDeviceRemoteManager().getHDDList();

            // A null list from the device results in an empty list being set on the edit device.
            if (null != oldHDDList) {
                for (int i = 0; i < oldHDDList.size(); i ++) {
                    if (oldHDDList.get(i).getIsShouldFormat()) {
                        oldHDDList.get(i).setIsSel(true);
                    }
                    HDDInfo newHDDInfo = (HDDInfo) oldHDDList.get(i).clone();
                    newHDDList.add(newHDDInfo);
                }
            }

            mEditDevice.getDeviceRemoteManager().setHDDInfoList(newHDDList);

            mCmdStates.put(SD_CARD_KEY, 1);
            checkIfAllCmdFinishGetting();
        }

        @Override
        public void failCallback(Object msg1, int msg2) {
            Log.d(TAG, "(failCallback) --- ret = " + msg2);
            mCmdStates.put(SD_CARD_KEY, -1);
            checkIfAllCmdFinishGetting();
        }

        @Override
        public void timeoutCallback(Object msg1, int msg2) {
            mCmdStates.put(SD_CARD_KEY, -2);
            checkIfAllCmdFinishGetting();
        }
    };

    /**
     * Removes the reply delegates so late replies no longer reach this fragment. Three are removed
     * by command, and the disk delegate by instance, matching how each was registered.
     */
    @Override
    public void onDestroy() {
        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_DST);

        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_SYS);

        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(mGetHddDelegate);

        GlobalApplication.getInstance().getUIHandler()
                .removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_CAMERA);

        if (null != mOnFragmentHiddenChangeListeners) {
            mOnFragmentHiddenChangeListeners.clear();
        }

        super.onDestroy();
    }

    /**
     * Creates the list on first use. Duplicates are not filtered, so a listener registered twice
     * is notified twice.
     */
    public void addOnFragmentHiddenChangeListener(OnFragmentHiddenChangeListener onFragmentHiddenChangeListener) {
        if (null == mOnFragmentHiddenChangeListeners) {
            mOnFragmentHiddenChangeListeners = new ArrayList<>();
        }
        mOnFragmentHiddenChangeListeners.add(onFragmentHiddenChangeListener);
    }
}
