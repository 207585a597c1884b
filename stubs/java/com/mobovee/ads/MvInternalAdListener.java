// Stand-in for the Mobovee SDK, which is not served: the listener of an MvNativeAd.
package com.mobovee.ads;

public interface MvInternalAdListener {
    void onAdClick();

    void onAdClose();

    void onAdShowSuccess();

    void onError(AdError error);
}
