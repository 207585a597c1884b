// The host's part, standing in for Android and the native game: launches RsidenFighterAirRaid under
// Robolectric with the log on standard output, then reads from standard input a line at a time one
// call of the native game or the activity's stop, start or relaunch. After each line it runs the
// main looper's pending work and prints each toast shown. The end of input ends the run.
package com.gardavan.ldzjjmkx.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.gardavan.ldzjjmkx.RsidenFighterAirRaid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private int mToastsShown;
    private ActivityController<RsidenFighterAirRaid> mActivity;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        mActivity = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                call(words);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("unknown call: " + line);
            }
            settle();
        }
    }

    private void call(String[] words) {
        switch (words[0]) {
            case "report": RsidenFighterAirRaid.report(words[1]); break;
            case "startGame": RsidenFighterAirRaid.startGame(); break;
            case "pauseGame": RsidenFighterAirRaid.pauseGame(); break;
            case "exitGame": RsidenFighterAirRaid.exitGame(); break;
            case "selectLockPlayer": RsidenFighterAirRaid.selectLockPlayer(Integer.parseInt(words[1])); break;
            case "selectLockLevel": RsidenFighterAirRaid.selectLockLevel(Integer.parseInt(words[1])); break;
            case "destroyGame": RsidenFighterAirRaid.destroyGame(); break;
            case "stop": mActivity.pause().stop(); break;
            case "start": mActivity.restart().resume(); break;
            case "relaunch":
                mActivity.pause().stop().destroy();
                mActivity = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
                break;
            default: throw new IllegalArgumentException(words[0]);
        }
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; mToastsShown < toasts.size(); mToastsShown++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(mToastsShown)), "text"));
        }
    }
}
