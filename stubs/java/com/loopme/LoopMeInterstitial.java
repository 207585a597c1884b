// Stand-in for the LoopMe SDK, which is not served: no ad server is reached and no video plays.
// A load without an app key fails; any other makes the video ready. Showing a ready video plays it
// to its end and hides it. Callbacks are posted to the main looper, as the SDK answers later.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LoopMeInterstitial {

    public interface Listener {
        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAppKey;
    private Listener mListener;
    private boolean mReady;

    private LoopMeInterstitial(String appKey) {
        mAppKey = appKey;
    }

    public static LoopMeInterstitial getInstance(String appKey, Context context) {
        return new LoopMeInterstitial(appKey);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void load() {
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (mAppKey == null || mAppKey.isEmpty()) {
                mListener.onLoopMeInterstitialLoadFail(this, new LoopMeError("no app key"));
            } else {
                mReady = true;
                mListener.onLoopMeInterstitialLoadSuccess(this);
            }
        });
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onLoopMeInterstitialShow(this);
                mListener.onLoopMeInterstitialVideoDidReachEnd(this);
                mListener.onLoopMeInterstitialHide(this);
            }
        });
    }

    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
