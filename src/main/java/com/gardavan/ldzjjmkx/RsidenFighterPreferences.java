/*
 * Persists per-player and per-level counts of watched videos in a private shared-preferences file,
 * through one process-wide instance. Keys join a prefix with the ids, such as player_id_2 for
 * player 2 and level_id_1_3 for level 3 under player 1. If no context was available when the
 * instance was created, every read returns 0 and every increment is only logged.
 */
package com.gardavan.ldzjjmkx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

class RsidenFighterPreferences {

    private static final String KEY_NAME_PLAYER_ID_PREFIX = "player_id_";
    
    private static final String KEY_NAME_PLAYER_ID = "player_id";

    private static final String KEY_NAME_LEVEL_ID_PREFIX = "level_id_";

    private static final String KEY_NAME_LEVEL_ID = "level_id";
    
    private static final String SEPARATOR = "_";

    private static final String PREFERENCE_FILE_NAME = "rsiden_fighter_loopme";

    private static RsidenFighterPreferences sInstance;

    protected SharedPreferences mSharedPreferences;

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context
     * argument.
     */
    public static synchronized RsidenFighterPreferences getInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new RsidenFighterPreferences(context);
        }
        return sInstance;
    }

    private RsidenFighterPreferences(Context context) {
        if (context == null) {
            Log.d(RsidenFighterAirRaid.TAG, "RsidenFighterPreferences error");
        } else {
            // Only the preferences object is kept, opened through the application context.
            context = context.getApplicationContext();
            if (context == null) {
                Log.d(RsidenFighterAirRaid.TAG, "RsidenFighterPreferences error");
            } else {
                mSharedPreferences = context.getSharedPreferences(
                        PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            }
        }
    }

    public int getAdShowedForPlayer(int playerID) {
        return getAdShowed(KEY_NAME_PLAYER_ID_PREFIX + playerID);
    }

    public void increaseAdShowedForPlayer(int playerID) {
        increaseAdShowed(KEY_NAME_PLAYER_ID_PREFIX + playerID);
    }

    public int getAdShowedForLevel(int playerID, int levelID) {
        // The separator keeps player and level apart: player 1 level 12 gives level_id_1_12 while
        // player 11 level 2 gives level_id_11_2.
        return getAdShowed(KEY_NAME_LEVEL_ID_PREFIX + playerID + SEPARATOR + levelID);
    }

    public void increaseAdShowedForLevel(int playerID, int levelID) {
        increaseAdShowed(KEY_NAME_LEVEL_ID_PREFIX + playerID + SEPARATOR + levelID);
    }

    private int getAdShowed(String name) {
        int adShowed = 0;
        if (mSharedPreferences == null) {
            Log.d(RsidenFighterAirRaid.TAG, "RsidenFighterPreferences.getAdShowed error");
        } else {
            adShowed = mSharedPreferences.getInt(name, 0);
        }
        return adShowed;
    }

    private void increaseAdShowed(String name) {
        if (mSharedPreferences == null) {
            Log.d(RsidenFighterAirRaid.TAG, "RsidenFighterPreferences.increaseAdShowed error");
        } else {
            // Read, add one, write: a count of 2 becomes 3, and commit writes it synchronously
            // before returning.
            int newAdShowed = getAdShowed(name) + 1;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(name, newAdShowed);
            editor.commit();
        }
    }
}
