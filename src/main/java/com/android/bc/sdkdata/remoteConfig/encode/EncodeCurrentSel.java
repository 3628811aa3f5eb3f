/*
 * Holds the encode selection of a channel's main, sub and extends streams, plus which stream is
 * being edited and whether a resolution change restarts the device. Each EncodeSel is created with
 * the object, so the three getters return an object even on a fresh instance, and they hand out
 * the live objects, so callers edit the selection in place. clone() replaces all three references
 * with the results of EncodeSel.clone().
 */
package com.android.bc.sdkdata.remoteConfig.encode;

import com.android.bc.sdkdata.BCCmpSerializableObject;

/**
 * Current encode selection of the main, sub and extends streams of a channel.
 */
public class EncodeCurrentSel extends BCCmpSerializableObject implements Cloneable {

    /**
     * Created eagerly, so getMainEncodeSel returns an object before any value is filled in; the
     * same holds for the sub and extends selections.
     */
    private EncodeSel mMainEncodeSel = new EncodeSel();

    private EncodeSel mSubEncodeSel = new EncodeSel();

    private EncodeSel mExtendsEncodeSel = new EncodeSel();

    /** Stream being edited */
    private int mStreamSel;

    /** Whether the device restarts when the resolution changes */
    private boolean mRestartWhenResChanged;

    @Override
    public Object clone() {
        EncodeCurrentSel cloneSel = null;
        try {
            cloneSel = (EncodeCurrentSel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        cloneSel.mMainEncodeSel = (EncodeSel) mMainEncodeSel.clone();
        cloneSel.mSubEncodeSel = (EncodeSel) mSubEncodeSel.clone();
        cloneSel.mExtendsEncodeSel = (EncodeSel) mExtendsEncodeSel.clone();

        return cloneSel;
    }

    public EncodeSel getMainEncodeSel() {
        return mMainEncodeSel;
    }

    public EncodeSel getSubEncodeSel() {
        return mSubEncodeSel;
    }

    public EncodeSel getExtendsEncodeSel() {
        return mExtendsEncodeSel;
    }

    public int getStreamSel() {
        return mStreamSel;
    }

    public void setStreamSel(int streamSel) {
        mStreamSel = streamSel;
    }

    public boolean isRestartWhenResChanged() {
        return mRestartWhenResChanged;
    }

    public void setRestartWhenResChanged(boolean restartWhenResChanged) {
        mRestartWhenResChanged = restartWhenResChanged;
    }
}
