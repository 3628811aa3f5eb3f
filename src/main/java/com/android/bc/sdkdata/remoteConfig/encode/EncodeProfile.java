/*
 * Describes one encode ability level of a channel as three ResolutionProfile objects, one each for
 * the main, sub and extends streams, given once through the constructor and then only read. Each
 * ResolutionProfile holds a resolution ID and name, default frame and bit rates, the lists of
 * selectable frame and bit rates, and the pixel width and height. clone() on an EncodeProfile
 * clones all three profiles, and each profile clone gets its own copies of both rate lists, so the
 * lists in the copy can be edited without touching the original.
 */
package com.android.bc.sdkdata.remoteConfig.encode;

import java.util.ArrayList;

/**
 * One encode ability level of a channel: a resolution profile for each of the main, sub and extends streams.
 */
public class EncodeProfile implements Cloneable {

    private ResolutionProfile mMainProfile;

    private ResolutionProfile mSubProfile;

    private ResolutionProfile mExtendsProfile;

    /**
     * The references are kept as given; none may be null if clone() is to be called, since clone()
     * calls clone() on each of them.
     */
    public EncodeProfile(ResolutionProfile mainProfile, ResolutionProfile subProfile, ResolutionProfile extendsProfile) {
        mMainProfile = mainProfile;
        mSubProfile = subProfile;
        mExtendsProfile = extendsProfile;
    }

    @Override
    public Object clone() {
        EncodeProfile cloneProfile = null;
        try {
            cloneProfile = (EncodeProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        cloneProfile.mMainProfile = (ResolutionProfile) mMainProfile.clone();
        cloneProfile.mSubProfile = (ResolutionProfile) mSubProfile.clone();
        cloneProfile.mExtendsProfile = (ResolutionProfile) mExtendsProfile.clone();

        return cloneProfile;
    }

    public ResolutionProfile getMainProfile() {
        return mMainProfile;
    }

    public ResolutionProfile getSubProfile() {
        return mSubProfile;
    }

    public ResolutionProfile getExtendsProfile() {
        return mExtendsProfile;
    }

    /**
     * A resolution with the frame rates and bit rates it supports.
     */
    public static class ResolutionProfile implements Cloneable {

        private int mResolutionID;

        private String mResolutionName;

        private long mDefFrameRate;

        private long mDefBitRate;

        private ArrayList<Long> mFrameRateArrayList;

        private ArrayList<Long> mBitRateArrayList;

        private int mWidth;

        private int mHeight;

        public ResolutionProfile(int resolutionID, String resolutionName, long defFrameRate, long defBitRate,
                                 ArrayList<Long> frameRateArrayList, ArrayList<Long> bitRateArrayList,
                                 int width, int height) {
            mResolutionID = resolutionID;
            mResolutionName = resolutionName;
            mDefFrameRate = defFrameRate;
            mDefBitRate = defBitRate;
            // The list passed in is stored itself, not copied, so later changes the caller makes
            // to it show up in this profile.
            mFrameRateArrayList = frameRateArrayList;
            mBitRateArrayList = bitRateArrayList;
            mWidth = width;
            mHeight = height;
        }

        @Override
        public Object clone() {
            ResolutionProfile cloneProfile = null;
            try {
                cloneProfile = (ResolutionProfile) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // new ArrayList<>(list) copies the element references; the Long elements are
            // immutable, so this is enough for the copy's lists to be independent. A null list
            // makes this constructor throw NullPointerException.
            cloneProfile.mFrameRateArrayList = new ArrayList<>(mFrameRateArrayList);
            cloneProfile.mBitRateArrayList = new ArrayList<>(mBitRateArrayList);

            return cloneProfile;
        }

        public int getResolutionID() {
            return mResolutionID;
        }

        public String getResolutionName() {
            return mResolutionName;
        }

        public long getDefFrameRate() {
            return mDefFrameRate;
        }

        public long getDefBitRate() {
            return mDefBitRate;
        }

        /**
         * Returns the live list; changes made through it alter this profile.
         */
        public ArrayList<Long> getFrameRateArrayList() {
            return mFrameRateArrayList;
        }

        public ArrayList<Long> getBitRateArrayList() {
            return mBitRateArrayList;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
