/*
 * Runs PluginMoboPay alone in a SdkManager and checks how orders and acknowledgements come out.
 * The MoboPaySDK singleton answers orders later on the main looper and leaves them unpaid unless
 * charge is overridden. One test swaps in a paying instance, and the After method puts the saved
 * one back. Earned amounts reach mEarned through the observer.
 */
package com.evmerio.payplugin;

import static com.evmerio.framework.RecordingPlugin.logged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.platformsdk.MoboPaySDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginMoboPayTest {

    /**
     * Saved when the test object is built, before any test can replace the static instance.
     */
    private final MoboPaySDK mUnpaid = MoboPaySDK.getInstance();
    private final List<Integer> mEarned = new ArrayList<>();
    private SdkManager mManager;

    @Before
    public void createPlugin() throws Exception {
        mManager = new SdkManager(RuntimeEnvironment.getApplication());
        // onCreate is left to each test, so a test can replace the SDK instance before the plugin
        // starts.
        mManager.addPlugin(new PluginMoboPay());
        mManager.registerObserver(new ISdkObserver() {
            @Override
            public void onAdShowed(int type) {
            }

            @Override
            public void onEarned(int amount) {
                mEarned.add(amount);
            }
        });
    }

    @After
    public void restoreUnpaidSdk() {
        // The instance is a static field, so a replacement would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(MoboPaySDK.class, "sInstance", mUnpaid);
    }

    private void pay(String serial, String productID, String price, String productName) {
        mManager.pay(serial, productID, price, productName, null);
        // Runs the posted pay answer, so its result has reached the observer when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnpaidOrderInUsdRoundedTo2PlacesReachesTheObserverAsMinusOne() {
        mManager.onCreate();
        // 1.006 is expected to show as 1.01 USD. The second order, which has no product name, adds
        // no second -1.
        pay("order-1", "7", "1.006", "coins");
        pay("order-2", "7", "1.00", null);
        assertEquals(1, logged("PluginMoboPay", "resultDesc:not paid: 1.01 USD for coins"));
        // An unpaid order reports -1 in place of a product id.
        assertEquals(Arrays.asList(-1), mEarned);
        mManager.acknowledgePayOrder();
        // Nothing was paid, so the acknowledge is expected to finish nothing.
        assertEquals(0, logged("PluginMoboPay", "onAcknowledgePayOrder finish=="));
    }

    @Test
    public void paidOrdersReportTheirProductIdsAndAreAcknowledgedOnce() {
        // An instance whose charge always succeeds, so each order also fires the order-success
        // callback.
        ReflectionHelpers.setStaticField(MoboPaySDK.class, "sInstance", new MoboPaySDK() {
            @Override
            protected boolean charge(PayOrderInfo order) {
                return true;
            }
        });
        mManager.onCreate();
        pay("order-1", "7", "0.99", "coins");
        pay("order-2", "12", "4.99", "gems");
        // Paid orders report their product ids as numbers.
        assertEquals(Arrays.asList(7, 12), mEarned);
        mManager.acknowledgePayOrder();
        mManager.acknowledgePayOrder();
        // Only order-2's serial is passed on, and the second acknowledge reaches the SDK no more.
        assertEquals(1, logged("MoboPaySDK", "acknowledgePayOrder [order-2]"));
        assertEquals(1, logged("PluginMoboPay", "onAcknowledgePayOrder finish=="));
    }
}
