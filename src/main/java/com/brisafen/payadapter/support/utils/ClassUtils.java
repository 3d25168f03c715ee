package com.brisafen.payadapter.support.utils;

public class ClassUtils {

    protected ClassUtils() {
    }

    /**
     * Whether the class of that name is on the class path, i.e. its library is built in. A null
     * name gives false.
     */
    public static boolean isLibraryCompile(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
