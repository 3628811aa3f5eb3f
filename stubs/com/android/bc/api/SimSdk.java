package com.android.bc.api;

import android.util.Log;

import com.android.bc.global.GlobalAppManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime of the simulated SDK: loads the devices of the data file, keeps the handle table, and delivers callbacks on
 * one serial executor per device (plus one for LAN searches), after the native call that caused them has returned.
 */
class SimSdk {

    private static final String TAG = "SimSdk";

    static final String DATA_FILE = "stubs/com/android/bc/api/devices.json";
    static final long CALLBACK_DELAY_MS = 100;

    private static List<SimDevice> sDevices;
    private static final Map<Integer, SimDevice> sHandles = new ConcurrentHashMap<>();
    private static final AtomicInteger sNextHandle = new AtomicInteger(1);
    private static final Map<SimDevice, ScheduledExecutorService> sExecutors = new ConcurrentHashMap<>();
    private static ScheduledExecutorService sSearchExecutor;
    private static volatile Object sSearchListener;
    /** The device whose executor runs the current thread (null on other threads). */
    private static final ThreadLocal<SimDevice> sExecutorDevice = new ThreadLocal<>();
    /** Per device, the latest System.nanoTime() at which a callback scheduled so far can run (guarded by itself). */
    private static final Map<SimDevice, Long> sCallbackDue = new HashMap<>();

    /** The devices of the data file (loaded once, relative to the working directory). */
    static synchronized List<SimDevice> getDevices() {
        if (null == sDevices) {
            sDevices = loadDevices();
        }
        return sDevices;
    }

    private static List<SimDevice> loadDevices() {
        List<SimDevice> devices = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("devices")) {
                devices.add(new SimDevice((JsonObject) entry));
            }
        } catch (IOException e) {
            Log.e(TAG, "(loadDevices) --- cannot read " + DATA_FILE, e);
        }
        return devices;
    }

    /** The data-file device with this UID (ignoring case), else the one with this IP and port; null when none. */
    static SimDevice findDevice(String uid, String ip, int port) {
        if (null != uid && !uid.isEmpty()) {
            for (SimDevice device : getDevices()) {
                if (uid.equalsIgnoreCase(device.getUid())) {
                    return device;
                }
            }
        }
        if (null != ip && !ip.isEmpty()) {
            for (SimDevice device : getDevices()) {
                if (ip.equals(device.getIp()) && port == device.getPort()) {
                    return device;
                }
            }
        }
        return null;
    }

    /** Gives the device a new handle (≥1) and enters it in the handle table; returns the handle. */
    static int register(SimDevice device) {
        int handle = sNextHandle.getAndIncrement();
        device.setHandle(handle);
        sHandles.put(handle, device);
        return handle;
    }

    /** Removes the device from the handle table (it keeps its state). */
    static void unregister(SimDevice device) {
        sHandles.remove(device.getHandle());
        device.setHandle(-1);
    }

    /** The device of a handle; null for -1 and unknown handles. */
    static SimDevice getDevice(int handle) {
        return sHandles.get(handle);
    }

    /** All devices that currently have a handle. */
    static Collection<SimDevice> getRegisteredDevices() {
        return new ArrayList<>(sHandles.values());
    }

    /** Target of the search callbacks (set by nativeStartDeviceSearchLoop); GlobalAppManager.getInstance() when unset. */
    static void setSearchListener(Object listener) {
        sSearchListener = listener;
    }

    static Object getSearchListener() {
        Object listener = sSearchListener;
        return null != listener ? listener : GlobalAppManager.getInstance();
    }

    /** The device's serial executor (one daemon thread, tasks run in time then submission order). */
    static ScheduledExecutorService getExecutor(SimDevice device) {
        return sExecutors.computeIfAbsent(device, key -> Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(() -> {
                sExecutorDevice.set(key);
                runnable.run();
            }, "SimSdk-" + (key.getUid().isEmpty() ? key.getIp() : key.getUid()));
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Runs task on the device's executor after delayMs; exceptions are logged. */
    static void post(SimDevice device, long delayMs, Runnable task) {
        getExecutor(device).schedule(guard(task), delayMs, TimeUnit.MILLISECONDS);
    }

    /** Runs task on the device's executor after delayMs, then every periodMs until the returned future is cancelled. */
    static ScheduledFuture<?> schedule(SimDevice device, long delayMs, long periodMs, Runnable task) {
        return getExecutor(device).scheduleAtFixedRate(guard(task), delayMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /** Runs task on the executor of the SDK-wide services (LAN search, auto-open) after delayMs, then every periodMs. */
    static ScheduledFuture<?> scheduleService(long delayMs, long periodMs, Runnable task) {
        return getSearchExecutor().scheduleAtFixedRate(guard(task), delayMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * After CALLBACK_DELAY_MS on the device's executor, calls the method registered for cmd on the Device bound at that
     * moment (dropped if none). args are the callback's arguments in full (include cmd.getValue() when the callback
     * starts with int cmd); they are converted to the declared parameter types (see coerce).
     */
    static void postToDevice(final SimDevice device, final BC_CMD_E cmd, final Object... args) {
        postCallback(device, CALLBACK_DELAY_MS, () -> dispatchToDevice(device, cmd, args));
    }

    /** Same as postToDevice, on the Channel bound to channel at delivery time (dropped if none). */
    static void postToChannel(final SimDevice device, final int channel, final BC_CMD_E cmd, final Object... args) {
        postCallback(device, CALLBACK_DELAY_MS, () -> dispatchToChannel(device, channel, cmd, args));
    }

    /** Same as postToDevice, on the search executor, to getSearchListener(). */
    static void postToSearchListener(final BC_CMD_E cmd, final Object... args) {
        getSearchExecutor().schedule(guard(() -> dispatch(getSearchListener(), cmd, args)), CALLBACK_DELAY_MS,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Runs a callback task on the device's executor after delayMs, but not before any callback scheduled for the device
     * before it: a device's callbacks reach the app in the order of the events they report.
     */
    private static Future<?> postCallback(SimDevice device, long delayMs, Runnable task) {
        synchronized (sCallbackDue) {
            long delay = TimeUnit.MILLISECONDS.toNanos(delayMs);
            Long due = sCallbackDue.get(device);
            if (null != due) {
                delay = Math.max(delay, due - System.nanoTime());
            }
            Future<?> future = getExecutor(device).schedule(guard(task), delay, TimeUnit.NANOSECONDS);
            sCallbackDue.put(device, System.nanoTime() + delay);
            return future;
        }
    }

    /**
     * Same as postToDevice, without the delay (still after the device's earlier callbacks), and waits until the
     * callback has returned (runs it here when on the executor).
     */
    static void callDevice(final SimDevice device, final BC_CMD_E cmd, final Object... args) {
        if (device == sExecutorDevice.get()) {
            dispatchToDevice(device, cmd, args);
            return;
        }
        try {
            postCallback(device, 0, () -> dispatchToDevice(device, cmd, args)).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException | RejectedExecutionException e) {
            Log.e(TAG, "(callDevice) --- not delivered", e);
        }
    }

    /** Immediate form of postToDevice on the calling thread: only from a task already running on the device's executor. */
    static void dispatchToDevice(SimDevice device, BC_CMD_E cmd, Object... args) {
        dispatch(device.getDevice(), cmd, args);
    }

    /** Immediate form of postToChannel on the calling thread: only from a task already running on the device's executor. */
    static void dispatchToChannel(SimDevice device, int channel, BC_CMD_E cmd, Object... args) {
        dispatch(device.getChannel(channel), cmd, args);
    }

    private static void dispatch(Object target, BC_CMD_E cmd, Object[] args) {
        if (null != target) {
            JniApiUtility.dispatch(cmd, target, coerce(target, cmd, args));
        }
    }

    /**
     * Converts args to the parameter types of the method registered for cmd on target's class: numbers to int/long,
     * Boolean/number to boolean, String to UTF-8 byte[], byte[] to String, int[] to long[].
     */
    private static Object[] coerce(Object target, BC_CMD_E cmd, Object[] args) {
        Method method = JniApiUtility.findMethod(target.getClass(), JniApiUtility.getCallbackMethod(cmd), args.length);
        if (null == method) {
            return args;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            converted[i] = convert(args[i], types[i]);
        }
        return converted;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
        } else if (type == long.class || type == Long.class) {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } else if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
        } else if (type == byte[].class) {
            if (value instanceof String) {
                return ((String) value).getBytes(StandardCharsets.UTF_8);
            }
        } else if (type == String.class) {
            if (value instanceof byte[]) {
                return new String((byte[]) value, StandardCharsets.UTF_8);
            }
        } else if (type == long[].class) {
            if (value instanceof int[]) {
                int[] ints = (int[]) value;
                long[] longs = new long[ints.length];
                for (int i = 0; i < ints.length; i++) {
                    longs[i] = ints[i];
                }
                return longs;
            }
        }
        return value;
    }

    private static synchronized ScheduledExecutorService getSearchExecutor() {
        if (null == sSearchExecutor) {
            sSearchExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "SimSdk-search");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sSearchExecutor;
    }

    private static Runnable guard(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                Log.e(TAG, "(guard) --- task failed", e);
            }
        };
    }

    /** Forgets every handle, stops all executors and reloads the data file on next use (for tests). */
    static synchronized void reset() {
        for (ScheduledExecutorService executor : sExecutors.values()) {
            executor.shutdownNow();
        }
        sExecutors.clear();
        synchronized (sCallbackDue) {
            sCallbackDue.clear();
        }
        if (null != sSearchExecutor) {
            sSearchExecutor.shutdownNow();
            sSearchExecutor = null;
        }
        sHandles.clear();
        sSearchListener = null;
        sDevices = null;
    }
}
