// Stand-in for the MoboPay billing SDK, which is not served: no payment service is reached and
// nothing is ever paid. Every order is answered unpaid with a non-zero result code, so the
// order-success callback is never called. Answers are posted to the main looper, as the SDK
// answers later.
package com.baidu.platformsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class MoboPaySDK {
    private static final String TAG = "MoboPaySDK";
    public static final int RESULT_NOT_PAID = 1;
    public static final int RESULT_NOT_INITIALIZED = 2;

    private static MoboPaySDK sInstance = new MoboPaySDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MoboPaySetting mSetting;
    private ICallback<List<PayOrderInfo>> mPayOrderSuccessCallback;

    public static MoboPaySDK getInstance() {
        return sInstance;
    }

    public void init(Context context, MoboPaySetting setting) {
        mSetting = setting;
        Log.d(TAG, "init app id " + setting.mAppId + ", key " + setting.mAppKey + ", " + setting.mDomain);
    }

    public void setPayOrderSuccessCallback(Context context, ICallback<List<PayOrderInfo>> callback) {
        mPayOrderSuccessCallback = callback;
    }

    public void pay(Context context, PayOrderInfo order, ICallback<PayOrderInfo> callback) {
        final String what = order.mAmount + " " + order.mCurrencyCode + " for " + order.mProductName;
        mHandler.post(() -> {
            if (mSetting == null) {
                callback.onCallback(RESULT_NOT_INITIALIZED, "not initialized: " + what, order);
            } else if (!charge(order)) {
                callback.onCallback(RESULT_NOT_PAID, "not paid: " + what, order);
            } else {
                callback.onCallback(0, "paid: " + what, order);
                if (mPayOrderSuccessCallback != null) {
                    mPayOrderSuccessCallback.onCallback(0, "paid", Collections.singletonList(order));
                }
            }
        });
    }

    /** No payment service is reached: nothing is charged. */
    protected boolean charge(PayOrderInfo order) {
        return false;
    }

    public void acknowledgePayOrder(Context context, List<String> cooperatorOrderSerials) {
        Log.d(TAG, "acknowledgePayOrder " + cooperatorOrderSerials);
    }

    public void destroy(Context context) {
        mSetting = null;
        mPayOrderSuccessCallback = null;
    }
}
