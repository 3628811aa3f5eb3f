/*
 * Shows the resolutions available for the channel's current encode stream and writes the user's
 * pick back into that stream's encode settings. The branches map the stream selector to a config:
 * 0 uses the sub config, 2 the main config and 1 the extends config. iniData reads that selector,
 * fills the shared mStringList with resolution names and marks the row whose ID matches the
 * current resolution. listItemClick maps the tapped row back through the same
 * Utility.getResolutionsByStream list, so both methods must see the same profiles and selection
 * for indexes to line up. After a pick, frame rate and bit rate are reset to the matching
 * profile's defaults and the page navigates back.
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

public class EncodeResolutionSelFragment extends RemotePositionSelBaseFragment implements
        RemotePositionSelPage.IPositionPageDelegate {

    private final static String TAG = "EncodeResolutionSelFragment";

    @Override
    public void initViews() {
        super.initViews();
        // Registers this fragment with the page so the page's callbacks, such as row taps, reach
        // it.
        mPage.setDelegate(this);
    }

    @Override
    public void iniData() {
        mPage.getNavigationBar().setTitle(
                R.string.encode_resolution_page_titile);

        mSelChannel = getEditChannel();

        // Each guard from here on returns before refreshListData, so the page is not refreshed on
        // these paths.
        if (null == mSelChannel || null == mSelChannel.getChannelRemoteManager()) {
            Log.e(TAG, "(iniData) --- null == mSelChannel or null == mSelChannel.getChannelRemoteManager()");
            return;
        }

        EncodeCurrentSel encodeSel = mSelChannel.getChannelRemoteManager()
                .getEncodeCurrentSel();

        if (null == encodeSel) {
            Log.e(TAG, "(iniData) --- encodeSel is null");
            return;
        }

        if (null == mStringList) {
            Log.e(TAG, "(iniData) --- mStringList is null");
            return;
        }

        // Cleared before the stream checks, so a later early return leaves the list empty without
        // the page being told.
        mStringList.clear();
        int streamSel = encodeSel.getStreamSel();

        // Row 0 is the fallback when no listed resolution matches the current ID. It is also the
        // result for a stream selector other than 0, 1 or 2, which adds no rows.
        mSelIndex = 0;

        if (null == mSelChannel.getEncodeProfiles()) {
            Log.e(TAG, "(iniData) --- mSelChannel.getChannelRemoteManager()" +
                    ".getEncodeProfiles() is null");
            return;
        }

        // Example: if the returned resolutions have IDs 4, 6 and 9 and the sub config holds 6, the
        // names fill rows 0 to 2 and mSelIndex becomes 1.
        if (0 == streamSel) {
            ArrayList<EncodeProfile.ResolutionProfile> subResoProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);

            if (null == encodeSel.getSubEncodeSel()
                    || null == encodeSel.getSubEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getSubEncodeSel() or null == encodeSel" +
                        ".getSubEncodeSel().getEncodeCFG()");
                return;
            }

            int resolutionSel = encodeSel.getSubEncodeSel().getEncodeCFG().getResolutionID();

            for (int i = 0; i < subResoProfiles.size(); i++) {
                // A null entry ends the loop, so only the rows before it are listed.
                if (null == subResoProfiles.get(i)) {
                    Log.e(TAG, "(iniData) --- subResoProfiles.get(i) is null");
                    break;
                }
                mStringList.add(i, subResoProfiles.get(i).getResolutionName());
                if (resolutionSel == subResoProfiles.get(i).getResolutionID()) {
                    mSelIndex = i;
                }
            }
        } else if (2 == streamSel) {

            // Same fill as the sub branch, matched against the main config's resolution ID.
            ArrayList<EncodeProfile.ResolutionProfile> mainResoProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);

            if (null == encodeSel.getMainEncodeSel()
                    || null == encodeSel.getMainEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getMainEncodeSel() or null == encodeSel" +
                        ".getMainEncodeSel().getEncodeCFG()");
                return;
            }

            int resolutionSel = encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID();

            for (int i = 0; i < mainResoProfiles.size(); i++) {
                if (null == mainResoProfiles.get(i)) {
                    Log.e(TAG, "(iniData) --- mainResoProfiles.get(i) is null");
                    break;
                }
                mStringList.add(i, mainResoProfiles.get(i).getResolutionName());
                if (resolutionSel == mainResoProfiles.get(i).getResolutionID()) {
                    mSelIndex = i;
                }
            }
        } else if (1 == streamSel) {
            // Same fill again, matched against the extends config's resolution ID.
            ArrayList<EncodeProfile.ResolutionProfile> extendsResolutionProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);

            if (null == encodeSel.getExtendsEncodeSel()
                    || null == encodeSel.getExtendsEncodeSel().getEncodeCFG()) {
                Log.e(TAG, "(iniData) --- " +
                        "null == encodeSel.getMainEncodeSel() or null == encodeSel" +
                        ".getMainEncodeSel().getEncodeCFG()");
                return;
            }

            int resolutionSel = encodeSel.getExtendsEncodeSel().getEncodeCFG().getResolutionID();

            for (int i = 0; i < extendsResolutionProfiles.size(); i++) {
                if (null == extendsResolutionProfiles.get(i)) {
                    Log.e(TAG, "(iniData) --- extendsResolutionProfiles.get(i) is null");
                    break;
                }
                mStringList.add(i, extendsResolutionProfiles.get(i).getResolutionName());
                if (resolutionSel == extendsResolutionProfiles.get(i).getResolutionID()) {
                    mSelIndex = i;
                }
            }
        }

        // Pushes the finished names and the chosen row to the page in one call.
        mPage.refreshListData(mStringList, mSelIndex);
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous fragment before the base class handles the back press.
        backToLastFragment();

        return super.onBackPressed();
    }

    @Override
    public void leftClick() {
        // Left click is handled the same as a back press; listItemClick also calls it to leave the
        // page after saving.
        onBackPressed();
    }

    @Override
    public void listItemClick(View view, int index) {

        // Marks the tapped row at once. The rest of the method relies on the channel, its remote
        // manager, the current selection and the active stream's encode config being non-null, as
        // iniData checked.
        mPage.refreshSel(index);

        ChannelRemoteManager channelRemoteManager = mSelChannel.getChannelRemoteManager();

        EncodeCurrentSel encodeSel = channelRemoteManager.getEncodeCurrentSel();

        int streamSel = encodeSel.getStreamSel();

        if (0 == streamSel) {
            ArrayList<EncodeProfile.ResolutionProfile> subResoProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);

            // The resolution is written only when isInList accepts the index for the list size,
            // but the frame rate and bit rate below are reset either way.
            if (Utility.isInList(index, subResoProfiles.size())) {
                encodeSel.getSubEncodeSel().getEncodeCFG().setResolutionID(
                        subResoProfiles.get(index).getResolutionID());
            }

            // Looked up after the new resolution ID is stored, so the lookup reads the updated
            // selection.
            EncodeProfile curEncodeProfile = Utility.getCurAbility(mSelChannel.getEncodeProfiles(),
                    channelRemoteManager.getEncodeCurrentSel());

            if (null == curEncodeProfile || null == curEncodeProfile.getSubProfile()) {
                Log.e(TAG, "(listItemClick) --- " +
                        "null == curEncodeProfile or null == curEncodeProfile" +
                        ".getSubProfile()");
                return;
            }

            encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(
                    curEncodeProfile.getSubProfile().getDefFrameRate());
            encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(
                    curEncodeProfile.getSubProfile().getDefBitRate());

        } else if (2 == streamSel) {
            ArrayList<EncodeProfile.ResolutionProfile> mainResoProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);
            ArrayList<EncodeProfile> encodeProfiles = mSelChannel.getEncodeProfiles();
            // Unlike the other branches, an index rejected here changes nothing, not even the
            // frame rate or bit rate.
            if (Utility.isInList(index, mainResoProfiles.size())) {

                // Example: main resolutions with IDs 5 and 7 and a tap on row 1 give mainID 7. If
                // the first encode profile whose main resolution is 7 pairs it with sub resolution
                // 3, the sub config becomes 3. If no profile matches, the sub resolution is left
                // unchanged.
                int mainID = mainResoProfiles.get(index).getResolutionID();

                // Follow the sub stream resolution paired with the chosen main resolution
                for (int j = 0; j < encodeProfiles.size(); j++) {
                    if (encodeProfiles.get(j).getMainProfile().getResolutionID() == mainID) {
                        int subId = encodeProfiles.get(j).getSubProfile().getResolutionID();
                        encodeSel.getSubEncodeSel().getEncodeCFG().setResolutionID(subId);
                        break;
                    }
                }

                // Set after the sub pairing and before getCurAbility, so the lookup sees both new
                // IDs.
                encodeSel.getMainEncodeSel().getEncodeCFG().setResolutionID(mainID);

                EncodeProfile curEncodeProfile = Utility.getCurAbility(mSelChannel
                                .getEncodeProfiles(), channelRemoteManager.getEncodeCurrentSel());

                if (null == curEncodeProfile
                        || null == curEncodeProfile.getMainProfile()) {
                    Log.e(TAG, "(listItemClick) --- " +
                            "null == curEncodeProfile or null == curEncodeProfile" +
                            ".getMainProfile()");
                    return;
                }
                encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(
                        curEncodeProfile.getMainProfile().getDefFrameRate());


                encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(
                        curEncodeProfile.getMainProfile().getDefBitRate());
            }
        } else if (1 == streamSel) {
            ArrayList<EncodeProfile.ResolutionProfile> extendsResolutionProfiles = Utility
                    .getResolutionsByStream(mSelChannel.getEncodeProfiles(), encodeSel);
            ArrayList<EncodeProfile> encodeProfiles = mSelChannel.getEncodeProfiles();

            if (Utility.isInList(index, extendsResolutionProfiles.size())) {
                encodeSel.getExtendsEncodeSel().getEncodeCFG().setResolutionID(
                        extendsResolutionProfiles.get(index).getResolutionID());
            }

            // Takes the profile list fetched above; the defaults come from the extends part of the
            // matching profile.
            EncodeProfile curEncodeProfile = Utility.getCurAbility(encodeProfiles,
                    channelRemoteManager.getEncodeCurrentSel());

            if (null == curEncodeProfile
                    || null == curEncodeProfile.getExtendsProfile()) {
                Log.e(TAG, "(listItemClick) --- " +
                        "null == curEncodeProfile or null == curEncodeProfile" +
                        ".getExtendsProfile()");
                return;
            }
            encodeSel.getExtendsEncodeSel().getEncodeCFG().setFrameRate(
                    curEncodeProfile.getExtendsProfile().getDefFrameRate());

            encodeSel.getExtendsEncodeSel().getEncodeCFG().setBitRate(
                    curEncodeProfile.getExtendsProfile().getDefBitRate());
        }

        // Leaves the page after saving; the early returns above skip this and stay on the list.
        leftClick();
    }
}
