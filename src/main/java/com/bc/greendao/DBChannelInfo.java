/*
 * Holds one channel's stored selections, stream choices and capability flags, keyed by a row id
 * and the owning device's id. Every field except deviceID has a wrapper type, so any of them can
 * be null, meaning no value is stored. clone gives an independent copy because every field is a
 * primitive or an immutable wrapper. Instances are filled either through the all-field constructor
 * or through the setters, and read back through the matching getters.
 */
package com.bc.greendao;

import java.io.Serializable;

/**
 * Entity holding the settings of one channel of a device.
 */
public class DBChannelInfo implements Serializable, Cloneable {

    /**
     * Nullable row id; it stays null until assigned through a constructor or setId.
     */
    private Long id;

    /** Not-null value. */
    private long deviceID;

    /**
     * This and the wrapper fields below throw NullPointerException when unboxed into an int or
     * boolean while still null, so callers need a null check first.
     */
    private Integer channelIndex;
    private Integer isSel;
    private Integer isAlarmSel;
    private Integer streamSel;
    /**
     * The capability flags are Boolean, giving three states: true, false, and null when nothing
     * was stored.
     */
    private Boolean isSupportPtzPreset;
    private Boolean isSupportPt;
    private Boolean isSupportZoomAndFocus;
    private Boolean isSupportLEDCtr;
    private Boolean isSupportCropSnap;
    private Boolean isSupportCameraMode;
    private Boolean isSupportAudio;
    private Boolean isSupportExtenStream;
    private Boolean isSupportExtenStreamCfg;
    private Boolean isSupportClip;
    private Integer playbackStreamSel;
    private Boolean isUserDeselected;
    private Boolean isSupportIndicatorLight;

    /**
     * Leaves every wrapper field null and deviceID at 0.
     */
    public DBChannelInfo() {
    }

    /**
     * Sets only the id; all other fields stay as the no-argument constructor leaves them.
     */
    public DBChannelInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes all 19 fields in declaration order. Several neighbouring parameters share a type, so
     * swapped arguments still compile.
     */
    public DBChannelInfo(Long id, long deviceID, Integer channelIndex, Integer isSel, Integer isAlarmSel, Integer streamSel, Boolean isSupportPtzPreset, Boolean isSupportPt, Boolean isSupportZoomAndFocus, Boolean isSupportLEDCtr, Boolean isSupportCropSnap, Boolean isSupportCameraMode, Boolean isSupportAudio, Boolean isSupportExtenStream, Boolean isSupportExtenStreamCfg, Boolean isSupportClip, Integer playbackStreamSel, Boolean isUserDeselected, Boolean isSupportIndicatorLight) {
        this.id = id;
        this.deviceID = deviceID;
        this.channelIndex = channelIndex;
        this.isSel = isSel;
        this.isAlarmSel = isAlarmSel;
        this.streamSel = streamSel;
        this.isSupportPtzPreset = isSupportPtzPreset;
        this.isSupportPt = isSupportPt;
        this.isSupportZoomAndFocus = isSupportZoomAndFocus;
        this.isSupportLEDCtr = isSupportLEDCtr;
        this.isSupportCropSnap = isSupportCropSnap;
        this.isSupportCameraMode = isSupportCameraMode;
        this.isSupportAudio = isSupportAudio;
        this.isSupportExtenStream = isSupportExtenStream;
        this.isSupportExtenStreamCfg = isSupportExtenStreamCfg;
        this.isSupportClip = isSupportClip;
        this.playbackStreamSel = playbackStreamSel;
        this.isUserDeselected = isUserDeselected;
        this.isSupportIndicatorLight = isSupportIndicatorLight;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Cannot throw here because the class implements Cloneable, so the catch branch is not
            // reached and the result is never null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Returned as Integer, so unboxing an index that was never set throws.
     */
    public Integer getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(Integer channelIndex) {
        this.channelIndex = channelIndex;
    }

    public Integer getIsSel() {
        return isSel;
    }

    public void setIsSel(Integer isSel) {
        this.isSel = isSel;
    }

    public Integer getIsAlarmSel() {
        return isAlarmSel;
    }

    public void setIsAlarmSel(Integer isAlarmSel) {
        this.isAlarmSel = isAlarmSel;
    }

    /**
     * Kept separate from playbackStreamSel; each is set and read on its own.
     */
    public Integer getStreamSel() {
        return streamSel;
    }

    public void setStreamSel(Integer streamSel) {
        this.streamSel = streamSel;
    }

    public Boolean getIsSupportPtzPreset() {
        return isSupportPtzPreset;
    }

    public void setIsSupportPtzPreset(Boolean isSupportPtzPreset) {
        this.isSupportPtzPreset = isSupportPtzPreset;
    }

    public Boolean getIsSupportPt() {
        return isSupportPt;
    }

    public void setIsSupportPt(Boolean isSupportPt) {
        this.isSupportPt = isSupportPt;
    }

    public Boolean getIsSupportZoomAndFocus() {
        return isSupportZoomAndFocus;
    }

    public void setIsSupportZoomAndFocus(Boolean isSupportZoomAndFocus) {
        this.isSupportZoomAndFocus = isSupportZoomAndFocus;
    }

    public Boolean getIsSupportLEDCtr() {
        return isSupportLEDCtr;
    }

    public void setIsSupportLEDCtr(Boolean isSupportLEDCtr) {
        this.isSupportLEDCtr = isSupportLEDCtr;
    }

    public Boolean getIsSupportCropSnap() {
        return isSupportCropSnap;
    }

    public void setIsSupportCropSnap(Boolean isSupportCropSnap) {
        this.isSupportCropSnap = isSupportCropSnap;
    }

    public Boolean getIsSupportCameraMode() {
        return isSupportCameraMode;
    }

    public void setIsSupportCameraMode(Boolean isSupportCameraMode) {
        this.isSupportCameraMode = isSupportCameraMode;
    }

    public Boolean getIsSupportAudio() {
        return isSupportAudio;
    }

    public void setIsSupportAudio(Boolean isSupportAudio) {
        this.isSupportAudio = isSupportAudio;
    }

    public Boolean getIsSupportExtenStream() {
        return isSupportExtenStream;
    }

    public void setIsSupportExtenStream(Boolean isSupportExtenStream) {
        this.isSupportExtenStream = isSupportExtenStream;
    }

    public Boolean getIsSupportExtenStreamCfg() {
        return isSupportExtenStreamCfg;
    }

    public void setIsSupportExtenStreamCfg(Boolean isSupportExtenStreamCfg) {
        this.isSupportExtenStreamCfg = isSupportExtenStreamCfg;
    }

    public Boolean getIsSupportClip() {
        return isSupportClip;
    }

    public void setIsSupportClip(Boolean isSupportClip) {
        this.isSupportClip = isSupportClip;
    }

    public Integer getPlaybackStreamSel() {
        return playbackStreamSel;
    }

    public void setPlaybackStreamSel(Integer playbackStreamSel) {
        this.playbackStreamSel = playbackStreamSel;
    }

    /**
     * Null unless set, so a check such as if (getIsUserDeselected()) throws NullPointerException
     * on a fresh instance.
     */
    public Boolean getIsUserDeselected() {
        return isUserDeselected;
    }

    public void setIsUserDeselected(Boolean isUserDeselected) {
        this.isUserDeselected = isUserDeselected;
    }

    public Boolean getIsSupportIndicatorLight() {
        return isSupportIndicatorLight;
    }

    /**
     * Like the other setters, this accepts null, which returns the field to the unset state.
     */
    public void setIsSupportIndicatorLight(Boolean isSupportIndicatorLight) {
        this.isSupportIndicatorLight = isSupportIndicatorLight;
    }

}
