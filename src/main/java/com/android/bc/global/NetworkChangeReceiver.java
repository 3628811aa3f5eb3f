/*
 * Relays connectivity-change broadcasts to registered observers. When the system sends
 * CONNECTIVITY_ACTION, onReceive asks Utility for the current network type and passes it to each
 * observer in the set. Any other action is ignored. Observers are kept in a HashSet, so adding the
 * same one twice registers it once, and the order in which they are notified is unspecified.
 */
package com.android.bc.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.util.Utility;

import java.util.HashSet;

public class NetworkChangeReceiver extends BroadcastReceiver{
    private static final String TAG = "NetworkChangeReceiver";
    
    /**
     * Shared by the add and remove methods and by onReceive; null is never added because
     * addNetworkObserver skips it.
     */
    private HashSet<NetworkObserver> mObservers = new HashSet<NetworkObserver>();

    /**
     * Package-private, so only code in com.android.bc.global can create the receiver.
     */
    NetworkChangeReceiver() {
    }
    
    /********************************************************************************/
    /*                                    INNER INTERFACE                           */
    /********************************************************************************/
    public interface NetworkObserver {
        void onNetworkChanged(BC_NET_TYPE currentNetType);
    }
    
    @Override
    public void onReceive(Context context, Intent intent){
        BC_NET_TYPE currentNetType = null;
        
        try{
            String action = intent.getAction();
            if(action == null){
                Log.e(TAG, "(onReceive) --- action is null");
                return;
            }
            
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                Log.d(TAG, "(onReceive) --- onNetworkChange");
                
                // A null type means no observer is notified for this broadcast.
                currentNetType = Utility.getNetworkType(context);
                if(currentNetType != null){
                    
                    // iterate through the List to call all objects' onNetworkChanged interface
                    for (NetworkObserver tmpObserver : mObservers) {
                        tmpObserver.onNetworkChanged(currentNetType);
                    }
                    
                }
                
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    public void addNetworkObserver(NetworkObserver observer) {
        if (observer != null) {
            mObservers.add(observer);
        }
    }
    
    public void removeNetworkObserver(NetworkObserver observer) {
        if (observer != null) {
            mObservers.remove(observer);
        }
    }

    public void removeAllNetworkObservers()
    {
        mObservers.clear();
    }
}
