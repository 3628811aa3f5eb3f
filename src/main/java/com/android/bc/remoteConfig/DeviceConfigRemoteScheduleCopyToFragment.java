/*
 * Lets the user pick which other weekdays should get a copy of one day's schedule, for either
 * motion detection or RF detection. The choice lives in two parallel lists: the seven day rows,
 * Sunday first, and a matching list of booleans. The source day comes from the "DayIndex" argument
 * and is selected and disabled. The "all" row toggles every day, each day row toggles itself, and
 * refreshViews copies the booleans onto the check buttons. Leaving the page by the back button or
 * a back press copies the source day's timetable to every selected day, then navigates back.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.RF.RFDetector;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class DeviceConfigRemoteScheduleCopyToFragment extends BCFragment {
    private static final String TAG = "DeviceConfigRemoteMDSchCopytoFragment";
    /**
     * Argument key read in findViews; its value picks MD_SCHEDULE_MODE or RF_SCHEDULE_MODE.
     */
    public static final String SCHEDULE_TYPE = "SCHEDULE_TYPE";
    public static final int MD_SCHEDULE_MODE = 0;
    public static final int RF_SCHEDULE_MODE = 1;

    protected RelativeLayout mNavigationLayout;
    protected Button mLeftButton;
    protected TextView mTitle;
    protected Button mRightButton;
    /**
     * Index i of this list and of mSelDataItems refers to the same day, with 0 for Sunday through
     * 6 for Saturday.
     */
    private ArrayList<RemoteItemLayout> mSelViewItems = new ArrayList<>();
    private ArrayList<Boolean> mSelDataItems = new ArrayList<>();
    private RemoteItemLayout mAllItem;

    private int mScheduleCopyMode = MD_SCHEDULE_MODE;
    /**
     * Source day whose schedule is copied; click handlers never change its selection.
     */
    private int mSelViewIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_config_md_sch_copyto_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception here, such as missing arguments, falls back to index 0, which is
            // Sunday. A missing key also yields 0 from getInt.
            mSelViewIndex = getArguments().getInt("DayIndex");
        } catch (Exception e) {
            mSelViewIndex = 0;
        }
        // findViews must come first, because setListener attaches handlers to the views it finds
        // and reads the lists it fills.
        findViews();
        setListener();
    }

    public void findViews() {
        mNavigationLayout = (RelativeLayout)getView().findViewById(R.id.remote_md_sch_copyto_sel_navigationbar);
        mLeftButton = (Button)mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView)mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button)mNavigationLayout.findViewById(R.id.base_right_button);

        mTitle.setText(R.string.motion_schedule_copyto_page_title);
        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        mLeftButton.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.INVISIBLE);

        Bundle bundle = this.getArguments();
        // A value that is neither mode leaves gotoScheduleFragment doing nothing.
        mScheduleCopyMode = bundle.getInt(SCHEDULE_TYPE);

        mAllItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_all);
        RemoteItemLayout SunItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_sun);
        RemoteItemLayout MonItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_mon);
        RemoteItemLayout TuesItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_tues);
        RemoteItemLayout WedItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_wed);
        RemoteItemLayout ThurItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_thur);
        RemoteItemLayout FriItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_fri);
        RemoteItemLayout SatItem = (RemoteItemLayout)getView().findViewById(R.id.remote_config_md_sch_copyto_sat);

        mAllItem.getTextView().setText(R.string.motion_schedule_copyto_page_all);
        // divider modes: 0 header, 1 normal, 2 last
        mAllItem.setDiverMode(0);
        SunItem.getTextView().setText(R.string.motion_schedule_copyto_page_sun);
        MonItem.getTextView().setText(R.string.motion_schedule_copyto_page_mon);
        TuesItem.getTextView().setText(R.string.motion_schedule_copyto_page_tues);
        WedItem.getTextView().setText(R.string.motion_schedule_copyto_page_wed);
        ThurItem.getTextView().setText(R.string.motion_schedule_copyto_page_thur);
        FriItem.getTextView().setText(R.string.motion_schedule_copyto_page_fri);
        SatItem.getTextView().setText(R.string.motion_schedule_copyto_page_sat);

        mSelViewItems.add(SunItem);
        mSelViewItems.add(MonItem);
        mSelViewItems.add(TuesItem);
        mSelViewItems.add(WedItem);
        mSelViewItems.add(ThurItem);
        mSelViewItems.add(FriItem);
        mSelViewItems.add(SatItem);

        // item mode 3: copy item with a check button
        mAllItem.setItemMode(3);
        // Fills the booleans in step with the rows, so only the source day starts true; with
        // mSelViewIndex 2 the list is [false, false, true, false, false, false, false].
        for (int i=0;i<mSelViewItems.size();i++) {
            if (mSelViewIndex == i) {
                mSelDataItems.add(true);
            } else {
                mSelDataItems.add(false);
            }
            RemoteItemLayout curLayout = mSelViewItems.get(i);
            curLayout.setItemMode(3);
            // Only Saturday, the last row, gets divider mode 2; the other days get mode 1.
            if (i == mSelViewItems.size() - 1) {
                curLayout.setDiverMode(2);
            } else {
                curLayout.setDiverMode(1);
            }
        }
        // setSelViewDisable needs mSelDataItems already filled. refreshViews skips the source row,
        // so the source check is set only by setSelViewDisable.
        setSelViewDisable();
        refreshViews();
    }

    @Override
    public boolean onBackPressed() {
        gotoScheduleFragment();
        // gotoScheduleFragment may already have called backToLastFragment before the base class
        // handles the press.
        return super.onBackPressed();
    }

    public void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        mAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every day is selected, the tap clears all but the source day; otherwise it
                // selects all of them.
                if (isAllSel()) {
                    setAllTimeNotSel();
                } else {
                    setAllTimeSel();
                }
            }
        });
        for (int i=0;i<mSelViewItems.size();i++) {
            final RemoteItemLayout tempLayout = mSelViewItems.get(i);
            tempLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i=0;i<mSelViewItems.size();i++) {
                        RemoteItemLayout item = mSelViewItems.get(i);
                        boolean isSel = mSelDataItems.get(i).booleanValue();
                        // Only the tapped row, found by equals, is flipped, and the source row is
                        // skipped even if tapped. The view and the boolean are updated together
                        // here instead of through refreshViews.
                        if (mSelViewIndex != i && ((RemoteItemLayout)v).equals(item)){
                            if (isSel) {
                                item.getCheckButton().setSelected(false);
                                mSelDataItems.set(i, false);
                            } else {
                                item.getCheckButton().setSelected(true);
                                mSelDataItems.set(i, true);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setSelViewDisable() {
        // When the index fails Utility.isInList against the row count, the code only logs an
        // error, and no row is disabled or forced on.
        if (Utility.isInList(mSelViewIndex, mSelViewItems.size())) {
            RemoteItemLayout selItem = mSelViewItems.get(mSelViewIndex);
            mSelDataItems.set(mSelViewIndex, true);
            selItem.getCheckButton().setSelected(true);
            selItem.setEnabled(false);
            // Greys the source row's text to match its disabled state.
            selItem.getTextView().setTextColor(getContext().getResources().getColor(R.color.black_transplate));
        } else {
            Log.e(TAG, "setSelViewDisable sel index is invalid " + mSelViewIndex);
        }
    }

    /**
     * Returns false at the first unselected day. For an empty list, count 0 equals size 0, so the
     * result is true.
     */
    public Boolean isAllSel() {
        int count = 0;
        for (int i=0;i<mSelDataItems.size();i++) {
            if (!mSelDataItems.get(i).booleanValue()) {
                return false;
            } else {
                count++;
            }
        }
        if (count == mSelDataItems.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also sets the source day, which stays true in any case.
     */
    public void setAllTimeSel() {
        for (int i=0;i<mSelDataItems.size();i++) {
            mSelDataItems.set(i, true);
        }
        refreshViews();
    }

    public void setAllTimeNotSel() {
        for (int i=0;i<mSelDataItems.size();i++) {
            // The source day is skipped, so clearing all still leaves it selected.
            if (mSelViewIndex != i) {
                mSelDataItems.set(i, false);
            }
        }
        refreshViews();
    }

    /**
     * Returns the fragment's own list, so a caller that changes it changes the fragment's
     * selection.
     */
    public ArrayList<Boolean> getSelDataList(){
        return mSelDataItems;
    }

    public void refreshViews() {
        for (int i=0;i<mSelViewItems.size();i++) {
            RemoteItemLayout item = mSelViewItems.get(i);
            if (mSelViewIndex != i) {
                // The check button mirrors the boolean for each non-source day.
                if (mSelDataItems.get(i)) {
                    item.getCheckButton().setSelected(true);
                } else {
                    item.getCheckButton().setSelected(false);
                }
            }
        }
        // The "all" check is recomputed from the booleans after each bulk change.
        if (isAllSel()) {
            mAllItem.getCheckButton().setSelected(true);
        } else {
            mAllItem.getCheckButton().setSelected(false);
        }
    }

    public void gotoScheduleFragment() {
        if (mScheduleCopyMode == MD_SCHEDULE_MODE) {
            // copy schedule to the choice days.
            Channel curChannel = getTmpChannel();
            // With no channel being edited, nothing is copied and the page does not navigate back
            // from here.
            if (curChannel != null) {
                MDetector MDDetector = curChannel.getChannelRemoteManager().getMDDetector();
                for (int i=0;i<mSelDataItems.size();i++) {
                    // The source day is never copied onto itself. With source 1 and Wednesday and
                    // Friday selected, copyTimeTable runs with (1, 3), then (1, 5).
                    if (i == mSelViewIndex) {
                        continue;
                    }
                    if (mSelDataItems.get(i)) {
                        // Arguments are the source index, then the target index.
                        MDDetector.copyTimeTable(mSelViewIndex, i);
                    }
                }
                backToLastFragment();
            }
        } else if (mScheduleCopyMode == RF_SCHEDULE_MODE){
            // copy RF schedule to the choice days.
            Device curDevice = GlobalAppManager.getInstance().getEditDevice();
            // Same guard as the motion branch: with no device being edited, nothing is copied and
            // the page stays.
            if (curDevice != null) {
                RFDetector RFDetector = curDevice.getRFDetector();
                for (int i=0;i<mSelDataItems.size();i++) {
                    if (i == mSelViewIndex) {
                        continue;
                    }
                    if (mSelDataItems.get(i)) {
                        // Same copy loop as the motion branch, run against the device's RF
                        // detector.
                        RFDetector.copyTimeTable(mSelViewIndex, i);
                    }
                }
                backToLastFragment();
            }
        }
    }

    public Channel getTmpChannel() {
        // Returns the channel currently being edited in the app-wide manager, which supplies the
        // motion detector.
        return GlobalAppManager.getInstance().getEditChannel();
    }

    public static String getClassName() {
        // Returns TAG, which is not the literal name of this class.
        return TAG;
    }

    public int getScheduleCopyMode() {
        return mScheduleCopyMode;
    }

    public void setScheduleCopyMode(int mode) {
        // findViews overwrites this from the arguments, so a value set earlier is replaced.
        mScheduleCopyMode = mode;
    }
}
