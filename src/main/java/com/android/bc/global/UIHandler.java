/*
 * Routes command results to registered callback delegates through the Android message queue.
 * Producers call postMessage, which packs the return code and the BC_CMD_E command into a Message
 * bundle and queues it. handleMessage later runs on this handler's looper thread, looks up the
 * delegates registered for that command's value and calls their success, timeout or fail callback
 * depending on the code. The registration and removal methods edit the same map, and every access
 * to it is synchronized on the map itself. The removeDelegateOnCallback variants hand removal to
 * an AsyncTask so that it can be requested while a dispatch is in progress.
 */
package com.android.bc.global;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.bc.api.BC_CMD_E;
import com.android.bc.sdkdata.device.BC_RSP_CODE;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UIHandler extends Handler {
    private static final String TAG = "UIHandler";

    //relevant definition for bundle
    public static final String MSG_KEY_RETURN = "MSG_KEY_RETURN";
    public static final String MSG_KEY_CMD = "MSG_KEY_CMD";
    public static final String MSG_KEY_DATA_CHANNEL = "MSG_KEY_DATA_CHANNEL";
    public static final String MSG_KEY_DATA_CHANNEL_INDEX = "MSG_KEY_DATA_CHANNEL_INDEX";
    public static final String MSG_KEY_DATA_DEVICE = "MSG_KEY_DATA_DEVICE";
    public static final String MSG_KEY_DATA_DEVICE_ID = "MSG_KEY_DATA_DEVICE_ID";
    public static final String MSG_KEY_DATA_TITLE_RES = "MSG_KEY_DATA_TITLE_RES";
    public static final String MSG_KEY_DATA_RETURN_STRING = "BUNDLE_KEY_RETURN_STRING";
    public static final String CALLBACK_OBJECT_KEY = "CALLBACK_OBJECT_KEY";

    /**
     * Maps a command's integer value to the delegates waiting on it, guarded by synchronizing on
     * itself. The single-delegate removal paths delete a key once its set becomes empty, so a
     * present key normally still has at least one delegate.
     */
    private HashMap<Integer, HashSet<ICallbackDelegate>> mDelegateHashMap = new HashMap<>();

    //post data call back
    public void postMessage(Object callbackObj, int cmd, int ret) {
        if (callbackObj == null) {
            Log.e(TAG, "(postMessage) ---callbackObj is null");
            return;
        }

        BC_CMD_E eCmd = BC_CMD_E.getEnumByValue(cmd);
        if (eCmd == null) {
            Log.e(TAG, "(postMessage) --- eCmd is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(MSG_KEY_RETURN, ret);
        bundle.putSerializable(MSG_KEY_CMD, eCmd);

        Message uiMsg = new Message();
        uiMsg.obj = callbackObj;
        uiMsg.setData(bundle);
        sendMessage(uiMsg);
    }

    /**
     * Variant for notifications with no payload: the return code is always 0, and callbacks
     * receive a newly created plain Object as callbackObj, so they never get null from this path.
     */
    public void postMessage(int cmd) {
        BC_CMD_E eCmd = BC_CMD_E.getEnumByValue(cmd);
        if (eCmd == null) {
            Log.e(TAG, "(postMessage) --- eCmd is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(MSG_KEY_RETURN, 0);
        bundle.putSerializable(MSG_KEY_CMD, eCmd);

        Message uiMsg = new Message();
        uiMsg.setData(bundle);
        uiMsg.obj = new Object();
        sendMessage(uiMsg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null) {
            Log.e(TAG, "(handleMessage) --- msg is null");
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null) {
            Log.e(TAG, "(handleMessage) --- bundle is null");
            return;
        }

        // Messages not built by postMessage carry no command under this key, so they are ignored
        // here.
        BC_CMD_E command = (BC_CMD_E)bundle.get(MSG_KEY_CMD);
        if (command == null) {
            Log.e(TAG, "(handleMessage) --- command is null");
            return;
        }

        synchronized (mDelegateHashMap) {
            int key = command.getValue();
            if (mDelegateHashMap.containsKey(key)) {
                HashSet<ICallbackDelegate> callbackDelegates = mDelegateHashMap.get(key);
                if (callbackDelegates == null) {
                    return;
                }

                Object callbackObj = msg.obj;
                int ret = bundle.getInt(MSG_KEY_RETURN);

                // The live set is iterated, so callbacks must not add or remove delegates for this
                // command directly on this thread while the loop runs; they should use
                // removeDelegateOnCallback instead.
                for (ICallbackDelegate iCallbackDelegate : callbackDelegates) {
                    if (BC_RSP_CODE.E_BC_RSP_OK.getValue() == ret) {
                        iCallbackDelegate.successCallback(callbackObj, ret);
                    } else if (BC_RSP_CODE.E_BC_RSP_TIMEOUT.getValue() == ret) {
                        iCallbackDelegate.timeoutCallback(callbackObj, ret);
                    } else {
                        iCallbackDelegate.failCallback(callbackObj, ret);
                    }
                }
            }
        }
    }

    /**
     * Adds the delegate to the set for the command, creating the set on first use. Because it is a
     * HashSet, registering the same delegate twice for one command keeps a single entry, and that
     * delegate is called once per message.
     */
    public void addDelegateToMap(BC_CMD_E bcCmdE, ICallbackDelegate iCallbackDelegate) {
        if (iCallbackDelegate == null || bcCmdE == null) {
            Log.e(TAG, "(addDelegate) ---iCallbackDelegate or bcCmdE is null");
            return;
        }

        synchronized (mDelegateHashMap) {
            int key = bcCmdE.getValue();
            HashSet<ICallbackDelegate> callbackDelegates = mDelegateHashMap.get(key);
            if (callbackDelegates == null) {
                callbackDelegates = new HashSet<>();
            }

            callbackDelegates.add(iCallbackDelegate);
            mDelegateHashMap.put(key, callbackDelegates);
        }
    }

    /**
     * Makes this delegate the only one for the command: the whole entry is dropped first, and the
     * delegate is then added to a fresh set. The drop and the add each take the lock separately.
     */
    public void addDelegateToMapWithClear(BC_CMD_E bcCmdE, ICallbackDelegate iCallbackDelegate) {
        if (iCallbackDelegate == null || bcCmdE == null) {
            Log.e(TAG, "(addDelegate) ---iCallbackDelegate or bcCmdE is null");
            return;
        }

        removeDelegateFromMap(bcCmdE);

        int key = bcCmdE.getValue();
        synchronized (mDelegateHashMap) {
            HashSet<ICallbackDelegate> callbackDelegates = mDelegateHashMap.get(key);
            if (callbackDelegates == null) {
                callbackDelegates = new HashSet<>();
            }

            callbackDelegates.add(iCallbackDelegate);
            mDelegateHashMap.put(key, callbackDelegates);
        }
    }

    /**
     * Drops every delegate for the command at once; does nothing when none are registered.
     */
    public void removeDelegateFromMap(BC_CMD_E bcCmdE) {
        if (bcCmdE == null) {
            Log.e(TAG, "(removeDelegateFromMap) ---bcCmdE is null");
            return;
        }

        synchronized (mDelegateHashMap) {
            int key = bcCmdE.getValue();
            mDelegateHashMap.remove(key);
        }
    }

    /**
     * Removes one delegate from one command and deletes the key when its set becomes empty, so
     * containsKey in handleMessage stays false for commands with no listeners.
     */
    public void removeDelegateFromMap(BC_CMD_E bcCmdE, ICallbackDelegate iCallbackDelegate) {
        if (bcCmdE == null) {
            Log.e(TAG, "(removeDelegateFromMap) ---bcCmdE is null");
            return;
        }
        if (iCallbackDelegate == null) {
            Log.e(TAG, "(removeDelegateFromMap) --- iCallbackDelegate is null");
            return;
        }

        synchronized (mDelegateHashMap) {
            int key = bcCmdE.getValue();
            HashSet<ICallbackDelegate> callbackDelegates = mDelegateHashMap.get(key);
            if (callbackDelegates == null) {
                Log.e(TAG, "(removeDelegateFromMap) ---callbackDelegates is null");
                return;
            }

            callbackDelegates.remove(iCallbackDelegate);

            if (callbackDelegates.size() == 0) {
                mDelegateHashMap.remove(key);
            }
        }
    }

    /**
     * Removes the delegate from every command it is registered for, matching by reference (==)
     * rather than equals. Map entries left empty are removed through the map iterator so that the
     * outer loop stays valid.
     */
    public void removeDelegateFromMap(ICallbackDelegate iCallbackDelegate) {
        if (iCallbackDelegate == null) {
            Log.e(TAG, "(removeDelegateFromMap) --- iCallbackDelegate is null");
            return;
        }

        synchronized (mDelegateHashMap) {
            Set<Map.Entry<Integer,HashSet<ICallbackDelegate>>> entries = mDelegateHashMap.entrySet();
            Iterator<Map.Entry<Integer,HashSet<ICallbackDelegate>>> iterator = entries.iterator();
            if (iterator == null) {
                Log.e(TAG, "(removeDelegateFromMap) ---iterator is null");
                return;
            }

            while (iterator.hasNext()) {
                Map.Entry<Integer,HashSet<ICallbackDelegate>> entry = iterator.next();
                HashSet<ICallbackDelegate> set = entry.getValue();

                Iterator<ICallbackDelegate> setIterator = set.iterator();
                if (setIterator == null) {
                    Log.e(TAG, "(removeDelegateFromMap) ---setIterator is null");
                    continue;
                }

                while (setIterator.hasNext()) {
                    ICallbackDelegate callbackObj = setIterator.next();
                    if (iCallbackDelegate == callbackObj) {
                        set.remove(callbackObj);

                        if (set.size() == 0) {
                            iterator.remove();
                        }
                        // Leaving the inner loop right after set.remove is required, because
                        // calling next on setIterator after the set was changed directly would
                        // throw ConcurrentModificationException. A set holds the delegate at most
                        // once, so no match is skipped.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns how many delegates are registered for the command, or 0 when the command is null or
     * has no entry; for example, after two distinct delegates are added for one command it returns
     * 2. The scan stops at the first matching key, since keys are unique.
     */
    public int checkCallbackNumber(BC_CMD_E bcCmdE) {
        if (bcCmdE == null) {
            Log.e(TAG, "(removeDelegateFromMap) --- bcCmdE is null");
            return 0;
        }

        int iNum = 0;
        synchronized (mDelegateHashMap) {
            Set<Map.Entry<Integer,HashSet<ICallbackDelegate>>> entries = mDelegateHashMap.entrySet();
            Iterator<Map.Entry<Integer,HashSet<ICallbackDelegate>>> iterator = entries.iterator();
            if (iterator == null) {
                Log.e(TAG, "(removeDelegateFromMap) ---iterator is null");
                return 0;
            }

            while (iterator.hasNext()) {
                Map.Entry<Integer,HashSet<ICallbackDelegate>> entry = iterator.next();
                HashSet<ICallbackDelegate> set = entry.getValue();
                Integer key = entry.getKey();
                if (key == bcCmdE.getValue()) {
                    Iterator<ICallbackDelegate> setIterator = set.iterator();
                    if (setIterator == null) {
                        Log.e(TAG, "(removeDelegateFromMap) ---setIterator is null");
                        continue;
                    }

                    while (setIterator.hasNext()) {
                        setIterator.next();
                        iNum++;
                    }
                    break;
                }
            }
        }

        return iNum;
    }

    /**
     * Both single-argument forms forward to the three-argument method with the other argument set
     * to null.
     */
    public void removeDelegateOnCallback(BC_CMD_E cmdData) {
        removeDelegateOnCallback(cmdData, null);
    }

    public void removeDelegateOnCallback(ICallbackDelegate iCallbackDelegate) {
        removeDelegateOnCallback(null, iCallbackDelegate);
    }

    /**
     * Starts a new AsyncTask for each call and returns before the removal is done. The background
     * work blocks on mDelegateHashMap until any dispatch in handleMessage finishes, so a delegate
     * can call this from inside its own callback.
     */
    public void removeDelegateOnCallback(BC_CMD_E cmdData, ICallbackDelegate iCallbackDelegate) {
        RemoveDelegateTask removeDelegateTask = new RemoveDelegateTask(cmdData, iCallbackDelegate);
        removeDelegateTask.execute();
    }

    class RemoveDelegateTask extends AsyncTask<String, String, Boolean> {
        private static final String TAG = "RemoveDelegateTask";
        private BC_CMD_E mCMDData = null;
        private ICallbackDelegate mCallback = null;

        public RemoveDelegateTask(BC_CMD_E cmdData, ICallbackDelegate iCallbackDelegate) {
            mCMDData = cmdData;
            mCallback = iCallbackDelegate;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // When both values are given, only the delegate is removed, across all commands; the
            // command is used only when the delegate is null, and with both null nothing happens.
            // The removal acts on the handler returned by GlobalApplication, not necessarily the
            // enclosing instance.
            if (mCallback != null) {
                GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mCallback);
            } else if (mCMDData != null) {
                GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(mCMDData);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean needUpdate) {
            super.onPostExecute(needUpdate);
        }
    }
}
