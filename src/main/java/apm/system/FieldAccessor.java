/*
 * Reads one named field from objects by reflection, searching the given class and then each
 * superclass once and caching the Field it finds. Callers build it with a non-null class and a
 * non-empty name, then call get or readField; each locks the accessor, runs resolveField and reads
 * the value from the supplied object.
 */
package apm.system;

import android.util.Log;

import java.lang.reflect.Field;

public class FieldAccessor<Type> {
    public final Class<?> clazz;
    public final String fieldName;
    /**
     * Set after the first search whether or not a field was found, so a missing field is never
     * searched for again.
     */
    public boolean resolved;
    public Field field;

    public FieldAccessor(Class<?> invoker, String fieldName) {
        if (invoker == null || fieldName == null || fieldName.length() == 0) {
            throw new IllegalArgumentException("Both of invoker and fieldName can not be null or nil.");
        }
        this.clazz = invoker;
        this.fieldName = fieldName;
    }

    /**
     * 读取字段
     */
    public synchronized Type get(Object o) throws NoSuchFieldException, IllegalAccessException {
        return readField(false, o);
    }

    public synchronized Type readField(boolean nullIfMissing, Object o) throws NoSuchFieldException,
            IllegalAccessException, IllegalArgumentException {
        resolveField();

        if (field == null) {
            // With nullIfMissing true a missing field is logged and yields null; get passes false,
            // so it throws NoSuchFieldException instead.
            if (nullIfMissing) {
                Log.w("APM.ReflectFiled", String.format("Field %s is no exists.", fieldName));
                return null;
            }
            throw new NoSuchFieldException();
        }

        Type result;
        try {
            @SuppressWarnings("unchecked") Type t = (Type) field.get(o);
            result = t;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("unable to cast object");
        }
        return result;
    }

    /**
     * 沿类层级向上查找字段，只查找一次
     */
    public final synchronized void resolveField() {
        if (resolved) {
            return;
        }

        Class<?> clazz = this.clazz;
        while (clazz != null) {
            try {
                Field f = clazz.getDeclaredField(fieldName);
                f.setAccessible(true);
                field = f;
                break;
            } catch (Exception ignored) {
            }
            clazz = clazz.getSuperclass();
        }
        this.resolved = true;
    }
}
