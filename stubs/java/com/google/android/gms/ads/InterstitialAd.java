// Stand-in for the AdMob SDK, which is not served: no ad server is reached. A request without an
// ad unit id fails as invalid; any other loads. A loaded ad opens and closes when shown. Callbacks
// are posted to the main looper, as the SDK answers later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mHandler.post(() -> {
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                mLoaded = true;
                mListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Log.i("InterstitialAd", "show " + mAdUnitId);
        mHandler.post(() -> {
            mListener.onAdOpened();
            mListener.onAdClosed();
        });
    }
}
