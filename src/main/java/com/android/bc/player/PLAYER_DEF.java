/*
 * Defines the player's enums: grid layouts with their numeric codes, the open states of a single
 * cell, and the live and playback console modes with their sub-modes.
 */
package com.android.bc.player;

public class PLAYER_DEF {

    public enum SCREEN_MODE {
        /**
         * Each layout stores its code, the cells per row, and count = row × row; for example, NINE
         * is 3 rows and 9 cells.
         */
        ONE(0, 1, 1),
        FOUR(1, 2, 4),
        NINE(2, 3, 9),
        SIXTEEN(3, 4, 16);

        public static final SCREEN_MODE DEFAULT = ONE;

        public int value;
        public int row;
        public int count;

        private SCREEN_MODE(int value, int row, int count) {
            this.value = value;
            this.row = row;
            this.count = count;
        }

        /**
         * Does a linear search by code, so an unknown code such as 7 falls back to ONE rather than
         * null.
         */
        public static SCREEN_MODE getEnumByValue(int value) {
            SCREEN_MODE ret = SCREEN_MODE.DEFAULT;
            for(SCREEN_MODE m : SCREEN_MODE.values()) {
                if(value == m.value) {
                    ret = m;
                    break;
                }
            }
            return ret;
        }
    }

    public enum CELL_STATUS {
        NONE,
        OPENING,
        OPEN_SUCCEED,
        OPEN_FAILED,
        CLOSED,
        VIDEO_LOST
    }

    public enum SUB_CONSOLE_MODE { LIVE, PLAYBACK }

    public enum LIVE_SUB_MODE { MAIN, PTZ, TALK, CLIP }
    public enum PLAYBACK_SUB_MODE { MAIN, DOWNLOAD }

}
