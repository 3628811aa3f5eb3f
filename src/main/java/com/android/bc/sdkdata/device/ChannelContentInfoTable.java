/*
 * Keeps an ordered list of ChannelContentInfo entries and copies it deeply, so a clone can be
 * edited without touching the original's entries.
 */
package com.android.bc.sdkdata.device;

import java.util.ArrayList;

public class ChannelContentInfoTable implements Cloneable {
    private final static String TAG = "ChannelContentInfoTable";
    private ArrayList<ChannelContentInfo> mChannelContentInfoTable;
    public ChannelContentInfoTable(){
        mChannelContentInfoTable = new ArrayList<>();
    }
    /**
     * super.clone copies only the list reference, so a new list is built with each entry cloned in
     * order; on CloneNotSupportedException the trace is printed and null is returned.
     */
    public Object clone() {
        Object stu = null;
        try {
            stu = super.clone();
            //把stu中复杂对象补齐
            ArrayList<ChannelContentInfo> mChannelContentInfoTable = new ArrayList<>();
            for (int i = 0; i < this.mChannelContentInfoTable.size(); i++) {
                mChannelContentInfoTable.add((ChannelContentInfo) this.mChannelContentInfoTable.get(i).clone());
            }
            ((ChannelContentInfoTable) stu).setChannelContentInfoTable(mChannelContentInfoTable);
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this table.
     */
    public ArrayList<ChannelContentInfo> getChannelContentInfoTable() {
        return mChannelContentInfoTable;
    }

    /**
     * Stores the given list itself; if the list or any entry is null, a later clone throws
     * NullPointerException, which clone does not catch.
     */
    public void setChannelContentInfoTable(ArrayList<ChannelContentInfo> mChannelContentInfoTable) {
        this.mChannelContentInfoTable = mChannelContentInfoTable;
    }

}
