/*
 * Drives the forgotten-password screen end to end against the stub server held by the AppRun rule.
 * An account is registered, a text code is requested and read back from the stub, and a new
 * password is set. The test then checks the stored token, the opened store screen and which
 * password the server now accepts. A second test covers a number with no account, and a third asks
 * an already destroyed activity for a loading dialog.
 */
package com.briraria.hsplan.login;

import static com.briraria.hsplan.AppRun.app;
import static com.briraria.hsplan.AppRun.nextStarted;
import static com.briraria.hsplan.AppRun.type;
import static com.briraria.hsplan.AppRun.waitFor;
import static com.briraria.hsplan.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.hsplan.AppRun;
import com.briraria.hsplan.R;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private static final String PHONE = "13700137000";

    @Rule
    public final AppRun app = new AppRun(null);

    /**
     * Launches through the screen's own start method, then turns the intent it queued into a live
     * activity, so the intent the screen really builds is the one used.
     */
    private static Activity openForgetPwd() {
        ForgetPwdActivity.start(app());
        return AppRun.start(nextStarted());
    }

    @Test
    public void passwordIsResetWithTheSmsCodeAndLoggedIn() throws Exception {
        app.register(PHONE, "old-secret");
        Activity reset = openForgetPwd();
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.tvTitle)).getText().toString());
        type(reset, R.id.etPhone, PHONE);
        reset.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("发送成功");
        // Once a code has gone out the send button is disabled, unlike the unknown-number case
        // below where it stays enabled.
        assertFalse(reset.findViewById(R.id.tvRegisterSms).isEnabled());

        // The code is the one the stub server recorded for this number, so this step passes only
        // if the server accepted the request.
        type(reset, R.id.etCaptcha, app.lastSms(PHONE));
        reset.findViewById(R.id.btnRegisterNext).performClick();
        waitFor(() -> reset.findViewById(R.id.llRegisterPassword).getVisibility() == View.VISIBLE);

        EditText password = (EditText) reset.findViewById(R.id.etPassword);
        reset.findViewById(R.id.tvHidePassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        password.setText("new-secret");
        reset.findViewById(R.id.btnRegister).performClick();
        waitForToast("修改成功");
        waitFor(reset::isFinishing);
        assertTrue(TokenManager.getInstance().isTokenValid());
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logging in straight against the server shows the reset took: the new password gets 200
        // and the old one 401.
        assertEquals(200, AppRun.login(PHONE, "new-secret").code());
        assertEquals(401, AppRun.login(PHONE, "old-secret").code());
    }

    @Test
    public void unknownNumberGetsNoCode() {
        Activity reset = openForgetPwd();
        type(reset, R.id.etPhone, PHONE);
        reset.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("该号码未注册");
        assertTrue(reset.findViewById(R.id.tvRegisterSms).isEnabled());
        assertNull(app.lastSms(PHONE));
        reset.findViewById(R.id.ivBack).performClick();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void loadingAskedForAfterTheScreenIsGoneShowsNothing() {
        ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        // The activity goes through pause, stop and destroy first, so showLoading is called on a
        // dead screen and must not leave a dialog behind.
        controller.pause().stop().destroy();
        controller.get().showLoading();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
