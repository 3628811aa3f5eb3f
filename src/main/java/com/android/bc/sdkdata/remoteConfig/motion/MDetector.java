/*
 * Holds one motion-detection configuration: the enable switch and alarm-action switches, a
 * 168-slot schedule read as 7 rows of 24, two recording-channel tables, a 64 by 96 detection-area
 * grid, sensitivity entries kept both in a list and a four-slot array, and an alarm-output
 * setting. The constructor allocates every array and the list at fixed sizes, so the schedule
 * accessors can index at once without null checks. clone starts from a shallow field copy and then
 * swaps in fresh arrays, a fresh list and cloned nested objects, so the copy's containers are not
 * shared with the original's.
 */
package com.android.bc.sdkdata.remoteConfig.motion;

import com.android.bc.sdkdata.BCCmpSerializableObject;

import java.util.ArrayList;

/**
 * Motion detection method.
 * <p>
 */
public class MDetector extends BCCmpSerializableObject implements Cloneable {
    private static final String TAG = "MDetector";

    /** Setting keys. */
    public static final String MD_IS_SEND_EMAIL = "MD_IS_SEND_EMAIL";
    public static final String MD_ENABLE = "MD_ENABLE";
    public static final String MD_AUDIO_WARNING = "MD_AUDIO_WARNING";
    public static final String MD_SEND_PUSH = "MD_SEND_PUSH";
    public static final String MD_RECORD_CHANNELS = "MD_RECORD_CHANNELS";
    public static final String MD_SENSITIVITY_START_HOURS = "MD_SENSITIVITY_START_HOURS";
    public static final String MD_SENSITIVITY_START_MIN = "MD_SENSITIVITY_START_MIN";
    public static final String MD_SENSITIVITY_END_HOURS = "MD_SENSITIVITY_END_HOURS";
    public static final String MD_SENSITIVITY_END_MIN = "MD_SENSITIVITY_END_MIN";
    public static final String MD_SENSITIVITY_SENSITIVITIES = "MD_SENSITIVITY_SENSITIVITIES";
    public static final String MD_SENSITIVITY_TIME_TABLE = "MD_SENSITIVITY_TIME_TABLE";


    /** Detection switch */
    private Boolean mIsEnable = false;

    /** Whether to send e-mail */
    private Boolean mIsSendEmail = false;

    /** Whether audio alarm is on */
    private Boolean mIsAudioWarning = false;

    /** Whether to send push notifications */
    private Boolean mIsSendPush = false;

    /** Linkage alarm recording channels */
    private byte[] mRecordChannels;

    /** Weekly schedule, 24 entries per day */
    private int[] mTimeTable;

    /** Sensitivity */
    private ArrayList<Sensitivity> mSensitivities;

    /** Copy to all on or not */
    private boolean mIsCopyTo;

    /** Movement detection grid width */
    private int mWidth;

    /** Movement detection grid height */
    private int mHeight;

    /** Movement detection area array */
    private boolean[][] mBeMotionScope;

    /** Sensitivity property settings */
    private Sensitivity[] mBcSensitivityInfo;

    /** Alarm input coupled alarm output function */
    private BcAlarmOut mBcAlarmOut;

    /** Linkage record channel configuration table */
    private char[] mByRelRecordChannel;

    /** invalid */
    private int mInvalid;

    public MDetector() {
        mIsEnable = false;
        mSensitivities = new ArrayList<Sensitivity>();
        // 168 slots equal 7 rows of 24, matching the row * 24 + col indexing used by the schedule
        // accessors.
        mTimeTable = new int[168];
        mIsSendEmail = false;
        mIsAudioWarning = false;
        mIsSendPush = false;
        mRecordChannels = new byte[32];
        mIsCopyTo = false;
        mWidth = 0;
        mHeight = 0;
        // The grid is 64 rows of 96 cells; mWidth and mHeight start at 0 and no code here ties
        // them to these dimensions.
        mBeMotionScope = new boolean[64][96];
        // All four slots start null; clone keeps null slots as null.
        mBcSensitivityInfo = new Sensitivity[4];
        mBcAlarmOut = new BcAlarmOut();
        mByRelRecordChannel = new char[32];
        mInvalid = 0;
    }

    @Override
    public Object clone() {
        MDetector cloneMDetector = null;
        try {

            // super.clone copies field references only, so until the steps below run, the copy
            // shares every array, the list and the alarm-output object with this instance.
            cloneMDetector = (MDetector) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ArrayList<Sensitivity> cloneSensitivities = new ArrayList<Sensitivity>();

        // Each Sensitivity is cloned on its own, so the copy's list holds no element objects
        // shared with this one.
        for (int i = 0; i < getSensitivities().size(); i++) {

            Sensitivity sensitivity = (Sensitivity) getSensitivities().get(i);

            Sensitivity TmpSensitivity = new Sensitivity();

            TmpSensitivity = (Sensitivity) sensitivity.clone();

            cloneSensitivities.add(TmpSensitivity);
        }

        // copy ArrayList
        cloneMDetector.setSensitivities(cloneSensitivities);

        // A null schedule is left null in the copy, since the shallow copy already carries null.
        if (mTimeTable != null) {

            int[] cloneTimeTable = new int[mTimeTable.length];
            for (int i = 0; i < mTimeTable.length; i++) {
                cloneTimeTable[i] = mTimeTable[i];
            }

            cloneMDetector.setTimeTable (cloneTimeTable);

        }

        if (mRecordChannels != null) {
            byte[] cloneRecordChannels = new byte[mRecordChannels.length];

            for (int i = 0; i < mRecordChannels.length; i++) {
                cloneRecordChannels[i] = mRecordChannels[i];
            }

            cloneMDetector.setRecordChannels(cloneRecordChannels);
        }

        if (mByRelRecordChannel != null) {
            char[] cloneRelRecordChannel = new char[mByRelRecordChannel.length];

            for (int i = 0; i < mByRelRecordChannel.length; i++) {
                cloneRelRecordChannel[i] = mByRelRecordChannel[i];
            }

            cloneMDetector.setByRelRecordChannel(cloneRelRecordChannel);
        }

        if (mBeMotionScope != null) {
            // Cloning a 2-D array copies only the outer array, so each row is cloned separately;
            // null rows stay null.
            boolean[][] cloneMotionScope = new boolean[mBeMotionScope.length][];
            for (int i = 0; i < mBeMotionScope.length; i++) {
                if (mBeMotionScope[i] != null) {
                    cloneMotionScope[i] = mBeMotionScope[i].clone();
                }
            }
            cloneMDetector.setBeMotionScope(cloneMotionScope);
        }

        if (getBcAlarmOut() != null) {
            // The alarm-output object is replaced by its own clone rather than shared.
            cloneMDetector.setBcAlarmOut((BcAlarmOut) getBcAlarmOut().clone());
        }

        // Slots left null, as in a newly constructed detector, are skipped and stay null in the
        // copied array.
        if (getBcSensitivityInfo() != null) {
            Sensitivity[] cloneBcSensitivityInfo =
                    new Sensitivity[getBcSensitivityInfo().length];

            for (int i = 0; i < getBcSensitivityInfo().length; i++) {

                Sensitivity bcSensitivity = getBcSensitivityInfo()[i];

                if (bcSensitivity != null) {

                    Sensitivity tmpSensitivity = (Sensitivity) bcSensitivity.clone();
                    cloneBcSensitivityInfo[i] = tmpSensitivity;
                }
            }

            cloneMDetector.setBcSensitivityInfo (cloneBcSensitivityInfo);
        }

        return cloneMDetector;
    }

    public void setIsEnable(Boolean isEnable) {
        this.mIsEnable = isEnable;
    }

    /**
     * The value is a Boolean object, so a null passed to the setter comes back as null here.
     */
    public Boolean getIsEnable() {
        return mIsEnable;
    }

    public ArrayList<Sensitivity> getSensitivities() {
        return mSensitivities;
    }

    /**
     * Stores the caller's list itself; clone depends on this to install its fresh list on the
     * copy.
     */
    public void setSensitivities(ArrayList<Sensitivity> sensitivities) {
        this.mSensitivities = sensitivities;
    }

    /**
     * Returns the live array, so writes into it change this detector directly.
     */
    public byte[] getRecordChannels() {
        return mRecordChannels;
    }

    public void setRecordChannels(byte[] recordChannels) {
        this.mRecordChannels = recordChannels;
    }

    /**
     * Get the weekly schedule, stored as rows of 24 entries.
     *
     * @return The weekly schedule.
     */
    public int[] getTimeTable() {
        // Returns the live array; changes made through it bypass the item setters and are seen at
        // once.
        return mTimeTable;
    }

    /**
     * The index is row * 24 + col; for row 2, col 5 that is 53. A column over 23 is not rejected
     * and lands in the next row: row 0, col 30 writes index 30, which is row 1, col 6. Indexes
     * past the array end throw ArrayIndexOutOfBoundsException.
     */
    public void setTimeTableItem(int row, int col, int sel) {
        mTimeTable[row * 24 + col] = sel;
    }

    /**
     * Uses the same row * 24 + col mapping as the setter, with the same spill-over and bounds
     * behaviour.
     */
    public int getTimeTableItem(int row, int col) {
        return mTimeTable[row * 24 + col];
    }

    /**
     * Overwrites row des with the 24 entries of row src; with src 0 and des 3, indexes 0 to 23 are
     * copied into 72 to 95. Copying a row onto itself leaves it unchanged.
     */
    public void copyTimeTable(int src, int des) {
        for (int j = 0; j < 24; j++) {
            mTimeTable[des * 24 + j] = 
                    mTimeTable[src * 24 + j];
        }
    }

    /**
     * Stores the reference without a length check; an array shorter than 168 makes the item
     * accessors throw for the higher rows.
     */
    public void setTimeTable(int[] timeTable) {
        this.mTimeTable = timeTable;
    }

    public void setIsSendEmail(Boolean isSendEmail) {
        this.mIsSendEmail = isSendEmail;
    }

    public Boolean getIsSendEmail() {
        return mIsSendEmail;
    }

    public void setIsAudioWarning(Boolean isAudioWarning) {
        this.mIsAudioWarning = isAudioWarning;
    }

    public Boolean getIsAudioWarning() {
        return mIsAudioWarning;
    }

    public void setIsSendPush(Boolean isSendPush) {
        this.mIsSendPush = isSendPush;
    }

    public Boolean getIsSendPush() {
        return mIsSendPush;
    }

    public boolean isCopyTo() {
        return mIsCopyTo;
    }

    public void setIsCopyTo(boolean copyTo) {
        this.mIsCopyTo = copyTo;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Returns the live grid, 64 by 96 unless a different one was set.
     */
    public boolean[][] getBeMotionScope() {
        return mBeMotionScope;
    }

    public void setBeMotionScope(boolean[][] beMotionScope) {
        this.mBeMotionScope = beMotionScope;
    }

    public Sensitivity[] getBcSensitivityInfo() {
        return mBcSensitivityInfo;
    }

    public void setBcSensitivityInfo(Sensitivity[] bcSensitivityInfo) {
        this.mBcSensitivityInfo = bcSensitivityInfo;
    }

    public BcAlarmOut getBcAlarmOut() {
        return mBcAlarmOut;
    }

    public void setBcAlarmOut(BcAlarmOut bcAlarmOut) {
        this.mBcAlarmOut = bcAlarmOut;
    }

    /**
     * Returns the live array, so edits write straight into this detector.
     */
    public char[] getByRelRecordChannel() {

        return mByRelRecordChannel;
    }

    /**
     * Stores the caller's array itself; clone relies on this to give the copy its own array.
     */
    public void setByRelRecordChannel(char[] byRelRecordChannel) {
        this.mByRelRecordChannel = byRelRecordChannel;
    }

    public int getInvalid() {
        return mInvalid;
    }

    public void setInvalid(int invalid) {
        this.mInvalid = invalid;
    }
}
