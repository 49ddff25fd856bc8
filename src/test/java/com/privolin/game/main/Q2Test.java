/*
 * Robolectric tests for the game activity Q2. They cover the remembered user agreement and the SDK
 * login that follows. They check that location updates begin with the permissions or once they are
 * granted. They check that activation is uploaded once across restarts. Native login callbacks are
 * recorded by the shadow observer.
 */
package com.privolin.game.main;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.privolin.Harness;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowQSDKObserver.class)
public class Q2Test {
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    /**
     * Updates run exactly when the shared QLocationTool is registered as a listener with the
     * shadow LocationManager.
     */
    private static boolean locationUpdatesRun(Q2 q2) {
        LocationManager manager = q2.getSystemService(LocationManager.class);
        return shadowOf(manager).getLocationUpdateListeners().contains(QLocationTool.getInstance());
    }

    @Test
    public void acceptedAgreementIsRememberedSoTheNextStartInitialisesTheSdk() throws Exception {
        Harness.freshProcess();
        Harness.startGame();
        // freshProcess resets statics only, not what the app stored, so the earlier acceptance
        // survives.
        Harness.freshProcess();
        Q2 q2 = Robolectric.buildActivity(Q2.class).setup().get();
        // No result request means the agreement screen was skipped.
        assertNull(shadowOf(q2).getNextStartedActivityForResult());
        QJavaSDK.login(0);
        // idle(0) runs the answer the login posted to the main thread.
        Harness.idle(0);
        assertTrue(Harness.nativeCalls.contains("onLoginNotify 1 loginSuccess"));
    }

    @Test
    public void startWithLocationPermissionsBeginsLocationUpdates() throws Exception {
        Harness.freshProcess();
        assertTrue(locationUpdatesRun(Robolectric.buildActivity(Q2.class).setup().get()));
    }

    @Test
    public void startWithoutLocationPermissionsRequestsThemAndTheGrantBeginsUpdates() throws Exception {
        Harness.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        Q2 q2 = Robolectric.buildActivity(Q2.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(q2).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Granting alone does nothing; the result callback is what starts the updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        q2.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(locationUpdatesRun(q2));
    }

    @Test
    public void activationPostsItsFormToItsPathOncePerInstall() throws Exception {
        // The server is set up first, and freshProcess leaves the proxy port untouched.
        BlockingQueue<String> uploads = Harness.statisticsHost();
        Harness.freshProcess();
        Robolectric.buildActivity(Q2.class).setup();
        String activation = Harness.upload(uploads, "/Service/Activate");
        // The form must carry type=13 and an activate_time value that begins with 20.
        assertTrue(activation, activation.contains("type=13") && activation.contains("activate_time=20"));
        Harness.freshProcess();
        Robolectric.buildActivity(Q2.class).setup();
        Statistics.loginUpload("account", "role");
        // A plain poll sees the very next upload, which is the login rather than a second
        // activation. This shows activation was remembered across the simulated restart.
        assertTrue(uploads.poll(10, TimeUnit.SECONDS).startsWith("http://stats.example:8991/Service/Login "));
    }
}
