/*
 * Holds one bool, one int and one string result for a caller to read after a query fills them. The
 * string starts empty rather than null.
 */
package com.android.bc.api;

/** Out-parameter of the synchronous SDK queries. */
public class JniRetData {

    private boolean mBoolValue;
    private int mIntValue;
    private String mStringValue = "";

    public boolean boolValue() {
        return mBoolValue;
    }

    public int intValue() {
        return mIntValue;
    }

    public String stringValue() {
        return mStringValue;
    }

    public void setBoolValue(boolean value) {
        mBoolValue = value;
    }

    public void setIntValue(int value) {
        mIntValue = value;
    }

    public void setStringValue(String value) {
        mStringValue = value;
    }
}
