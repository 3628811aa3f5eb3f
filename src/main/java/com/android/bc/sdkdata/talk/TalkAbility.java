/*
 * Describes the audio formats a device accepts for talking: a TalkAbility owns an
 * AudioConfigTable, which owns an array of AudioConfig entries, each holding type, sample rate,
 * precision, encoder length and sound track as ints. Each level is created with defaults, so a new
 * TalkAbility has a table holding one AudioConfig. Cloning is deep: each level clones the level
 * below it, so a cloned TalkAbility shares no table, array or AudioConfig with the original.
 */
package com.android.bc.sdkdata.talk;

/**
 * Talk ability of a device: the audio formats it accepts for talking.
 */
public class TalkAbility implements Cloneable {
    /**
     * Created at construction, so a new instance has a table before anything is filled in.
     */
    private AudioConfigTable mAudioConfigTable = new AudioConfigTable();

    @Override
    public Object clone() {
        TalkAbility cloneTalkAbility = null;
        try {
            cloneTalkAbility = (TalkAbility) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The table is replaced by its own clone so edits to the copy's audio configs do not reach
        // the original.
        cloneTalkAbility.mAudioConfigTable = (AudioConfigTable) mAudioConfigTable.clone();
        return cloneTalkAbility;
    }

    public AudioConfigTable getAudioConfigTable() {
        return mAudioConfigTable;
    }

    public static class AudioConfigTable implements Cloneable {
        /** the device reports one audio config */
        private AudioConfig[] mAudioConfigs = {new AudioConfig()};

        @Override
        public Object clone() {
            AudioConfigTable cloneTable = null;
            try {
                cloneTable = (AudioConfigTable) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // A new array of the same length is built instead of sharing the original's, then
            // filled with a clone of each entry; with the default single entry this gives an array
            // of length 1.
            cloneTable.mAudioConfigs = new AudioConfig[mAudioConfigs.length];
            for (int i = 0; i < mAudioConfigs.length; i++) {
                cloneTable.mAudioConfigs[i] = (AudioConfig) mAudioConfigs[i].clone();
            }
            return cloneTable;
        }

        /**
         * Returns the live array; writing an element replaces that entry in this table.
         */
        public AudioConfig[] getAudioConfigs() {
            return mAudioConfigs;
        }
    }

    public static class AudioConfig implements Cloneable {
        private int mAudioType;
        private int mSampleRate;
        /** 16: 16 bit, 8: 8 bit */
        private int mSamplePrecision;
        private int mLengthPerEncoder;
        /** 0: mono, 1: stereo */
        private int mSoundTrack;

        @Override
        public Object clone() {
            AudioConfig cloneConfig = null;
            try {
                cloneConfig = (AudioConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloneConfig;
        }

        public int getAudioType() {
            return mAudioType;
        }

        public void setAudioType(int audioType) {
            mAudioType = audioType;
        }

        public int getSampleRate() {
            return mSampleRate;
        }

        public void setSampleRate(int sampleRate) {
            mSampleRate = sampleRate;
        }

        public int getSamplePrecision() {
            return mSamplePrecision;
        }

        public void setSamplePrecision(int samplePrecision) {
            mSamplePrecision = samplePrecision;
        }

        public int getLengthPerEncoder() {
            return mLengthPerEncoder;
        }

        public void setLengthPerEncoder(int lengthPerEncoder) {
            mLengthPerEncoder = lengthPerEncoder;
        }

        public int getSoundTrack() {
            return mSoundTrack;
        }

        public void setSoundTrack(int soundTrack) {
            mSoundTrack = soundTrack;
        }
    }
}
