/*
 * Holds peer-to-peer debug data that arrives through three callback methods: a version string and
 * V6Check value, a detail string, and a list of log lines. The getters return whatever the latest
 * callbacks stored.
 */
package com.android.bc.deviceconfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * This class contains the p2p related debug information
 */
public class P2PDebugInfo {
    private String mVersion = "";
    private int mV6Check = 0;
    private ArrayList<String> mLogs = new ArrayList<String>();
    private String mSongP2pDetail = "";


    public void getP2pDebugCallback(byte[] version, int V6Check){

        try {
            // The bytes are decoded as UTF-8. If decoding throws, the stack trace is printed and
            // the previous version string is kept, while V6Check is still updated below.
            mVersion = new String(version, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        mV6Check = V6Check;
    }

    public void getP2PLogsCallback(String log, int index) {
        // Index 0 starts a new batch, so earlier lines are dropped. Other indices only append in
        // call order; for example, calls with indices 0, 1, 2 leave three entries.
        if (index == 0) {
            mLogs.clear();
        }
        mLogs.add(log);
    }

    public void getP2pDetailCallback(byte[] data) {

        try {
            mSongP2pDetail = new String(data, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public int getV6Check() {
        return mV6Check;
    }

    public void setV6Check(int V6Check) {
        this.mV6Check = V6Check;
    }

    public String getSongP2pDetail(){
        return mSongP2pDetail;
    }

    /**
     * Returns the list itself rather than a copy, so later log callbacks change what the caller
     * holds.
     */
    public ArrayList<String> getLogs() {
        return mLogs;
    }

}
