/*
 * Outcome codes and earned amounts that plugins push to the game; onAdShowed receives one of the
 * AD_SHOWED_* codes, not an AD_TYPE_* value.
 */
package com.evmerio;

public interface ISdkObserver {
    public static final int AD_SHOWED_SUCCESS = 0;
    public static final int AD_SHOWED_FAILED = 1;
    public static final int AD_SHOWED_CANCELED = 2;
    public static final int AD_SHOWED_END = 3;
    public static final int AD_SHOWED_CLICKED = 4;
    public static final int AD_SHOWED_EXPIRED = 5;
    public static final int AD_SHOWED_HIDE = 6;

    public void onAdShowed(int type);
    public void onEarned(int amount);
}
