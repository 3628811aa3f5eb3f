/*
 * Lets the user choose where the channel name or the date appears on the on-screen display. The
 * "KEY_POSITION_MODE" argument picks the mode. iniData fills the list with six position labels and
 * preselects the current position, reading from a clone of the global edit channel. A tap writes
 * the chosen index into the OSD data of the global edit channel itself and then leaves the page.
 * initViews registers this fragment as the page's delegate so the page can call back into it.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.ChannelRemoteManager;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.OSD.OSDData;

public class OSDShowPositionSelFragment extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String TAG = "OSDShowPositionSelFragment";

    /**
     * These mode values choose which OSDData position is shown and changed, the name position or
     * the date position.
     */
    public static final int SHOW_NAME_MODE = 0;
    public static final int SHOW_DATE_MODE = 1;


    @Override
    public void initViews() {
        super.initViews();
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        try {
            // If getArguments() returns null, this throws and the fragment falls back to name
            // mode.
            mPositionMode = getArguments().getInt("KEY_POSITION_MODE");
        } catch (Exception e) {
            mPositionMode = SHOW_NAME_MODE;
            e.printStackTrace();
        }
        // work on a copy of the edit channel
        Channel editChannel = GlobalAppManager.getInstance().getEditChannel();
        // Display reads use a clone, so filling the list never changes the global edit channel;
        // the null check keeps clone() from being called on null.
        mSelChannel = editChannel == null ? null : (Channel) editChannel.clone();
        if (mSelChannel == null) {
            Log.e(TAG, "(iniData) --- mSelChannel is null");
        } else {
            if (mStringList == null) {
                Log.e(TAG, "(iniData) --- is null");
            } else {
                mStringList.clear();
                // There are six labels with indexes 0 to 5, so a row index is the same value that
                // OSDData stores as a position.
                for (int i = 0; i < 6; i++) {
                    String itemString = ChannelRemoteManager.getPositionString(i);
                    mStringList.add(itemString);
                }
                updateViewByMode(mPositionMode);
            }
        }
    }

    /**
     * update elements by mode, such as list, title, etc.
     */
    private void updateViewByMode(int mode) {
        int selIndex = 0;
        int titleId = 0;

        if (mSelChannel.getChannelRemoteManager() == null
                        || mSelChannel.getChannelRemoteManager().getOSDData() == null) {
            Log.e(TAG, "(updateViewByMode) ---null == mSelChannel.getChannelRemoteManager()"
                    + " or null == mSelChannel.getChannelRemoteManager().getOSDData()");
            return;
        }

        // Any other mode only logs, leaving selIndex and titleId at 0, so the list still refreshes
        // with row 0 selected.
        switch (mode) {
            case SHOW_NAME_MODE:
                selIndex = mSelChannel.getChannelRemoteManager().getOSDData().getNamePos();
                titleId = R.string.osd_name_position_page_titile;
                break;
            case SHOW_DATE_MODE:
                selIndex = mSelChannel.getChannelRemoteManager().getOSDData().getDatePosition();
                titleId = R.string.osd_date_position_page_titile;
                break;
            default:
                Log.e(TAG, "(updateViewByMode) --- error mode");
                break;
        }

        mPage.getNavigationBar().setTitle(titleId);
        mPage.refreshListData(mStringList, selIndex);
    }

    @Override
    public void leftClick() {
        backToFormalFragment(false);
    }

    @Override
    public void listItemClick(View view, int index) {
        Channel glEditChannel;
        glEditChannel = GlobalAppManager.getInstance().getEditChannel();

        if (glEditChannel == null) {
            Log.e(TAG, "(listItemClick)  --- glEditChannel is null");
            return;
        }

        // This writes to the global edit channel, not to the clone read in iniData, so the choice
        // is kept after the page closes.
        OSDData osdData = glEditChannel.getChannelRemoteManager().getOSDData();

        if (osdData == null) {
            Log.e(TAG, "(listItemClick) --- osdData is null");
            return;
        }

        if (mPositionMode == SHOW_NAME_MODE) {
            osdData.setNamePosition(index);
        } else if (SHOW_DATE_MODE == mPositionMode) {
            osdData.setDatePosition(index);
        } else {
            Log.e(TAG, "(listItemClick) --- error mode");
        }
        mPage.refreshSel(index);
        // Ends the page the same way as leftClick, by calling backToFormalFragment(false).
        leftClick();
    }

    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        // backToLastFragment runs first, then the base class decides whether the press was
        // handled.
        return super.onBackPressed();
    }
}
