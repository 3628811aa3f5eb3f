package com.android.bc.api;

/** State of a command sent to a device, as shown by progress bars. */
public enum BC_CMD_STATE_E {
    BC_CMD_STATE_NONE,
    BC_CMD_STATE_WAITING,
    BC_CMD_STATE_CANCEL,
    BC_CMD_STATE_TIME_OUT
}
