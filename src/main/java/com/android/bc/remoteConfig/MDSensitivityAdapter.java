/*
 * Backs a four-row list that edits motion-detection sensitivity periods covering one day. For each
 * row, getView takes the Sensitivity entries from the temp channel's MDetector and pairs a
 * selector item, built on a clone of that row's entry, with a description item, storing both at
 * the row index. Edits reported by a selector through SensitivitySelImpl are pushed to the
 * neighbouring period. They then pass through refreshSensitivitys, which keeps the boundaries
 * ordered, before the rows are redrawn. Tapping a description row toggles its selector open while
 * closing all others.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.bc.R;
import com.android.bc.deviceconfig.DeviceConfigRemoteSensitivityDesItem;
import com.android.bc.deviceconfig.DeviceConfigRemoteSensitivitySelItem;
import com.android.bc.sdkdata.remoteConfig.motion.Sensitivity;

import java.util.ArrayList;

public class MDSensitivityAdapter extends RemoteBaseAdapter {

    private static final String TAG = "MDSensitivityAdapter";
    
    /**
     * Most recent detector list read by getView; rows are only built when it holds exactly four
     * non-null entries.
     */
    private ArrayList<Sensitivity> mSensitivities;
    
    /**
     * Selector items indexed by row; their Sensitivity objects are the values the edit logic reads
     * and changes.
     */
    private ArrayList<DeviceConfigRemoteSensitivitySelItem> mSensitivitySelItems
            = new ArrayList<>();
    /**
     * Description items at the same indexes, each redrawn from the matching selector's
     * Sensitivity.
     */
    private ArrayList<DeviceConfigRemoteSensitivityDesItem> mSensitivityDesItems
            = new ArrayList<>();
    private MDSensitivityPageLayout.ISensitivityPageDelegate mSensitivityPageDelegate;
    
    public MDSensitivityAdapter(Context context) {
        super(context);
        // Four rows, matching the four periods getView requires.
        mTotalItemCount = 4;
    }
    
    class SensitivityHolder {
        LinearLayout describeLayout;
        LinearLayout selectLayout;
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SensitivityHolder sensitivityHolder;
        if (convertView == null) {
            sensitivityHolder = new SensitivityHolder();
            convertView = mLayoutInflater.inflate(R.layout.base_md_sensitivity_item, null);
            sensitivityHolder.describeLayout = (LinearLayout) convertView.findViewById(
                    R.id.remote_md_sensitivity_des_time);
            sensitivityHolder.selectLayout = (LinearLayout) convertView.findViewById(
                    R.id.remote_md_sensitivity_time);
            
            convertView.setTag(sensitivityHolder);
        } else {
            sensitivityHolder = (SensitivityHolder)convertView.getTag();
        }
        mSensitivities = getTempChannel().getChannelRemoteManager().
                getMDDetector().getSensitivities();
        // Any other count, or a null entry, leaves the row view unbound and returns it as it is.
        if(4 == mSensitivities.size()) {
            for (int i = 0; i < mSensitivities.size(); i++) {
                if(mSensitivities.get(i) == null) {
                    return convertView;
                }
            }
            // The selector works on a clone of the detector entry, and the description is drawn
            // from that same selector value.
            DeviceConfigRemoteSensitivitySelItem sensitivitySelItem =
                    new DeviceConfigRemoteSensitivitySelItem
                    ((Sensitivity) mSensitivities.get(position).clone(),
                    sensitivityHolder.selectLayout);
            DeviceConfigRemoteSensitivityDesItem sensitivityDesItem =
                    new DeviceConfigRemoteSensitivityDesItem(sensitivityHolder.describeLayout);
            
            Sensitivity sensitivity = sensitivitySelItem.getSensitiviyInfo();
            sensitivityDesItem.refreshViews(sensitivity);
            
            sensitivitySelItem.setSensitivityInterface(new SensitivitySelImpl(position));
            
            sensitivityHolder.describeLayout.setOnClickListener(new DescribeLayoutClick(position));
            
            // Drop the old entry at this row before inserting, so each index keeps pointing at the
            // row it was built for.
            if (mSensitivitySelItems.size() > position
                    && mSensitivitySelItems.get(position) != null) {
                mSensitivitySelItems.remove(position);
            }
            mSensitivitySelItems.add(position, sensitivitySelItem);
            
            if (mSensitivityDesItems.size() > position
                    && mSensitivityDesItems.get(position) != null) {
                mSensitivityDesItems.remove(position);
            }
            mSensitivityDesItems.add(position, sensitivityDesItem);
        }
        return convertView;
    }
    
    private void refreshSensitivityViews() {
        // Walks only as far as both lists reach, redrawing each selector from its value and then
        // the description from the same value.
        for (int i = 0; i < mSensitivitySelItems.size() && i < mSensitivityDesItems.size(); i++) {
            mSensitivitySelItems.get(i).updateViewsBySensitivity();
            mSensitivityDesItems.get(i).refreshViews(
                    mSensitivitySelItems.get(i).getSensitiviyInfo());
        }
    }
    
    /**
     * Treats the four periods as five boundaries in minutes: the four starts plus the last end.
     * Any boundary that would cross the changed one is pinned to it, so the sequence never runs
     * backwards around the edit. The changed Sensitivity objects are the ones held by the selector
     * items.
     */
    public void refreshSensitivitys(int changeIndex) {
        // The function is used to control the Sensitivity and should call
        // it when one piece of Sensitivity changed.
        ArrayList<Sensitivity> dataSensitivities = getViewsSensitivities();
        
        // An empty list from getViewsSensitivities, or fewer than four built rows, makes this a
        // no-op.
        if(dataSensitivities == null || dataSensitivities.size() != 4) {
            return;
        }
        
        ArrayList<Integer> timeMinuts = new ArrayList<>();
        int i;

        for(i = 0; i < dataSensitivities.size(); i++) {
            // Boundary i is the start of period i in minutes; for example, 06:30 gives 390.
            timeMinuts.add(((dataSensitivities.get(i).getStartHour() * 60)
                    + dataSensitivities.get(i).getStartMin()));
        }
        // The fifth boundary is the end of the last period.
        timeMinuts.add(((dataSensitivities.get(dataSensitivities.size() - 1).getEndHour() * 60)
                + dataSensitivities.get(dataSensitivities.size() - 1).getEndMin()));
        
        //---fill up over the tampered hour value
        for(i = 0; i < timeMinuts.size(); i++) {
            // Example with changeIndex 2: boundaries 0, 360, 720, 1080, 1439 become 0, 360, 300,
            // 1080, 1439 when boundary 2 is set to 300. Boundary 1 comes before the change and is
            // larger, so it drops to 300, giving 0, 300, 300, 1080, 1439 and a zero-length period
            // 1.
            if(i < changeIndex) {
                if(timeMinuts.get(i) > timeMinuts.get(changeIndex)) {
                    timeMinuts.set(i, timeMinuts.get(changeIndex));
                }
            } else {
                if(timeMinuts.get(i) < timeMinuts.get(changeIndex)) {
                    timeMinuts.set(i, timeMinuts.get(changeIndex));
                }
            }
        }
        //---write back hour value
        for(i = 0; i < dataSensitivities.size(); i++) {
            // Period i runs from boundary i to boundary i+1, so each end equals the next start.
            // For example, 300 minutes becomes 5 hours and 0 minutes.
            dataSensitivities.get(i).setStartHour(timeMinuts.get(i)/60);
            dataSensitivities.get(i).setStartMin(timeMinuts.get(i)%60);
            dataSensitivities.get(i).setEndHour(timeMinuts.get(i + 1)/60);
            dataSensitivities.get(i).setEndMin(timeMinuts.get(i + 1)%60);
        }
        
        // Sets the last period's end from the fifth boundary, the same value the loop above wrote.
        dataSensitivities.get(dataSensitivities.size() - 1)
                .setEndHour(timeMinuts.get(dataSensitivities.size())/60);
        dataSensitivities.get(dataSensitivities.size() - 1)
                .setEndMin(timeMinuts.get(dataSensitivities.size())%60);
        
    }

    /**
     * Collects each row's Sensitivity in row order. If any is null, the whole result is replaced
     * by an empty list, so callers never receive a partial set.
     */
    public ArrayList<Sensitivity> getViewsSensitivities() {
        ArrayList<Sensitivity> sensitivities = new ArrayList<>();
        for(int i = 0; i < mSensitivitySelItems.size(); i++) {
            if (mSensitivitySelItems.get(i).getSensitiviyInfo() == null) {
                sensitivities = new ArrayList<>();
                break;
            }
            sensitivities.add(mSensitivitySelItems.get(i).getSensitiviyInfo());
        }
        
        return sensitivities;
    }
    
    /**
     * Accordion behaviour: the tapped row's selector toggles between shown and hidden with its
     * fold icon to match, and every other row is hidden with the closed icon.
     */
    public void showSensitivitySelector(int position) {
        for (int i = 0; i < mSensitivitySelItems.size() && i < mSensitivityDesItems.size(); i++) {
            if(i == position) {
                if(mSensitivitySelItems.get(i).getIsShow()){
                    mSensitivitySelItems.get(i).hideView();
                    mSensitivityDesItems.get(i).getFoldImageView()
                            .setBackgroundResource(R.drawable.list_put_close);
                } else {
                    mSensitivitySelItems.get(i).showView();
                    mSensitivityDesItems.get(i).getFoldImageView()
                            .setBackgroundResource(R.drawable.list_put_open);
                }
            } else {
                mSensitivitySelItems.get(i).hideView();
                mSensitivityDesItems.get(i).getFoldImageView()
                        .setBackgroundResource(R.drawable.list_put_close);
            }
        }
    }

    /**
     * Row-bound click handler, so each description layout opens its own selector.
     */
    public class DescribeLayoutClick implements View.OnClickListener {
        int mPosition;
        public DescribeLayoutClick(int position) {
            mPosition = position;
        }
        @Override
        public void onClick(View v) {
            showSensitivitySelector(mPosition);
        }
    }
    
    /**
     * Receives selector edits for one row and keeps neighbouring periods contiguous with it.
     */
    public class SensitivitySelImpl implements DeviceConfigRemoteSensitivitySelItem
            .ISensitivityInterface {
        
        private int mPosition;
        
        public SensitivitySelImpl(int position) {
            this.mPosition = position;
        }
        
        @Override
        public void startSelAction(Sensitivity sensitivity) {
            if(sensitivity == null) {
                Log.e(TAG, "(startSelAction) --- " + "is null");
            } else {
                // The first period always starts at 00:00, whatever was picked.
                if(mPosition == 0) {
                    
                    sensitivity.setStartHour(0);
                    sensitivity.setStartMin(0);
                    mSensitivitySelItems.get(0).updateViewsBySensitivity();
                } else {
                    
                    // For other rows, the previous period's end follows this start. Boundaries are
                    // then reconciled around this row and all rows are redrawn. Row 3 has no
                    // following row to check.
                    if(mSensitivitySelItems.get(mPosition - 1) != null) {
                        if(mPosition == 3 || mSensitivitySelItems.get(mPosition + 1) != null) {
                            
                            mSensitivitySelItems.get(mPosition - 1).getSensitiviyInfo().
                                    setEndHour(sensitivity.getStartHour());
                            mSensitivitySelItems.get(mPosition - 1).getSensitiviyInfo().
                                    setEndMin(sensitivity.getStartMin());
                            refreshSensitivitys(mPosition);
                            refreshSensitivityViews();
                        } else {
                            Log.e(TAG, "(startSelAction) --- " + "is null");
                        }
                    }
                }
            }
        }
    
        @Override
        public void endSelAction(Sensitivity sensitivity) {
            Log.d(TAG, "(endSelAction) --- " + sensitivity);
            if(sensitivity == null) {
                Log.e(TAG, "(endSelAction) --- " + "sensitivity is null");
            } else {
                // The last period always ends at 23:59, and only row 3 is redrawn.
                if(mPosition == 3) {
                    sensitivity.setEndHour(23);
                    sensitivity.setEndMin(59);
                    mSensitivitySelItems.get(3).updateViewsBySensitivity();
                    mSensitivityDesItems.get(3).refreshViews(mSensitivitySelItems.get(3).
                            getSensitiviyInfo());
                } else {
                    if(mSensitivitySelItems.get(mPosition + 1) == null) {
                        Log.e(TAG, "(endSelAction) --- " +
                                "mSensitivitySelItems.get(mPosition + 1) is null");
                    } else {
                        // Row 0 has no previous row to check.
                        if(mPosition != 0) {
                            if(mSensitivitySelItems.get(mPosition - 1) == null) {
                                Log.e(TAG, "(endSelAction) --- " +
                                        "mSensitivitySelItems.get(mPosition - 1) is null");
                                return;
                            }
                        } 
                        
                        // The next period's start follows this end, and reconciliation runs around
                        // that next boundary, index mPosition + 1.
                        mSensitivitySelItems.get(mPosition + 1).getSensitiviyInfo()
                                .setStartHour(sensitivity.getEndHour());
                        mSensitivitySelItems.get(mPosition + 1).getSensitiviyInfo()
                                .setStartMin(sensitivity.getEndMin());
                        
                        refreshSensitivitys(mPosition + 1);
                        refreshSensitivityViews();
                    }
                }
            }
        }
    
        @Override
        public void sensitivtySelAction(Sensitivity sensitivity) {
            // A sensitivity-level change affects no neighbour, so only this row's description is
            // redrawn.
            if(sensitivity != null) {
                mSensitivityDesItems.get(mPosition).refreshViews(sensitivity);
            }
        }
    }
    
    public ArrayList<DeviceConfigRemoteSensitivitySelItem> getSensitivitySelItems() {
        return mSensitivitySelItems;
    }
    
    /**
     * Replaces the selector list only; description items stay as they are, and loops over both
     * lists stop at the shorter one.
     */
    public void setSensitivitySelItems(ArrayList<DeviceConfigRemoteSensitivitySelItem> sensitivitySelItems) {
        mSensitivitySelItems = sensitivitySelItems;
    }
    
}
