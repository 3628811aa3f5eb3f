/*
 * Lists the frame rates the current encode profile allows for the stream chosen in the edit
 * channel's encode selection, highlights the rate now set, and writes the picked rate back into
 * that selection before going back. iniData builds the text list from getFrameRateList and points
 * mSelIndex at the matching entry. listItemClick looks up the same profile list, so a click
 * position maps to the same value that was shown. Only the edit channel's copy changes;
 * EncodeFragment later compares it with the global copy and saves it.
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

public class EncodeFrameSelFragment extends RemotePositionSelBaseFragment
        implements RemotePositionSelPage.IPositionPageDelegate {
    private final static String TAG = "EncodeFrameSelFragment";

    @Override
    public void initViews() {
        super.initViews();

        // Registering as the page delegate routes the back button and row clicks to leftClick and
        // listItemClick here.
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        // Early returns before the clear leave the list as it was. Returns inside a stream branch
        // leave it cleared but not refreshed.
        mSelChannel = getEditChannel();
        if (null == mSelChannel) {
            Log.e(TAG, "(StreamTypeSelFragment) --- is null");
            return;
        }

        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- is null");
            return;
        }

        mPage.getNavigationBar().setTitle(R.string.encode_frame_rate_page_titile);

        if (null == mSelChannel.getChannelRemoteManager()) {
            Log.e(TAG, "(iniData) --- mSelChannel.getChannelRemoteManager() is null");
            return;
        }
        EncodeCurrentSel encodeSel =
                mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();
        if (null == encodeSel) {
            Log.e(TAG, "(iniData) --- encodeSel is null");
            return;
        }

        int streamSel = encodeSel.getStreamSel();
        // Each branch compares the stored rate with every entry; the Long entry unboxes, so values
        // are compared, not references. For example, a list of 5, 10 and 15 with a current rate of
        // 10 gives mSelIndex 1. With no match, mSelIndex keeps its earlier value.
        long frameRateSel = 0;

        mStringList.clear();
        if (0 == streamSel) {
            if (null == encodeSel.getSubEncodeSel()
                    || null == encodeSel.getSubEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getSubEncodeSel() or " +
                        "null == encodeSel.getSubEncodeSel().getEncodeCFG() is null");
                return;
            }
            frameRateSel = encodeSel.getSubEncodeSel().getEncodeCFG().getFrameRate();
            ArrayList<Long>frameList = getFrameRateList();
            for (int i = 0 ; i < frameList.size(); i++) {
                // Each row shows the frame rate as its plain decimal number, in the profile's
                // order.
                mStringList.add(i, "" + String.valueOf(frameList.get(i)));
                if (frameRateSel == frameList.get(i))
                    this.mSelIndex = i;
            }
        } else if (2 == streamSel) {
            if (null == encodeSel.getMainEncodeSel()
                    || null == encodeSel.getMainEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getMainEncodeSel() or " +
                        "null == encodeSel.getMainEncodeSel().getEncodeCFG()");
                return;
            }
            frameRateSel = encodeSel.getMainEncodeSel().getEncodeCFG().getFrameRate();
            ArrayList<Long>frameList = getFrameRateList();
            for (int i = 0 ; i < frameList.size(); i++) {
                mStringList.add(i, "" + String.valueOf(frameList.get(i)));
                if ( frameRateSel == frameList.get(i))
                    this.mSelIndex = i;
            }
        } else if (1 == streamSel) {
            if (null == encodeSel.getExtendsEncodeSel()
                    || null == encodeSel.getExtendsEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getExtendsEncodeSel() or " +
                        "null == encodeSel.getExtendsEncodeSel().getEncodeCFG() is null");
                return;
            }
            frameRateSel = encodeSel.getExtendsEncodeSel().getEncodeCFG().getFrameRate();
            ArrayList<Long>frameList = getFrameRateList();
            for (int i = 0 ; i < frameList.size(); i++) {
                mStringList.add(i, "" + String.valueOf(frameList.get(i)));

                if ( frameRateSel == frameList.get(i))
                    this.mSelIndex = i;
            }
        }
        mPage.refreshListData(mStringList, mSelIndex);
    }



    /**
     * Returns an empty list when there is no edit channel, no profile matches the current
     * selection, the chosen stream's profile is null, or streamSel is outside 0–2. Otherwise it
     * returns that stream profile's frame-rate list.
     */
    public ArrayList<Long> getFrameRateList() {
        ArrayList<Long> frameRateArray = null;
        if (getEditChannel() == null) {
            frameRateArray = new ArrayList<>();
            return frameRateArray;
        }
        ChannelRemoteManager remoteManager = getEditChannel().getChannelRemoteManager();
        // Utility.getCurAbility picks the profile from the channel's encode profiles using the
        // current selection, so the allowed rates follow the chosen resolution.
        EncodeProfile curEncodeProfile =
                Utility.getCurAbility(getEditChannel().getEncodeProfiles(),
                        remoteManager.getEncodeCurrentSel());
        if (null == curEncodeProfile) {
            frameRateArray = new ArrayList<>();
            return frameRateArray;
        }

        EncodeCurrentSel encodeSel =
                getEditChannel().getChannelRemoteManager().getEncodeCurrentSel();
        int streamSel = encodeSel.getStreamSel();

        if ( null == curEncodeProfile) {
            frameRateArray = new ArrayList<>();
        } else if ( 2 == streamSel ) {
            if ( null == curEncodeProfile.getMainProfile() ) {
                frameRateArray = new ArrayList<>();

                Log.e(TAG, "(getFrameRateList) --- curEncodeProfile.getMainProfile() is null");
            } else {
                frameRateArray = curEncodeProfile.getMainProfile().getFrameRateArrayList();
            }
        } else if ( 0 == streamSel ) {
            if ( null == curEncodeProfile.getSubProfile() ) {
                frameRateArray = new ArrayList<>();

                Log.e(TAG, "(getFrameRateList) --- curEncodeProfile.getSubProfile() is null");
            } else {
                frameRateArray = curEncodeProfile.getSubProfile().getFrameRateArrayList();
            }
        } else if ( 1 == streamSel )  {
            if ( null == curEncodeProfile.getExtendsProfile() ) {
                frameRateArray = new ArrayList<>();

                Log.e(TAG, "(getFrameRateList) --- curEncodeProfile.getExtendsProfile() is null");
            } else {
                frameRateArray = curEncodeProfile.getExtendsProfile().getFrameRateArrayList();
            }
        } else {
            frameRateArray = new ArrayList<>();
        }

        return frameRateArray;
    }

    @Override
    public void leftClick() {
        this.onBackPressed();
    }

    /**
     * Navigation happens through backToLastFragment first; the return value is whatever the base
     * class reports.
     */
    @Override
    public boolean onBackPressed() {
        backToLastFragment();
        return super.onBackPressed();
    }

    @Override
    public void listItemClick(View view, int position) {
        // The row is highlighted before the value is stored. The page closes right after, whether
        // or not a rate was written.
        mPage.refreshSel(position);

        EncodeCurrentSel encodeSel =
                mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();

        ChannelRemoteManager remoteManager = mSelChannel.getChannelRemoteManager();
        EncodeProfile curEncodeProfile =
                Utility.getCurAbility(mSelChannel.getEncodeProfiles(),
                        remoteManager.getEncodeCurrentSel());

        int streamSel = encodeSel.getStreamSel();
        if (0 == streamSel) {
            ArrayList<Long> subFrameProfiles = curEncodeProfile.getSubProfile().getFrameRateArrayList();
            // The rate is stored only when Utility.isInList accepts the position against the list
            // size. Otherwise the earlier rate stays.
            if (Utility.isInList(position, subFrameProfiles.size()))
                encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(subFrameProfiles.get(position));
        } else if (2 == streamSel) {
            ArrayList<Long> mainFrameProfiles = curEncodeProfile.getMainProfile().getFrameRateArrayList();
            if (Utility.isInList(position, mainFrameProfiles.size()))
                encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(mainFrameProfiles.get(position));
        } else if (1 == streamSel) {
            ArrayList<Long> extendsFrameProfiles = curEncodeProfile.getExtendsProfile().getFrameRateArrayList();
            if (Utility.isInList(position, extendsFrameProfiles.size()))
                encodeSel.getExtendsEncodeSel().getEncodeCFG().setFrameRate(extendsFrameProfiles.get(position));
        }
        // Every click ends by going back to the encode page, which redraws its list when shown
        // again.
        leftClick();
    }
}
