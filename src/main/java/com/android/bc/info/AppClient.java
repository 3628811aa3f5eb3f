/*
 * Derives per-application names and storage paths from the ProductRelatedInfo constants, chiefly
 * SUB_FILE_NAME. Each getter rebuilds its value on every call. When SUB_FILE_NAME is null or
 * empty, the getter logs an error and falls back to an empty suffix or an empty string instead of
 * failing.
 */
package com.android.bc.info;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.bc.global.GlobalApplication;

public class AppClient {
    public static final String TAG = "AppClient";

    public static final String APP_NAME_OHTER = "APP NAME OHTER";

    public static final String APP_NAME_ALWAYS_SAFE = "AlwaysSafe";
    public static final String APP_NAME_REOLINK = "Reolink";
    public static final String APP_NAME_XENTA = "Xenta";

    public static final String APP_NAME_AMCREST = "Amcrest Link";
    public static final String APP_NAME_GAVIEW = "GAView";
    public static final String APP_NAME_SWANN = "SwannView Link";
    public static final String APP_NAME_STREAMVIEW = "StreamView";
    public static final String APP_NAME_IVIEW = "iView NVR";
    public static final String APP_NAME_QCAM = "QCam Link";

    private Context mContext = null;
    private String mAppName = null;

    /**
     * Stores the context and caches the application name taken from ProductRelatedInfo.APP_NAME;
     * the getters below read the constants directly instead of these fields.
     */
    public AppClient(Context context) {
        mContext = context;

        mAppName = AppClient.getAppName();
    }

    /**************************************************************
    *
    *    Fixed Address Info
    *
    ****************************************************************/
    public static String getAppName() {
        return ProductRelatedInfo.APP_NAME;
    }

    public String getHTTPPushServerIp() {
        return ServerAddress.getHTTPPushServer();
    }

    /**
     * Always returns false; no setting or device state is consulted.
     */
    public Boolean getIsPTZControlSpeed() {
        Boolean isPTZControlSpped = false;

        return isPTZControlSpped;
    }

    /**
     * Builds a path under the shared external storage root. With a sub file name of Cam, the
     * result is the storage directory followed by /Cam/; with an empty name, it is just the
     * storage directory with no trailing slash.
     */
    public String getAppSDcardRootPath() {
        String appSDcardRootPath = "";

        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        if (appSubFileName == null || appSubFileName.length() == 0) {
            Log.e(TAG, "get app sub file name error");
        } else {
            appSDcardRootPath = "/" + appSubFileName + "/";
        }

        return Environment.getExternalStorageDirectory() + appSDcardRootPath;
    }

    /**
     * Same construction as getAppSDcardRootPath, but rooted at the application's own external
     * files directory obtained through GlobalApplication, so that application instance must
     * already exist.
     */
    public String getAndroidDataAppPath() {
        String appSDcardRootPath = "";

        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        if (appSubFileName == null || appSubFileName.length() == 0) {
            Log.e(TAG, "get app sub file name error");
        } else {
            appSDcardRootPath = "/" + appSubFileName + "/";
        }

        return GlobalApplication.getInstance().getExternalFilesDir(null) + appSDcardRootPath;
    }

    /**
     * Static so it can be read without an instance; a sub file name of Cam gives
     * com.mcu.Cam.alarm.action, and an empty name gives an empty action string.
     */
    public static String getBroadcastName() {
        String broadcastName = "";

        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        if (appSubFileName == null || appSubFileName.length() == 0) {
            Log.e(TAG, "get app sub file name error");
        } else {
            broadcastName = "com.mcu." + appSubFileName + ".alarm.action";
        }

        return broadcastName;
    }

    /**
     * For example, Cam yields Cam.db; the result is an empty string when the sub file name is
     * missing.
     */
    public String getDBName() {
        String dbName = "";

        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        if (appSubFileName == null || appSubFileName.length() == 0) {
            Log.e(TAG, "get app sub file name error");
        } else {
            dbName = appSubFileName + ".db";
        }

        return dbName;
    }

    /**
     * For example, Cam yields share_Cam; the same empty-string fallback applies.
     */
    public String getShareFileName() {
        String shareFileName = "";

        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        if (appSubFileName == null || appSubFileName.length() == 0) {
            Log.e(TAG, "get app sub file name error");
        } else {
            shareFileName = "share_" + appSubFileName;
        }

        return shareFileName;
    }
}
