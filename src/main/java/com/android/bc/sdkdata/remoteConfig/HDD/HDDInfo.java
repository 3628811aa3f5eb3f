/*
 * Holds one disk's label, capacity, free space, format and mount flags, plus a number and a
 * selection flag, as a mutable value object read and written through paired getters and setters.
 * Copies come from clone, and getIsShouldFormat derives from the two flags whether the disk needs
 * formatting.
 */
package com.android.bc.sdkdata.remoteConfig.HDD;

public class HDDInfo implements Cloneable
{
    private String  mHDDLabel       = "";
    private float   mHDDCapacity    = 0;
    private Boolean mHDDFormat      = true;
    private Boolean mHDDMount       = true;
    private Float   mHDDFreeSpace   = 0f;
    private int     mINumber        = 0;
    private Boolean mIsSel          = false;

    /**
     * Whatever the arguments, the number starts at 0 and the selection flag at false.
     */
    public HDDInfo(String label, float capacity, Boolean format, Boolean mount, Float freeSpace)
    {
        mHDDLabel       = label;
        mHDDCapacity    = capacity;
        mHDDFormat      = format;
        mHDDMount       = mount;
        mHDDFreeSpace   = freeSpace;
        mINumber        = 0;
        mIsSel          = false;
    }

    public HDDInfo()
    {

    }

    public Object clone()
    {
        HDDInfo o = null;
        if(null != this)
        {
            try
            {
                // Because the class implements Cloneable, this makes a field-by-field copy; the
                // String and boxed fields are immutable, so sharing them between copies is
                // harmless.
                o = (HDDInfo) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        }
        return o;
    }

    public void setHDDLabel(String HDDLabel)
    {
        mHDDLabel = HDDLabel;
    }
    public String getHDDLabel()
    {
        return mHDDLabel;
    }

    public void setHDDCapacity(float HDDCapacity)
    {
        mHDDCapacity = HDDCapacity;
    }
    public float getHDDCapacity()
    {
        return mHDDCapacity;
    }

    public void setHDDFormat(Boolean HDDFormat)
    {
        mHDDFormat = HDDFormat;
    }
    public Boolean getHDDFormat()
    {
        return mHDDFormat;
    }

    public void setHDDMount(Boolean HDDMount)
    {
        mHDDMount = HDDMount;
    }
    public Boolean getHDDMount()
    {
        return mHDDMount;
    }

    public void setHDDFreeSpace(Float HDDFreeSpace)
    {
        mHDDFreeSpace = HDDFreeSpace;
    }
    public Float getHDDFreeSpace()
    {
        return mHDDFreeSpace;
    }

    public int getINumber()
    {
        return mINumber;
    }
    public void setINumber(int iNumber)
    {
        mINumber = iNumber;
    }

    public Boolean getIsSel()
    {
        return mIsSel;
    }
    public void setIsSel(Boolean isSel)
    {
        mIsSel = isSel;
    }

    public boolean getIsShouldFormat()
    {
        // The method returns false only when both flags are true; for example, formatted but
        // unmounted returns true.
        if(false == mHDDFormat || false == mHDDMount)
        {
            return true;
        }
        return false;
    }
}
