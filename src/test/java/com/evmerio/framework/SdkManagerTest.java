/*
 * Checks SdkManager's own rules: which calls stop at the first plugin that takes them and which
 * reach every plugin, the orientation filter, manifest meta-data lookup and the crash handler
 * installed on create. Each test gets a fresh manager built directly on the Robolectric
 * application.
 */
package com.evmerio.framework;

import static com.evmerio.framework.RecordingPlugin.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;

import com.evmerio.ISdkManager;
import com.evmerio.SdkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    private final SdkManager mManager = new SdkManager(RuntimeEnvironment.getApplication());

    @Test
    public void logAndShowAdStopAtTheFirstTakerWhilePayAndAcknowledgeReachEveryPlugin() {
        // Both plugins take log and showAd, so the second sees only the calls that go to every
        // plugin.
        RecordingPlugin first = new RecordingPlugin(true);
        RecordingPlugin second = new RecordingPlugin(true);
        mManager.addPlugin(first);
        mManager.addPlugin(second);
        mManager.log("level_1");
        mManager.showAd(ISdkManager.AD_TYPE_POPUP);
        mManager.pay("serial", "7", "0.99", "coins", null);
        mManager.acknowledgePayOrder();
        // "showAd 1" is the popup type as RecordingPlugin prints it.
        assertEquals(Arrays.asList("log level_1", "showAd 1", "pay serial", "acknowledge"), first.calls);
        assertEquals(Arrays.asList("pay serial", "acknowledge"), second.calls);
    }

    @Test
    public void setOrientationKeepsOnlyLandscapeOrPortrait() {
        mManager.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A sensor orientation is neither landscape nor portrait, so it is ignored and the earlier
        // value stays.
        mManager.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mManager.getOrientation());
    }

    @Test
    public void metaDataIsReadFromTheManifestAndAMissingKeyIsNullOrZero() {
        // Built through the factory, so the values come from the test manifest's meta-data.
        ISdkManager manager = SdkFactory.newSdkManager(RuntimeEnvironment.getApplication());
        assertEquals("placeholder-admob-unit", manager.getMetaValue("admob_unit_id"));
        assertEquals(123456, manager.getMetaIntValue("mobopay_app_id"));
        assertNull(manager.getMetaValue("missing"));
        assertEquals(0, manager.getMetaIntValue("missing"));
    }

    @Test
    public void aCrashIsLoggedByPluginCrashAndHandedOnToThePreviousHandler() throws Exception {
        // The default handler is process-wide, so it is saved here and restored in finally to keep
        // other tests unaffected.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before onCreate, so PluginCrash picks it up as the handler to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            mManager.onCreate();
            RuntimeException crash = new IllegalStateException("boom");
            Thread thread = new Thread(() -> {
                throw crash;
            }, "worker");
            thread.start();
            // The default handler runs on the dying thread before that thread ends, so its effects
            // are visible after join.
            thread.join();
            assertEquals(Arrays.asList(crash), handedOn);
            assertEquals(1, logged("PluginCrash", "crash in thread worker"));
            // The log entry carries the very throwable that was thrown.
            assertSame(crash, ShadowLog.getLogsForTag("PluginCrash").get(0).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
