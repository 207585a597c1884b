/*
 * Serves AD_TYPE_LOOPME requests with a LoopMe video interstitial and reports its events to the
 * manager's observer. initLoopme gets the interstitial for the api_key_loopme metadata value,
 * makes this object its listener and starts loading. onCreate calls it, and onShowAd calls it
 * again if onDestroy has cleared the field. Hide and expiry trigger an immediate reload, and a
 * failed load retries after 30 seconds. Clicks, expiry, hide, failure and video end each map to an
 * AD_SHOWED_ code on the observer, which is skipped when no observer is registered.
 */
package com.evmerio.adplugin;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.loopme.LoopMeError;
import com.loopme.LoopMeInterstitial;
import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;

public class PluginLoopMe extends PluginBase implements LoopMeInterstitial.Listener {

    private final static String API_KEY = "api_key_loopme";
    /**
     * Null before onCreate and after onDestroy; onShowAd treats null as a cue to reinitialise.
     */
    private LoopMeInterstitial mInterstitial;

    private static final String TAG = "PluginLoopMe";

    public PluginLoopMe() throws ClassNotFoundException {
        super("com.loopme.LoopMeInterstitial");
        Log.d(TAG, "PluginLoopMe==");
    }

    public void initLoopme(){
        mInterstitial = LoopMeInterstitial.getInstance(getMetaValue(API_KEY), getContext());
        mInterstitial.setListener(this);
        //Load Loopme video ad
        mInterstitial.load();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate==" + getMetaValue(API_KEY));
        initLoopme();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy==");
        if(mInterstitial != null){
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart==");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop==");
    }

    @Override
    public boolean onShowAd(int type) {
        boolean ret = false;
        Log.d(TAG, "onShowAd==");
        if (type == ISdkManager.AD_TYPE_LOOPME) {
            Log.d(TAG, "onShowAd, type==AD_TYPE_LOOPME");
            // With no interstitial, the call starts a new load but still returns false, so the
            // caller sees nothing shown; a later request after loading finishes can show the ad.
            if(mInterstitial == null){
                Log.d(TAG, "onShowAd, mInterstitial == null");
                initLoopme();
            } else if(mInterstitial.isReady()){
                Log.d(TAG, "onShowAd, show");
                mInterstitial.show();
                ret = true;
            } else {
                // A loaded but not-ready ad only shows a toast and returns false; only an ad that
                // is actually shown returns true.
                Log.d(TAG, "Interstitial is not ready");
                Toast.makeText(getContext(), "The next video is loading now. Please wait and try again.", Toast.LENGTH_SHORT).show();
            }
        }
        return ret;
    }

    @Override
    public void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialClicked");

        // The observer is fetched when the event fires, so an observer registered after creation
        // still receives it.
        ISdkObserver observer = mManager.getSdkObserver();
        if (observer != null)
            observer.onAdShowed(ISdkObserver.AD_SHOWED_CLICKED);
    }

    @Override
    public void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialExpired");

        // Reloading here makes a fresh ad available in place of the expired one.
        mInterstitial.load();

        ISdkObserver observer = mManager.getSdkObserver();
        if (observer != null)
            observer.onAdShowed(ISdkObserver.AD_SHOWED_EXPIRED);
    }

    @Override
    public void onLoopMeInterstitialHide(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialHide");

        mInterstitial.load();

        ISdkObserver observer = mManager.getSdkObserver();
        if (observer != null)
            observer.onAdShowed(ISdkObserver.AD_SHOWED_HIDE);
    }

    @Override
    public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialLeaveApp");
    }

    @Override
    public void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error) {
        Log.d(TAG, "onLoopMeInterstitialLoadFail: " + error.getMessage());

        ISdkObserver observer = mManager.getSdkObserver();
        if (observer != null)
            observer.onAdShowed(ISdkObserver.AD_SHOWED_FAILED);

        // Retries after 30000 ms (30 seconds); the null check skips the reload if onDestroy ran in
        // the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null)
                    mInterstitial.load();
            }
        }, 30000);
    }

    @Override
    public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialLoadSuccess");
    }

    @Override
    public void onLoopMeInterstitialShow(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialShow");
    }

    @Override
    public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial) {
        Log.d(TAG, "onLoopMeInterstitialVideoDidReachEnd");

        ISdkObserver observer = mManager.getSdkObserver();
        if (observer != null)
            observer.onAdShowed(ISdkObserver.AD_SHOWED_END);
    }
}
