/*
 * Bridges the manager's payment calls to the payment SDK. onCreate configures and initializes the
 * SDK from manifest metadata and registers a success callback that stores the paid orders and
 * reports each product to the observer; onPay submits one order and reports only failures;
 * onAcknowledgePayOrder confirms the stored orders by serial and clears them; onDestroy shuts the
 * SDK down. The stored list is created in onCreate and shared between the success callback and the
 * acknowledgement.
 */
package com.evmerio.payplugin;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.MoboPaySDK;
import com.baidu.platformsdk.MoboPaySetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PluginMoboPay extends PluginBase {

	public static final String TAG = "PluginMoboPay";

	private static final String APP_ID = "mobopay_app_id";
	private static final String APP_KEY = "mobopay_app_key";

	/**
	 * Null until onCreate runs; afterwards holds only the latest batch of successful orders
	 * awaiting acknowledgement.
	 */
	private List<PayOrderInfo> mListPayOrderInfo = null;

	public PluginMoboPay() throws ClassNotFoundException {
		// Construction fails with ClassNotFoundException when the payment SDK class is not on the
		// classpath.
		super("com.baidu.platformsdk.MoboPaySDK");
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate==");
		mListPayOrderInfo = new ArrayList<PayOrderInfo>();
		MoboPaySetting moboPaySetting = new MoboPaySetting();
		int appId = getMetaIntValue(APP_ID);
		String appKey = getMetaValue(APP_KEY);
		// Both a non-zero id and a non-empty key are required; without them the SDK is left
		// uninitialized and only an error is logged. The manager's debug flag then picks the SDK's
		// debug domain instead of the online one.
		if (appId != 0 && appKey != null && !appKey.isEmpty()) {
			Log.d(TAG, "debuggable: " + isDebuggable());
			Log.d(TAG, "app id: " + appId);
			moboPaySetting.setAppID(appId);
			moboPaySetting.setAppKey(appKey);
			if (isDebuggable()) {
				moboPaySetting.setDomain(MoboPaySetting.Domain.DOMAIN_DEBUG);
			} else {
				moboPaySetting.setDomain(MoboPaySetting.Domain.DOMAIN_ONLINE);
			}
			int orientation = getOrientation();
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				moboPaySetting.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				moboPaySetting.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				Log.e(TAG, "onCreate, orientation error");
			}
			MoboPaySDK.getInstance().init(getContext(), moboPaySetting);
			MoboPaySDK.getInstance().setPayOrderSuccessCallback(getContext(), new ICallback<List<PayOrderInfo>>() {
				@Override
				public void onCallback(int resultCode, String resultDesc, List<PayOrderInfo> extraData) {
					Log.d(TAG, "resultCode==" + resultCode + " extraData=" + extraData);
					// Only a zero result with at least one order counts; the list is replaced, not
					// appended, so orders from an earlier unacknowledged batch are dropped.
					if (resultCode == 0 && extraData != null && extraData.size() > 0) {
						// 订单支付成功通知
						mListPayOrderInfo.clear();
						mListPayOrderInfo.addAll(extraData);
						ISdkObserver observer = mManager.getSdkObserver();
						if (observer != null) {
							int payOrderSize = extraData.size();
							Log.d(TAG, "payOrderSize==" + payOrderSize);
							for (int i = 0; i < payOrderSize; i++) {
								// Each order's product id is parsed as an integer and reported as
								// an earned sku, once per order.
								observer.onEarned(Integer.parseInt(extraData.get(i).getProductID()));
							}
						}
					}
				}
			});
		} else {
			Log.e(TAG, "onCreate error");
		}
	}

	@Override
	public void onPay(String orderSerial, String productID, String price, String productName, String extInfo) {
		Log.d(TAG, "onPay==");
		// extInfo may be null; any other missing field drops the request without any callback.
		if (orderSerial == null || productID == null || productName == null || price == null) {
			return;
		}
		PayOrderInfo orderInfo = new PayOrderInfo();
		orderInfo.setCooperatorOrderSerial(orderSerial);
		orderInfo.setProductID(productID);
		orderInfo.setProductName(productName);

		orderInfo.setExtInfo(extInfo);

		orderInfo.setCurrencyCode("USD");
		double amount = Double.parseDouble(price);
		// Rounds half up to two decimals; for example a price string of 1.234 gives 1.23 before it
		// is sent as a USD amount.
		amount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		orderInfo.setAmount(amount);
		/* 调用SDK支付接口 */
		MoboPaySDK.getInstance().pay(getContext(), orderInfo, new ICallback<PayOrderInfo>() {
			@Override
			public void onCallback(int resultCode, String resultDesc, PayOrderInfo extraData) {
				Log.d(TAG, "resultCode:" + resultCode);
				Log.d(TAG, "resultDesc:" + resultDesc);
				// A non-zero result reports -1 to the observer; success is reported only through
				// the success callback registered in onCreate.
				if (resultCode != 0) { // 失败
					ISdkObserver observer = mManager.getSdkObserver();
					if (observer != null) {
						observer.onEarned(-1);
					}
				} else {
					Log.d(TAG, "pay success but do nothing here");
				}
			}
		});
	}

	@Override
	public void onAcknowledgePayOrder() {
		Log.d(TAG, "onAcknowledgePayOrder==");
		// Nothing to acknowledge before onCreate or once the stored batch has been cleared.
		if (mListPayOrderInfo == null || mListPayOrderInfo.size() <= 0) {
			return;
		}

		List<String> cooperatorOrderSerials = new ArrayList<String>();
		int payOrderSize = mListPayOrderInfo.size();

		for (int i = 0; i < payOrderSize; i++) {
			PayOrderInfo info = mListPayOrderInfo.get(i);
			// Orders are acknowledged by the serial that onPay received as orderSerial.
			cooperatorOrderSerials.add(info.getCooperatorOrderSerial());
		}

		MoboPaySDK.getInstance().acknowledgePayOrder(getContext(), cooperatorOrderSerials);
		Log.d(TAG, "onAcknowledgePayOrder finish==");
		// Cleared after the acknowledgement call so a repeated call does not acknowledge the same
		// orders again.
		mListPayOrderInfo.clear();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy==");
		MoboPaySDK.getInstance().destroy(getContext());

	}
}
