/*
 * Hosts two config panes in one fragment, a device-config list and a system-config page, and shows
 * only one at a time according to mConfigMode. Both root fragments are created and attached once
 * in initFragment, and switching modes only flips container visibility. On each switch the
 * activity's current top fragment is saved as the top of the mode being left, and the saved top of
 * the mode being entered is handed back to MainActivity. The goto*Fragment shortcuts first force
 * device mode, then push a new page onto the device list fragment. Most methods cast getActivity()
 * to MainActivity, so the host activity must be a MainActivity.
 */
package com.android.bc.component;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.deviceconfig.DeviceAddFragment;
import com.android.bc.deviceconfig.DeviceConfigListFragment;
import com.android.bc.deviceconfig.DeviceLoginFragment;
import com.android.bc.deviceconfig.WhetherConfigWifiFragment;
import com.android.bc.sysconfig.SystemConfigFragment;

public class BaseConfigFragment extends BCFragment{
    private static String TAG = "BaseConfigFragment";
    /**
     * Starts in DEVICE, and initFragment sets it to DEVICE again so a freshly attached view always
     * opens on the device pane.
     */
    private CONFIG_MODE mConfigMode = CONFIG_MODE.DEVICE;

    public enum CONFIG_MODE{
        DEVICE,
        SYSTEM,
    }

    RelativeLayout mDeviceConfigListContainer;
    RelativeLayout mSystemConfigListContainer;
    DeviceConfigListFragment mDeviceConfigListFragment;
    SystemConfigFragment  mSystemConfigFragment;

    /**
     * The fragment last on top in each mode, saved when that mode is left and restored when it is
     * re-entered; initFragment seeds them with the two root fragments.
     */
    private BCFragment mTopFragmentInDeviceConfigMode;
    private BCFragment mTopFragmentInLocalConfigMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.base_config_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initFragment, because initFragment sets visibility on both
        // containers; getView() is non-null here since onCreateView already returned the inflated
        // layout.
        findViews();
        initFragment();
        setListener();
    }

    private void findViews(){
        mDeviceConfigListContainer   = (RelativeLayout)getView().findViewById(R.id.device_config_fragment_container);
        mSystemConfigListContainer   = (RelativeLayout)getView().findViewById(R.id.system_config_fragment_container);
    }

    private void setListener(){


    }
    /**
     * Both roots are added to their containers up front, so a later mode switch never adds
     * fragments, it only toggles which container is VISIBLE and which is GONE.
     */
    public void initFragment(){
        mDeviceConfigListFragment = new DeviceConfigListFragment();
        mSystemConfigFragment = new SystemConfigFragment();
        BCFragment.addFragmentToContainer(getFragmentManager(), R.id.device_config_fragment_container, mDeviceConfigListFragment);
        BCFragment.addFragmentToContainer(getFragmentManager(), R.id.system_config_fragment_container, mSystemConfigFragment);
        mConfigMode = CONFIG_MODE.DEVICE;
        mDeviceConfigListContainer.setVisibility(View.VISIBLE);
        mSystemConfigListContainer.setVisibility(View.GONE);
        mTopFragmentInDeviceConfigMode = mDeviceConfigListFragment; //load DeviceConfigListFragment as default
        mTopFragmentInLocalConfigMode = mSystemConfigFragment; // load SystemConfigFragment as default
     }

    /**
     * Only the root fragment of the active mode is told about the new view mode; the hidden mode's
     * root is not notified.
     */
    public void onActivityViewModeChanged(MainActivity.VIEW_MODE viewMode) {
        switch (mConfigMode){
            case DEVICE:
                mDeviceConfigListFragment.onActivityViewModeChanged(viewMode);
                break;
            case SYSTEM:
                mSystemConfigFragment.onActivityViewModeChanged(viewMode);
                break;
            default:
                Log.e(TAG, "ERROR Player Mode onActivityViewModeChanged ...");
                break;
        }
    }

    /**
     * Does nothing when already in DEVICE mode. Otherwise the current top fragment is saved for
     * system mode and the last device top is restored, falling back to the device list root when
     * none was saved.
     */
    public void gotoDeviceConfigFragment(){
        if (CONFIG_MODE.DEVICE != mConfigMode){
            // This must be read before setCurrentVisibleFragment runs below, or the saved
            // system-mode top would be the device fragment about to be shown.
            mTopFragmentInLocalConfigMode = ((MainActivity)getActivity()).getCurrentTopFragment();
            //if no device config fragment has been added
            if (null == mTopFragmentInDeviceConfigMode){
                ((MainActivity)getActivity()).setCurrentVisibleFragment(mDeviceConfigListFragment);
            }
            else{//add last device config fragment
                ((MainActivity)getActivity()).setCurrentVisibleFragment(mTopFragmentInDeviceConfigMode);
            }
            // The mode field, the container visibility and the list fragment's notification are
            // updated only after the activity has switched fragments.
            mConfigMode = CONFIG_MODE.DEVICE;
            mDeviceConfigListContainer.setVisibility(View.VISIBLE);
            mSystemConfigListContainer.setVisibility(View.GONE);
            mDeviceConfigListFragment.onBaseConfigModeChanged(mConfigMode);
        }
    }

    /**
     * Mirror of gotoDeviceConfigFragment: a no-op in SYSTEM mode, otherwise it saves the
     * device-mode top, restores the last system top (or the system root when null) and shows the
     * system container.
     */
    public void gotoSystemConfigFragment(){
        if (CONFIG_MODE.SYSTEM != mConfigMode){
            mTopFragmentInDeviceConfigMode = ((MainActivity)getActivity()).getCurrentTopFragment();


            //if no local config fragment has been added
            if (null == mTopFragmentInLocalConfigMode){
                ((MainActivity)getActivity()).setCurrentVisibleFragment(mSystemConfigFragment);
            }
            else{//add last local config fragment
                ((MainActivity)getActivity()).setCurrentVisibleFragment(mTopFragmentInLocalConfigMode);
            }
            mConfigMode = CONFIG_MODE.SYSTEM;
            mDeviceConfigListContainer.setVisibility(View.GONE);
            mSystemConfigListContainer.setVisibility(View.VISIBLE);
            mSystemConfigFragment.onBaseConfigModeChanged(mConfigMode);

        }
    }

    /**
     * Switches to device mode first so the new page lands in the visible container, then calls
     * backToLastFragment on the list fragment before pushing a fresh DeviceAddFragment with
     * goToSubFragment.
     */
    public void gotoDeviceAddFragment(){
        gotoDeviceConfigFragment();
        DeviceAddFragment deviceAddFragment = new DeviceAddFragment();
        mDeviceConfigListFragment.backToLastFragment();
        mDeviceConfigListFragment.goToSubFragment(deviceAddFragment);
    }

    /**
     * Same sequence as gotoDeviceAddFragment, with a new DeviceLoginFragment instance on each
     * call.
     */
    public void gotoDeviceLoginFragment(){
        gotoDeviceConfigFragment();
        DeviceLoginFragment deviceLoginFragment = new DeviceLoginFragment();
        mDeviceConfigListFragment.backToLastFragment();
        mDeviceConfigListFragment.goToSubFragment(deviceLoginFragment);
    }

    public void gotoWhetherConfigWifiFragment(){
        gotoDeviceConfigFragment();
        WhetherConfigWifiFragment whetherConfigWifiFragment = new WhetherConfigWifiFragment();
        mDeviceConfigListFragment.backToLastFragment();
        mDeviceConfigListFragment.goToSubFragment(whetherConfigWifiFragment);
        // Only this shortcut hides the menu bar, and it is also the only place here that checks
        // the activity type before casting.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).hideMenuBar();
        }
    }

    /**
     * Always returns the device list root, whatever the current mode.
     */
    public BCFragment getDefaultTopFragment() {
        return mDeviceConfigListFragment;
    }

    public CONFIG_MODE getConfigMode() {
        return mConfigMode;
    }
}
