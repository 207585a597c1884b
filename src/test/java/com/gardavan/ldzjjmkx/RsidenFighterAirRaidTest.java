/*
 * Launches the game activity under Robolectric and drives its static entry points, checking
 * toasts, plugin calls and log lines. The game's native state lives in ShadowRsidenFighterAirRaid,
 * which logs under the tag "game". launch wipes that state and the activity's static fields, so
 * each test, or a launch inside a test, starts as a new process. Shared preferences are left alone
 * and so keep what survives a restart. Toasts and plugin callbacks are posted, so checks idle the
 * main looper first.
 */
package com.gardavan.ldzjjmkx;

import static com.evmerio.framework.RecordingPlugin.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.evmerio.ISdkManager;
import com.evmerio.framework.RecordingPlugin;
import com.gardavan.ldzjjmkx.host.ShadowRsidenFighterAirRaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RsidenFighterAirRaidTest {

    private ActivityController<RsidenFighterAirRaid> mActivity;

    /** The activity's static state outlives a test, as it outlives an activity: start as a new process. */
    @Before
    public void launch() {
        ReflectionHelpers.setStaticField(RsidenFighterAirRaid.class, "sSdkManager", null);
        ReflectionHelpers.setStaticField(RsidenFighterAirRaid.class, "sSelectLockPlayer", -1);
        ReflectionHelpers.setStaticField(RsidenFighterAirRaid.class, "sSelectLockLevel", -1);
        ReflectionHelpers.setStaticField(RsidenFighterPreferences.class, "sInstance", null);
        ShadowRsidenFighterAirRaid.reset();
        // setup takes the activity through create, start and resume.
        mActivity = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
        // Runs the load callbacks started at launch.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ISdkManager manager() {
        return ReflectionHelpers.getStaticField(RsidenFighterAirRaid.class, "sSdkManager");
    }

    /**
     * Idles first so any posted toast has been shown.
     */
    private static void assertToast(String text) {
        idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchBuildsTheManagerInFactoryOrderWithTheManifestKeys() {
        // Read by reflection: the manager's plugin list, in the order calls reach the plugins.
        List<Object> plugins = ReflectionHelpers.getField(manager(), "mListPlugins");
        assertEquals(Arrays.asList("PluginCrash", "PluginMobovee", "PluginAdMob", "PluginTapjoy",
                        "PluginLoopMe", "PluginMoboPay"),
                plugins.stream().map(p -> p.getClass().getSimpleName()).collect(Collectors.toList()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, manager().getOrientation());
        assertNotNull(manager().getSdkObserver());
        // MoboPay is initialised with the app id and key from the manifest and the online domain.
        assertEquals(1, logged("MoboPaySDK", "init app id 123456, key placeholder-mobopay-key, DOMAIN_ONLINE"));
        assertEquals(1, logged("PluginLoopMe", "onLoopMeInterstitialLoadSuccess"));
    }

    @Test
    public void aPlayerUnlocksAfterThreeVideosAndCountsSurviveARestart() {
        // Player 3 with nothing unlocked asks for the player before it, and no video plays.
        RsidenFighterAirRaid.selectLockPlayer(3);
        assertToast("Unlock LIJHTNING first.");
        assertEquals(0, logged("PluginLoopMe", "onLoopMeInterstitialShow"));

        // Each call toward a locked player plays one video. The toasts count down 3, 2, 1 across
        // three calls, and the count is stored in shared preferences under player_id_1.
        RsidenFighterAirRaid.selectLockPlayer(1);
        assertToast("Unlock it after watching 3 short video.");
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("rsiden_fighter_loopme", Context.MODE_PRIVATE).getInt("player_id_1", 0));
        // A relaunch wipes the game's state but not the stored count, which goes on from 1.
        launch();
        RsidenFighterAirRaid.selectLockPlayer(1);
        assertToast("Unlock it after watching 2 short video.");
        assertEquals(0, RsidenFighterAirRaid.getUnLockPlayer());
        RsidenFighterAirRaid.selectLockPlayer(1);
        assertToast("Unlock it after watching 1 short video.");
        assertEquals(3, logged("PluginLoopMe", "onLoopMeInterstitialVideoDidReachEnd"));
        // After the third video ends, player 1 is unlocked and selected.
        assertEquals(1, RsidenFighterAirRaid.getUnLockPlayer());
        assertEquals(1, RsidenFighterAirRaid.getCurrentPlayer());

        RsidenFighterAirRaid.selectLockPlayer(1);
        // Once the player is unlocked, the call selects it directly, which gives the second
        // selectPlayer line.
        assertEquals(2, logged("game", "selectPlayer 1"));
        RsidenFighterAirRaid.selectLockPlayer(3);
        assertToast("Unlock MOHAWK first.");
    }

    @Test
    public void aLevelUnlocksAfterTwoVideosCountedForTheCurrentPlayer() {
        RsidenFighterAirRaid.selectLockLevel(2);
        assertToast("Unlock mission 2 first.");

        RsidenFighterAirRaid.selectLockLevel(1);
        assertToast("Unlock it after watching 2 short video.");
        // Switching player restarts the count, as the earlier video was counted for player 0.
        RsidenFighterAirRaid.selectPlayer(2);
        RsidenFighterAirRaid.selectLockLevel(1);
        assertToast("Unlock it after watching 2 short video.");
        RsidenFighterAirRaid.selectLockLevel(1);
        assertToast("Unlock it after watching 1 short video.");
        // The second video for player 2 unlocks level 1.
        assertEquals(1, logged("game", "selectLevel 1"));
        RsidenFighterAirRaid.selectLockLevel(3);
        assertToast("Unlock mission 3 first.");
    }

    @Test
    public void pauseAndExitShowAPopupFromTheFirstPluginThatTakesIt() {
        RsidenFighterAirRaid.pauseGame();
        RsidenFighterAirRaid.exitGame();
        idle();
        // PluginMobovee comes before PluginAdMob and takes both popups, so AdMob is never asked.
        assertEquals(2, logged("PluginMobovee", "onAdShowSuccess=="));
        assertEquals(0, logged("PluginAdMob", "onShowAd"));
    }

    @Test
    public void reportStartAndDestroyReachThePluginsAndARelaunchBuildsNewOnes() {
        RecordingPlugin plugin = new RecordingPlugin(true);
        // A taking recorder added last sees a log only if every earlier plugin passed it on.
        manager().addPlugin(plugin);
        RsidenFighterAirRaid.report("level_3");
        RsidenFighterAirRaid.startGame();
        assertEquals(1, logged(RsidenFighterAirRaid.TAG, "RsidenFighterAirRaid.startGame"));

        RsidenFighterAirRaid.destroyGame();
        // onDestroy has not reached the plugins yet; it arrives after idling.
        assertEquals(Arrays.asList("log level_3"), plugin.calls);
        idle();
        assertEquals(Arrays.asList("log level_3", "onDestroy"), plugin.calls);
        assertEquals(1, logged("PluginMoboPay", "onDestroy=="));

        mActivity.pause().stop().destroy();
        // A new activity builds a new manager: the old recorder gets no log, and PluginMoboPay is
        // created a second time.
        Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
        RsidenFighterAirRaid.report("level_4");
        assertEquals(Arrays.asList("log level_3", "onDestroy"), plugin.calls);
        assertEquals(2, logged("PluginMoboPay", "onCreate=="));
    }

    @Test
    public void startAndStopReachEveryPluginAndTapjoyRefreshesPointsAfterTheFirstStart() {
        RecordingPlugin plugin = new RecordingPlugin(false);
        manager().addPlugin(plugin);
        // No points update is logged at launch.
        assertEquals(0, logged("TFGameCurrency", "UpdatePoints points0"));
        mActivity.pause().stop().restart().resume();
        idle();
        // Stop and start reach the recorder, and after the restart a points refresh log from the
        // offer wall passes through.
        assertEquals(Arrays.asList("onStop", "onStart", "log offerwall_updatePointsSuccess"), plugin.calls);
    }
}
