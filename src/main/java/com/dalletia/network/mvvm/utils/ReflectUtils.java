package com.dalletia.network.mvvm.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Sets the field of that name, declared in the object's class or the nearest superclass that
     * has it, whatever its access. Returns false when no class has it or it can't be set.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
