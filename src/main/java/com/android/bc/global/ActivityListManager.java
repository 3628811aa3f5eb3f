/*
 * Tracks open activities in one shared stack behind a lazily created singleton: callers push an
 * activity when it opens, remove it when it closes, read the newest as current, and can finish
 * them all at once.
 */
package com.android.bc.global;

import android.app.Activity;

import java.util.Stack;

public class ActivityListManager {
    private static ActivityListManager mInstance;
    /**
     * Static, so shared by the class; each init() call replaces it with an empty stack and drops
     * everything tracked.
     */
    private static Stack<Activity> mActivities;

    private ActivityListManager() {
        init();
    }

    public static ActivityListManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityListManager();
        }
        return mInstance;
    }

    public void init() {
        mActivities = new Stack<>();
    }

    public void popActivity2(Activity aty) {
        if (null != aty) {
            // Removes the matching entry wherever it sits, not only the top.
            mActivities.remove(aty);
        }
    }

    public Activity getCurrentActivity2() {
        // Null when nothing is tracked; otherwise the most recently pushed activity.
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    public void pushActivity2(Activity aty) {
        if (null != aty) {
            if (null == mActivities) {
                mActivities = new Stack<>();
            }
            mActivities.add(aty);
        }
    }

    public void removeAllActivityAndFinishIt2() {
        // Finishes activities oldest first, then empties the stack.
        for (int i = 0; i < mActivities.size(); i++) {
            Activity activity = mActivities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
