// Stand-in for the Tapjoy SDK, which is not served: no server is reached and no offer is made, so
// the points balance stays at its start, 0. A connect needs an app id and a secret key. The
// full-screen ad and the offer wall need a currency id. Answers are posted to the main looper, as
// the SDK answers later. The earned-points notifier is only kept: the server that would call it is
// not here.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class TapjoyConnect {
    private static TapjoyConnect sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPoints;
    private boolean mFullScreenAdFetched;
    private TapjoyEarnedPointsNotifier mEarnedPointsNotifier;

    private TapjoyConnect() {
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        sInstance = isEmpty(appId) || isEmpty(secretKey) ? null : new TapjoyConnect();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        mEarnedPointsNotifier = notifier;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        final int points = mPoints;
        mHandler.post(() -> notifier.getUpdatePoints("points", points));
    }

    public void getFullScreenAdWithCurrencyID(String currencyId, TapjoyFullScreenAdNotifier notifier) {
        mHandler.post(() -> {
            mFullScreenAdFetched = !isEmpty(currencyId);
            if (mFullScreenAdFetched) {
                notifier.getFullScreenAdResponse();
            } else {
                notifier.getFullScreenAdResponseFailed(-1);
            }
        });
    }

    public void showFullScreenAd() {
        if (mFullScreenAdFetched) {
            mFullScreenAdFetched = false;
            Log.i("TapjoyConnect", "showFullScreenAd");
        }
    }

    public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector,
            TapjoyOffersNotifier notifier) {
        mHandler.post(() -> {
            if (isEmpty(currencyId)) {
                notifier.getOffersResponseFailed("no currency id");
            } else {
                notifier.getOffersResponse();
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
