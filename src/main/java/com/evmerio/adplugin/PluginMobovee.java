/*
 * Serves AD_TYPE_POPUP requests with a Mobovee interstitial. onCreate initialises the Mobovee SDK
 * with the application context and calls autoStartAdType with the code 10001. Each popup request
 * creates a new MvNativeAd, makes this object its listener and shows an interstitial with the code
 * 102.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.mobovee.ads.AdError;
import com.mobovee.ads.MvInternalAdListener;
import com.mobovee.ads.MvNativeAd;
import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;

public class PluginMobovee extends PluginBase implements MvInternalAdListener {

    public PluginMobovee() throws ClassNotFoundException {
        super("com.mobovee.ads.MvNativeAd");
    }

    @Override
    public void onCreate() {
        Log.d("PluginMobovee", "onCreate==");
        MvNativeAd.nativeAdInit(getContext().getApplicationContext());

        MvNativeAd.autoStartAdType(getContext().getApplicationContext(), 10001);

    }

    @Override
    public boolean onShowAd(int type) {
        boolean ret = false;
        Log.d("PluginMobovee", "onShowAd==");
        if (type == ISdkManager.AD_TYPE_POPUP) {
            MvNativeAd myAd = new MvNativeAd(getContext());
            myAd.setApAdListener(this);
            myAd.showInterstitial(102);//开放普通插屏广告
            // True only means the request was made. The listener callbacks below only log and
            // report nothing to the observer, so errors reach the log alone.
            ret = true;
        }
        return ret;
    }

    @Override
    public void onAdClick() {
        Log.d("PluginMobovee", "onAdClick==");
    }

    @Override
    public void onAdClose() {
        Log.d("PluginMobovee", "onAdClose==");
    }

    @Override
    public void onAdShowSuccess() {
        Log.d("PluginMobovee", "onAdShowSuccess==");
    }

    @Override
    public void onError(AdError error) {
        Log.d("PluginMobovee", "onError error==" + error.getErrorMsg());
    }
}
