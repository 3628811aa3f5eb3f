/*
 * Maps every command code that the app exchanges with the SDK or device to fixed per-command
 * settings: an integer code, a response timeout, whether a login must come first, and four string
 * resource IDs (waiting, failed, succeeded, title). Incoming integer codes are turned back into
 * constants by getEnumByValue, which scans the constants in declaration order. The string getters
 * hand the stored resource IDs to Utility.getResString on each call, so they reflect any later
 * setter changes. Each constant also keeps a mutable command state, starting at BC_CMD_STATE_NONE.
 * Enum constants are single instances, so a value written through any setter is seen by every
 * caller in the process.
 */
package com.android.bc.api;

import android.content.Context;
import android.util.Log;

import com.android.bc.R;
import com.android.bc.util.Utility;

/**
 * Each constant passes, in order: command code, timeout, needs-login flag, waiting, failed and
 * succeeded message resources, then the title resource. Negative codes are grouped under the
 * mobile, playback, SDK-inner and demo-inner comments; positive hexadecimal codes follow from the
 * camera-control block on. Every constant passes R.string.nothing as its title resource. Constants
 * whose messages are all R.string.nothing therefore give the same resource from every string
 * getter.
 */
public enum BC_CMD_E {
    /**
     * Code -2000 heads the first negative block; -2001 to -2006 follow it in declaration order.
     */
    E_BC_CMD_DATA_RETURN(-2000, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    // mobile use
    E_BC_CMD_DEVICE_FORCE_SEARCH(-2001, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    /**
     * Auto-search start (-2002) and stop (-2003) are separate constants with adjacent codes. Each
     * needs its own lookup entry because getEnumByValue matches exact values only.
     */
    E_BC_CMD_DEVICE_AUTO_SEARCH(-2002, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    E_BC_CMD_DEVICE_STOP_AUTO_SEARCH(-2003, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    /**
     * Live-stream codes -2004 to -2006 sit before the playback block, but -2007 and -2008 are
     * declared further down. Codes are unique, so declaration order affects only how far the
     * lookup loop runs, not which constant it returns.
     */
    E_BC_CMD_LIVE_DIRECT_BUF(-2004, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    E_BC_CMD_LIVE_VIDEO_DATA(-2005, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    E_BC_CMD_LIVE_AUDIO_DATA(-2006, 5,true,R.string.nothing,
            R.string.nothing,R.string.nothing,R.string.nothing),
    // playback use
    E_BC_CMD_PLAYBACK_DIRECT_BUF(-2009, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * Playback codes -2009 to -2011 are declared before -2007 and -2008. A lookup of -2010 stops
     * here, after about a dozen comparisons.
     */
    E_BC_CMD_PLAYBACK_VIDEO_DATA(-2010, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PLAYBACK_AUDIO_DATA(-2011, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    // SDK inner use
    E_BC_CMD_START_DEVICE_AUTO_OPEN(-2007, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * -2007 and -2008 complete the -2000 range. Every value from -2000 down to -2012 has exactly
     * one constant in this enum.
     */
    E_BC_CMD_STOP_DEVICE_AUTO_OPEN(-2008, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * -2012 is the last of the -20xx codes. The next negative block starts at -3001, so a lookup
     * of -2013 returns null.
     */
    E_BC_CMD_RECORD_INFO(-2012, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The -3001 and -3002 codes form their own block. They do not clash with 0xBB9 and 0xBBA (3001
     * and 3002) at the end of the enum, because the signs differ.
     */
    E_BC_CMD_GET_WIFI_INFO_UID_LIST_CALLBACK(-3001, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_CHANNEL_ENCODE_TABLE(-3002, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    // BC demo inner use
    E_BC_CMD_UPDATE_DEVICE_LIST(-4000, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * Codes in the -4000 block run without gaps from -4000 to -4009, one per constant in
     * declaration order.
     */
    E_BC_CMD_NETWORK_CHANGE(-4001, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The four arm-type constants (-4002 to -4005) are separate codes rather than one code with a
     * parameter. Each maps to its own constant on lookup.
     */
    E_BC_CMD_SET_ARM_TYPE_OUT(-4002, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ARM_TYPE_HOME(-4003, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ARM_TYPE_SLEEP(-4004, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ARM_TYPE_DISARM(-4005, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PRESET_INVOKE(-4006, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * Like the other negative codes, the battery success notice uses the common timeout of 5 and
     * requires login.
     */
    E_BC_CMD_BATTERY_INFO_GET_SUCCESS(-4007, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_TALK_STATE_CHANGE(-4008, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * -4009 is the last negative code declared. Everything after this constant is positive.
     */
    E_BC_CMD_NEW_VERSION_STATE_CHANGE(-4009, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    // camera control
    E_BC_CMD_GET_OSD(0x7d1, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * Positive codes begin at 0x7d1 (2001). GET and SET pairs take consecutive values: GET_OSD is
     * 0x7d1 = 2001 and SET_OSD is 0x7d2 = 2002.
     */
    E_BC_CMD_SET_OSD(0x7d2, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_COLOR(0x7d3, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_COLOR(0x7d4, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_VILOST(0x7d5, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_VILOST(0x7d6, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_MOTION(0x7d7, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_MOTION(0x7d8, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_BLIND(0x7d9, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_BLIND(0x7da, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_COVER(0x7db, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_COVER(0x7dc, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * GET_CAMERA has a waiting and a failed message but R.string.nothing for success.
     * getSucceedString for it gives the same text as for a command without messages.
     */
    E_BC_CMD_GET_CAMERA(0x7dd, 5, true, R.string.image_config_page_geting_image_info,
            R.string.image_config_page_get_image_info_failed, R.string.nothing,
            R.string.nothing),
    /**
     * SET_CAMERA carries no messages, even though its GET partner has them. Any status text for it
     * comes from R.string.nothing unless a setter changes the resources.
     */
    E_BC_CMD_SET_CAMERA(0x7de, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_DST(0x7df, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_DST(0x7e0, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_EMAIL(0x7e1, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_EMAIL(0x7e2, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_COMPRESS(0x7e3, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_COMPRESS(0x7e4, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_SYS(0x7e5, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_SYS(0x7e6, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * GET_VERSION, like GET_CAMERA, supplies only waiting and failed messages; its success and
     * title resources are R.string.nothing.
     */
    E_BC_CMD_GET_VERSION(0x7e7, 5, true, R.string.system_config_page_get_system_info,
            R.string.system_config_page_get_system_info_failed, R.string.nothing,
            R.string.nothing),
    /**
     * GET_ENC_PROFILE (0x7e8) has no SET partner. The next code, 0x7e9, starts the OUTPUT pair.
     */
    E_BC_CMD_GET_ENC_PROFILE(0x7e8, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_OUTPUT(0x7e9, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_OUTPUT(0x7ea, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ADVRECORD(0x7eb, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ADVRECORD(0x7ec, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_RECORDSCHED(0x7ed, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_RECORDSCHED(0x7ee, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The codes jump from 0x7ee to 0x7f1. No constant holds 0x7ef or 0x7f0, so getEnumByValue
     * returns null for them.
     */
    E_BC_CMD_GET_LINKTYPE(0x7f1, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_LINKTYPE(0x7f2, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PPPOECFG(0x7f3, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_PPPOECFG(0x7f4, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_LOCAL(0x7f5, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_LOCAL(0x7f6, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_UPNPSTATE(0x7f7, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_UPNPSTATE(0x7f8, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_NORMAL_PORT(0x7f9, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_NORMAL_PORT(0x7fa, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_NTPCFG(0x7fb, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_NTPCFG(0x7fc, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_DDNSCFG(0x7fd, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_DDNSCFG(0x7fe, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_IPFILTER(0x7ff, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_IPFILTER(0x800, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_HDDFULL_EXPCFG(0x801, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_HDDFULL_EXPCFG(0x802, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_HDDERR_EXPCFG(0x803, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_HDDERR_EXPCFG(0x804, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_NETDISCONNECT_EXPCFG(0x805, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_NETDISCONNECT_EXPCFG(0x806, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_IPCONFLICT_EXPCFG(0x807, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_IPCONFLICT_EXPCFG(0x808, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PTZCFG(0x809, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_PTZCFG(0x80a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * INIT_HDD is one of four constants with waiting, failed and succeeded messages all set. The
     * others are LOGIN, EMAILTEST and WIFI_TEST.
     */
    E_BC_CMD_INIT_HDD(0x80b, 5, true, R.string.hdd_config_page_init_hdd,
            R.string.hdd_config_page_init_hdd_failed, R.string.hdd_config_page_init_hdd_succeeded,
            R.string.nothing),
    E_BC_CMD_GET_HDD_CFG(0x80c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_AUTOREBOOT_CFG(0x80d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_AUTOREBOOT_CFG(0x80e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PERFORMANCE(0x80f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_FTPCFG(0x810, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_FTPCFG(0x811, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_FTPTASK(0x812, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_FTPTASK(0x813, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_USERCFG(0x814, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_USERCFG(0x815, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_USER_ONLINE(0x816, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_USER_ONLINE(0x817, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * REPLAY_SEEK_TIME (0x818) sits between the USER_ONLINE pair and the WIFI_INFO pair, so the
     * GET/SET alternation shifts by one after it.
     */
    E_BC_CMD_REPLAY_SEEK_TIME(0x818, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_WIFI_INFO(0x819, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_WIFI_INFO(0x81a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ALARMINCFG(0x81b, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ALARMINCFG(0x81c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ALARMOUTCFG(0x81d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ALARMOUTCFG(0x81e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_BOOTPWD_STATE(0x81f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_BOOTPWD_STATE(0x820, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_VTALARMIN(0x821, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_VTALARMIN(0x822, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_FDALARMIN(0x823, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_FDALARMIN(0x824, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_IDALARMIN(0x825, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_IDALARMIN(0x826, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * LOGIN alone uses timeout 12, which equals CMD_TIME_OUT_DEVICE_OPEN; every other constant
     * uses 5, which equals CMD_TIME_OUT_COMMON. Its needs-login flag is false, since it is the
     * command that performs the login.
     */
    E_BC_CMD_LOGIN(0x827, 12, false, R.string.devices_page_logining_device,
            R.string.devices_page_device_status_login_failed, R.string.devices_page_device_status_login_succeeded,
            R.string.nothing),
    /**
     * LOGOUT is one of four constants with the needs-login flag false. The others are LOGIN,
     * STOP_REALPLAY and STOP_LOCAL_RECORD.
     */
    E_BC_CMD_LOGOUT(0x828, 5, false, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_REALPLAY(0x829, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * STOP_REALPLAY has the needs-login flag false, while its start partner REALPLAY (0x829) has
     * it true.
     */
    E_BC_CMD_STOP_REALPLAY(0x82a, 5, false, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_UPGRADE(0x82b, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PLAYBACKBYNAME(0x82c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_STOPPLAYBACKBYNAME(0x82d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PLAYBACKBYTIME(0x82e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_STOPPLAYBACKBYTIME(0x82f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD(0x830, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD_STOP(0x831, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GETLOG(0x832, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_EXPORT(0x833, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_IMPORT(0x834, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * REBOOT has waiting and failed messages only, so getSucceedString gives R.string.nothing
     * text.
     */
    E_BC_CMD_REBOOT(0x835, 5, true, R.string.remote_config_rebooting,
            R.string.remote_config_reboot_failed, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_RECFILEDATE(0x836, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * RESTORE follows the same pattern as REBOOT: waiting and failed resources set, succeeded and
     * title left as R.string.nothing.
     */
    E_BC_CMD_RESTORE(0x837, 5, true, R.string.remote_config_restoring,
            R.string.remote_config_restore_failed,R.string.nothing, R.string.nothing),
    /**
     * EMAILTEST supplies all three status messages, so the waiting, failed and succeeded getters
     * each give distinct text.
     */
    E_BC_CMD_EMAILTEST(0x838, 5, true, R.string.email_setting_page_set_email_test,
            R.string.email_setting_page_set_email_test_failed, R.string.email_setting_page_set_email_test_succeeded,
            R.string.nothing),
    E_BC_CMD_SHUTDOWN(0x839, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_MANALARM(0x83a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_MANALARM(0x83b, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PTZ_CONTROL(0x83c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PUSH_ADD(0x83d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_PUSH_DEL(0x83e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_RFSENSOR(0x83f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_RFSENSOR(0x840, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SEARCH_RECFILES(0x841, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_CONNECTION_TEST(0x842, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_RECONNECT(0x843, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ABILITY(0x844, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_IFRAME_PREVIEW(0x845, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_IFRAME_REPLAY(0x846, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_CAMERA_STATE(0x847, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ADVANCED_PORTS(0x848, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ADVANCED_PORTS(0x849, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_UID(0x84a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * ONLINE_UPDATE has waiting and failed messages. Progress has its own constants,
     * UPGRADE_PROGRESS (0x853) and GET_ONLINE_UPDATE_STATUS (0x880), which carry no messages.
     */
    E_BC_CMD_ONLINE_UPDATE(0x84b, 5, true, R.string.update_config_page_updating,
            R.string.update_config_page_update_failed, R.string.nothing, R.string.nothing),
    /**
     * FORCE_PASSWORD sets waiting and failed resources only; its success message falls back to
     * R.string.nothing.
     */
    E_BC_CMD_FORCE_PASSWORD(0x84c, 5, true, R.string.remote_config_modify_password_page_modifying_password,
            R.string.remote_config_modify_password_page_modifying_password_failed, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_ABILITY(0x84d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PRESET(0x84e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_PRESET(0x84f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_CRUISE(0x850, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_CRUISE(0x851, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_DEFAULT_CAMERA(0x852, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * After UPGRADE_PROGRESS at 0x853, the next constant is WIFI_TEST at 0x855. No constant holds
     * 0x854, so a lookup of it returns null.
     */
    E_BC_CMD_UPGRADE_PROGRESS(0x853, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * WIFI_TEST is the last of the four constants with all three status messages set.
     */
    E_BC_CMD_WIFI_TEST(0x855, 5, true, R.string.wifi_config_page_set_wifi_test,
            R.string.wifi_config_page_set_wifi_test_failed, R.string.wifi_config_page_set_wifi_test_succeeded,
            R.string.nothing),
    E_BC_CMD_FTP_TEST(0x856, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_SCAN_AP(0x857, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_EXPORT_PROGRESS(0x858, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_IMPORT_PROGRESS(0x859, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_LOCAL_RECORD(0x85a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * STOP_LOCAL_RECORD has the needs-login flag false, while LOCAL_RECORD (0x85a) has it true.
     */
    E_BC_CMD_STOP_LOCAL_RECORD(0x85b, 5, false, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_CONFIG_LIVE(0x85c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_STOP_CONFIG_LIVE(0x85d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_START_ALARM_REPORT(0x85e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_STOP_ALARM_REPORT(0x85f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_ALARM_REPORT(0x860, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD_CUT(0x861, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD_CUT_STOP(0x862, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD_PROGRESS(0x863, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_DOWNLOAD_CUT_PROGRESS(0x864, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    // IPC & NVS
    E_BC_CMD_GET_CAMERA_CFG(0x865, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The codes from 0x865 to 0x86a form three GET/SET pairs with consecutive values, in the block
     * the comment above marks for IPC and NVS.
     */
    E_BC_CMD_SET_CAMERA_CFG(0x866, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_LED_STATE(0x867, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_LED_STATE(0x868, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PTOP_CFG(0x869, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_PTOP_CFG(0x86a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    //TALK
    E_BC_CMD_TALK_OPEN(0x86b, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * TALK_OPEN (0x86b) and TALK_CLOSE (0x86c) are separate codes. The talk ability query and the
     * stream code follow at 0x86d and 0x86e.
     */
    E_BC_CMD_TALK_CLOSE(0x86c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_TALK_ABILITY(0x86d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_TALK_FDX_STREAM(0x86e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    // PTZ & SNAP
    E_BC_CMD_SNAP(0x86f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * GOTO_PRESET (0x870) is its own code, apart from the GET_PRESET and SET_PRESET pair at 0x84e
     * and 0x84f.
     */
    E_BC_CMD_GOTO_PRESET(0x870, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_USER_ABILITY(0x871, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_WIFI_SIGNAL(0x872, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_AUTO_UPDATE(0x873, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_AUTO_UPDATE(0x874, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ONLINE_NEW_FIRMWARE(0x875, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The codes jump from 0x875 to 0x878. 0x876 and 0x877 have no constant, so a lookup of either
     * returns null.
     */
    E_BC_CMD_GET_EMAIL_TASK(0x878, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_EMAIL_TASK(0x879, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_PUSH_TASK(0x87a, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_PUSH_TASK(0x87b, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    // battery camera control
    E_BC_CMD_GET_RF_CFG(0x87c, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The battery-camera block runs from 0x87c to 0x882 without gaps.
     */
    E_BC_CMD_SET_RF_CFG(0x87d, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_BATTERY_ELECTRICITY(0x87e, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_RF_ALARM_STATUS(0x87f, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_ONLINE_UPDATE_STATUS(0x880, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_GET_AUTO_FOCUS(0x881, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_AUTO_FOCUS(0x882, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    //clip
    E_BC_CMD_GET_CROP_CFG(0x883, 5, true, R.string.live_page_toolbar_clip_accessing_info,
            R.string.live_page_toolbar_clip_access_info_failed, R.string.nothing,
            R.string.nothing),
    E_BC_CMD_SET_CROP_CFG(0x884, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_CROP_SNAP(0x885, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * The codes jump from 0x885 to 0x887. 0x886 has no constant, so getEnumByValue(0x886) returns
     * null.
     */
    E_BC_CMD_GET_AUDIO_TASK(0x887, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    E_BC_CMD_SET_AUDIO_TASK(0x888, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * 0x88F is the same int as 0x88f; hex letter case does not change the value. Codes 0x889 to
     * 0x88e have no constant between this one and SET_AUDIO_TASK (0x888).
     */
    E_BC_CMD_GET_AP_MODE_INFO(0x88F, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    /**
     * 0x890 is the highest code in the 0x8xx range. The next constants jump to 0xBB9, which the
     * comment above marks as demo-only notifications.
     */
    E_BC_CMD_REPORT_DEVICE_EXCEPTION(0x890, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),

    /*
	** BC demo use only notify message
	*/
    E_BC_CMD_CONNECTION_STATE_CHANGE(0xBB9, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing),
    /**
     * 0xBBA is 3002 in decimal. The semicolon after this constant ends the constant list, so a new
     * constant must go before it, with the comma and semicolon adjusted.
     */
    E_BC_CMD_LOGIN_INFO_CHANGE(0xBBA, 5, true, R.string.nothing,
            R.string.nothing, R.string.nothing, R.string.nothing);

    /**
     * This tag is used by the two Log.e calls in getEnumByValue and getTitleString.
     */
    private static final String TAG = "BC_CMD_E";


    /**
     * This value equals the literal 5 passed as the timeout by every constant except LOGIN. The
     * constants pass the literal and do not refer to this field.
     */
    public static final int CMD_TIME_OUT_COMMON = 5;
    /**
     * This value equals the literal 12 that LOGIN passes as its timeout.
     */
    public static final int CMD_TIME_OUT_DEVICE_OPEN = 12;

    /*
    ** status message variable
    */
    private BC_CMD_STATE_E mState;
    /**
     * The three resource IDs are resolved lazily by the string getters through
     * Utility.getResString, not when the enum is initialized.
     */
    private int mStateWaitingRes;
    private int mStateFailedRes;
    private int mStateSucceedRes;


    // command ID name of macro command message
    private int mValue;
    // need to login or not before start command
    private boolean mIsNeedLogin;
    // maximum time waiting for response of command
    private int mTimeOut;
    // string resource ID of title name of command status message
    private int mTitleStringRes;


    /**
     * Enum constructors are implicitly private. This one runs once per constant when the class is
     * initialized, in declaration order. The argument order matters: swapping stateFailed and
     * stateSucceed in a constant's arguments would swap which text the failed and succeeded
     * getters return.
     */
    BC_CMD_E(int value, int timeOut, boolean isLogin, int stateWaiting,
             int stateFailed, int stateSucceed, int titleRes) {
        this.mValue = value;
        this.mTimeOut = timeOut;
        this.mIsNeedLogin = isLogin;

        this.mStateWaitingRes = stateWaiting;
        this.mStateFailedRes = stateFailed;
        this.mStateSucceedRes = stateSucceed;
        this.mTitleStringRes = titleRes;

        // Every constant starts in BC_CMD_STATE_NONE. Only setState changes it, and the value
        // stays on the shared constant until the next setState.
        this.mState = BC_CMD_STATE_E.BC_CMD_STATE_NONE;
    }

    /**
     * Get a <code>BC_CMD_E</code> from its value.
     * @param value command value.
     * @return correlative <code>BC_CMD_E</code> object, or null if none matches.
     */
    public static BC_CMD_E getEnumByValue(int value) {
        // values() returns a new array on each call, holding the constants in declaration order,
        // so each lookup allocates once before scanning.
        BC_CMD_E[] cmds = BC_CMD_E.values();
        BC_CMD_E result = null;

        for (BC_CMD_E emCmd : cmds) {
            if (emCmd == null) {
                Log.e(TAG, "(getEnumByValue) --- cmd is null");
            } else {
                // The match compares against getValue, so it uses the current value after any
                // setValue call. If two constants ever hold the same value, the one declared first
                // wins. Example: getEnumByValue(0x827) returns E_BC_CMD_LOGIN;
                // getEnumByValue(0x854) finds no match and returns null.
                if (value == emCmd.getValue()) {
                    result = emCmd;
                    break;
                }
            }
        }

        // Callers get null for any code no constant holds, such as 0x7ef, 0x876 or 0x886, and must
        // check for it before using the result.
        return result;
    }

    /**
     * Resolves the failed-message resource on each call, so a change through setStateFailedRes
     * shows on the next call.
     */
    public String getFailedString() {
        return Utility.getResString(mStateFailedRes);
    }

    /**
     * The succeeded resource is R.string.nothing for every constant except INIT_HDD, LOGIN,
     * EMAILTEST and WIFI_TEST, unless changed through setStateSucceedRes.
     */
    public String getSucceedString() {
        return Utility.getResString(mStateSucceedRes);
    }

    /**
     * Get the waiting description of current command.
     *
     * @return a <code>String</code> object of description.
     */
    public String getWaitString() {
        // Like the other string getters, this resolves the resource through Utility.getResString
        // rather than through a Context passed by the caller.
        return Utility.getResString(mStateWaitingRes);
    }


    /**
     * Get title of current command.
     *
     * @param context must not be null, otherwise an empty title is returned
     * @return a <code>String</code> of title
     */
    public String getTitleString(Context context) {
        // The initial value is what the method returns when context is null; no resource is
        // resolved in that case.
        String result = "";

        if (context == null) {
            Log.e(TAG, "(getStateString) --- is null");
        } else {
            // The context is only checked for null and is not passed on; the title is resolved
            // through Utility.getResString like the other messages.
            result = Utility.getResString(mTitleStringRes);
        }

        return result;
    }


    /**
     * getEnumByValue reads this getter, so it defines which constant a given code maps to.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Changing the value changes lookup for the whole process. Example: after setValue(0x854) on
     * some constant, getEnumByValue(0x854) returns that constant and its old code no longer
     * matches it.
     */
    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the per-command timeout, 5 for all constants except LOGIN (12), unless setTimeOut
     * has changed it.
     */
    public int getTimeOut() {
        return mTimeOut;
    }

    /**
     * The new timeout applies to every later use of this constant, because the constant is shared.
     */
    public void setTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
    }

    /**
     * Constructed false only for LOGIN, LOGOUT, STOP_REALPLAY and STOP_LOCAL_RECORD; true for all
     * others.
     */
    public boolean isNeedLogin() {
        return mIsNeedLogin;
    }

    /**
     * Changes the login requirement on the shared constant for every later caller.
     */
    public void setIsNeedLogin(boolean mIsLogin) {
        this.mIsNeedLogin = mIsLogin;
    }

    public int getStateFailedRes() {
        return mStateFailedRes;
    }

    /**
     * Replaces the resource that getFailedString resolves; the string getters do not cache text.
     */
    public void setStateFailedRes(int mStateFailedRes) {
        this.mStateFailedRes = mStateFailedRes;
    }

    public int getStateSucceedRes() {
        return mStateSucceedRes;
    }

    /**
     * Replaces the resource that getSucceedString resolves on its next call.
     */
    public void setStateSucceedRes(int mStateSucceedRes) {
        this.mStateSucceedRes = mStateSucceedRes;
    }

    public int getStateWaitingRes() {
        return mStateWaitingRes;
    }

    /**
     * Replaces the resource that getWaitString resolves on its next call.
     */
    public void setStateWaitingRes(int mStateWaitingRes) {
        this.mStateWaitingRes = mStateWaitingRes;
    }

    /**
     * Returns the last state set on this constant, or BC_CMD_STATE_NONE if setState has never been
     * called.
     */
    public BC_CMD_STATE_E getState() {
        return mState;
    }

    /**
     * State is one field per constant rather than per request. Two pending requests using the same
     * command therefore share and overwrite one state value.
     */
    public void setState(BC_CMD_STATE_E mState) {
        this.mState = mState;
    }

    /**
     * Returns the title resource, which every constant sets to R.string.nothing when it is
     * constructed.
     */
    public int getTitleStringRes() {
        return mTitleStringRes;
    }

    /**
     * Replaces the resource that getTitleString resolves when it is given a non-null context.
     */
    public void setTitleStringRes(int mTitle) {
        this.mTitleStringRes = mTitle;
    }
}
