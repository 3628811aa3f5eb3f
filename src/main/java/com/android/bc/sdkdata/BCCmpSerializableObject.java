/*
 * Gives its subclasses a reflection-based equals, so two settings objects compare by field values
 * rather than by identity.
 */
package com.android.bc.sdkdata;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/** Base of the settings data objects: equal when all non-static, non-transient fields are (edited copy vs device's copy). */
public abstract class BCCmpSerializableObject implements Serializable, Cloneable {

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so a subclass instance never equals a
        // parent-class instance.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        try {
            // getDeclaredFields returns only the runtime class's own fields, so inherited fields
            // are not compared. deepEquals compares arrays element by element and counts two nulls
            // as equal.
            for (Field field : getClass().getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                if (!Objects.deepEquals(field.get(this), field.get(obj))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
