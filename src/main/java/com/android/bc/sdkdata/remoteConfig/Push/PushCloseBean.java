package com.android.bc.sdkdata.remoteConfig.Push;

/**
 * Answer of the push server when a push listener is removed (parsed by Gson).
 */
public class PushCloseBean {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public static class Status {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
