/*
 * Singleton that decides once per device UID whether to offer a board upgrade. It starts an online
 * update status query through the device's JNI call and registers a delegate for the matching
 * command. When the status arrives and is not 1, 2 or 5, it posts a BoardUpgradeRequest onto the
 * device's thread and forwards that request's confirm or reject to the caller's callback. The
 * delegate unregisters itself on success, failure and timeout.
 */
package com.android.bc.devicemanager;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.android.bc.URLRequest.BoardUpgradeRequest;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;

class CheckUpgradeBoardManager
{
    private final static String TAG = "CheckUpgradeBoardManager";
    private static final CheckUpgradeBoardManager sInstance = new CheckUpgradeBoardManager();
    /**
     * Attempts per UID. The map is static and is never cleared in this class, so the limit lasts
     * for the life of the process.
     */
    private static final ArrayMap<String, Integer> mRequestCounter = new ArrayMap<String, Integer>();
    /**
     * With the value 1, the first call for a UID goes ahead and every later call for that UID
     * returns early.
     */
    private static final int REQUEST_COUNT = 1;

    private CheckUpgradeBoardManager()
    {

    }

    static CheckUpgradeBoardManager getInstance()
    {
        return sInstance;
    }

    void checkIfNeedUpgrade(String uid, String version, final NeedUpgradeCallback callback)
    {
        final Device device = GlobalAppManager.getInstance().getDeviceByUID(uid);

        if (device == null)
        {
            Log.e(TAG, "(checkIfNeedUpgrade) --- device is null");
            return;
        }

        // Trace: the first call finds null, stores 1 and proceeds. A second call finds 1 >= 1 and
        // returns. The else branch is reached only when REQUEST_COUNT is above 1. The count is
        // raised before the JNI result is known, so an attempt that fails still counts.
        Integer count = mRequestCounter.get(uid);

        if (count == null)
        {
            mRequestCounter.put(uid, 1);
        }
        else if (count >= REQUEST_COUNT)
        {
            return;
        }
        else
        {
            mRequestCounter.put(uid, ++count);
        }

        final String finalUid = uid;
        final String finalVersion = version;
        // Only a result of 0 registers the delegate. Any other value ends the check with no
        // callback, and the attempt stays counted.
        int result = device.remoteGetOnlineUpdateStatusJni();
        Log.d(TAG, "(checkIfNeedUpgrade)" + "UpgradeBoard " + " --- remoteGetOnlineUpdateStatusJni" + result);
        if (result == 0)
        {
            // The delegate is keyed by E_BC_CMD_GET_ONLINE_UPDATE_STATUS and reads the status from
            // the device object when the command reports back.
            GlobalApplication.getInstance().getUIHandler().addDelegateToMap(BC_CMD_E.E_BC_CMD_GET_ONLINE_UPDATE_STATUS, new ICallbackDelegate() {
                @Override
                public void successCallback(Object o, int i) {
                    if (device.getOnlineUpgradeStatusInfo() != null )
                    {
                        Log.d(TAG, "UpgradeBoard " + "(successCallback) --- uid = " + device.getDeviceUid() + ".getUpgradeStatus : " + device.getOnlineUpgradeStatusInfo().getUpgradeStatus());
                        // For status 1, 2 or 5, no upgrade request is made and the delegate only
                        // unregisters.
                        if(device.getOnlineUpgradeStatusInfo().getUpgradeStatus() == 1 || device.getOnlineUpgradeStatusInfo().getUpgradeStatus() == 2 || device.getOnlineUpgradeStatusInfo().getUpgradeStatus() == 5)
                        {
                            GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(this);
                            return;
                        }

                        // The request runs on the device's thread, and its delegate passes confirm
                        // or reject straight to the caller's callback.
                        device.postRunnableInDeviceThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                new BoardUpgradeRequest(finalUid, finalVersion).request(new BoardUpgradeRequest.Delegate()
                                {
                                    @Override
                                    public void onConfirm()
                                    {
                                        callback.onConfirm();
                                    }

                                    @Override
                                    public void onReject()
                                    {
                                        callback.onReject();
                                    }
                                });
                            }
                        });
                    }
                    // Reached whether or not the status info was null. A null status means nothing
                    // is requested.
                    GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(this);
                }

                @Override
                public void failCallback(Object o, int i) {
                    // Failure and timeout only unregister; no retry is made, because the counter
                    // already used up this UID's attempt.
                    GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(this);
                }

                @Override
                public void timeoutCallback(Object o, int i) {
                    GlobalApplication.getInstance().getUIHandler().removeDelegateOnCallback(this);
                }
            });
        }
    }

    /**
     * Receives the user's answer from the upgrade request, through onConfirm or onReject.
     */
    interface NeedUpgradeCallback
    {
        void onConfirm();

        void onReject();
    }
}
