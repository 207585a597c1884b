// Stand-in for the MoboPay SDK, which is not served: one order.
package com.baidu.platformsdk;

/**
 * Holds one order's fields; this stub's pay reads name, currency and amount directly.
 */
public class PayOrderInfo {
    private String mCooperatorOrderSerial;
    private String mProductID;
    String mProductName;
    private String mExtInfo;
    String mCurrencyCode;
    double mAmount;

    public void setCooperatorOrderSerial(String serial) {
        mCooperatorOrderSerial = serial;
    }

    public String getCooperatorOrderSerial() {
        return mCooperatorOrderSerial;
    }

    public void setProductID(String productID) {
        mProductID = productID;
    }

    public String getProductID() {
        return mProductID;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setExtInfo(String extInfo) {
        mExtInfo = extInfo;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }
}
