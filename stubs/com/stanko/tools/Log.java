// Working replacement for a logging helper (com.stanko.tools, not served): logs to Android's log
// with the calling class's simple name as the tag.
package com.stanko.tools;

public class Log {
    private Log() {
    }

    public static void e(String message) {
        android.util.Log.e(callerTag(), String.valueOf(message));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : Log.class.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : name;
    }
}
