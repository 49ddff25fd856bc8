/*
 * Drives the game's SDK bridge from end to end. Each test calls the static QJavaSDK entry points,
 * then lets Harness.idle run the answers that the qtzuc classes post. It then checks what reached
 * the game, either as strings in Harness.nativeCalls or as statistics uploads caught by
 * Harness.statisticsHost. Tests switch channel behaviour with system properties; Extend reads its
 * two properties on every call, so a test can change channel midway. Platform's notifiers are
 * wrapped or replaced to observe answers, and a wrapper forwards them so the bridge's own handling
 * still runs.
 */
package com.privolin.game.utils.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.peltetro.wenxian.R;
import com.privolin.Harness;
import com.privolin.game.main.Q2;
import com.qk.plugin.qkfx.AlertDialog;
import com.qtzuc.Payment;
import com.qtzuc.Platform;
import com.qtzuc.Sdk;
import com.qtzuc.User;
import com.qtzuc.entity.UserInfo;
import com.qtzuc.notifier.ExitNotifier;
import com.qtzuc.notifier.PayNotifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * The SDK bridge as the game calls it, through QJavaSDK, on the channel SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowQSDKObserver.class)
public class QuickSdkTest {
    /**
     * Role JSON of type 2, which createRole uploads to /Service/RegisteredRole. ROLE_LOGIN's type
     * 1 goes to /Service/Login instead, as the role test shows.
     */
    private static final String NEW_ROLE = "{\"type\":2,\"roleName\":\"lin\",\"roleLevel\":1,\"yb\":0}";
    private static final String ROLE_LOGIN = "{\"type\":1,\"roleName\":\"lin\",\"roleLevel\":3,\"yb\":10}";

    /**
     * Runs before every test. The assertions compare Harness.nativeCalls as whole lists, so each
     * test needs the reset state that Harness.freshProcess leaves.
     */
    @Before
    public void freshProcess() throws Exception {
        Harness.freshProcess();
    }

    /** Takes the exit from QuickSdk's notifier, which would end the process. */
    private static boolean[] recordExit() {
        // A one-element array, so the anonymous notifier can set the flag the test reads
        // afterwards; it can only capture final locals.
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
        return exited;
    }

    private static void login() {
        // idle(0) lets the login answer posted by the SDK classes reach the game before the caller
        // checks nativeCalls.
        QJavaSDK.login(0);
        Harness.idle(0);
    }

    @Test
    public void initAfterTheAgreementReadsTheChannelsProductPair() throws Exception {
        final List<String> pairs = new ArrayList<>();
        // Replaces the Sdk singleton with a subclass that records every init's code and key. It
        // then calls the real init, so start-up carries on as usual.
        Harness.setStatic(Sdk.class, "instance", new Sdk() {
            @Override
            public void init(Activity activity, String productCode, String productKey) {
                pairs.add(productCode + " " + productKey);
                super.init(activity, productCode, productKey);
            }
        });
        Q2 q2 = Harness.startGame();
        // Set after startGame, so the second initQuickSdk call picks the resources suffixed with
        // the channel ID. The expected list is the plain pair from start-up followed by the
        // suffixed pair, in that order.
        System.setProperty("cocos2dx.channelID", "qtz_28114");
        QuickSdk.getInstance().initQuickSdk();
        assertEquals(Arrays.asList(q2.getString(R.string.product_code) + " " + q2.getString(R.string.product_key),
                q2.getString(R.string.product_code_qtz_28114) + " " + q2.getString(R.string.product_key_qtz_28114)), pairs);
    }

    @Test
    public void loginAskedBeforeInitIsCarriedOutOnInitThenTheRealNameAgeFollowsButNotOnHuawei() throws Exception {
        // With this property set, Extend supports function 105 and answers age 20, which reaches
        // the game as onNameVerified right after the login.
        System.setProperty("qtzuc.realNameAge", "20");
        Q2 q2 = Robolectric.buildActivity(Q2.class).setup().get();
        // Q2 is built without the agreement being accepted, so this login is held. Nothing reaches
        // the game until acceptAgreement lets it run.
        login();
        assertTrue(Harness.nativeCalls.isEmpty());
        Harness.acceptAgreement(q2);
        assertEquals(Arrays.asList("onLoginNotify 1 loginSuccess", "onNameVerified {\"age\":20}"), Harness.nativeCalls);

        // With channel type 24, a second login adds only its onLoginNotify, three calls in all, so
        // no real-name answer follows.
        System.setProperty("qtzuc.channelType", "24");
        login();
        assertEquals(3, Harness.nativeCalls.size());
    }

    @Test
    public void logoutAndSwitchTellTheGameAndTheNextLoginTakesTheSwitchedAccount() throws Exception {
        Harness.startGame();
        login();
        QJavaSDK.logout();
        Harness.idle(0);
        UserInfo switched = new UserInfo();
        switched.setUID("u2");
        switched.setToken("t2");
        // The switch notifier's success alone produces the second onLogoutNotify in the expected
        // list. The login after it reports success again.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(switched);
        Harness.idle(0);
        login();
        assertEquals(Arrays.asList("onLoginNotify 1 loginSuccess", "onLogoutNotify 1", "onLogoutNotify 1",
                "onLoginNotify 1 loginSuccess"), Harness.nativeCalls);

        // Channel type 24 is set only after the login, yet the expected open ID is the switched
        // UID u2 with 24 appended, u224. So the channel type is read when getOpenId runs. The
        // access token is JSON carrying the switched uid, the token and this channel type.
        System.setProperty("qtzuc.channelType", "24");
        assertEquals("u224", QJavaSDK.getOpenId());
        JSONObject token = new JSONObject(QJavaSDK.getAccessToken());
        assertEquals("u2 t2 24", token.getString("uid") + " " + token.getString("token") + " " + token.getString("channelType"));
    }

    @Test
    public void exitGoesToTheSdkWhenItShowsADialogElseToTheGame() throws Exception {
        Harness.startGame();
        boolean[] exited = recordExit();
        // qtzuc.exitDialog is unset here, so the exit reaches the game as onExitGame 0 and the
        // SDK's exit notifier stays silent.
        QJavaSDK.exitGame();
        Harness.idle(0);
        assertEquals(Arrays.asList("onExitGame 0"), Harness.nativeCalls);
        assertFalse(exited[0]);
        // With the property set, the exit goes to the SDK's notifier and nativeCalls keeps only
        // its one earlier entry. recordExit's notifier only records the exit, so the process is
        // not ended.
        System.setProperty("qtzuc.exitDialog", "true");
        QJavaSDK.exitGame();
        Harness.idle(0);
        assertTrue(exited[0]);
        assertEquals(1, Harness.nativeCalls.size());
    }

    @Test
    public void unpaidOrderResetsTheAmountAndAPaidOneUploadsIt() throws Exception {
        BlockingQueue<String> uploads = Harness.statisticsHost();
        Harness.startGame();
        login();
        // A type 1 role with ID 3. The ID reaches Payment as the role info, which the unpaid
        // message shows.
        QJavaSDK.createRole(3, ROLE_LOGIN);
        Harness.idle(0);
        final List<String> answers = new ArrayList<>();
        final PayNotifier bridge = Platform.getInstance().getPayNotifier();
        // Wraps the bridge's notifier: each failure is recorded first, then forwarded so QuickSdk
        // still handles it.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                bridge.onSuccess(sdkOrderID, cpOrderID, extrasParams);
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String code) {
                answers.add(cpOrderID + " " + message);
                bridge.onFailed(cpOrderID, message, code);
            }
        });
        QJavaSDK.pay(6, "order-1", "gem", "gems", 6f, "");
        Harness.idle(0);
        assertEquals(Arrays.asList("order-1 unpaid: role 3"), answers);
        // The failed order set prepareToUploadCash back to zero, so nothing is uploaded for
        // order-1.
        assertEquals(0f, Harness.field(QuickSdk.getInstance(), "prepareToUploadCash"));

        // setPaid is package-private in the Payment stub, so this package needs reflection to call
        // it. From here on, Payment answers success.
        Method setPaid = Payment.class.getDeclaredMethod("setPaid", boolean.class);
        setPaid.setAccessible(true);
        setPaid.invoke(Payment.getInstance(), true);
        QJavaSDK.pay(6, "order-2", "gem", "gems", 6f, "");
        Harness.idle(0);
        String recharge = Harness.upload(uploads, "/Service/Recharge");
        // The paid order uploads its order number, the float 6f printed as 6.0, and the role ID as
        // user_id.
        assertTrue(recharge, recharge.contains("orderno=order-2") && recharge.contains("amount=6.0") && recharge.contains("user_id=3"));
    }

    @Test
    public void oppoPayGoesThroughTheWrapperWhichHandsTheAnswerToQuickSdk() throws Exception {
        // Channel type 23 routes pay through OppoPayWrapperActivity, with the order carried as a
        // QuickPayInfo extra.
        System.setProperty("qtzuc.channelType", "23");
        Q2 q2 = Harness.startGame();
        QJavaSDK.pay(6, "order-3", "gem", "gems", 6f, "");
        Intent pay = shadowOf(q2).getNextStartedActivity();
        assertEquals("order-3", ((QuickPayInfo) pay.getSerializableExtra(OppoPayWrapperActivity.PAY_INFO)).getOrderId());
        // Starting the wrapper with that intent runs the payment. Once idle, the wrapper has
        // passed the answer on and finished, and prepareToUploadCash is back at zero.
        OppoPayWrapperActivity wrapper = Robolectric.buildActivity(OppoPayWrapperActivity.class, pay).setup().get();
        Harness.idle(0);
        assertTrue(wrapper.isFinishing());
        assertEquals(0f, Harness.field(QuickSdk.getInstance(), "prepareToUploadCash"));

        // Without the PAY_INFO extra the wrapper has no order, and it stays open.
        OppoPayWrapperActivity empty = Robolectric.buildActivity(OppoPayWrapperActivity.class).setup().get();
        Harness.idle(0);
        assertFalse(empty.isFinishing());
    }

    @Test
    public void rolesUploadRegistrationAndLoginAndBadJsonChangesNothing() throws Exception {
        BlockingQueue<String> uploads = Harness.statisticsHost();
        Harness.startGame();
        login();
        QJavaSDK.createRole(7, NEW_ROLE);
        Harness.idle(0);
        String register = Harness.upload(uploads, "/Service/RegisteredRole");
        assertTrue(register, register.contains("role_name=lin") && register.contains("user_id=7")
                && register.contains("user_account=" + User.getInstance().getUserInfo().getUID()));
        QJavaSDK.createRole(8, ROLE_LOGIN);
        Harness.idle(0);
        assertTrue(Harness.upload(uploads, "/Service/Login").contains("user_id=8"));
        // Malformed JSON, checked without idling: mUserId stays at the string 8 from the previous
        // role.
        QJavaSDK.createRole(9, "{");
        assertEquals("8", Harness.field(QuickSdk.getInstance(), "mUserId"));
    }

    @Test
    public void newRoleAfterTheStopTimeShowsTheNoticeWhoseButtonHandsOnTheExit() throws Exception {
        Harness.startGame();
        login();
        UserInfo user = User.getInstance().getUserInfo();
        // The stop time is a string of seconds since the epoch. It is set one minute before the
        // clock the app reads, so it has already passed.
        user.setStopCreateRole(true);
        // The device clock, which the app reads, set to today; role creation stopped a minute ago.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        user.setStopCreateTime(String.valueOf(now / 1000 - 60));
        boolean[] exited = recordExit();
        QJavaSDK.createRole(7, NEW_ROLE);
        Harness.idle(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AlertDialog && notice.isShowing());
        // Clicking the notice's button fires the exit notifier and closes the notice.
        notice.findViewById(10004).performClick();
        assertTrue(exited[0]);
        assertFalse(notice.isShowing());
    }

    @Test
    public void nameVerifyScreenSendsTheAgeOr18ForAnEmptyField() throws Exception {
        Harness.startGame();
        for (String age : new String[] {"20", ""}) {
            // A new activity for each age. The age 20 is sent as given and the empty field as 18,
            // so the two answers arrive in that order.
            NameVerifyActivity verify = Robolectric.buildActivity(NameVerifyActivity.class).setup().get();
            ((EditText) verify.findViewById(R.id.et_age)).setText(age);
            verify.findViewById(R.id.btn_confirm).performClick();
            Harness.idle(0);
            assertTrue(verify.isFinishing());
        }
        assertEquals(Arrays.asList("onNameVerified {\"age\":20}", "onNameVerified {\"age\":18}"), Harness.nativeCalls);
    }
}
