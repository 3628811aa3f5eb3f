/*
 * Lists alarm input types, each given its own single bit from 0x0001 up to 0x8000, with NONE as 0.
 * Several types can therefore share one int mask, and each is tested with a bitwise AND against
 * getValue.
 */
package com.android.bc.sdkdata.remoteConfig.Schedule;

public enum BC_ALARM_IN_TYPE {
    BC_ALARM_IN_NONE(0x0000),
    BC_ALARM_IN_MD(0x0001),
    BC_ALARM_IN_VL(0x0002),
    BC_ALARM_IN_IO(0x0004),
    BC_ALARM_IN_BLIND(0x0008),
    BC_ALARM_IN_HDEXP(0x0010),
    BC_ALARM_IN_HDFULL(0x0020),
    BC_ALARM_IN_IPCONFLICT(0x0040),
    BC_ALARM_IN_NETCONNECT(0x0080),
    BC_ALARM_IN_RF(0x0100),
    BC_ALARM_IN_FD(0x0200),
    BC_ALARM_IN_VS(0x0400),
    BC_ALARM_IN_ID(0x0800),
    BC_ALARM_IN_RFLPWR(0x1000),
    BC_ALARM_IN_RFTAMPER(0x2000),
    BC_ALARM_IN_DONGLELOST(0x4000),
    BC_ALARM_IN_BUTT(0x8000);
    private int mValue;

    private BC_ALARM_IN_TYPE(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }
}
