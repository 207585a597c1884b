/*
 * Connects to Tapjoy in onCreate using the tapjoy_app_id and tapjoy_secret_key metadata values,
 * then serves ads under the tapjoy_currency_id currency. updateCurrency is the shared step before
 * every display and on each onStart after the first. It sets the earned-points listener and
 * queries the point balance, and it returns false while no Tapjoy connect instance exists, which
 * skips the display. Progress is reported as offerwall_ event names through the manager's log.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;

/**
 * Full-screen ads for AD_TYPE_POPUP and the offer wall for AD_TYPE_OFFERWALL. Earned points go to
 * the manager's observer.
 */
public class PluginTapjoy extends PluginBase {

    private final static String API_KEY_APP = "tapjoy_app_id";
    private final static String API_KEY_CUR = "tapjoy_currency_id";
    private final static String API_KEY_KEY = "tapjoy_secret_key";

    /**
     * True from onCreate until the first onStart, so the onStart right after creation does not
     * refresh points; each later onStart does.
     */
    private boolean mFirstRun = true;

    public PluginTapjoy() throws ClassNotFoundException{
        super("com.tapjoy.TapjoyConnect");
    }

    @Override
    public void onCreate() {
        TapjoyConnect.requestTapjoyConnect(getContext(), getMetaValue(API_KEY_APP), getMetaValue(API_KEY_KEY));
        mFirstRun = true;
    }

    @Override
    public void onStart() {
        if (!mFirstRun) {
            updateCurrency();
        }
        mFirstRun = false;
    }

    @Override
    public boolean onShowAd(int type) {
        boolean ret = false;
        if (type == ISdkManager.AD_TYPE_POPUP) {
            // The type is claimed even when no connect instance exists yet; in that case nothing
            // is shown and true is still returned.
            ret = true;
            if (updateCurrency()) {
                TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(getMetaValue(API_KEY_CUR),
                        new TapjoyFullScreenAdNotifier() {
                            @Override
                            public void getFullScreenAdResponse() {
                                // The ad is shown only after the full-screen ad response arrives;
                                // a failed response is ignored.
                                TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
                            }

                            @Override
                            public void getFullScreenAdResponseFailed(int error) {
                            }
                        });
            }
        } else if (type == ISdkManager.AD_TYPE_OFFERWALL) {
            ret = true;
            if (updateCurrency()) {
                // offerwall_request is logged before the call, so it appears even if no response
                // ever comes.
                mManager.log("offerwall_request");
                TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(getMetaValue(API_KEY_CUR), false, new TapjoyOffersNotifier() {

                    @Override
                    public void getOffersResponse() {
                        mManager.log("offerwall_success");
                    }

                    @Override
                    public void getOffersResponseFailed(String message) {
                        mManager.log("offerwall_failure");
                        // Two entries are logged: the fixed event name, then the same name with
                        // the failure message appended.
                        mManager.log("offerwall_failure" + message);
                    }
                });
            }
        }
        return ret;
    }

    private boolean updateCurrency() {
        if (TapjoyConnect.getTapjoyConnectInstance() == null) {
            return false;
        }
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
            @Override
            public void earnedTapPoints(int amount) {
                Log.i("TFGameCurrency", "Earn " + amount);
                // Only positive amounts are forwarded, and only when an observer is registered.
                ISdkObserver observer = mManager.getSdkObserver();
                if (amount > 0 && observer != null) {
                    observer.onEarned(amount);
                    mManager.log("offerwall_earned");
                }
            }
        });
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
            @Override
            public void getUpdatePoints(String currencyName, int pointTotal) {
                Log.i("TFGameCurrency", "UpdatePoints " + currencyName + pointTotal);
                mManager.log("offerwall_updatePointsSuccess");
            }

            @Override
            public void getUpdatePointsFailed(String error) {
                Log.i("TFGameCurrency", "UpdatePointsFailed " + error);
                mManager.log("offerwall_updatePointsFailed");
            }
        });

        // True means the requests were issued, not that the balance query succeeded; its outcome
        // arrives later through the TapjoyNotifier callbacks.
        return true;
    }
}
