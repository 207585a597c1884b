// Stand-in for the Mobovee SDK, which is not served: why an ad was not shown.
package com.mobovee.ads;

public class AdError {
    private final String mErrorMsg;

    public AdError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
