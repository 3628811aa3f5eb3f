/*
 * Holds the single text of a header row as a BaseAdapterItemData, stored and returned exactly as
 * given, null included.
 */
package com.android.bc.remoteConfig;

public class RemoteHeaderItemData extends BaseAdapterItemData {

    private String mHeaderString;

    public RemoteHeaderItemData(String headerString) {
        mHeaderString = headerString;
    }

    public String getHeaderString() {
        return mHeaderString;
    }

    public void setHeaderString(String mHeaderString) {
        this.mHeaderString = mHeaderString;
    }
}
