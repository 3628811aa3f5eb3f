/*
 * Binds a row view that shows one motion-sensitivity time slot. The constructor finds three child
 * views by id, and refreshViews fills the time range and sensitivity value from a Sensitivity.
 * Callers use the getters to reach these views.
 */
package com.android.bc.deviceconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AlwaysMarqueeTextView;
import com.android.bc.sdkdata.remoteConfig.motion.Sensitivity;

public class DeviceConfigRemoteSensitivityDesItem {

    static String TAG = "DeviceConfigRemoteSensitivityDesItem";
    private View mContentView;

    private ImageView mFoldImageView;
    private AlwaysMarqueeTextView mTimeTextView;
    private TextView mSensitivieTextView;

    public DeviceConfigRemoteSensitivityDesItem(View view){
        this.mContentView = view;
        initViews();
    }


    public void initViews()
    {
        findView();
    }


    public void findView()
    {
        // The row layout must contain these ids, or the fields stay null and refreshViews fails
        // when it sets text.
        mFoldImageView = (ImageView) mContentView.findViewById(R.id.channel_fold_unfold_imageview);
        mTimeTextView = (AlwaysMarqueeTextView) mContentView.findViewById(R.id.channel_listitem_name);
        mSensitivieTextView = (TextView) mContentView.findViewById(R.id.channel_listitem_state_descript);
    }


    public void refreshViews(Sensitivity curentSensitivity)
    {
        // A null slot leaves the previously shown text in place.
        if (null != curentSensitivity)
        {
            int curentStarHour = curentSensitivity.getStartHour();
            int curentStarMin = curentSensitivity.getStartMin();
            int curentEndHour = curentSensitivity.getEndHour();
            int curentEndMin = curentSensitivity.getEndMin();
            int curentSensitivityInt = curentSensitivity.getSensitivity();

            // %02d pads each value to two digits (7 becomes "07"). For start 8:05, end 17:30 and
            // sensitivity 25, the row shows "08:05 -- 17:30" and "25(1~50)".
            String curentStarHourString = String.format("%02d",curentStarHour);
            String curentStarMinString = String.format("%02d",curentStarMin);
            String curentEndHourString = String.format("%02d",curentEndHour);
            String curentEndMinString = String.format("%02d",curentEndMin);

            mTimeTextView.setText(curentStarHourString + ":" + curentStarMinString +" -- "+ curentEndHourString + ":" + curentEndMinString);

            // The "(1~50)" suffix is fixed text, and the number is shown as given, without
            // clamping.
            mSensitivieTextView.setText(curentSensitivityInt + "(1~50)");

        }
    }

    public ImageView getFoldImageView() {
        return mFoldImageView;
    }

    public AlwaysMarqueeTextView getTimeTextView() {
        return mTimeTextView;
    }

    public TextView getSensitivieTextView() {
        return mSensitivieTextView;
    }
}
