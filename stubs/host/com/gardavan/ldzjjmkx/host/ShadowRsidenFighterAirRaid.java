// Stand-in for the native game library "game", which is not rebuilt: a Robolectric shadow of the
// activity. Robolectric skips the library's loading and sends the five native methods here, where
// they work on the game's plain state: the highest unlocked player and level and the current
// player, all 0 at the start.
package com.gardavan.ldzjjmkx.host;

import android.util.Log;

import com.gardavan.ldzjjmkx.RsidenFighterAirRaid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(RsidenFighterAirRaid.class)
public class ShadowRsidenFighterAirRaid extends ShadowActivity {
    private static final String TAG = "game";

    private static int sUnlockPlayer;
    private static int sUnlockLevel;
    private static int sCurrentPlayer;

    /** A new process of the game: tests call it, as Robolectric resets no shadow of an app's class. */
    public static void reset() {
        sUnlockPlayer = 0;
        sUnlockLevel = 0;
        sCurrentPlayer = 0;
    }

    @Implementation
    protected static int getUnLockPlayer() {
        return sUnlockPlayer;
    }

    @Implementation
    protected static int getCurrentUnlockLevel() {
        return sUnlockLevel;
    }

    @Implementation
    protected static int getCurrentPlayer() {
        return sCurrentPlayer;
    }

    @Implementation
    protected static void selectPlayer(int playerID) {
        Log.d(TAG, "selectPlayer " + playerID);
        sCurrentPlayer = playerID;
        sUnlockPlayer = Math.max(sUnlockPlayer, playerID);
    }

    @Implementation
    protected static void selectLevel(int levelID) {
        Log.d(TAG, "selectLevel " + levelID);
        sUnlockLevel = Math.max(sUnlockLevel, levelID);
    }
}
