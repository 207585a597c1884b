/*
 * Serves AD_TYPE_POPUP requests with an AdMob interstitial that it tries to keep preloaded.
 * onCreate builds the interstitial from the admob_unit_id metadata value, attaches a listener and
 * starts the first load. A failed load retries after mLoadAdTimeIntervalMillis, and a closed ad
 * triggers the next load, so an ad is normally ready when onShowAd runs.
 */
package com.evmerio.adplugin;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;

public class PluginAdMob  extends PluginBase {

    private InterstitialAd mInterstitialAd;
    private final static String API_KEY = "admob_unit_id";
    /**
     * Retry delay after a failed load: 10*1000 = 10,000 ms, which is 10 seconds.
     */
    private long mLoadAdTimeIntervalMillis = 10*1000;

    public PluginAdMob() throws ClassNotFoundException {
        super("com.google.android.gms.ads.InterstitialAd");
    }

    @Override
    public void onCreate() {
        Log.d("PluginAdMob", "onCreate: " + getMetaValue(API_KEY));

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getMetaValue(API_KEY));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("PluginAdMob", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // This branch only chooses the log text; every failure code, known or not, ends in
                // the same delayed retry.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INTERNAL_ERROR");
                } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INVALID_REQUEST");
                } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_NETWORK_ERROR");
                } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_NO_FILL");
                } else {
                    Log.i("PluginAdMob", "onAdFailedToLoad");
                }
                scheduleLoadAd();

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                Log.i("PluginAdMob", "onAdClosed start to loadAd");
                loadAd();
            }
        });

        loadAd();
    }

    @Override
    public boolean onShowAd(int type) {
        boolean ret = false;
        Log.i("PluginAdMob", "onShowAd");
        if (type == ISdkManager.AD_TYPE_POPUP) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                Log.i("PluginAdMob", "onShowAd isLoaded true");
                mInterstitialAd.show();
            } else {
                Log.i("PluginAdMob", "onShowAd isLoaded false");
            }
            // POPUP is reported as handled even when no ad is loaded, so the result means the type
            // was claimed, not that an ad appeared.
            ret = true;
        }
        return ret;
    }

    private void scheduleLoadAd() {
        // new Handler() binds to the Looper of the thread that calls this method, and that thread
        // must have one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadAd();
            }
        }, mLoadAdTimeIntervalMillis);
    }

    private void loadAd() {
        if (mInterstitialAd != null) {
            // Skipping when an ad is already loaded keeps an unshown ad from being replaced by a
            // new request.
            if (!mInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                Log.i("PluginAdMob", "loadAd");
            }
        }
    }
}
