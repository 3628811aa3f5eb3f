/*
 * Lets the user choose which channel of the device being edited becomes the edit channel.
 * initViews makes this fragment the page's delegate, and iniData then fills the inherited
 * mStringList with one name per channel and passes it to the page with the current index.
 * listItemClick looks up the tapped channel on the device held by GlobalAppManager and stores it
 * as the edit channel. It then leaves the page through leftClick, onBackPressed and
 * backToLastFragment.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

public class RemoteChannelSelFragment extends RemotePositionSelBaseFragment implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String TAG = "RemoteChannelSelFragment";

    private Device editDevice;

    /************************ IBasePageLayout delegate **************************/

    @Override
    public void initViews() {
        super.initViews();

        // Registered after super.initViews() so that mPage already exists; the page's
        // IPositionPageDelegate callbacks then reach this fragment.
        mPage.setDelegate(this);
    }

    /************************ IPositionPage Delegate **************************/

    @Override
    public void iniData() {
        mSelChannel = getEditChannel();
        // editDevice stays null whenever there is no edit channel, so the single check below
        // covers both cases.
        editDevice = null == mSelChannel ? null : mSelChannel.getDevice();
        if (null == mSelChannel || null == editDevice) {
            Log.e(TAG, "(iniData) --- null == mSelChannel or null == editDevice");
            return;
        }

        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- mStringList is null");
            return;
        }

        // Cleared first so that a second call rebuilds the list instead of appending the same
        // channels again.
        mStringList.clear();
        for (int i = 0; i < editDevice.getChannelList().size(); i++) {

            if (null == editDevice.getChannelList().get(i)) {
                Log.e(TAG, "(iniData) --- editDevice.getChannelList().get(i) is null");
                // An empty placeholder keeps list positions equal to channel indices; a null
                // channel at index 2 still takes row 2.
                mStringList.add(i, "");
            } else {
                mStringList.add(i, editDevice.getChannelList().get(i).getChannelName());
                // The channel id is compared with the list index. If no channel matches, mSelIndex
                // keeps whatever value it already had.
                if (mSelChannel.getChannelId() == i) {
                    mSelIndex = i;
                }
            }
        }

        mPage.getNavigationBar().setTitle(R.string.remote_config_channel_choose_page_title);
        mPage.refreshListData(mStringList, mSelIndex);
    }

    /************************ IBasePageLayout delegate ****************************/
    @Override
    public void leftClick() {
        onBackPressed();
    }

    /************************  fragment  *****************************/
    @Override
    public boolean onBackPressed() {
        backToLastFragment();

        return super.onBackPressed();
    }

    /************************ IPositionPage Delegate **************************/
    @Override
    public void listItemClick(View view, int position) {
        // The channel is taken from the device held by GlobalAppManager, not from editDevice, so
        // the list position maps to the global device's channel order.
        Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(mSelChannel.getDeviceId());
        if (null == glDevice) {
            Log.e(TAG, "(listItemClick) --- glDevice is null");
            return;
        }

        Channel selChannel = glDevice.getChannelAtIndex(position);
        if (null == selChannel) {
            Log.e(TAG, "(listItemClick) --- selChannel is null");
            return;
        }

        // The channel is cloned only when a different one is picked; tapping the current channel
        // keeps the existing mSelChannel object.
        if (selChannel.getChannelId() != mSelChannel.getChannelId()) {
            mSelChannel = (Channel) selChannel.clone();
        }

        GlobalAppManager.getInstance().setEditChannel(mSelChannel);
        mPage.refreshSel(position);

        // Goes back through onBackPressed, so one tap both selects the channel and closes the
        // picker.
        leftClick();
    }
}
