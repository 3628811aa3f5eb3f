package com.android.bc.login;

/**
 * Gson bean of the bulletin / forced-update answer (board endpoint).
 */
public class BoardAndForceUpdateBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        private int display;
        private int timeout;
        private String content;
        private int update;

        public int getId() {
            return id;
        }

        public int getDisplay() {
            return display;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getContent() {
            return content;
        }

        /**
         * @return 1 when the app must be updated
         */
        public int getUpdate() {
            return update;
        }
    }
}
