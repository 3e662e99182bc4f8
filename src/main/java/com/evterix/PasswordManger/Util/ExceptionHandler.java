package com.evterix.PasswordManger.Util;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions, installed by the home screen: it logs the stack trace
 * and ends the app.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Kept so the app's activities can be finished before the process is killed.
     */
    private final Activity myContext;

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        Log.e("ExceptionHandler", stackTrace.toString());
        // Closes this task's activities first, then ends the process outright.
        myContext.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
