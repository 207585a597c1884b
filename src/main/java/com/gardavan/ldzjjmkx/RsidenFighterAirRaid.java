/*
 * Game activity that loads the native game library, sets up a shared SDK manager on first
 * creation, forwards start and stop to it, and offers static entry points for events, popup ads,
 * teardown and unlocking players and levels. A locked selection that still needs videos records
 * one pending player or level and shows a video ad; when the observer reports the video ended,
 * onAdShowedEnd adds one to the stored count and selects the target once none remain. All fields
 * are static, so state outlives a recreated activity and is shared by every call.
 */
package com.gardavan.ldzjjmkx;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.SdkFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RsidenFighterAirRaid extends Cocos2dxActivity {

    public static final String TAG = "AirRaid";

    /**
     * Built at class initialization with no looper argument, so it posts to the looper of the
     * thread that initializes this class; toasts, ad display and manager teardown all run there.
     */
    private static final Handler MAINHANDLER = new Handler();
    
    /**
     * Indexed by player id; selectLockPlayer reads the entry after the highest unlocked player for
     * its hint.
     */
    private static final String[] PLAYER_NAME = new String[] {
        "FANTAN",
        "LIJHTNING",
        "MOHAWK",
        "WARHAWK",
        "THUNDERBOLT",
        "ASCENDER"
    };
    
    /**
     * Replaced on every onCreate and used as the context for toasts.
     */
    private static RsidenFighterAirRaid sInstance;
    
    private static ISdkManager sSdkManager;
    
    private static RsidenFighterPreferences sPreferences;
    
    /**
     * Videos a player needs in total; with 1 already counted, 2 remain.
     */
    private static final int AD_NEEDED_FOR_PLAYER = 3;
    
    /**
     * Videos a level needs for each player, since level counts are stored under the current
     * player.
     */
    private static final int AD_NEEDED_FOR_LEVEL = 2;
    
    /**
     * -1 means no player is waiting for an ad; at most one of this and sSelectLockLevel is set at
     * a time.
     */
    private static int sSelectLockPlayer = -1;
    
    private static int sSelectLockLevel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "RsidenFighterAirRaid.onCreate");
        sInstance = this;
        // Only the first creation, and the first after destroyGame, builds the manager and
        // preferences; a recreated activity reuses them while sInstance always points at the
        // newest one.
        if (sSdkManager == null) {
            sSdkManager = SdkFactory.newSdkManager(this);
            // If the factory returns null, the game runs with no manager and every SDK call below
            // is skipped.
            if (sSdkManager != null) {
                sSdkManager.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                sSdkManager.registerObserver(new ISdkObserver() {
                    
                    @Override
                    public void onEarned(int skuID) {
                    }
                    
                    @Override
                    public void onAdShowed(int type) {
                        // A video watched to its end counts towards the pending unlock.
                        if (type == ISdkObserver.AD_SHOWED_END) {
                            onAdShowedEnd();
                        }
                    }
                });
                sSdkManager.onCreate();
            }
            sPreferences = RsidenFighterPreferences.getInstance(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "RsidenFighterAirRaid.onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "RsidenFighterAirRaid.onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "RsidenFighterAirRaid.onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "RsidenFighterAirRaid.onStart");
        if (sSdkManager != null) {
            sSdkManager.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "RsidenFighterAirRaid.onStop");
        if (sSdkManager != null) {
            sSdkManager.onStop();
        }
    }
    
    /**
     * Posted so the plugins are destroyed on the handler's thread, not the caller's. The next
     * onCreate builds a new manager.
     */
    private static void destroySdkManager() {
        MAINHANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sSdkManager != null) {
                    Log.d(TAG, "RsidenFighterAirRaid.destroySdkManager");
                    sSdkManager.onDestroy();
                    sSdkManager = null;
                }
            }
        });
    }
    
    /**
     * Runs on the caller's thread, unlike showAd, and is dropped when no manager exists.
     */
    public static void report(String eventID) {
        if (sSdkManager != null) {
            Log.d(TAG, "RsidenFighterAirRaid.report: " + eventID);
            sSdkManager.log(eventID);
        }
    }
    
    private static void showAd(final int type) {
        MAINHANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sSdkManager != null) {
                    Log.d(TAG, "RsidenFighterAirRaid.showAd");
                    sSdkManager.showAd(type);
                }
            }
        });
    }
    
    private static void onAdShowedEnd() {
        if (sSdkManager != null) {
            // The player target takes precedence, and both targets are cleared afterwards, so each
            // finished video credits one request and a further video needs a fresh selection.
            Log.d(TAG, "RsidenFighterAirRaid.onAdShowedEnd" + ", sSelectLockPlayer: " + sSelectLockPlayer + ", sSelectLockLevel: " + sSelectLockLevel);
            if (sSelectLockPlayer != -1) {
                increaseAdShowedForPlayer(sSelectLockPlayer);
                int adNeeded = getAdNeededForPlayer(sSelectLockPlayer);
                // selectPlayer is called only once this video brings the clamped remaining count
                // to zero.
                if (adNeeded == 0) {
                    selectPlayer(sSelectLockPlayer);
                }
            } else if (sSelectLockLevel != -1) {
                increaseAdShowedForLevel(sSelectLockLevel);
                int adNeeded = getAdNeededForLevel(sSelectLockLevel);
                if (adNeeded == 0) {
                    selectLevel(sSelectLockLevel);
                }
            }
            sSelectLockPlayer = -1;
            sSelectLockLevel = -1;
        }
    }
    
    /**
     * Returns 3 minus the stored count, floored at 0; without preferences it returns 0, which lets
     * the selection through without ads.
     */
    private static int getAdNeededForPlayer(int playerID) {
        int adNeeded = 0;
        if (sPreferences != null) {
            int adShowed = sPreferences.getAdShowedForPlayer(playerID);
            adNeeded = AD_NEEDED_FOR_PLAYER - adShowed;
            if (adNeeded < 0) {
                adNeeded = 0;
            }
        }
        return adNeeded;
    }
    
    private static void increaseAdShowedForPlayer(int playerID) {
        if (sPreferences != null) {
            sPreferences.increaseAdShowedForPlayer(playerID);
        }
    }
    
    /**
     * Counts are read under the player currently chosen in native code, so each player unlocks the
     * same level separately; 1 video counted leaves 1 of 2.
     */
    private static int getAdNeededForLevel(int levelID) {
        int adNeeded = 0;
        if (sPreferences != null) {
            int player = getCurrentPlayer();
            int adShowed = sPreferences.getAdShowedForLevel(player, levelID);
            adNeeded = AD_NEEDED_FOR_LEVEL - adShowed;
            if (adNeeded < 0) {
                adNeeded = 0;
            }
        }
        return adNeeded;
    }
    
    private static void increaseAdShowedForLevel(int levelID) {
        if (sPreferences != null) {
            int player = getCurrentPlayer();
            sPreferences.increaseAdShowedForLevel(player, levelID);
        }
    }

    /**
     * Resolved from the library loaded in the static initializer.
     */
    public static native int getUnLockPlayer();
    
    public static native int getCurrentUnlockLevel();
    
    public static native int getCurrentPlayer();
    
    public static native void selectPlayer(int playerID);
    
    public static native void selectLevel(int levelID);

    public static void startGame() {
        Log.d(TAG, "RsidenFighterAirRaid.startGame");
    }
    
    /**
     * Pausing and exiting both request a popup ad through the handler.
     */
    public static void pauseGame() {
        Log.d(TAG, "RsidenFighterAirRaid.pauseGame");
        showAd(ISdkManager.AD_TYPE_POPUP);
    }

    public static void exitGame() {
        Log.d(TAG, "RsidenFighterAirRaid.exitGame");
        showAd(ISdkManager.AD_TYPE_POPUP);
    }

    /**
     * Teardown is posted, so it happens after this returns; preferences and pending selections are
     * kept.
     */
    public static void destroyGame() {
        Log.d(TAG, "RsidenFighterAirRaid.destroyGame");
        destroySdkManager();
    }
    
    public static void selectLockPlayer(int playerID) {
        Log.d(TAG, "RsidenFighterAirRaid.selectLockPlayer: " + playerID);
        final int unlockPlayer = getUnLockPlayer();
        // Only the player right after the highest unlocked one can be opened with videos; with
        // unlocked player 1, choosing 3 shows a hint naming PLAYER_NAME[2], MOHAWK.
        if (playerID > unlockPlayer + 1) {
            MAINHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(sInstance, "Unlock " + PLAYER_NAME[unlockPlayer + 1] + " first.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            final int adNeeded = getAdNeededForPlayer(playerID);
            // Enough videos already counted, so the player is selected at once without an ad.
            if (adNeeded <= 0) {
                selectPlayer(playerID);
            } else {
                MAINHANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(sInstance, "Unlock it after watching " + adNeeded + " short video.", Toast.LENGTH_SHORT).show();
                    }
                });
                // Recorded before the ad is requested so the end-of-video callback knows which
                // player to credit.
                sSelectLockPlayer = playerID;
                sSelectLockLevel = -1;
                showAd(ISdkManager.AD_TYPE_LOOPME);
            }
        }
    }
    
    public static void selectLockLevel(int levelID) {
        Log.d(TAG, "RsidenFighterAirRaid.selectLockLevel: " + levelID);
        final int unlockLevel = getCurrentUnlockLevel();
        // Same rule as for players; with unlocked level 0, choosing level 3 shows "Unlock mission
        // 2 first.", the number being unlockLevel plus 2.
        if (levelID > unlockLevel + 1) {
            MAINHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(sInstance, "Unlock mission " + (unlockLevel + 2) + " first.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            final int adNeeded = getAdNeededForLevel(levelID);
            if (adNeeded <= 0) {
                selectLevel(levelID);
            } else {
                MAINHANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(sInstance, "Unlock it after watching " + adNeeded + " short video.", Toast.LENGTH_SHORT).show();
                    }
                });
                sSelectLockPlayer = -1;
                // Clearing the player target matters because onAdShowedEnd checks players first.
                sSelectLockLevel = levelID;
                showAd(ISdkManager.AD_TYPE_LOOPME);
            }
        }
    }

    static {
        // Runs at class initialization, before any native method above can be called.
        System.loadLibrary("game");
    }
}
