// Stand-in for the Mobovee SDK, which is not served: no ad server is reached. An interstitial
// shown before nativeAdInit fails; after it, the ad shows and closes. Callbacks are posted to the
// main looper, as the SDK answers later.
package com.mobovee.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MvNativeAd {
    private static boolean sInitialized;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MvInternalAdListener mListener;

    public MvNativeAd(Context context) {
    }

    public static void nativeAdInit(Context context) {
        sInitialized = true;
    }

    /** The stand-in has no ads of its own to start. */
    public static void autoStartAdType(Context context, int adType) {
    }

    public void setApAdListener(MvInternalAdListener listener) {
        mListener = listener;
    }

    public void showInterstitial(int adType) {
        final boolean initialized = sInitialized;
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!initialized) {
                mListener.onError(new AdError("nativeAdInit was not called"));
            } else {
                mListener.onAdShowSuccess();
                mListener.onAdClose();
            }
        });
    }
}
