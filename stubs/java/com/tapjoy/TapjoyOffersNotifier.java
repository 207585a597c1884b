// Stand-in for the Tapjoy SDK, which is not served: told whether the offer wall opened.
package com.tapjoy;

public interface TapjoyOffersNotifier {
    void getOffersResponse();

    void getOffersResponseFailed(String error);
}
