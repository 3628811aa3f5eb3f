/*
 * Builds the rows of a ListView page that shows and edits a channel's encoding settings:
 * resolution, frame rate and bit rate for a clear stream, a fluent stream and, when the channel
 * supports extended configuration, a third stream under the balanced section title. The
 * constructor fixes the row layout once from the channel's extend-config flag, and getItemViewType
 * uses that layout to split positions into header or blank rows and setting rows. getView fills
 * each setting row from the channel's current encode selection, checked against the capability
 * profile that matches it, and can write back: a stored frame or bit rate that is not in the
 * profile's list is replaced by the list's first entry. Each setting row gets a shared listener
 * that records which stream is being edited on the EncodeCurrentSel and then passes the click to
 * the IEncodePageDelegate.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.util.Utility;

import java.util.ArrayList;

/**
 * Device config adapter.
 *
 */
public class EncodeAdapter extends RemoteBaseAdapter {
    private static final String TAG = "EncodeAdapter";

    /**
     * List positions of the section header rows. They are used both as entries of
     * mDividerPositions and as the switch cases that pick each header's title in getView.
     */
    public static final int CLEAR_TYPE_SECTION = 0;
    public static final int FLUENT_TYPE_SECTION = 4;
    public static final int BALANCED_TYPE_SECTION = 8;

    public static final int BIT_RATE_SECTION_BOTTOM_POSITION = 6;
    /**
     * View type codes returned by getItemViewType. Android requires them to lie between 0 and
     * getViewTypeCount() - 1, and ITEM_VIEW_TYPE (2) as the count covers both 0 and 1.
     */
    public static final int BLANK_ITEM_TYPE = 0;
    public static final int ITEM_VIEW_TYPE = 2;
    public static final int NORMAL_ITEM_TYPE = 1;
    public static final int RESOLUTION_SECTION_HEADER_POSITION = 2;
    public static final int STREAM_TYPE_SECTION_HEADER_POSITION = 0;

    /**
     * Receives row clicks. The listeners read it at click time, so it may be set after the adapter
     * is built; while it is null a click only logs.
     */
    private IEncodePageDelegate mEncodePageDelegate;

    /**
     * Number of setting rows: 6 (three per stream for two streams) or 9 when the channel supports
     * extend config. The constructor sets it again.
     */
    public int mNormalItemNumber = 6;
    /**
     * Ascending list positions of the header rows. getItemViewType checks them and
     * getNormalItemPosition receives them to locate setting rows.
     */
    private int[] mDividerPositions;

    /**
     * One listener per row kind per stream, built once in the constructor and reused by every
     * recycled row, so getView never allocates a listener.
     */
    private SelResolutionItemClick mClearSelResolutionItemClick;
    private SelFrameItemClick mClearSelFrameItemClick;
    private SelBitItemClick mClearSelBitItemClick;
    private SelResolutionItemClick mFluentSelResolutionItemClick;
    private SelFrameItemClick mFluentSelFrameItemClick;
    private SelBitItemClick mFluentSelBitItemClick;
    private SelResolutionItemClick mExtendSelResolutionItemClick;
    private SelFrameItemClick mExtendSelFrameItemClick;
    private SelBitItemClick mExtendSelBitItemClick;

    /**
     * Reads the temporary channel once, so the row layout chosen here stays fixed for the
     * adapter's life. A null channel keeps the two-section, six-row layout.
     */
    public EncodeAdapter(Context mContext) {
        super(mContext);
        Channel channel = getTempChannel();
        // Example: without extend the list has 2 headers + 6 items + 1 blank = 9 rows, with
        // headers at 0 and 4 and the trailing blank at 8. With extend it has 3 + 9 + 1 = 13 rows,
        // with headers at 0, 4 and 8 and the blank at 12.
        mDividerPositions = new int[] {CLEAR_TYPE_SECTION,
                FLUENT_TYPE_SECTION};
        mNormalItemNumber = 6;
        if(null != channel){
            if(channel.getIsSupportExtendCfg()){
                mDividerPositions = new int[] {CLEAR_TYPE_SECTION,
                        FLUENT_TYPE_SECTION,BALANCED_TYPE_SECTION};
                mNormalItemNumber = 9;
            } else {
                mNormalItemNumber = 6;
            }
        }
        // Headers, normal items and one trailing blank item.
        mTotalItemCount = mDividerPositions.length + mNormalItemNumber + 1;

        // The numbers are stream codes that the click stores through setStreamSel: 2 for the clear
        // rows, 0 for fluent and 1 for extend. They are not section positions.
        mClearSelResolutionItemClick = new SelResolutionItemClick(2);
        mClearSelFrameItemClick = new SelFrameItemClick(2);
        mClearSelBitItemClick = new SelBitItemClick(2);

        mFluentSelResolutionItemClick = new SelResolutionItemClick(0);
        mFluentSelFrameItemClick = new SelFrameItemClick(0);
        mFluentSelBitItemClick = new SelBitItemClick(0);

        mExtendSelResolutionItemClick = new SelResolutionItemClick(1);
        mExtendSelFrameItemClick = new SelFrameItemClick(1);
        mExtendSelBitItemClick = new SelBitItemClick(1);
    }

    /**
     * Two view types, headers and blanks versus setting rows, let ListView recycle each kind only
     * into rows of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE;
    }

    /**
     * A position is blank when it equals any header position or is the last row; every other
     * position is a setting row. With 9 rows, positions 0, 4 and 8 give BLANK_ITEM_TYPE and 5
     * gives NORMAL_ITEM_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        int type = NORMAL_ITEM_TYPE;
        for(int i = 0;i < mDividerPositions.length;i++){
            if(position == mDividerPositions[i]){
                type = BLANK_ITEM_TYPE;
            }else if (position == mTotalItemCount - 1) {
                type = BLANK_ITEM_TYPE;
            }
        }
        return type;
    }

    /**
     * Refreshes mSelChannel and mDevice on every call, so rows reflect the current temporary
     * channel. Without a channel or device it returns a new empty layout with no tag in place of
     * the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);
        mSelChannel = getTempChannel();
        if (null == mSelChannel) {
            Log.e(TAG,"(getView) ---mSelChannel is null");
            return new RelativeLayout(mContext);
        }

        mDevice = mSelChannel.getDevice();
        if(null == mDevice){
            Log.d(TAG, "(refreshViews) --- editDevice is null");
            return new RelativeLayout(mContext);
        }

        switch (itemType) {
            case NORMAL_ITEM_TYPE: {
                // Turns the list position into the setting index the switch below reads: 0 to 2
                // for the clear stream, 3 to 5 for fluent and 6 to 8 for extend, each in the order
                // resolution, frame rate, bit rate.
                final int normalItemPosition = getNormalItemPosition(position, mDividerPositions);

                RemoteItemHolder mItemHolder = null;
                // Only views made for setting rows reach this branch, because ListView recycles
                // views within one view type, so the tag is always a RemoteItemHolder.
                if (convertView == null) {
                    mItemHolder = new RemoteItemHolder();
                    mItemHolder.remoteItemLayout = new RemoteItemLayout(mContext);
                    convertView = mItemHolder.remoteItemLayout;
                    convertView.setTag(mItemHolder);
                }
                else {
                    mItemHolder = (RemoteItemHolder) convertView.getTag();
                }
                RemoteItemLayout currentRemoteItemLayout = mItemHolder.remoteItemLayout;

                // Resets the row first because a recycled view still carries the text and mode of
                // the row it last showed.
                currentRemoteItemLayout.setDefaultMode();

                // Capability profiles come from the globally registered channel that matches
                // mSelChannel, while the current selection comes from mSelChannel's own remote
                // manager. Any missing piece stops the fill and leaves the row in its reset state.
                Channel glChannel = GlobalAppManager.getInstance().getChannelByChannel(mSelChannel);
                if(null == glChannel){
                    Log.e(TAG,"(getView) --- glChannel is null");
                    break;
                }

                if(null == mSelChannel.getChannelRemoteManager()){
                    Log.e(TAG,"(getView) ---mSelChannel.getChannelRemoteManager() is null");
                    break;
                }

                EncodeCurrentSel encodeSel = mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();
                if(null == encodeSel){
                    Log.e(TAG,"(getView) --- encodeSel is null");
                    break;
                }

                // Working values for the cases. -1 marks a frame or bit rate that has not been
                // read. The empty list lets the bit-rate search run with zero steps when no
                // profile list is assigned.
                ArrayList<Long> FRateList = new ArrayList<Long>();
                long curFrame = -1L;
                ArrayList<Long> curBitList = new ArrayList<Long>();
                long curBit = -1L;
                boolean findSD = false;


                // The profile matching the current selection. It may be null, and every case below
                // checks it before use.
                EncodeProfile curEncodeProfile = Utility.getCurAbility(glChannel.getEncodeProfiles(), encodeSel);
                switch (normalItemPosition) {
                    // Clear (main) stream resolution.
                    case 0:{
                        // The label is set before the profile check, so the row still shows its
                        // title when no profile is found.
                        currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(R.string.quality_page_resolution_label), "");
                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        // Divider modes 0, 1 and 2 go to the resolution, frame-rate and bit-rate
                        // rows of every section.
                        currentRemoteItemLayout.setDiverMode(0);
                        if(null == curEncodeProfile.getMainProfile()){
                            Log.e(TAG,"(getView) --- curEncodeProfile.getMainProfile() is null");
                            break;
                        }

                        // Resolution is only displayed here. Choosing a new one is left to the
                        // delegate after the click stores stream code 2.
                        currentRemoteItemLayout.getSelText().setText("" + curEncodeProfile.getMainProfile().getResolutionName());
                        currentRemoteItemLayout.setOnClickListener(mClearSelResolutionItemClick);
                        break;
                    }
                    // Clear (main) stream frame rate.
                    case 1: {
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_frame_rate_label), "");

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        currentRemoteItemLayout.setDiverMode(1);

                        if (null == encodeSel
                                || null == encodeSel.getMainEncodeSel()
                                || null == encodeSel.getMainEncodeSel().getEncodeCFG()) {
                            Log.e(TAG,"(getView) --- null == encodeSel"
                                    + " || null == encodeSel.getMainEncodeSel()"
                                    + " || null == encodeSel.getMainEncodeSel().getEncodeCFG() ");
                            break;
                        }

                        // The list holds Long while curFrame is a primitive long, so == unboxes
                        // the element and compares values, not references.
                        curFrame = encodeSel.getMainEncodeSel().getEncodeCFG().getFrameRate();
                        if (null != curEncodeProfile.getMainProfile() && null != curEncodeProfile.getMainProfile().getFrameRateArrayList()) {
                            FRateList = curEncodeProfile.getMainProfile().getFrameRateArrayList();

                            findSD = false;
                            // The loop does not stop at a match; a match only sets the text and
                            // flags findSD, which decides whether the fallback below runs.
                            for (int index = 0; index < FRateList.size(); index++) {
                                if (FRateList.get(index) == curFrame) {
                                    findSD = true;
                                    currentRemoteItemLayout.getSelText().setText(""
                                            + String.valueOf(FRateList.get(index)));
                                }
                            }
                            // Fall back to the first supported frame rate.
                            if (Utility.isInList(0, FRateList.size()) && !findSD) {
                                // Writes into the shared selection, so drawing the row can change
                                // the stored configuration. Example: stored 25 with supported [30,
                                // 20, 15] finds no match, so the main rate becomes 30 and 30 is
                                // shown. With an empty list, nothing is written and no text is
                                // set.
                                encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(FRateList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(FRateList.get(0)));
                            }
                        }
                        // Reached even when the profile has no frame-rate list. The earlier breaks
                        // skip it, leaving such a row without this listener.
                        currentRemoteItemLayout.setOnClickListener(mClearSelFrameItemClick);
                        break;
                    }
                    // Clear (main) stream bit rate.
                    case 2: {
                        currentRemoteItemLayout.setDiverMode(2);
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_bitrate_label), "");

                        // -1 remains when the main config is missing. The check for -1 comes after
                        // the search, so that case logs and stops without setting text or a
                        // listener.
                        curBit = -1L;
                        if (null != encodeSel && null != encodeSel.getMainEncodeSel()
                                && null != encodeSel.getMainEncodeSel().getEncodeCFG()) {
                            curBit = encodeSel.getMainEncodeSel().getEncodeCFG().getBitRate();
                        }

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        if(null != curEncodeProfile.getMainProfile()){
                            curBitList = curEncodeProfile.getMainProfile().getBitRateArrayList();
                        }
                        findSD = false;

                        // Unlike the frame-rate loop, this search only flags a match; the text is
                        // set after the -1 check.
                        for (int index = 0; index < curBitList.size(); index++) {
                            if(curBitList.get(index) == curBit){
                                findSD = true;
                            }
                        }

                        if (-1L == curBit) {
                            Log.e(TAG,"(getView) --- clearBitrateSel is illegal");
                            break;
                        }
                        // Example: stored 2048 with list [4096, 2048, 1024] matches and shows
                        // 2048. Stored 3000 finds no match, is replaced in the selection by 4096,
                        // and 4096 is shown.
                        if (findSD) {
                            currentRemoteItemLayout.getSelText().setText("" + curBit);
                        } else {
                            if (Utility.isInList(0, curBitList.size())) {
                                // The main config is non-null here: curBit can differ from -1 only
                                // after the null checks that read it from that config.
                                encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(curBitList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(curBitList.get(0)));
                            }
                        }
                        currentRemoteItemLayout.setOnClickListener(mClearSelBitItemClick);
                        break;
                    }
                    // Fluent (sub) stream resolution.
                    case 3: {
                        // Same steps as the clear resolution row, but reads the sub profile and
                        // uses the listener that stores stream code 0.
                        currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(R.string.quality_page_resolution_label), "");
                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }
                        currentRemoteItemLayout.setDiverMode(0);
                        if(null == curEncodeProfile.getSubProfile()){
                            Log.e(TAG,"(getView) --- curEncodeProfile.getSubProfile() is null");
                            break;
                        }
                        currentRemoteItemLayout.getSelText().setText(""
                                + curEncodeProfile.getSubProfile().getResolutionName());
                        currentRemoteItemLayout.setOnClickListener(mFluentSelResolutionItemClick);
                        break;
                    }
                    // Fluent (sub) stream frame rate.
                    case 4: {
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_frame_rate_label), "");

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }
                        currentRemoteItemLayout.setDiverMode(1);

                        if (null == encodeSel
                                || null == encodeSel.getSubEncodeSel()
                                || null == encodeSel.getSubEncodeSel().getEncodeCFG()) {
                            Log.e(TAG,"(getView) --- null == encodeSel"
                                    + " || null == encodeSel.getSubEncodeSel()"
                                    + " || null == encodeSel.getSubEncodeSel().getEncodeCFG() ");
                            break;
                        }
                        // Same match-or-fallback as the clear frame rate, applied to the sub
                        // stream's config and the sub profile's list.
                        curFrame = encodeSel.getSubEncodeSel().getEncodeCFG().getFrameRate();
                        if (null != curEncodeProfile.getSubProfile() && null != curEncodeProfile.getSubProfile().getFrameRateArrayList()) {
                            FRateList = curEncodeProfile.getSubProfile().getFrameRateArrayList();

                            findSD = false;
                            for (int index = 0; index < FRateList.size(); index++) {
                                if (FRateList.get(index) == curFrame) {
                                    findSD = true;
                                    currentRemoteItemLayout.getSelText().setText(""
                                            + String.valueOf(FRateList.get(index)));
                                }
                            }
                            if (Utility.isInList(0, FRateList.size()) && !findSD) {
                                encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(FRateList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(FRateList.get(0)));
                            }
                        }
                        currentRemoteItemLayout.setOnClickListener(mFluentSelFrameItemClick);
                        break;
                    }
                    // Fluent (sub) stream bit rate.
                    case 5: {
                        currentRemoteItemLayout.setDiverMode(2);
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_bitrate_label), "");

                        // Same -1 sentinel, search and first-entry fallback as the clear bit rate,
                        // applied to the sub stream's config and the sub profile.
                        curBit = -1L;
                        if (null != encodeSel && null != encodeSel.getSubEncodeSel()
                                && null != encodeSel.getSubEncodeSel().getEncodeCFG()) {
                            curBit = encodeSel.getSubEncodeSel().getEncodeCFG().getBitRate();
                        }

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        if(null != curEncodeProfile.getSubProfile()){
                            curBitList = curEncodeProfile.getSubProfile().getBitRateArrayList();
                        }

                        findSD = false;
                        for (int index = 0; index < curBitList.size(); index++) {
                            if(curBitList.get(index) == curBit){
                                findSD = true;
                            }
                        }

                        if (-1L == curBit) {
                            Log.e(TAG,"(getView) --- extendBitrateSel is illegal");
                            break;
                        }
                        if (findSD) {
                            currentRemoteItemLayout.getSelText().setText("" + curBit);
                        } else {
                            if (Utility.isInList(0, curBitList.size())) {
                                encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(curBitList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(curBitList.get(0)));
                            }
                        }
                        currentRemoteItemLayout.setOnClickListener(mFluentSelBitItemClick);
                        break;
                    }
                    // Extend stream resolution.
                    case 6: {
                        // Extend rows read getExtendsProfile and getExtendsEncodeSel and attach
                        // listeners that store stream code 1.
                        currentRemoteItemLayout.setHasSubModeWithParams(mContext.getResources().getString(R.string.quality_page_resolution_label), "");
                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }
                        currentRemoteItemLayout.setDiverMode(0);
                        if(null == curEncodeProfile.getExtendsProfile()){
                            Log.e(TAG,"(getView) --- curEncodeProfile.getSubProfile() is null");
                            break;
                        }
                        currentRemoteItemLayout.getSelText().setText(""
                                + curEncodeProfile.getExtendsProfile().getResolutionName());
                        currentRemoteItemLayout.setOnClickListener(mExtendSelResolutionItemClick);
                        break;
                    }
                    // Extend stream frame rate.
                    case 7: {
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_frame_rate_label), "");
                        // Unlike the other frame-rate rows, the divider mode is set before the
                        // profile check, so it applies even when the profile is missing.
                        currentRemoteItemLayout.setDiverMode(1);

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        if (null == encodeSel
                                || null == encodeSel.getExtendsEncodeSel()
                                || null == encodeSel.getExtendsEncodeSel().getEncodeCFG()) {
                            Log.e(TAG,"(getView) --- null == encodeSel"
                                    + " || null == encodeSel.getExtendsEncodeSel()"
                                    + " || null == encodeSel.getExtendsEncodeSel().getEncodeCFG() ");
                            break;
                        }
                        // Same match-or-fallback as the clear frame rate; a stored rate not in the
                        // extend list is replaced by its first entry.
                        curFrame = encodeSel.getExtendsEncodeSel().getEncodeCFG().getFrameRate();
                        if (null != curEncodeProfile.getExtendsProfile() && null != curEncodeProfile.getExtendsProfile().getFrameRateArrayList()) {
                            FRateList = curEncodeProfile.getExtendsProfile().getFrameRateArrayList();

                            findSD = false;
                            for (int index = 0; index < FRateList.size(); index++) {
                                if (FRateList.get(index) == curFrame) {
                                    findSD = true;
                                    currentRemoteItemLayout.getSelText().setText(""
                                            + String.valueOf(FRateList.get(index)));
                                }
                            }
                            if (Utility.isInList(0, FRateList.size()) && !findSD) {
                                encodeSel.getExtendsEncodeSel().getEncodeCFG().setFrameRate(FRateList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(FRateList.get(0)));
                            }
                        }
                        currentRemoteItemLayout.setOnClickListener(mExtendSelFrameItemClick);
                        break;
                    }
                    // Extend stream bit rate.
                    case 8: {
                        currentRemoteItemLayout.setDiverMode(2);
                        currentRemoteItemLayout.setHasSubModeWithParams(getResourceString(R.string.quality_page_bitrate_label), "");

                        // Same sentinel and fallback as the clear bit rate, applied to the extend
                        // config and extend profile.
                        curBit = -1L;
                        if (null != encodeSel && null != encodeSel.getExtendsEncodeSel()
                                && null != encodeSel.getExtendsEncodeSel().getEncodeCFG()) {
                            curBit = encodeSel.getExtendsEncodeSel().getEncodeCFG().getBitRate();
                        }

                        if(null == curEncodeProfile){
                            Log.e(TAG,"(getView) --- curEncodeProfile is null");
                            break;
                        }

                        if(null != curEncodeProfile.getExtendsProfile()){
                            curBitList = curEncodeProfile.getExtendsProfile().getBitRateArrayList();
                        }

                        findSD = false;
                        for (int index = 0; index < curBitList.size(); index++) {
                            if(curBitList.get(index) == curBit){
                                findSD = true;
                            }
                        }

                        if (-1L == curBit) {
                            Log.e(TAG,"(getView) --- extendBitrateSel is illegal");
                            break;
                        }
                        if (findSD) {
                            currentRemoteItemLayout.getSelText().setText("" + curBit);
                        } else {
                            if (Utility.isInList(0, curBitList.size())) {
                                encodeSel.getExtendsEncodeSel().getEncodeCFG().setBitRate(curBitList.get(0));
                                currentRemoteItemLayout.getSelText().setText(""
                                        + String.valueOf(curBitList.get(0)));
                            }
                        }
                        currentRemoteItemLayout.setOnClickListener(mExtendSelBitItemClick);
                        break;
                    }
                    // Any index outside 0 to 8 leaves the row in its reset state with no listener
                    // attached here.
                    default: {
                        Log.e(TAG,"(getView) --- NORMAL_ITEM_TYPE item is illegal");
                        break;
                    }
                }
                break;
            }
            // Section headers and the trailing blank row share one inflated layout; the height and
            // text set below decide which one it looks like.
            case BLANK_ITEM_TYPE: {
                RemoteHeaderItemHolder remoteHeaderItemHolder = null;

                if (convertView == null) {
                    remoteHeaderItemHolder = new RemoteHeaderItemHolder();
                    // Inflated without a parent because AbsListView.LayoutParams are set on it
                    // explicitly below. The holder caches the text view so reuse skips
                    // findViewById.
                    RelativeLayout titleLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.remote_header_layout, null, false);
                    remoteHeaderItemHolder.headerText = (TextView) titleLayout.findViewById(R.id.header_text);
                    remoteHeaderItemHolder.titleLayout = titleLayout;
                    convertView = titleLayout;
                    convertView.setTag(remoteHeaderItemHolder);
                }
                else {
                    remoteHeaderItemHolder = (RemoteHeaderItemHolder) convertView.getTag();
                }
                RelativeLayout titleLayout = remoteHeaderItemHolder.titleLayout;
                // The trailing row gets the standard item height. When the current selection's
                // isRestartWhenResChanged flag is set, it shows the restart notice string.
                if (mTotalItemCount - 1 == position) {
                    titleLayout.setVisibility(View.VISIBLE);
                    mBlankLayoutHeight = (int) (mContext.getResources().getDimension(R.dimen.remote_config_item_height));

                    if(null != mSelChannel.getChannelRemoteManager().getEncodeCurrentSel() &&
                            mSelChannel.getChannelRemoteManager().getEncodeCurrentSel().isRestartWhenResChanged()){
                        Log.d(TAG,"(getView) --- BIT_RATE_SECTION_BOTTOM_POSITION == position");
                        remoteHeaderItemHolder.headerText.setText(R.string.encode_config_page_restart_tag);
                    }
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    // Section headers use the larger top-margin dimension as their height.
                    mBlankLayoutHeight = (int) (mContext.getResources().getDimension(R.dimen.remote_config_item_big_margin_top));

                    // Positions match CLEAR_TYPE_SECTION, FLUENT_TYPE_SECTION and
                    // BALANCED_TYPE_SECTION. The third header appears only when extend support has
                    // put position 8 into mDividerPositions.
                    switch (position) {
                        case CLEAR_TYPE_SECTION: {
                            remoteHeaderItemHolder.headerText.setText(R.string.quality_page_clear_section_title);
                            break;
                        }
                        case FLUENT_TYPE_SECTION: {
                            remoteHeaderItemHolder.headerText.setText(R.string.quality_page_fluent_section_title);
                            break;
                        }
                        case BALANCED_TYPE_SECTION: {
                            remoteHeaderItemHolder.headerText.setText(R.string.quality_page_balanced_section_title);
                            break;
                        }
                        default: {
                            Log.e(TAG,"(getView) --- error position");
                            break;
                        }
                    }
                }

                // ListView children take AbsListView.LayoutParams. mBlankLayoutHeight was set for
                // this row by the branch above.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        mBlankLayoutHeight);
                titleLayout.setLayoutParams(params);
                break;
            }
            default: {
                Log.e(TAG,"(getView) --- ITEM_TYPE is illegal");
                break;
            }
        }
        // convertView is returned even when a setting row stopped early, so the list gets a view
        // for every position past the channel and device checks.
        return convertView;
    }


    /**
     * Cached views of a header or trailing blank row, kept as that row view's tag.
     */
    protected class RemoteHeaderItemHolder{
        public RelativeLayout titleLayout;
        public TextView headerText;
    }

    // The interface to manage the delegate method.
    public interface IEncodePageDelegate{
        //Click on encode resolution option.
        public abstract void selResolutionItemClick();

        //Click on encode frame option.
        public abstract void selFrameItemClick();

        //Click on encode bit option.
        public abstract void selBitItemClick();

        //Click on has audio check box.
        public abstract void hasAudioCheckClick();
    }


    /**
     * Stores the clicked row's stream code on the shared EncodeCurrentSel before notifying the
     * delegate, so the delegate can read which stream to change. With no delegate set, no stream
     * code is stored.
     */
    private class SelResolutionItemClick implements View.OnClickListener{
        private int mStreamSel = 2;
        public SelResolutionItemClick(int streamSel){
            mStreamSel = streamSel;
        }
        @Override
        public void onClick(View v) {
            if (null == mEncodePageDelegate) {
                Log.e(TAG,"(onClick) ---mEncodePageDelegate is null");
                return;
            } else {
                // Fetches the channel again at click time instead of using the mSelChannel left by
                // the last getView.
                Channel channel = getTempChannel();
                if(null != channel){
                    channel.getChannelRemoteManager().getEncodeCurrentSel().setStreamSel(mStreamSel);
                }
                mEncodePageDelegate.selResolutionItemClick();
            }
        }
    }

    /**
     * Same steps as SelResolutionItemClick, ending in selFrameItemClick.
     */
    private class SelFrameItemClick implements View.OnClickListener{
        private int mStreamSel = 2;
        public SelFrameItemClick(int streamSel){
            mStreamSel = streamSel;
        }
        @Override
        public void onClick(View v) {
            if (null == mEncodePageDelegate) {
                Log.e(TAG,"(onClick) ---mEncodePageDelegate is null");
                return;
            } else {
                Channel channel = getTempChannel();
                if(null != channel){
                    channel.getChannelRemoteManager().getEncodeCurrentSel().setStreamSel(mStreamSel);
                }
                mEncodePageDelegate.selFrameItemClick();
            }
        }
    }

    /**
     * Same steps as SelResolutionItemClick, ending in selBitItemClick.
     */
    private class SelBitItemClick implements View.OnClickListener{
        private int mStreamSel = 2;
        public SelBitItemClick(int streamSel){
            mStreamSel = streamSel;
        }
        @Override
        public void onClick(View v) {
            if (null == mEncodePageDelegate) {
                Log.e(TAG,"(onClick) ---mEncodePageDelegate is null");
                return;
            } else {
                Channel channel = getTempChannel();
                if(null != channel){
                    channel.getChannelRemoteManager().getEncodeCurrentSel().setStreamSel(mStreamSel);
                }
                mEncodePageDelegate.selBitItemClick();
            }
        }
    }

    /**
     * Forwards to hasAudioCheckClick without storing any stream code.
     */
    private class HasAudioCheckClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (null == mEncodePageDelegate) {
                Log.e(TAG,"(onClick) ---mEncodePageDelegate is null");
                return;
            } else {
                mEncodePageDelegate.hasAudioCheckClick();
            }
        }
    }



    /**
     * Listeners read the delegate on each click, so a delegate set or replaced here also applies
     * to rows already shown.
     */
    public IEncodePageDelegate getEncodePageDelegate() {
        return mEncodePageDelegate;
    }

    public void setEncodePageDelegate(IEncodePageDelegate mEncodePageDelegate) {
        this.mEncodePageDelegate = mEncodePageDelegate;
    }
}
