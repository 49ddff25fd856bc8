/*
 * Robolectric tests for the splash activity's timing. The logo appears after exactly 3000 ms of
 * being shown. The game starts 2500 ms after that, and the splash then finishes. Time spent
 * stopped does not count. A relaunch brought to the front finishes at once and schedules nothing.
 */
package com.privolin.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privolin.Harness;
import com.privolin.protocollib.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    /**
     * The logo counts as shown when the content's first child is a group whose own first child is
     * an ImageView.
     */
    private static boolean showsLogo(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ImageView;
    }

    @Test
    public void splashShowsLogoThenStartsGameWhichAsksForTheAgreement() throws Exception {
        Harness.freshProcess();
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // At 2999 ms the logo is not yet shown, and at 3000 ms it is. This pins the boundary
        // exactly.
        Harness.idle(2999);
        assertFalse(showsLogo(logo));
        Harness.idle(1);
        assertTrue(showsLogo(logo));
        // 2500 ms after the logo, the game is started and the splash finishes.
        Harness.idle(2500);
        Intent game = shadowOf(logo).getNextStartedActivity();
        assertEquals(Q2.class.getName(), game.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        // With no agreement accepted yet, the game first asks for ProtocolActivity and waits for
        // its result.
        Q2 q2 = Robolectric.buildActivity(Q2.class, game).setup().get();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(q2).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void relaunchBroughtToFrontFinishesTheExtraSplashWhichStartsNothing() throws Exception {
        Intent relaunch = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<Logo> controller = Robolectric.buildActivity(Logo.class, relaunch).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Even well past both timers, nothing is started, so destroying the splash must also
        // cancel its pending work.
        Harness.idle(6000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashTimerThatStopsAndResumesFiresOnceAfterThreeSecondsShown() throws Exception {
        ActivityController<Logo> controller = Robolectric.buildActivity(Logo.class).setup();
        Harness.idle(1000);
        controller.pause().stop();
        Harness.idle(10000);
        assertFalse(showsLogo(controller.get()));
        // Shown about 1 s before the stop, so about 2 s remain after the resume.
        controller.restart().start().resume();
        // 1000 ms before the stop plus 2000 ms after the resume makes 3000 ms, so the logo appears
        // only after the last 100 ms.
        Harness.idle(1900);
        assertFalse(showsLogo(controller.get()));
        Harness.idle(100);
        assertTrue(showsLogo(controller.get()));
        Harness.idle(10000);
        // The second check proves the timer fired only once, despite the stop and resume.
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
