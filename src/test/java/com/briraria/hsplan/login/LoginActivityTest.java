/*
 * Checks the login screen against the stub server. A correct login puts the token in the
 * TokenManager and in preferences and opens the store web page. Bad input is turned away with a
 * toast, either before or after the server is asked. The two links and the back arrow must lead
 * where they should. The rule is built with release(1), and the first test expects that release to
 * raise no update dialog.
 */
package com.briraria.hsplan.login;

import static com.briraria.hsplan.AppRun.app;
import static com.briraria.hsplan.AppRun.nextStarted;
import static com.briraria.hsplan.AppRun.release;
import static com.briraria.hsplan.AppRun.type;
import static com.briraria.hsplan.AppRun.waitFor;
import static com.briraria.hsplan.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.briraria.hsplan.AppRun;
import com.briraria.hsplan.R;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lol.niconico.dev.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800138000";

    @Rule
    public final AppRun app = new AppRun(release(1));

    private static Activity openLogin() {
        LoginActivity.start(app());
        return AppRun.start(nextStarted());
    }

    /**
     * Fills both fields and presses login, so each call types both fields again on the same
     * screen.
     */
    private static void login(Activity login, String phone, String password) {
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginSavesTheTokenAndOpensTheStore() throws Exception {
        app.register(PHONE, "secret1");
        Activity login = openLogin();
        login(login, PHONE, "secret1");
        waitFor(login::isFinishing);

        assertTrue(TokenManager.getInstance().isTokenValid());
        // The saved access token must equal the one held in memory; it is read with an empty
        // default, so a missing key fails the check.
        assertEquals(TokenManager.getInstance().getToken().getAccessToken(), PrefsUtils.getInstance().getString("access_token", ""));
        Intent store = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("http://dev.app-server.example/store/hsplan/index.html#/index", store.getStringExtra("extra_url"));
        assertNull("no newer version, no dialog", ShadowDialog.getLatestDialog());
        assertTrue("credentials go over TLS", AppRun.login(PHONE, "secret1").raw().request().url().isHttps());
    }

    @Test
    public void refusesBadInputAndShowsTheServersMessage() throws Exception {
        app.register(PHONE, "secret1");
        Activity login = openLogin();
        // Ten digits starting with 2 fail the phone check. Then 5 and 21 characters fall on either
        // side of the 6 to 20 password range. Only the wrong password reaches the server, whose
        // message is shown.
        login(login, "2380013800", "secret1");
        waitForToast("请输入正确手机号码");
        login(login, PHONE, "12345");
        waitForToast("请输入6～20位密码");
        login(login, PHONE, "123456789012345678901");
        waitForToast("请输入6～20位密码");
        login(login, PHONE, "wrong-password");
        waitForToast("用户名或密码错误");
        // A refused login leaves the screen open and no valid token behind.
        assertFalse(login.isFinishing());
        assertFalse(TokenManager.getInstance().isTokenValid());
    }

    @Test
    public void linksOpenTheirScreensAndBackCloses() {
        Activity login = openLogin();
        login.findViewById(R.id.tvRegPassword).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.tvEditPassword).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.ivBack).performClick();
        assertTrue(login.isFinishing());
    }
}
