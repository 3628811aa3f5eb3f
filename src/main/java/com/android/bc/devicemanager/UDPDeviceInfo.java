/*
 * Simple holder for a device's email, name, UID and model strings, with a field-by-field copy
 * through clone.
 */
package com.android.bc.devicemanager;

public class UDPDeviceInfo implements Cloneable {
    private String mDeviceEmail;
    private String mDeviceName;
    private String mDeviceUID;
    private String mDeviceModel;

    /**
     * Every field starts as the empty string, so getters never return null for an instance built
     * this way.
     */
    public UDPDeviceInfo(){
        mDeviceEmail ="";
        mDeviceName = "";
        mDeviceModel = "";
        mDeviceUID = "";
    }

    /**
     * The name is not set here and stays null until setDeviceName is called, unlike in the
     * no-argument constructor.
     */
    public UDPDeviceInfo(String deviceEmail, String deviceUID, String deviceModel){
        mDeviceEmail = deviceEmail;
        mDeviceUID = deviceUID;
        mDeviceModel = deviceModel;
    }

    /**
     * Object.clone copies the four references; sharing them is harmless because String is
     * immutable.
     */
    public Object clone(){
        UDPDeviceInfo obj = null;
        try{
            obj = (UDPDeviceInfo)super.clone();
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    public void setDeviceEmail(String deviceEmail){
        mDeviceEmail = deviceEmail;
    }

    public String getDeviceEmail(){
        return mDeviceEmail;
    }

    public void setDeviceName(String deviceName){
        mDeviceName = deviceName;
    }

    public String getDeviceName(){
        return mDeviceName;
    }

    public void setDeviceUID(String deviceUID){
        mDeviceUID = deviceUID;
    }

    public String getDeviceUID(){
        return mDeviceUID;
    }

    public void setDeviceModel(String deviceModel){
        mDeviceModel = deviceModel;
    }

    public String getDeviceModel(){
        return mDeviceModel;
    }
}
