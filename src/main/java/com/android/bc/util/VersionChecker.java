/*
 * Checks whether the store lists a newer version of the app than the installed one, and offers the
 * user a way to update. The AsyncTask runs isNeedUpdate on a background thread. That method
 * fetches the store page with Jsoup, compares version names and stores the server's name in the
 * static mNewVersionName, and onPostExecute then sets the settings flag on GlobalApplication.
 * showWhetherUpdateAppDialog reads that static name along with a remind time and a name kept in
 * SharedPreferences, so the same version name is not prompted for twice on the same day. The
 * dialog's OK button opens the store through goToGooglePlay.
 */
package com.android.bc.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.bc.BaseActivity;
import com.android.bc.R;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ServerAddress;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VersionChecker extends AsyncTask<String, String, Boolean> {
    private Context mContext;
    private int mTimeOut;

    public static final String HAS_NEW_VERSION_LAST_REMIND_TIME = "HAS_NEW_VERSION_LAST_REMIND_TIME";
    public static final String NEW_VERSION_NAME = "NEW_VERSION_NAME";
    /**
     * Within this class it is written only by isNeedUpdate, on the background thread, and is read
     * by showWhetherUpdateAppDialog.
     */
    public static String mNewVersionName = "";   // server's version name

    private static final String TAG = "VersionChecker";

    /**
     * Instantiates a new Version checker.
     *
     * @param context the context
     * @param timeOut the time out
     */
    public VersionChecker(Context context, int timeOut) {
        mContext = context;
        mTimeOut = timeOut;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The execute arguments are ignored; the context and timeout come from the constructor.
        Boolean resp = isNeedUpdate(mContext, mTimeOut);
        return resp;
    }

    @Override
    protected void onPostExecute(Boolean isNeedUpdate) {
        super.onPostExecute(isNeedUpdate);
        // isNeedUpdate returns false on any failure, so an unreachable store clears the settings
        // flag just as an up-to-date version does.
        if (isNeedUpdate) {
            GlobalApplication.getInstance().setIsShowHasNewVersionInSettings(true);
            Log.d(TAG, "(onPostExecute) ---  notify need update");
        } else {
            GlobalApplication.getInstance().setIsShowHasNewVersionInSettings(false);
        }
    }

    /**
     * If a new version was found, show dialog and guide user go to google play to update App.
     * @param context parent context.
     */
    public static void showWhetherUpdateAppDialog(BaseActivity context) {
        SharedPreferences sp = context.getSharedPreferences(GlobalApplication.getInstance().getAppClient().getShareFileName(), Context.MODE_PRIVATE);
        long lastRemindTime = sp.getLong(HAS_NEW_VERSION_LAST_REMIND_TIME, 0);
        String spNewVersionName = sp.getString(NEW_VERSION_NAME, "");
        Log.d(TAG, "(onPostExecute) ---" +
                "lastRemindTime = " + lastRemindTime +
                "; spNewVersionName = " + spNewVersionName);
        boolean isDismiss;
        // get today begin time
        Calendar todayBeginTime = Calendar.getInstance();
        // Keeps today's date and sets hour, minute and second to zero, giving the start-of-day
        // cutoff used below.
        todayBeginTime.set(todayBeginTime.get(Calendar.YEAR),
                todayBeginTime.get(Calendar.MONTH),
                todayBeginTime.get(Calendar.DATE),
                0, 0 , 0);
        // The dialog is suppressed only when the stored name matches the last fetched name and the
        // last reminder came after today's midnight. For example, a reminder for "2.1" at 09:00
        // hides a second call at 15:00 with "2.1"; the next day, or once the fetched name becomes
        // "2.2", the dialog shows again. On a first run the stored time is 0, which is never after
        // midnight, so the dialog shows.
        if (spNewVersionName != null && mNewVersionName != null
                && spNewVersionName.equals(mNewVersionName)
                && lastRemindTime > todayBeginTime.getTimeInMillis()) {
            isDismiss = true;
        } else {
            isDismiss = false;
        }
        // This method does not check whether an update is needed; the only gate here is the
        // reminder record.
        if (!isDismiss) {
            showUpgradeDialog(context);

            // update config
            sp = context.getSharedPreferences(GlobalApplication.getInstance().getAppClient().getShareFileName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Recording the current time and name is what suppresses a repeat for this version
            // until the next day.
            editor.putLong(HAS_NEW_VERSION_LAST_REMIND_TIME, Calendar.getInstance().getTimeInMillis());
            editor.putString(NEW_VERSION_NAME, mNewVersionName);
            // commit writes synchronously on the calling thread, so the record is saved before the
            // method returns.
            editor.commit();    // apply changes
        }
    }

    /**
     * show dialog and guide user go to google play to update App.
     * @param context parent context.
     */
    public static void showUpgradeDialog(Context context) {
        // The OK button opens the store; Cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_app_dialog_title)
                .setMessage(R.string.update_app_dialog_message)
                .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // goToGooglePlay returns false only for a null context, which is the only
                        // case this error is logged.
                        if (!goToGooglePlay(context)) {
                            Log.e(TAG, "(onClick) --- go to google play failed");
                        }
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Check Whether need update App version or not.
     *
     * @param context the parent context.
     * @param timeOut timeout if network is unavailable.
     * @return true if you need update App, false if not need or failed
     */
    public Boolean isNeedUpdate(Context context, int timeOut) {
        Boolean b;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            String localVersionName = packageInfo.versionName;

            // The store URL is followed by the package name, and hl=en requests the English page.
            String googlePlayUrl = ServerAddress.getStoreUrl()
                    + packageName + "&hl=en";
            Document document = Jsoup
                    .connect(googlePlayUrl)
                    .timeout(timeOut)
                    .userAgent(
                            "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            Elements versionElements = document
                    .select("div[itemprop=softwareVersion]");
            String newVersion = versionElements.first().ownText();
            Log.d(TAG, "(isNeedUpdate)  --- local version: " + localVersionName + " server version: " + newVersion);

            // A positive result means the store version is newer; zero or negative means no
            // update.
            int ret = Utility.compareVersionName(newVersion, localVersionName);
            // Stored even when no update is needed, so the reminder logic compares against the
            // latest fetched name.
            mNewVersionName = newVersion;
            if (ret > 0) {
                b = true;
            } else {
                b = false;
            }
        } catch (Exception e) {
            Log.d(TAG, "(isNeedUpdate) --- time out");
            b = false;
        }

        return b;
    }

    /**
     * Go to google play to search App.
     * @param context the context
     * @return  whether successful or failed.
     */
    public static Boolean goToGooglePlay(Context context) {
        if (context == null) {
            Log.e(TAG, "(goToGooglePlay) --- context is null");
            return false;
        }
        String appPackageName = context.getPackageName();
        try {
            // Tries the market scheme first and falls back to the web URL when no app handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // Returns true once an activity start has been attempted.
        return true;
    }
}
