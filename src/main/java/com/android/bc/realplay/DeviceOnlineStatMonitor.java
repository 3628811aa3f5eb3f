/*
 * Reminds the user, on the main thread, when a monitored device has stayed online too long,
 * watching one device at a time from a rotating queue. Only the queue head is watched. A single
 * reusable task points at it and is scheduled ten minutes after the later of its last open and its
 * last reminder. Dismissing the tip moves the head to the tail and schedules the next device.
 * Removing the head cancels the task and promotes the next device. In playback mode, a long-online
 * device that is neither playing back nor downloading is closed instead of reminded.
 */
package com.android.bc.realplay;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.bc.R;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceOnlineInfo;
import com.android.bc.player.PLAYER_DEF;
import com.android.bc.player.PlayerOnlineTimeTip;
import com.android.bc.util.Utility;

import java.util.LinkedList;

public class DeviceOnlineStatMonitor {
    /**
     * Refresh period for the tip while a device stays over the limit.
     */
    private static final long INTERVAL_FLUSH = 10 * 1000; // 10 seconds
    /**
     * Wait after the last open or reminder before the first check. Half of it is the recheck
     * period while the device is still under the limit.
     */
    private static final long INTERVAL_NEXT = 10 * 60 * 1000; // 10 minutes

    private static final String TAG = "PlayerStreamTip";
    /**
     * Bound to the main looper, so the task and the tip updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerOnlineTimeTip mTipView;
    /**
     * One shared instance, so removeCallbacks on it cancels whichever device is currently
     * scheduled.
     */
    private OnlineManageTask mManageTask;
    /**
     * Null until the first mode change, so the playback-close branch cannot fire before then.
     */
    private PLAYER_DEF.SUB_CONSOLE_MODE mMode;

    // all deviceList need to control
    private LinkedList<Device> deviceQueue;

    public DeviceOnlineStatMonitor(View parent) {
        mTipView = new PlayerOnlineTimeTip(parent);
        mTipView.setListener(new PlayerOnlineTimeTip.onHideListener() {
            @Override
            public void onHideTip() {
                DeviceOnlineStatMonitor.this.onHide();
            }
        });
        deviceQueue = new LinkedList<>();
        mManageTask = new OnlineManageTask();
    }

    //当前连接时间提示被用户点击隐藏时，改变控制器到下一个设备
    private void onHide() {
        // The reminder time is stamped on the dismissed device, so postTask waits a full ten
        // minutes from now before it returns to that device. With one device queued, a dismissal
        // at time t gives a next run at t + 600000 ms.
        Device first = deviceQueue.poll();
        first.getOnlineInfo().mLastRemindMillis = System.currentTimeMillis();
        deviceQueue.offer(first);
        // Cancels the pending run before the task is pointed at the new head.
        mHandler.removeCallbacks(mManageTask);

        mManageTask.setDevice(deviceQueue.peek());
        postTask(deviceQueue.peek(), mManageTask);
    }

    //清空所有监控设备，重置状态，隐藏提示
    public void onRemoveAllDevices() {
        mTipView.hideTip();
        mHandler.removeCallbacks(mManageTask);
        deviceQueue.clear();
    }

    //logic: add the device to the end of the deviceQueue
    public void onAddDevice(Device device) {
        // Duplicates are ignored, so each device holds one slot.
        if (deviceQueue.contains(device)) {
            return;
        }

        if (device.getOnlineInfo() != null) {
            // A zero reminder time makes postTask count from the last open time instead.
            device.getOnlineInfo().mLastRemindMillis = 0L;
        }
        deviceQueue.offer(device);

        //如果当前添加设备位于队列的头部，则进行逻辑控制
        if (deviceQueue.peek() == device) {
            mManageTask.setDevice(device);
            postTask(device, mManageTask);
        }
    }

    public void onRemoveDevice(Device device) {
        Device head = deviceQueue.peek();
        //如果是当前控制的设备，关闭提示，移除设备，显示处理下一个设备
        if (device == head) {
            if (mTipView.isVisible()) {
                mTipView.hideTip();
            }
            // Drops the head first, so peek below returns the next device.
            deviceQueue.poll();
            mHandler.removeCallbacks(mManageTask);
            // An empty queue leaves nothing scheduled.
            if (deviceQueue.peek() != null) {
                Device next = deviceQueue.peek();
                mManageTask.setDevice(next);
                postTask(next, mManageTask);
            }
        }
        //移除不需要相应的设备
        else {
            // A non-head device has no pending task, so no cancel is needed.
            deviceQueue.remove(device);
        }
    }

    //切换到回放模式时，若当前设备在线时间过长，立即关闭设备
    public void onConsoleModeChange(PLAYER_DEF.SUB_CONSOLE_MODE mode) {
        mMode = mode;
        mTipView.hideTip();
        Device head = deviceQueue.peek();
        // Closes at once instead of waiting for the next scheduled run. The 10-minute threshold
        // here is checked against the live online time.
        if (head != null && head.getChannelAtIndex(0) != null
                && PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK == mode
                && head.getOnlineInfo().getOnlineMillis() > 10 * 60 * 1000
                && !head.getChannelAtIndex(0).getIsPlaybackInOpen()
                && !head.getIsDownloading()) {
            head.closeDevice();
        }
    }

    /**
     * Example: a device opened at T and never reminded runs at T + 600000 ms. If that moment has
     * passed, the delay is negative and the Handler runs the task as soon as it can. Null online
     * info schedules nothing.
     */
    private void postTask(Device device, Runnable task) {
        DeviceOnlineInfo onlineInfo = device.getOnlineInfo();

        if (onlineInfo != null) {
            long time = onlineInfo.mLastRemindMillis > onlineInfo.mLastOpenMillis ?
                    onlineInfo.mLastRemindMillis : onlineInfo.mLastOpenMillis;
            time += INTERVAL_NEXT;
            mHandler.postDelayed(task, time - System.currentTimeMillis());
        }
    }

    private class OnlineManageTask implements Runnable {
        private Device mDevice;

        public void setDevice(Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            // A non-battery device ends the chain, because nothing reposts.
            if (!mDevice.isBatteryDevice()) return;
            DeviceOnlineInfo onlineInfo = mDevice.getOnlineInfo();
            if (onlineInfo == null) return;

            if (onlineInfo.getIsOnlineTooLongTime()) {
                if (mDevice.getChannelAtIndex(0) == null) {
                    return;
                }
                // Closing stops the chain. Otherwise the tip is shown and the check repeats.
                if (mMode == PLAYER_DEF.SUB_CONSOLE_MODE.PLAYBACK
                        && !mDevice.getChannelAtIndex(0).getIsPlaybackInOpen()
                        && !mDevice.getIsDownloading()) {

                    mDevice.closeDevice();
                } else {
                    mTipView.showTip(generateTip(onlineInfo));
                    // Re-posting every 10 s rebuilds the text, so the minute count stays current
                    // until the user hides the tip.
                    mHandler.postDelayed(this, INTERVAL_FLUSH);
                }
            }
            //在线时间尚未过长，稍后再检查
            else {
                // Not over the limit yet, so it checks again in 5 minutes.
                mHandler.postDelayed(this, INTERVAL_NEXT / 2);
            }
        }

        //generate msg tip
        private CharSequence generateTip(DeviceOnlineInfo onlineInfo) {
            // Whole minutes, truncated: 754000 ms gives 12.
            long onlineMin = onlineInfo.getOnlineMillis() / 1000 / 60;
            String deviceName = mDevice.getDeviceName();
            String onlineTimeMin = String.valueOf((int) onlineMin);
            String tip = String.format(Utility.getResString(R.string
                    .player_views_about_battery_auto_offline_message), deviceName, onlineTimeMin);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip);
            // Colors the first occurrence of the device name and of the minute string in the
            // formatted message.
            stringBuilder.setSpan(new ForegroundColorSpan(Utility.getResColor(R.color.orange)),
                    tip.indexOf(deviceName), tip.indexOf(deviceName) + deviceName.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Utility.getResColor(R.color.orange)),
                    tip.indexOf(onlineTimeMin), tip.indexOf(onlineTimeMin) + onlineTimeMin.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return stringBuilder;
        }
    }
}
