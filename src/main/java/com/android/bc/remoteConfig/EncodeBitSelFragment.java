/*
 * Shows the bit rates that a channel's current encode profile allows for the selected stream, and
 * writes the chosen rate back into the channel's encode selection. iniData reads the
 * EncodeCurrentSel from the channel's remote manager and picks the sub, main or extends config by
 * stream selector (0, 2, 1). It then fills mStringList from getBitRateList and marks the entry
 * equal to the current bit rate. listItemClick maps the tapped position back through the same
 * profile list, sets the rate, and returns to the previous page. The delegate registered in
 * initViews routes list and left-button events here.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.ChannelRemoteManager;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.util.Utility;

import java.util.ArrayList;

/**
 * This is a class for user to choose the bit rate value.
 */
public class EncodeBitSelFragment extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate {
    private static final String TAG = "EncodeBitSelFragment";

    @Override
    public void initViews() {
        super.initViews();
        // Registers this fragment so the page's list clicks and left button reach listItemClick
        // and leftClick.
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        // Each early return below skips refreshListData. After the clear at mStringList.clear(),
        // the page keeps whatever it last showed.
        mSelChannel = getEditChannel();
        if (null == mSelChannel) {
            Log.e(TAG, "(StreamTypeSelFragment) --- is null");
            return;
        }
        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }

        // Set the navigationBar title.
        mPage.getNavigationBar().setTitle(R.string.encode_max_bitrate_page_titile);

        // Cleared before refilling so that entering the page again does not append duplicates.
        mStringList.clear();
        ChannelRemoteManager channelRemoteManager = mSelChannel.getChannelRemoteManager();
        if (null == channelRemoteManager) {
            Log.e(TAG, "(iniData) --- mSelChannel.getChannelRemoteManager() is null");
            return;
        }

        //When enter this Fragment, get the encode parameter object.
        EncodeCurrentSel encodeSel = channelRemoteManager.getEncodeCurrentSel();
        if (null == encodeSel) {
            Log.e(TAG, "(iniData) --- encodeSel is null");
            return;
        }

        // Stream selector mapping used here, in getBitRateList and in listItemClick: 0 is sub, 2
        // is main, 1 is extends. Any other value adds nothing, and an empty list is shown.
        int streamSel = encodeSel.getStreamSel();
        long getBitRateTemp;// the value from the sever
        //According to sever value, sets the selected index.
        if (0 == streamSel) {
            if (null == encodeSel.getSubEncodeSel()
                    || null == encodeSel.getSubEncodeSel().getEncodeCFG()) {
                Log.e(TAG,
                        "(iniData) --- null == encodeSel.getSubEncodeSel() or "
                                + "null == encodeSel.getSubEncodeSel().getEncodeCFG() is null");
                return;
            }
            getBitRateTemp = encodeSel.getSubEncodeSel().getEncodeCFG().getBitRate();
            ArrayList<Long> mSubBitRate = getBitRateList();
            for (int i = 0; i < mSubBitRate.size(); i++) {
                // Each rate is listed as its decimal string, and the entry equal to the server
                // value becomes selected. Example: rates [512, 1024, 2048] with a current rate of
                // 1024 give "512", "1024", "2048" and mSelIndex 1. If no entry matches, mSelIndex
                // keeps its previous value.
                mStringList.add(i, mSubBitRate.get(i) + "");

                if (getBitRateTemp == mSubBitRate.get(i)) {
                    mSelIndex = i;
                }
            }
        } else if (2 == streamSel) {
            if (null == encodeSel.getMainEncodeSel()
                    || null == encodeSel.getMainEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- null == encodeSel.getMainEncodeSel() "
                        + "or null == encodeSel.getMainEncodeSel().getEncodeCFG()");
                return;
            }
            getBitRateTemp = encodeSel.getMainEncodeSel().getEncodeCFG().getBitRate();

            ArrayList<Long> mSubBitRate = getBitRateList();
            for (int i = 0; i < mSubBitRate.size(); i++) {
                mStringList.add(i, mSubBitRate.get(i) + "");

                if (getBitRateTemp == mSubBitRate.get(i)) {
                    mSelIndex = i;
                }
            }
        } else if (1 == streamSel) {
            if (null == encodeSel.getExtendsEncodeSel()
                    || null == encodeSel.getExtendsEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- null == encodeSel.getExtendsEncodeSel() "
                        + "or null == encodeSel.getExtendsEncodeSel().getEncodeCFG() is null");
                return;
            }

            getBitRateTemp = encodeSel.getExtendsEncodeSel().getEncodeCFG().getBitRate();
            ArrayList<Long> mSubBitRate = getBitRateList();
            for (int i = 0; i < mSubBitRate.size(); i++) {
                mStringList.add(i, mSubBitRate.get(i) + "");

                if (getBitRateTemp == mSubBitRate.get(i)) {
                    mSelIndex = i;
                }
            }
        }

        mPage.refreshListData(mStringList, mSelIndex);

    }

    /*
    //get the bit rate list
     */
    public ArrayList<Long> getBitRateList() {
        ArrayList<Long> list;
        if (null == getEditChannel()) {
            list = new ArrayList<Long>();
        } else {
            ChannelRemoteManager channelRemoteManager = getEditChannel().getChannelRemoteManager();
            EncodeProfile curEncodeProfile = Utility.getCurAbility(getEditChannel()
                    .getEncodeProfiles(),channelRemoteManager.getEncodeCurrentSel());
            if (null == curEncodeProfile) {
                list = new ArrayList<Long>();
            } else {
                EncodeCurrentSel encodeSel = channelRemoteManager.getEncodeCurrentSel();

                int streamType = encodeSel.getStreamSel();
                // Same selector mapping as iniData: 2 main, 0 sub, 1 extends.
                if (2 == streamType) {
                    if (null == curEncodeProfile.getMainProfile()) {
                        Log.e(TAG, "(getBitRateList) --- curEncodeProfile.getMainProfile() is null");
                        list = new ArrayList<Long>();
                    } else {
                        list = curEncodeProfile.getMainProfile().getBitRateArrayList();
                    }

                } else if (0 == streamType) {
                    if (null == curEncodeProfile.getSubProfile()) {
                        Log.e(TAG, "(getBitRateList) --- curEncodeProfile.getSubProfile() is null");
                        list = new ArrayList<Long>();
                    } else {
                        list = curEncodeProfile.getSubProfile().getBitRateArrayList();
                    }
                } else if (1 == streamType) {
                    if (curEncodeProfile.getExtendsProfile() == null) {
                        Log.e(TAG, "(getBitRateList) --- curEncodeProfile.getExtendsProfile() is null");
                        list = new ArrayList<Long>();
                    } else {
                        list = curEncodeProfile.getExtendsProfile().getBitRateArrayList();
                    }
                } else {
                    list = new ArrayList<Long>();
                }
            }
        }
        return list;
    }

    @Override
    public boolean onBackPressed() {
        // Navigates back first, then returns the base class's result.
        backToLastFragment();

        return super.onBackPressed();
    }

    @Override
    public void leftClick() {
        // The page's left button behaves like the back key.
        onBackPressed();
    }

    @Override
    public void listItemClick(View view, int position) {
        // Moves the highlight to the tapped row before the data changes.
        mPage.refreshSel(position);

        ChannelRemoteManager channelRemoteManager = mSelChannel.getChannelRemoteManager();
        EncodeCurrentSel encodeSel = channelRemoteManager.getEncodeCurrentSel();
        // Looks up the same profile that getBitRateList used, so a position maps to the same rate
        // that was shown at that index.
        EncodeProfile curEncodeProfile = Utility.getCurAbility(mSelChannel.getEncodeProfiles(),encodeSel);

        int streamType = encodeSel.getStreamSel();
        if (0 == streamType) {
            ArrayList<Long> subBitProfiles = curEncodeProfile.getSubProfile().getBitRateArrayList();

            // The position is checked with Utility.isInList against the list size before get is
            // called.
            if (Utility.isInList(position, subBitProfiles.size())) {
                //remote set the device's local data
                encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(subBitProfiles.get(position));
            }
        } else if (2 == streamType) {
            ArrayList<Long> mainBitProfiles = curEncodeProfile.getMainProfile().getBitRateArrayList();
            if (Utility.isInList(position, mainBitProfiles.size())) {
                //remote set the device's local data
                encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(mainBitProfiles.get(position));
            }
        } else if (1 == streamType) {
            ArrayList<Long> extendsBitProfiles = curEncodeProfile.getExtendsProfile().getBitRateArrayList();
            if (Utility.isInList(position, extendsBitProfiles.size())) {
                //remote set the device's local data
                encodeSel.getExtendsEncodeSel().getEncodeCFG().setBitRate(extendsBitProfiles.get(position));
            }
        }

        // Leaves the page right after a selection, whether or not a rate was set.
        leftClick();
    }

}
