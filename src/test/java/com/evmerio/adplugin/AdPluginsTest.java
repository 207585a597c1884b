/*
 * Drives each ad plugin through a real SdkManager under Robolectric and checks the log lines,
 * observer events and earned points it produces. managerWith builds every manager the same way. It
 * adds the plugin under test, then a shared recorder that sees only the log calls the plugin
 * passes on, then an observer that fills mEvents and mEarned, and it calls onCreate last. Ad
 * callbacks are posted to the main looper, so each test idles it after loading and after showing,
 * before it asserts. A missing manifest key is simulated for one manager at a time by overriding
 * getMetaValue.
 */
package com.evmerio.adplugin;

import static com.evmerio.framework.RecordingPlugin.logged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.ISdkPlugin;
import com.evmerio.framework.RecordingPlugin;
import com.evmerio.framework.SdkManager;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPluginsTest {

    /**
     * Observer ad events and earned amounts, in arrival order, across every manager a test builds.
     */
    private final List<Integer> mEvents = new ArrayList<>();
    private final List<Integer> mEarned = new ArrayList<>();
    /**
     * Takes no call, so every log call that reaches it also passes on. It is shared by all
     * managers of a test, so its calls are cleared between managers.
     */
    private final RecordingPlugin mLog = new RecordingPlugin(false);

    /** A manager with the plugin first after PluginCrash, then a plugin that records the log. */
    private SdkManager managerWith(ISdkPlugin plugin, String missingKey) {
        SdkManager manager = new SdkManager(RuntimeEnvironment.getApplication()) {
            @Override
            public String getMetaValue(String key) {
                // With missingKey null, equals is false for every key, so nothing is hidden;
                // otherwise that one key reads as absent from the manifest.
                return key.equals(missingKey) ? null : super.getMetaValue(key);
            }
        };
        manager.addPlugin(plugin);
        // Added after the plugin, so it records only the log calls the plugin did not take.
        manager.addPlugin(mLog);
        manager.registerObserver(new ISdkObserver() {
            @Override
            public void onAdShowed(int type) {
                mEvents.add(type);
            }

            @Override
            public void onEarned(int amount) {
                mEarned.add(amount);
            }
        });
        // Called after the observer is registered, so results of loads started here already reach
        // it.
        manager.onCreate();
        return manager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPopupPluginShowsItsAdWhenItIsTheFirstToTakeThePopup() throws Exception {
        List<SdkManager> managers = Arrays.asList(managerWith(new PluginAdMob(), null),
                managerWith(new PluginMobovee(), null), managerWith(new PluginTapjoy(), null));
        // Runs the posted load callbacks before any ad is shown.
        idle();
        managers.forEach(manager -> manager.showAd(ISdkManager.AD_TYPE_POPUP));
        idle();
        // Each of the three ads is expected to be shown exactly once; the AdMob line carries the
        // unit id read from the manifest.
        assertEquals(1, logged("InterstitialAd", "show placeholder-admob-unit"));
        assertEquals(1, logged("PluginMobovee", "onAdShowSuccess=="));
        assertEquals(1, logged("TapjoyConnect", "showFullScreenAd"));
        // Of all log calls from the three managers, only one falls through to the recorder.
        assertEquals(Arrays.asList("log offerwall_updatePointsSuccess"), mLog.calls);
    }

    @Test
    public void theOfferWallReportsThroughTheManagerLogAndEarnedPointsReachTheObserver() throws Exception {
        managerWith(new PluginTapjoy(), null).showAd(ISdkManager.AD_TYPE_OFFERWALL);
        idle();
        // The notifier is read from the SDK singleton's private field so the test can play the
        // points callbacks directly.
        TapjoyEarnedPointsNotifier earned =
                ReflectionHelpers.getField(TapjoyConnect.getTapjoyConnectInstance(), "mEarnedPointsNotifier");
        earned.earnedTapPoints(0);
        earned.earnedTapPoints(5);
        // An award of 0 is expected to be dropped; only 5 reaches the observer.
        assertEquals(Arrays.asList(5), mEarned);
        assertEquals(Arrays.asList("log offerwall_request", "log offerwall_updatePointsSuccess",
                "log offerwall_success", "log offerwall_earned"), mLog.calls);
        // The recorder is shared with the next manager, so its earlier calls are cleared.
        mLog.calls.clear();
        managerWith(new PluginTapjoy(), "tapjoy_currency_id").showAd(ISdkManager.AD_TYPE_OFFERWALL);
        idle();
        // Without a currency id the wall is expected to fail, and the reason is appended to the
        // failure tag with no separator.
        assertEquals(Arrays.asList("log offerwall_request", "log offerwall_updatePointsSuccess",
                "log offerwall_failure", "log offerwall_failureno currency id"), mLog.calls);
    }

    @Test
    public void loopMeEventsReachTheObserverAndReload() throws Exception {
        PluginLoopMe loopMe = new PluginLoopMe();
        SdkManager manager = managerWith(loopMe, null);
        manager.showAd(ISdkManager.AD_TYPE_LOOPME);
        // The first show comes before the load callback has run, so no video is ready and the user
        // gets this toast.
        assertEquals("The next video is loading now. Please wait and try again.", ShadowToast.getTextOfLatestToast());
        idle();
        manager.showAd(ISdkManager.AD_TYPE_LOOPME);
        idle();
        // Listener callbacks are called directly with null to play an expiry and a click.
        loopMe.onLoopMeInterstitialExpired(null);
        loopMe.onLoopMeInterstitialClicked(null);
        idle();
        assertEquals(Arrays.asList(ISdkObserver.AD_SHOWED_END, ISdkObserver.AD_SHOWED_HIDE,
                ISdkObserver.AD_SHOWED_EXPIRED, ISdkObserver.AD_SHOWED_CLICKED), mEvents);
        // Three load successes mean the plugin loaded again twice after the first load.
        assertEquals(3, logged("PluginLoopMe", "onLoopMeInterstitialLoadSuccess"));
    }

    @Test
    public void aFailedLoopMeLoadIsRetriedAfter30SecondsUntilDestroyed() throws Exception {
        // Without the app key the first load fails and the observer gets AD_SHOWED_FAILED.
        SdkManager manager = managerWith(new PluginLoopMe(), "api_key_loopme");
        idle();
        assertEquals(Arrays.asList(ISdkObserver.AD_SHOWED_FAILED), mEvents);
        // Thirty seconds later the failed load is tried once more, which gives the second failure
        // line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, logged("PluginLoopMe", "onLoopMeInterstitialLoadFail: no app key"));
        manager.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After onDestroy no further retry runs, even across twice the retry delay.
        assertEquals(2, logged("PluginLoopMe", "onLoopMeInterstitialLoadFail: no app key"));
    }

    @Test
    public void adMobReloadsAfterACloseAndRetriesAFailedLoadAfter10Seconds() throws Exception {
        SdkManager manager = managerWith(new PluginAdMob(), null);
        idle();
        manager.showAd(ISdkManager.AD_TYPE_POPUP);
        idle();
        assertEquals(1, logged("PluginAdMob", "onAdClosed start to loadAd"));
        // One load at creation and one reload after the ad closed.
        assertEquals(2, logged("PluginAdMob", "onAdLoaded"));

        managerWith(new PluginAdMob(), "admob_unit_id");
        idle();
        // A missing unit id makes the request invalid, so the load fails on the first idle.
        assertEquals(1, logged("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INVALID_REQUEST"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, logged("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INVALID_REQUEST"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nine seconds bring no retry and the tenth second does, so the retry delay is ten
        // seconds.
        assertEquals(2, logged("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INVALID_REQUEST"));
    }
}
