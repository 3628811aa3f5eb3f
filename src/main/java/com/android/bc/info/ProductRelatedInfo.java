/*
 * Holds the product-wide constants read elsewhere: display names, the folder and prefix name, the
 * push server host, resource-backed links, default device login values and feature flags. All of
 * them are static, so the constructor ignores its context.
 */
package com.android.bc.info;

import android.content.Context;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class ProductRelatedInfo {
    /*********************************************************
    *
    *   Product Related Information
    *
    ***********************************************************/
    public static final String CLIENT_NAME = "Sample Client";
    /**
     * SUB_FILE_NAME feeds every path and name AppClient derives, so changing it moves the storage
     * folders and changes the database name, the shared file name and the broadcast action.
     */
    public static final String APP_NAME = "FarmCamHD";
    public static final String SUB_FILE_NAME = "FarmCamHD";
    public static final String PUSH_SERVER = "203.0.113.41";

    /**
     * These static finals call Utility.getResString during class initialization, so each string is
     * read once, when the class is first used, and keeps that value afterwards. Whatever Utility
     * needs in order to read resources must be ready by then.
     */
    public static final String HELP_URL = Utility.getResString(R.string.app_luda_client_link_local_settings_help_link);
    public static final String ABOUT_URL = Utility.getResString(R.string.app_luda_client_link_local_settings_about_link);
    public static final String POLICY_URL = Utility.getResString(R.string.app_luda_client_link_local_settings_policy_link);
    public static final String TERMS_URL = Utility.getResString(R.string.app_luda_client_link_local_settings_terms_link);

    /**
     * Default values for a device's name, login user, password and port, all kept as strings.
     */
    public final static String DEFAULT_DEVICE_NAME = "My Device";
    public final static String DEFAULT_DEVICE_USER_NAME = "admin";
    public final static String DEFAULT_DEVICE_PASSWORD = "12345";
    public final static String DEFAULT_DEVICE_PORT = "9000";
    public final static String DEFAULT_BATTERY_DEVICE_PASSWORD = "";

    /**
     * Both product names resolve to the same string resource, so they always hold equal text.
     */
    public final static String KEEN_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);
    public final static String ARGUS_PRODUCT_NAME = Utility.getResString(R.string.common_ipc);
    /**
     * Boxed Boolean feature switches whose values are fixed in the source for this product.
     */
    public final static Boolean IS_FORCE_CHANGE_UNSAFE_PASSWORD = false;
    public final static Boolean IS_SHOW_APP_NAME_IN_RESET_DEVICE_TIP = false;

    public final static Boolean IS_SUPPORT_BULLETIN_AND_FORCE_UPDATE = false;
    public final static Boolean IS_SHOW_BUY_BUTTON_IN_DEVICE_LIST = true;
    public final static String BUY_LINK_IN_DEVICE_LIST = Utility.getResString(R.string.app_luda_client_link_local_settings_mall_link);

    public ProductRelatedInfo(Context context) {

    }
}
