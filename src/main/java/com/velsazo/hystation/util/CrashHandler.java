/*
 * Collects crashes: init installs the single instance as the default uncaught-exception handler
 * and remembers the one it replaced; on a crash, uncaughtException appends a time-and-thread line
 * and the stack trace to crash.log, writes an error log line, then passes the exception on.
 */
package com.velsazo.hystation.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to files/crash.log, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps a repeated init from saving this handler as its
        // own predecessor, which would make it call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            pw.println(System.currentTimeMillis() + " " + t.getName());
            e.printStackTrace(pw);
        } catch (Exception ignored) {
        }
        LogUtil.e("uncaught exception: " + e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
