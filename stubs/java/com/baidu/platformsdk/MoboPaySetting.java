// Stand-in for the MoboPay SDK, which is not served: what the SDK is initialised with.
package com.baidu.platformsdk;

public class MoboPaySetting {

    public enum Domain {
        DOMAIN_DEBUG, DOMAIN_ONLINE
    }

    int mAppId;
    String mAppKey;
    Domain mDomain;
    int mOrientation;

    public void setAppID(int appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setDomain(Domain domain) {
        mDomain = domain;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
