package com.privolin.game.utils.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;

import com.privolin.Harness;
import com.qk.plugin.qkfx.AlertDialog;
import com.qtzuc.Platform;
import com.qtzuc.User;
import com.qtzuc.entity.UserInfo;
import com.qtzuc.notifier.ExitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowQSDKObserver.class)
public class QuickSdkTest {
    private static final String NEW_ROLE = "{\"type\":2,\"roleName\":\"lin\",\"roleLevel\":1,\"yb\":0}";

    @Test
    public void newRoleAfterTheStopTimeShowsTheNoticeWhoseButtonHandsOnTheExit() throws Exception {
        Harness.startGame();
        QJavaSDK.login(0);
        Harness.idle(0);
        UserInfo user = User.getInstance().getUserInfo();
        user.setStopCreateRole(true);
        // The device clock, which the app reads, set to today; role creation stopped a minute ago.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        user.setStopCreateTime(String.valueOf(now / 1000 - 60));
        final boolean[] exited = {false};
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exited[0] = true;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        QJavaSDK.createRole(7, NEW_ROLE);
        Harness.idle(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AlertDialog && notice.isShowing());
        notice.findViewById(10004).performClick();
        assertTrue(exited[0]);
        assertFalse(notice.isShowing());
    }
}
