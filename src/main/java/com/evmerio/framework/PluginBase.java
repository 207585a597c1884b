/*
 * Default plugin that other plugins extend: each lifecycle, payment and acknowledgement hook does
 * nothing, and the log and ad hooks return false so the manager passes those requests on. init
 * stores the manager, and the protected getters read the debug flag, orientation, context and
 * manifest metadata through it, so they work only after init.
 */
package com.evmerio.framework;

import android.content.Context;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkPlugin;

public class PluginBase implements ISdkPlugin {

    protected ISdkManager mManager;
    
    public PluginBase() {
    }
    
    /**
     * Class.forName throws ClassNotFoundException when the named class is absent, so a subclass
     * that passes its library's class name cannot be built without that library.
     */
    public PluginBase(String requiredClassName) throws ClassNotFoundException {
        Class.forName(requiredClassName);
    }
    
    @Override
    public void init(ISdkManager manager) {
        mManager = manager;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onLog(String value) {
        return false;
    }

    @Override
    public boolean onShowAd(int type) {
        return false;
    }

    @Override
    public void onPay(String orderSerial, String productID, String price, String productName, String extInfo) {
    }
    
    @Override
    public void onAcknowledgePayOrder() {
    }

    protected boolean isDebuggable() {
        return mManager.isDebuggable();
    }

    protected int getOrientation() {
        return mManager.getOrientation();
    }
    
    protected String getMetaValue(String key) {
        return mManager.getMetaValue(key);
    }
    
    protected int getMetaIntValue(String key) {
        return mManager.getMetaIntValue(key);
    }
    
    protected Context getContext() {
        return mManager.getContext();
    }
}
