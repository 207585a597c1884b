/*
 * Declares the callbacks a plugin receives from its manager: init with the manager, the lifecycle
 * calls, and the log, ad, payment and pay-acknowledgement events.
 */
package com.evmerio;

public interface ISdkPlugin {

    public void init(ISdkManager manager);
    public void onCreate();
    public void onDestroy();
    public void onStart();
    public void onStop();

    public boolean onLog(String msg);
    public boolean onShowAd(int type);

    public void onAcknowledgePayOrder();

    public void onPay(String orderSerial, String productID, String price, String productName, String extInfo);
}
