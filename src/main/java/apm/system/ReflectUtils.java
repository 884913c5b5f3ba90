/*
 * Static reflection helpers that look up a method or field declared directly on an object's
 * runtime class, make it accessible, and either return it or read its value. Failed lookups print
 * a stack trace and fall back to null or the caller's default instead of throwing; getFieldValue
 * differs, delegating to FieldAccessor, which walks superclasses and throws when the field is
 * absent.
 */
package apm.system;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static <T> T getFieldValue(Class<?> clazz, String fieldName, Object o) throws Exception {
        // A fresh accessor per call, so the field is looked up again every time.
        return new FieldAccessor<T>(clazz, fieldName).get(o);
    }

    public static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes) {
        return findMethodImpl(instance, true, methodName, parameterTypes);
    }

    public static Method findMethodImpl(Object instance, boolean retryOnAbsent, String methodName, Class<?>... parameterTypes) {
        if (retryOnAbsent) {
            try {
                // With retryOnAbsent true, Class.getDeclaredMethod is itself invoked reflectively;
                // either branch searches only methods declared on instance.getClass(), not
                // inherited ones.
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                Method m = (Method) getDeclaredMethod.invoke(instance.getClass(), methodName, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T getFieldOrDefault(Object instance, String name, T defaultVal) {
        return getFieldOrDefaultImpl(instance, name, defaultVal, true);
    }

    public static <T> T getFieldOrDefaultImpl(Object instance, String name, T defaultVal, boolean retryOnAbsent) {
        // A null instance short-circuits to defaultVal; a missing or unreadable field reaches a
        // catch below and also yields defaultVal.
        if (instance == null) {
            return defaultVal;
        }
        if (retryOnAbsent) {
            try {
                Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                Field field = (Field) getDeclaredField.invoke(instance.getClass(), name);
                field.setAccessible(true);
                //noinspection unchecked
                return (T) field.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Field field = instance.getClass().getDeclaredField(name);
                field.setAccessible(true);
                //noinspection unchecked
                return (T) field.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }
}
