package com.android.bc.sdkdata.remoteConfig.BatteryInfo;

/**
 * Battery statistics answer of the server (parsed by Gson).
 */
public class BatteryAnalysisBean {
    private Status status;
    private BatteryAnalysisInfo data;

    public Status getStatus() {
        return status;
    }

    public BatteryAnalysisInfo getData() {
        return data;
    }

    public static class Status {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
