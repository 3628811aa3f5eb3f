/*
 * Holds one PTZ preset as an id and a name, plus string keys for passing a preset name, id and
 * invoke id in message values. The id is fixed at construction, the name can be changed, and clone
 * gives a field-by-field copy.
 */
package com.android.bc.sdkdata.remoteConfig.PTZ;

/**
 * 用于保存 PTZ 的预设信息
 */
public class PTZPresetInfo implements Cloneable {
    public static final String MSG_VALUE_KEY_PRESET_NAME_KEY = "MSG_VALUE_KEY_PRESET_NAME_KEY";         //PTZ 预置位名称
    public static final String MSG_VALUE_KEY_PRESET_ID_KEY = "MSG_VALUE_KEY_PRESET_ID_KEY";
    public static final String MSG_VALUE_KEY_PRESET_INVOKE_ID_KEY = "MSG_VALUE_KEY_PRESET_INVOKE_ID_KEY";

    private int iPresetId;
    private String iPresetName;

    public PTZPresetInfo(int iPresetId, String iPresetName) {
        this.iPresetId = iPresetId;
        this.iPresetName = iPresetName;
    }

    /**
     * super.clone copies the int id and the String reference. Because the class implements
     * Cloneable, Object.clone does not throw here, so the null fallback is not reached.
     */
    @Override
    public PTZPresetInfo clone() {
        PTZPresetInfo clonePTZPresetInfo = null;
        try {
            clonePTZPresetInfo = (PTZPresetInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return  clonePTZPresetInfo;
    }

    public int getiPresetId() {
        return iPresetId;
    }

    public String getiPresetName() {
        return iPresetName;
    }
    public void setiPresetName(String iPresetName) {
        this.iPresetName = iPresetName;
    }

}
