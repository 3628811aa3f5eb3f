package com.android.bc.sdkdata;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

/**
 * Base of the settings data objects: compares two objects by the values of their fields
 * (static and transient fields left out), so a page can tell whether the edited copy
 * differs from the device's copy.
 */
public abstract class BCCmpSerializableObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public BCCmpSerializableObject() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        try {
            for (Class<?> cls = getClass(); cls != BCCmpSerializableObject.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    if (isSkipped(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (!Objects.deepEquals(field.get(this), field.get(obj))) {
                        return false;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = getClass().hashCode();
        try {
            for (Class<?> cls = getClass(); cls != BCCmpSerializableObject.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    if (isSkipped(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    result = 31 * result + Arrays.deepHashCode(new Object[] {field.get(this)});
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean isSkipped(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
    }
}
