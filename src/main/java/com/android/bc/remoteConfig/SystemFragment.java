/*
 * Shows the device's system information read-only in a list. On entry the cached information is
 * cloned into the edit device; when none is cached, a version request runs on the device handler
 * and its UI-handler callback clones the reply once it arrives. Refreshing only tells the adapter
 * to redraw, and the title right button does nothing.
 */
package com.android.bc.remoteConfig;

import android.widget.ListView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.system.SystemInfo;

public class SystemFragment extends BaseRemoteLoadFragment{
    private static final String TAG = "SystemFragment";

    private ListView mListView;
    private SystemInfoAdapter mSystemInfoAdapter;



    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden)
    {
        // Visibility changes trigger no reload; data is fetched only on entry.
        return false;
    }

    @Override
    protected int getContainerLayoutRes()
    {
        return R.layout.system_info_fragment_content;
    }

    @Override
    protected void findContainerChildViews()
    {
        mListView = (ListView)getView().findViewById(R.id.system_info_listview);

        mSystemInfoAdapter = new SystemInfoAdapter(getContext());

        mListView.setAdapter(mSystemInfoAdapter);
        // A null divider removes the lines between rows.
        mListView.setDivider(null);
    }

    @Override
    protected int getTitleTextRes()
    {
        return R.string.system_config_page_title;
    }


    @Override
    protected void callGetDataOnEnterPage()
    {
        getSystemData();
    }

    @Override
    protected void refreshDataAndItems()
    {
        // The callback can arrive after the fragment is detached; the adapter is left untouched
        // then.
        if(!isAdded())
        {
            return;
        }
        
        mSystemInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onTitleRightButtonClick()
    {

    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy()
    {
        // Removes the pending version callback so it cannot fire for a destroyed page.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_VERSION);
    }

    private void getSystemData()
    {
        SystemInfo systemInfo = mSelGlobalDevice.getDeviceRemoteManager().getSystemInfo();

        //exists
        if(null != systemInfo)
        {
            // update data before refresh
            mEditDevice.getDeviceRemoteManager().setSystemInfo((SystemInfo)systemInfo.clone());
            // Load mode 1 marks the data as ready; the clone keeps the edit device apart from the
            // cached global object.
            setLoadMode(1);
            refreshDataAndItems();

        }
        else // no exists
        {
            // Load mode 0 while waiting; -2 when the device cannot be opened and -1 when the
            // request fails, is rejected or times out.
            setLoadMode(0);
            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_VERSION;

            mSelGlobalDevice.getDeviceHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(!openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice))
                    {
                        setLoadMode(-2);
                        return;
                    }

                    int ret = mSelGlobalDevice.remoteGetSystemVersionJni();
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
                            // The reply lands in the global device; the edit device gets a clone
                            // of it before the list redraws.
                            SystemInfo updateData = (SystemInfo)mSelGlobalDevice.getDeviceRemoteManager().getSystemInfo().clone();
                            mEditDevice.getDeviceRemoteManager().setSystemInfo(updateData);
                            refreshDataAndItems();
                            setLoadMode(1);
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

}
