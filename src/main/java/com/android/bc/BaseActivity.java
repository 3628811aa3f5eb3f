/*
 * Base activity that reacts to stops, tracks the visible fragment and turns alarm push broadcasts
 * into dialogs. When a stop leaves the app out of the foreground, it counts the transition in the
 * global application and halts device auto-open, auto-search and network listening there.
 * Subclasses pair registerPushReceiver with unRegisterPushReceiver. Between those calls, matching
 * broadcasts reach newPushAlarmDialog, which picks one of three dialogs by alarm type for a known
 * device.
 */
package com.android.bc;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.AppClient;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;

public class BaseActivity extends FragmentActivity
{
    private static final String TAG = "BaseActivity";

    protected boolean mBackKeyPressed = false;
    /**
     * Last non-null fragment reported as visible; it stays null until setCurrentVisibleFragment
     * first gets a non-null value.
     */
    protected BCFragment mCurrentTopFragment;

    @Override
    protected void onStop()
    {
        super.onStop();

        boolean isAppForeground = GlobalApplication.getInstance().checkIsAppForeground(this);
        Log.d(TAG, "(onStop) --- isAppForeground = " + isAppForeground);

        // Runs only when the global check says the app is not in the foreground, so the shared
        // state below stays untouched otherwise.
        if (!isAppForeground) {
            // Read-then-write increment of the shared background counter, e.g. 2 becomes 3.
            GlobalApplication.getInstance().setGoToBackgroundTimes(GlobalApplication.getInstance().getGoToBackgroundTimes() + 1);
            GlobalApplication.getInstance().setIsAppInBackgroundToSDK(true);
            GlobalApplication.getInstance().stopDevicesAutoOpen(true);
            GlobalApplication.getInstance().stopDevicesAutoSearch();
            GlobalApplication.getInstance().unRegisterNetworkBroadcast();
        }
    }

    public void setCurrentVisibleFragment(BCFragment currentFragment) {
        // A null argument is logged and ignored, so the previous top fragment is kept.
        if (currentFragment == null) {
            Log.e(TAG, "(setCurrentVisibleFragment) --- currentFragment is null");
        } else {
            this.mCurrentTopFragment = currentFragment;
        }
    }

    public BCFragment getCurrentTopFragment() {
        return this.mCurrentTopFragment;
    }

    /**
     * Assigned only by registerPushReceiver, so it stays null until that method runs.
     */
    private AlarmPushReceiver mAlarmPushReceiver;

    protected void registerPushReceiver() {
        this.mAlarmPushReceiver = new AlarmPushReceiver();
        GlobalApplication.getInstance().getAppClient();
        String broadcastName = AppClient.getBroadcastName();
        IntentFilter alarmFilter = new IntentFilter(broadcastName);
        // Only senders holding the C2D_MESSAGE permission can deliver here. With a null scheduler
        // handler, onReceive runs on the main thread, which lets it build dialogs directly.
        this.registerReceiver(mAlarmPushReceiver, alarmFilter, Manifest.permission.C2D_MESSAGE, null);
    }

    /**
     * Must follow registerPushReceiver; Android throws IllegalArgumentException when unregistering
     * a receiver that is not registered.
     */
    protected void unRegisterPushReceiver() {
        this.unregisterReceiver(mAlarmPushReceiver);
    }

    public class AlarmPushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "get brocast");
            String actionString = intent.getAction();
            // Broadcasts with a null action, or an action other than the client broadcast name,
            // are dropped.
            if (actionString != null) {
                GlobalApplication.getInstance().getAppClient();
                if (actionString.equals(AppClient.getBroadcastName())) {
                    newPushAlarmDialog(intent);
                }
            }
        }
    }

    /**
     * Shows nothing and returns quietly when UID, ALMTYPE, ALMNAME or DEVNAME is missing, or when
     * no device matches the push UID.
     */
    private void newPushAlarmDialog(final Intent intent) {
        Log.e(TAG, "newPushAlarmDialog");
        String UID = intent.getStringExtra("UID");    // uid
        intent.getStringExtra("sound");
        final String ALMTYPE = intent.getStringExtra("ALMTYPE");    // alarm type
        String ALMCHN = intent.getStringExtra("ALMCHN");    // channel id
        String alarmName = intent.getStringExtra("ALMNAME");
        final String devName = intent.getStringExtra("DEVNAME");
        try {
            Integer.parseInt(ALMCHN);
        } catch (Exception ignored) {
        }

        // Check param.
        if (UID == null || ALMTYPE == null || alarmName == null || devName == null) {
            return;
        }
        final Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);

        if (device != null) {
            String title = null;
            String message = null;
            int str = R.string.common_dialog_ok_button;

            // Type "CM" uses the alarm name as the message and an Apply button. The dialog is
            // shown only when the device reports admin permission.
            if (ALMTYPE.equals("CM")) {
                title = getResources().getString(R.string.update_push_dialog_title);
                message = alarmName;
                str = R.string.common_dialog_apply_button;
                if (device.getHasAdminPermission()) {
                    new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                            .setPositiveButton(str, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The open is requested first. The posted runnable then starts
                                    // the remote update only if the device state is OPEN_SUCCEED
                                    // when it runs; otherwise Apply does nothing further.
                                    device.openDeviceInDeviceHandler();
                                    device.postRunnableInDeviceThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == device.getDeviceState()) {
                                                device.remoteOnlineUpdateJni();
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_cancel_button, null).show()
                            .getWindow().setWindowAnimations(R.style.PopuAnimation);
                }
            } else if ("LP".equals(ALMTYPE)) {
                // Type "LP" fills the low-battery message with the device name, and its only
                // button just dismisses.
                title = Utility.getResString(R.string.low_battery_push_dialog_title);
                message = String.format(Utility.getResString(R.string.low_battery_push_dialog_message), devName);
                str = R.string.common_dialog_ok_button;
                new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                        .setPositiveButton(str, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show()
                        .getWindow().setWindowAnimations(R.style.PopuAnimation);
            } else {
                // Any other type fills the format with the alarm name, then the device name. For
                // example, "Motion" and "Gate" fill the first and second placeholders.
                title = getResources().getString(R.string.alarm_push_dialog_title);
                String alarmFormat = getResources().getString(R.string.alarm_push_dialog_message);
                message = String.format(alarmFormat, alarmName, devName);
                str = R.string.common_dialog_ok_button;

                new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                        .setPositiveButton(str, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK returns result code 101 with the received push intent and
                                // closes this activity; Cancel only dismisses.
                                BaseActivity.this.setResult(101, intent);
                                BaseActivity.this.finish();
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_cancel_button, null).show()
                        .getWindow().setWindowAnimations(R.style.PopuAnimation);
            }
        }
    }
}
