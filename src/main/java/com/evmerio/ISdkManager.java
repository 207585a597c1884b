/*
 * Declares what an SDK manager offers the host app: lifecycle hooks, debug and orientation
 * settings, plugin and observer registration, the log, pay, ad and pay-acknowledgement actions,
 * and metadata lookups by key.
 */
package com.evmerio;

import android.content.Context;

public interface ISdkManager {
    /**
     * Ad type codes passed to showAd. Each plugin shown compares them in onShowAd and ignores the
     * types it does not serve, and none of these plugins handles AD_TYPE_UNKNOWN.
     */
    public static final int AD_TYPE_UNKNOWN = 0;
    public static final int AD_TYPE_POPUP = 1;
    public static final int AD_TYPE_OFFERWALL = 2;
    public static final int AD_TYPE_LOOPME = 3;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    public void onCreate();
    public void onDestroy();
    public void onStart();
    public void onStop();

    public void setDebuggable(boolean debuggable);
    public int getOrientation();
    public void setOrientation(int orientation);

    public Context getContext();
    public boolean isDebuggable();
    public void addPlugin(ISdkPlugin plugin);
    public void registerObserver(ISdkObserver observer);
    public ISdkObserver getSdkObserver();

    public void log(String msg);
    public void pay(String orderSerial,String productID,String price,String productName,String extInfo);
    public void showAd(int type);

    public void acknowledgePayOrder();

    public int getMetaIntValue(String key);
    public String getMetaValue(String key);
}
