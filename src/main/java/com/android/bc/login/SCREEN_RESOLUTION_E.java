/*
 * Screen resolution classes, each carrying the integer code that WelcomeActivity sends as the reso
 * query parameter of the bulletin request.
 */
package com.android.bc.login;

public enum SCREEN_RESOLUTION_E {

    RES_720P(0),
    RES_1080P(1),
    RES_2K(2),
    RES_4K(3);
    
    
    private int value; 

    private SCREEN_RESOLUTION_E(int value) {
        this.value = value;
    }
    
    /**
     * This is a linear search over all constants by code; an unknown code such as 7 falls back to
     * RES_720P.
     */
    public static SCREEN_RESOLUTION_E getEnumByValue(int value) {
        
        SCREEN_RESOLUTION_E theCMD = RES_720P;
        
        SCREEN_RESOLUTION_E[] commands = SCREEN_RESOLUTION_E.values();
        for (SCREEN_RESOLUTION_E cmd : commands) {
            if (value == cmd.getValue()) {
                theCMD = cmd;
                break;
            }
        }
        
        return theCMD;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
