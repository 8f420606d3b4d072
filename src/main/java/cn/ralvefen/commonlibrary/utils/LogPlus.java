/*
 * Static wrappers around android.util.Log that find the calling frame from the current stack. They
 * tag the message with the caller's top-level simple class name and prefix it with the caller's
 * method, file and line.
 */
package cn.ralvefen.commonlibrary.utils;

import android.util.Log;

/**
 * Log 的封装：不传 tag 时用调用者的类名，并在消息前加上调用位置（方法和行号）
 */
public class LogPlus {

    /**
     * Index of the caller's frame in the trace, counted as the caller() comment shows; it only
     * holds when caller() is called directly from a public method here.
     */
    private static final int CALLER_DEPTH = 3;

    public static void i(String msg) {
        StackTraceElement caller = caller();
        Log.i(tag(caller), location(caller) + msg);
    }

    public static void w(String msg) {
        StackTraceElement caller = caller();
        Log.w(tag(caller), location(caller) + msg);
    }

    public static void e(String msg) {
        StackTraceElement caller = caller();
        Log.e(tag(caller), location(caller) + msg);
    }

    public static void e(String tag, String msg) {
        // An explicit tag replaces the class-name tag, but the location prefix is still added.
        Log.e(tag, location(caller()) + msg);
    }

    public static void e(String msg, Throwable throwable) {
        StackTraceElement caller = caller();
        Log.e(tag(caller), location(caller) + msg, throwable);
    }

    /**
     * 0 是 getStackTrace，1 是 caller，2 是 LogPlus 的公开方法，3 是调用 LogPlus 的地方
     */
    private static StackTraceElement caller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // A trace too short to hold that frame gives null, which tag and location turn into
        // "LogPlus" and "".
        return trace.length > CALLER_DEPTH ? trace[CALLER_DEPTH] : null;
    }

    private static String tag(StackTraceElement caller) {
        if (caller == null) {
            return "LogPlus";
        }
        String className = caller.getClassName();
        int dot = className.lastIndexOf('.');
        String simpleName = dot >= 0 ? className.substring(dot + 1) : className;
        int inner = simpleName.indexOf('$');
        // For "com.example.MainActivity$1" this yields "MainActivity", so anonymous and inner
        // classes log under their outer class. A name starting with '$' is kept whole, because
        // inner must be greater than 0.
        return inner > 0 ? simpleName.substring(0, inner) : simpleName;
    }

    private static String location(StackTraceElement caller) {
        if (caller == null) {
            return "";
        }
        // Produces, for example, "onCreate(MainActivity.java:42) ", whose trailing space separates
        // it from the message.
        return caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
    }
}
