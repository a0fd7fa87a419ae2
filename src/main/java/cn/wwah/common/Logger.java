/*
 * Every public method forwards to write and they differ only in priority: i and info log at INFO,
 * error and logError at ERROR, the rest at DEBUG. The tag rule depends on the argument count
 * alone. debugWithTag and logTagged therefore treat a single argument as the message, like the
 * others.
 */
package cn.wwah.common;

import android.util.Log;

/**
 * Logs through android.util.Log. With two or more arguments the first is the tag and the rest
 * are joined into the message; a single argument is the message.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void d(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void debugWithTag(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void i(Object... args) {
        write(Log.INFO, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logAll(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logLine(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logMessage(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logTagged(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logText(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logValues(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void print(Object... args) {
        write(Log.DEBUG, args);
    }

    private static void write(int priority, Object... args) {
        // Examples: error("Main", e) logs e under tag Main; log("hi") logs hi under tag Logger; a
        // call with no arguments logs an empty message under Logger.
        String tag = args.length > 1 ? String.valueOf(args[0]) : TAG;
        StringBuilder message = new StringBuilder();
        for (int i = args.length > 1 ? 1 : 0; i < args.length; i++) {
            // Joins the parts with single spaces, so ("Tag", "a", 1) gives the message "a 1". A
            // null part appears as the text null.
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(args[i]);
        }
        Log.println(priority, tag, message.toString());
    }
}
