/*
 * Routes the location permission flow for Q2. It checks whether both coarse and fine location are
 * held, asks the system when they are not, and maps the answer onto Q2's annotated callbacks.
 * Request code 0 ties the system's reply back to this flow.
 */
package com.privolin.game.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class Q2PermissionsDispatcher {
    private static final int REQUEST_LOCATIONINIT = 0;

    private static final String[] PERMISSION_LOCATIONINIT = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private Q2PermissionsDispatcher() {
    }

    static void locationInitWithPermissionCheck(Q2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONINIT)) {
            target.locationInit();
        } else {
            // After an earlier denial, the rationale callback gets a request object. Q2 proceeds
            // with it, which asks the system again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONINIT)) {
                target.showRationale(new Q2LocationInitPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONINIT, REQUEST_LOCATIONINIT);
            }
        }
    }

    static void onRequestPermissionsResult(Q2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONINIT:
                // Access counts as granted only when the results pass verifyPermissions. A denial
                // where the system will no longer show a rationale is treated as never-ask-again;
                // any other denial is a plain denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locationInit();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONINIT)) {
                        target.permissionNeverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class Q2LocationInitPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the activity alive. Once the activity has
         * been collected, proceed and cancel do nothing.
         */
        private final WeakReference<Q2> weakTarget;

        private Q2LocationInitPermissionRequest(Q2 target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            Q2 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONINIT, REQUEST_LOCATIONINIT);
        }

        @Override
        public void cancel() {
            Q2 target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
