package com.evmerio.framework;

import android.util.Log;

/**
 * Logs crashes. SdkManager adds it first; it takes no log or showAd call, so the plugins after it
 * still get them.
 */
public class PluginCrash extends PluginBase {

    private static final String TAG = "PluginCrash";

    /**
     * Installs a default handler that logs an uncaught exception with its stack trace and then
     * hands it on to the handler that was set before, if any.
     */
    @Override
    public void onCreate() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "crash in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
