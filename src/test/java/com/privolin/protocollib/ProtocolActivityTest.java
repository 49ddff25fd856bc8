/*
 * Checks the user-agreement screen. Confirm works only once the check box is ticked, and then
 * finishes with RESULT_OK. Each link opens ProtocolDetailActivity on its own page in a WebView,
 * and neither back nor refusing finishes the screen directly. JUnit makes a new test instance per
 * test, so the protocol field gives each test a freshly set-up activity.
 */
package com.privolin.protocollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peltetro.wenxian.R;
import com.privolin.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {
    /**
     * A key-down event, as onKeyDown receives. Both activities consume it and stay open.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private final ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();

    @Test
    public void confirmNeedsTheTickedBox() {
        // Before the box is ticked, confirm only shows the toast and the screen stays open.
        protocol.findViewById(R.id.iv_btn_confirm).performClick();
        assertEquals("请详细阅读并勾选同意下方的用户协议和隐私政策，即可进入游戏。", ShadowToast.getTextOfLatestToast());
        assertFalse(protocol.isFinishing());
        protocol.findViewById(R.id.iv_check).performClick();
        protocol.findViewById(R.id.iv_btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void eachLinkOpensItsPageWhichTheCloseButtonFinishes() {
        for (int link : new int[] {R.id.tv_user_protocol, R.id.tv_privacy_policy}) {
            protocol.findViewById(link).performClick();
            Intent page = shadowOf(protocol).getNextStartedActivity();
            ProtocolDetailActivity detail = Robolectric.buildActivity(ProtocolDetailActivity.class, page).setup().get();
            String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
            // Each link loads its own page, the user protocol or the privacy policy.
            assertEquals(link == R.id.tv_user_protocol ? "http://www.terms.example/user-agreement.html"
                    : "http://www.terms.example/privacy-policy.html", url);
            // Back returns true yet leaves the page open; only the close button finishes it.
            assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
            assertFalse(detail.isFinishing());
            detail.findViewById(R.id.iv_btn_close).performClick();
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void backIsSwallowedAndRefusingAsksFirst() {
        assertTrue(protocol.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        protocol.findViewById(R.id.iv_btn_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要拒绝用户协议、隐私政策", shadowOf(dialog).getMessage());
        // The negative button dismisses the refusal prompt and leaves the agreement screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(protocol.isFinishing());
    }
}
