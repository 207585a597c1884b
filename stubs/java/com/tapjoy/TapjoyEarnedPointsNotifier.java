// Stand-in for the Tapjoy SDK, which is not served: told of points earned.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
