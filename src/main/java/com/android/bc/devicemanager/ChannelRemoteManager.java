/*
 * Holds one channel's remote configuration objects (OSD, LED, motion detection, encode selection,
 * ISP, camera mode, alarm tasks, record schedule and PTZ presets) in nullable fields with plain
 * accessors. clone() makes a field-by-field copy, then swaps most non-null members for their own
 * clone() results, so the copy can be edited apart from the source. getPositionString turns the
 * DISPLAY_POSITION codes into localized labels taken from the application's resources.
 */
package com.android.bc.devicemanager;

import android.content.res.Resources;
import android.util.Log;

import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.remoteConfig.LED.LedState;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraISPData;
import com.android.bc.sdkdata.remoteConfig.OSD.CameraModeInfo;
import com.android.bc.sdkdata.remoteConfig.OSD.OSDData;
import com.android.bc.sdkdata.remoteConfig.PTZ.PTZPresetInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.AudioTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.EmailTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.PushTaskInfo;
import com.android.bc.sdkdata.remoteConfig.Schedule.RecordScheduleInfo;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.motion.MDetector;

public class ChannelRemoteManager implements Cloneable
{
    private static final String TAG = "ChannelRemoteManager";
    public static final int PRESET_SPOT_SIZE = 64;

    private OSDData mOSDData;
    private LedState mLedState;
    private MDetector mMDDetector;
    private EncodeCurrentSel mEncodeCurrentSel;
    private CameraISPData mCameraISPData;
    private CameraModeInfo mCameraModeInfo;
    private EmailTaskInfo mEmailTaskInfo;
    private PushTaskInfo mPushTaskInfo;
    private AudioTaskInfo mAudioTaskInfo;
    private RecordScheduleInfo mRecordScheduleInfo;
    private PTZPresetInfo mPTZPresetInfo;

    @Override
    public Object clone()
    {
        // Stays null if super.clone() throws, and in that case the method returns null.
        ChannelRemoteManager aNewChannelRemoteManager = null;
        try
        {
            // super.clone() copies every field reference. Camera mode info and PTZ preset info are
            // not replaced below, so the copy and the source still share those two objects.
            aNewChannelRemoteManager = (ChannelRemoteManager) super.clone();
            // Each block below leaves a null member null in the copy and replaces a non-null one
            // with that member's clone.
            if(getOSDData() != null)
            {
                aNewChannelRemoteManager.setOSDData((OSDData)getOSDData().clone());
            }
            if(getMDDetector() != null)
            {
                aNewChannelRemoteManager.setMDDetector((MDetector)getMDDetector().clone());
            }
            if(getEncodeCurrentSel() != null)
            {
                aNewChannelRemoteManager.setEncodeCurrentSel((EncodeCurrentSel)getEncodeCurrentSel().clone());
            }
            if(getLedState() != null)
            {
                aNewChannelRemoteManager.setLedState((LedState)getLedState().clone());
            }
            if(getCameraISPData() != null)
            {
                aNewChannelRemoteManager.setCameraISPData((CameraISPData)getCameraISPData().clone());
            }
            if(getEmailTaskInfo() != null)
            {
                aNewChannelRemoteManager.setEmailTaskInfo((EmailTaskInfo)getEmailTaskInfo().clone());
            }
            if(getPushTaskInfo() != null)
            {
                aNewChannelRemoteManager.setPushTaskInfo((PushTaskInfo)getPushTaskInfo().clone());
            }
            if(getAudioTaskInfo() != null)
            {
                aNewChannelRemoteManager.setAudioTaskInfo((AudioTaskInfo)getAudioTaskInfo().clone());
            }
            if(getRecordScheduleInfo() != null)
            {
                aNewChannelRemoteManager.setRecordScheduleInfo((RecordScheduleInfo)getRecordScheduleInfo().clone());
            }
        }
        catch (CloneNotSupportedException e)
        {
            // The exception is only printed. The method then returns whatever
            // aNewChannelRemoteManager holds at this point, which may be null.
            e.printStackTrace();
        }
        return aNewChannelRemoteManager;
    }

    public OSDData getOSDData()
    {
        return mOSDData;
    }

    public void setOSDData(OSDData OSDData)
    {
        mOSDData = OSDData;
    }

    public LedState getLedState()
    {
        return mLedState;
    }

    public void setLedState(LedState ledState)
    {
        mLedState = ledState;
    }

    public MDetector getMDDetector()
    {
        return mMDDetector;
    }

    public void setMDDetector(MDetector MDDetector)
    {
        mMDDetector = MDDetector;
    }

    public EncodeCurrentSel getEncodeCurrentSel() {
        return mEncodeCurrentSel;
    }

    public void setEncodeCurrentSel(EncodeCurrentSel encodeCurrentSel) {
        mEncodeCurrentSel = encodeCurrentSel;
    }

    public CameraISPData getCameraISPData()
    {
        return mCameraISPData;
    }

    public void setCameraISPData(CameraISPData cameraISPData)
    {
        mCameraISPData = cameraISPData;
    }

    public CameraModeInfo getCameraModeInfo()
    {
        return mCameraModeInfo;
    }

    public void setCameraModeInfo(CameraModeInfo cameraModeInfo)
    {
        this.mCameraModeInfo = cameraModeInfo;
    }

    public EmailTaskInfo getEmailTaskInfo()
    {
        return mEmailTaskInfo;
    }

    public void setEmailTaskInfo(EmailTaskInfo emailTaskInfo)
    {
        this.mEmailTaskInfo = emailTaskInfo;
    }

    public PushTaskInfo getPushTaskInfo()
    {
        return mPushTaskInfo;
    }

    public void setPushTaskInfo(PushTaskInfo pushTaskInfo)
    {
        this.mPushTaskInfo = pushTaskInfo;
    }

    public AudioTaskInfo getAudioTaskInfo()
    {
        return mAudioTaskInfo;
    }

    public void setAudioTaskInfo(AudioTaskInfo audioTaskInfo)
    {
        this.mAudioTaskInfo = audioTaskInfo;
    }

    public RecordScheduleInfo getRecordScheduleInfo()
    {
        return mRecordScheduleInfo;
    }

    public void setRecordScheduleInfo(RecordScheduleInfo recordScheduleInfo)
    {
        this.mRecordScheduleInfo = recordScheduleInfo;
    }

    /**
     * OSD placement codes 0 to 5, turned into labels by getPositionString.
     */
    public static final int DISPLAY_POSITION_TOP_LEFT = 0x00;
    public static final int DISPLAY_POSITION_TOP_CENTER = 0x01;
    public static final int DISPLAY_POSITION_TOP_RIGHT = 0x02;
    public static final int DISPLAY_POSITION_BOTTOM_LEFT = 0x03;
    public static final int DISPLAY_POSITION_BOTTOM_CENTER = 0x04;
    public static final int DISPLAY_POSITION_BOTTOM_RIGHT = 0x05;

    /**
     * Camera mode codes, from 0 (auto) to 2.
     */
    public static final int CAMERA_MODE_AUTO = 0;
    public static final int CAMERA_MODE_TVI = 1;
    public static final int CAMERA_MODE_AHD = 2;

    /**
     * Reads strings through the GlobalApplication singleton, so it needs that instance to exist.
     * For example, position 4 returns the bottom-center label, while 7 logs an error and returns
     * the top-center default.
     */
    public static String getPositionString(int position)
    {
        Resources resources = GlobalApplication.getInstance().getResources();

        // The top-center label is the default, so a value outside 0 to 5 still gets a label after
        // the default branch logs the error.
        String returnString = resources.getString(R.string.osd_position_page_top_center);

        switch (position)
        {
            case DISPLAY_POSITION_TOP_LEFT:
                returnString = resources.getString(R.string.osd_position_page_top_left);
                break;
            case DISPLAY_POSITION_TOP_CENTER:
                returnString = resources.getString(R.string.osd_position_page_top_center);
                break;
            case DISPLAY_POSITION_TOP_RIGHT:
                returnString = resources.getString(R.string.osd_position_page_top_right);
                break;
            case DISPLAY_POSITION_BOTTOM_LEFT:
                returnString = resources.getString(R.string.osd_position_page_bottom_left);
                break;
            case DISPLAY_POSITION_BOTTOM_CENTER:
                returnString = resources.getString(R.string.osd_position_page_bottom_center);
                break;
            case DISPLAY_POSITION_BOTTOM_RIGHT:
                returnString = resources.getString(R.string.osd_position_page_bottom_right);
                break;
            default:
                Log.e(TAG, "(getPositionString) --- error position");
                break;
        }
        return returnString;
    }
}
