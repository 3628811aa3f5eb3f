/*
 * Lets the user choose which channels of a device a motion detector triggers recording on, by
 * setting entries of the detector's record-channel byte array to 1 (selected) or 0 (cleared). The
 * page layout calls back into this fragment through its delegate methods. Each toggle writes into
 * the array returned by getRecordChannels and then asks the layout to refreshView. The channel
 * being edited comes from GlobalAppManager, except that single-row clicks take it from the
 * layout's adapter. Back, from the key or the left button, returns to the previous fragment.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;

/**
 * Fragment that owns the recording-channel page and serves as its delegate, so clicks on the page
 * arrive at the delegate methods below.
 */
public class DeviceConfigRemoteMDRecordingSelFragemnt
    extends BCFragment
    implements MDRecordSelPageLayout.MDRecordSelPageDelegate
{
    /**
     * Navigation bar views, taken from the page layout in findViews rather than inflated here.
     */
    protected Button mLeftButton;
    protected TextView mTitle;
    protected Button mRightButton;

    private MDRecordSelPageLayout mMDRecordSelPageLayout;

    private static final String TAG = "DeviceConfigRemoteMDChannelSelFragemnt";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_md_recording_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // findViews needs getView(), which exists only after onCreateView has returned the
        // inflated layout, so it runs here.
        findViews();
    }

    public void findViews()
    {
        mMDRecordSelPageLayout = (MDRecordSelPageLayout) (getView().findViewById(R.id.remote_config_md_record_page));
        // Registered before refreshView so the delegate is in place when the layout first draws.
        mMDRecordSelPageLayout.setMDRecordSelPageDelegate(this);

        mLeftButton = mMDRecordSelPageLayout.getNavigationBar().getLeftButton();
        mTitle = mMDRecordSelPageLayout.getNavigationBar().getTitleTextView();
        mRightButton = mMDRecordSelPageLayout.getNavigationBar().getRightButton();

        mTitle.setText(R.string.motion_triggered_page_titile);
        // Only the back action is offered in the navigation bar.
        mRightButton.setVisibility(View.INVISIBLE);

        mMDRecordSelPageLayout.refreshView();
    }

    public Channel getEditChannel()
    {
        return GlobalAppManager.getInstance().getEditChannel();
    }

    /* *********************************************************************************************
     * Override MDRecordSelPageLayout Delegate Method
     * *********************************************************************************************
     */
    /**
     * Override MDRecordSelPageLayout Delegate Method
     */
    @Override
    public void leftButtonClick()
    {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed()
    {
        // Navigation happens first, and the inherited result is then returned unchanged.
        backToLastFragment();

        return super.onBackPressed();
    }

    /**
     * Override MDRecordSelPageLayout Delegate Method
     */
    @Override
    public void allItemClick()
    {
        Channel channel = GlobalAppManager.getInstance().getEditChannel();
        if (channel != null)
        {
            Device device = channel.getDevice();
            if (device != null)
            {
                // A missing remote manager or detector ends the click with no change and no
                // refresh.
                if ((null == channel.getChannelRemoteManager()) || null == channel.getChannelRemoteManager().getMDDetector())
                {
                    Log.e(TAG, "(allItemClick) --- null == channel.getChannelRemoteManager() or null == channel.getChannelRemoteManager().getMDDetector()");
                    return;
                }

                MDetector detector = channel.getChannelRemoteManager().getMDDetector();
                byte[] recordChannels =  detector.getRecordChannels();
                // With no record array, only an error is logged and the view is not refreshed.
                if (null == detector.getRecordChannels())
                {
                    Log.e(TAG, "(allItemClick) --- detector.getRecordChannels() is null");
                }
                else
                {
                    // Toggle: clear every channel when all are selected, otherwise select all
                    if (isAllSelected())
                    {
                        // Only indices below both the device's channel count and the array length
                        // are written. Example: 4 channels and array [1,0,1,1] make isAllSelected
                        // false, so all four become 1, and a second click clears them to
                        // [0,0,0,0]. With an array of length 2, only indices 0 and 1 change.
                        for (int loop = 0 ; loop < device.getChannelCount() ; loop ++)
                        {
                            if (loop < recordChannels.length)
                            {
                                recordChannels[loop] = 0;
                            }
                        }
                    }
                    else
                    {
                        for (int loop = 0 ; loop < device.getChannelCount() ; loop ++)
                        {
                            if (loop < recordChannels.length)
                            {
                                recordChannels[loop] = 1;
                            }
                        }
                    }
                    mMDRecordSelPageLayout.refreshView();
                }
            }
        }
    }

    /**
     * Override MDRecordSelPageLayout Delegate Method
     */
    @Override
    public void listViewItemClick(int position)
    {
        // Row clicks use the adapter's channel rather than the edit channel from GlobalAppManager.
        Channel channel = mMDRecordSelPageLayout.getRemoteMDRecordingAdapter().getTmpChannel();
        if (channel != null)
        {
            if ((null == channel.getChannelRemoteManager()) || null == channel.getChannelRemoteManager().getMDDetector())
            {
                Log.e(TAG, "(listViewItemClick) --- null == channel.getChannelRemoteManager() or null == channel.getChannelRemoteManager().getMDDetector()");
                return;
            }

            MDetector detector = channel.getChannelRemoteManager().getMDDetector();
            if (null == detector.getRecordChannels())
            {
                Log.e(TAG, "(listViewItemClick) --- detector.getRecordChannels() is null");
            }
            else
            {
                byte[] recordChannels =  detector.getRecordChannels();
                // A position at or past the array length is ignored, with no refresh.
                if (position < recordChannels.length)
                {
                    // Any value other than 1 counts as unselected and becomes 1, while 1 becomes
                    // 0.
                    if (1 != recordChannels[position])
                    {
                        recordChannels[position] = 1;
                    }
                    else
                    {
                        recordChannels[position] = 0;
                    }
                    mMDRecordSelPageLayout.refreshView();
                }
            }
        }
    }

    /**
     * Override MDRecordSelPageLayout Delegate Method
     */
    @Override
    public Boolean isAllSelected()
    {
        // Returns false whenever the channel, device, remote manager, detector or record array is
        // missing.
        Channel channel = GlobalAppManager.getInstance().getEditChannel();
        if (channel == null)
        {
            return false;
        }

        Device device = channel.getDevice();
        if (device == null)
        {
            return false;
        }

        if ((null == channel.getChannelRemoteManager()) || null == channel.getChannelRemoteManager().getMDDetector())
        {
            Log.e(TAG, "(isAllSelected) --- null == channel.getChannelRemoteManager() or null == channel.getChannelRemoteManager().getMDDetector()");
            return false;
        }

        MDetector detector = channel.getChannelRemoteManager().getMDDetector();
        if (null == detector.getRecordChannels())
        {
            Log.e(TAG, "(isAllSelected) --- detector.getRecordChannels() is null");
        }
        else
        {
            byte[] recordChannels =  detector.getRecordChannels();
            // Only entries below both the channel count and the array length are checked, and the
            // first one that is not 1 gives false. With zero channels the loop never runs and the
            // result is true.
            for (int loop = 0 ; loop < device.getChannelCount() ; loop ++)
            {
                if (loop < recordChannels.length)
                {
                    if (1 != recordChannels[loop])
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        return false;
    }
}
