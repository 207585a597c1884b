// Stand-in for the Tapjoy SDK, which is not served: told whether a full-screen ad was fetched.
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
    void getFullScreenAdResponse();

    void getFullScreenAdResponseFailed(int error);
}
