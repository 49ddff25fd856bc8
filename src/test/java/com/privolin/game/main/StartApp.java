/*
 * Runs the app's opening under Robolectric and prints each screen it reaches. It builds the
 * launcher activity from the manifest's launch intent, advances the main looper through the logo
 * timers and builds the started game activity. It then builds the agreement activity from the
 * intent the game started for a result.
 */
package com.privolin.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privolin.protocollib.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start under Robolectric: mvn -B -q test -Dtest=StartApp. Launches the manifest's
 * launcher activity and follows the screens to the user agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so this follows whatever activity is declared
        // as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Logo logo = Robolectric.buildActivity(Logo.class, launch).setup().get();
        print(logo, "splash");
        // 3000 ms brings up the logo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        print(logo, "logo");
        // 2500 ms more starts the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Q2 q2 = Robolectric.buildActivity(Q2.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        print(q2, "game");
        Intent agreement = shadowOf(q2).getNextStartedActivityForResult().intent;
        print(Robolectric.buildActivity(ProtocolActivity.class, agreement).setup().get(), "user agreement");
    }

    /**
     * Writes the activity's simple class name and the screen label to standard output.
     */
    private static void print(Activity activity, String screen) {
        System.out.println(activity.getClass().getSimpleName() + ": " + screen);
    }
}
