package com.android.bc.api;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the Java methods the SDK calls back per command, and the reflective dispatch the SDK side uses. */
public class JniApiUtility {

    private static final String TAG = "JniApiUtility";

    private static final Map<BC_CMD_E, Class<?>> sCallbackClasses = new ConcurrentHashMap<>();
    private static final Map<BC_CMD_E, String> sCallbackMethods = new ConcurrentHashMap<>();
    private static final Map<String, Method> sMethodCache = new ConcurrentHashMap<>();

    public static void addJNICallBackMethod(BC_CMD_E cmd, Class<?> cls, String methodName) {
        sCallbackClasses.put(cmd, cls);
        sCallbackMethods.put(cmd, methodName);
    }

    public static String getCallbackMethod(BC_CMD_E cmd) {
        return sCallbackMethods.get(cmd);
    }

    /** Calls the method registered for cmd on target; false when none is registered for target's class or the call failed. */
    public static boolean dispatch(BC_CMD_E cmd, Object target, Object... args) {
        Class<?> cls = sCallbackClasses.get(cmd);
        if (null == cls || !cls.isInstance(target)) {
            return false;
        }
        return invokeByName(target, sCallbackMethods.get(cmd), args);
    }

    /** Calls the public method named methodName taking args.length parameters on target. */
    public static boolean invokeByName(Object target, String methodName, Object... args) {
        try {
            Method method = findMethod(target.getClass(), methodName, args.length);
            if (null == method) {
                return false;
            }
            method.invoke(target, args);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "(invokeByName) --- " + methodName + " failed", e);
            return false;
        }
    }

    static Method findMethod(Class<?> cls, String methodName, int argCount) {
        String key = cls.getName() + "#" + methodName + "/" + argCount;
        Method method = sMethodCache.get(key);
        if (null == method) {
            for (Method candidate : cls.getMethods()) {
                if (candidate.getName().equals(methodName) && candidate.getParameterTypes().length == argCount) {
                    method = candidate;
                    sMethodCache.put(key, method);
                    break;
                }
            }
        }
        return method;
    }
}
