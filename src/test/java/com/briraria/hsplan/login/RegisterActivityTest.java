/*
 * Exercises the two-step sign-up screen. The phone panel sends a text code and starts a countdown
 * on its button. A right code swaps to the password panel, and a valid password registers the
 * number, logs in and opens the store. The second test walks the refusals in the order the screen
 * checks them: empty number, malformed number, number already taken, then a one-digit code and a
 * wrong six-digit one.
 */
package com.briraria.hsplan.login;

import static com.briraria.hsplan.AppRun.app;
import static com.briraria.hsplan.AppRun.nextStarted;
import static com.briraria.hsplan.AppRun.type;
import static com.briraria.hsplan.AppRun.waitFor;
import static com.briraria.hsplan.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.hsplan.AppRun;
import com.briraria.hsplan.R;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13900139000";

    @Rule
    public final AppRun app = new AppRun(null);

    private static Activity openRegister() {
        RegisterActivity.start(app());
        return AppRun.start(nextStarted());
    }

    /**
     * Reads a view's text as a plain string, for the countdown label and the title.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newNumberIsRegisteredWithTheSmsCodeAndLoggedIn() {
        Activity register = openRegister();
        type(register, R.id.etPhone, PHONE);
        register.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("发送成功");
        assertFalse(register.findViewById(R.id.tvRegisterSms).isEnabled());
        // One second of simulated main-looper time moves the countdown label to 59, so this check
        // depends on the looper clock, not the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59)", text(register, R.id.tvRegisterSms));

        type(register, R.id.etSmsCode, app.lastSms(PHONE));
        register.findViewById(R.id.btnRegisterNext).performClick();
        waitFor(() -> register.findViewById(R.id.llRegisterPassword).getVisibility() == View.VISIBLE);
        // Going on hides the phone panel and retitles the screen, so just one panel is shown.
        assertEquals(View.GONE, register.findViewById(R.id.llRegisterPhone).getVisibility());
        assertEquals("设置密码", text(register, R.id.tvTitle));

        EditText password = (EditText) register.findViewById(R.id.etPassword);
        ImageView eye = (ImageView) register.findViewById(R.id.tvHidePassword);
        // Each press of the eye flips both the transformation and the icon. The first press shows
        // the text with ic_show_eyes, and the second masks it again with ic_hide_eyes.
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.ic_show_eyes, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_hide_eyes, shadowOf(eye.getDrawable()).getCreatedFromResId());

        // Five characters are refused with the length toast; seven then pass.
        password.setText("12345");
        register.findViewById(R.id.btnRegister).performClick();
        waitForToast("请输入6～20位密码");
        password.setText("secret1");
        register.findViewById(R.id.btnRegister).performClick();
        waitForToast("注册成功，登录中");
        waitFor(register::isFinishing);
        assertTrue(TokenManager.getInstance().isTokenValid());
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusesBadInputARegisteredNumberAndAWrongCode() throws Exception {
        app.register(PHONE, "secret1");
        Activity register = openRegister();
        register.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("请输入手机号码");
        type(register, R.id.etPhone, "1390013900");
        register.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("请输入正确手机号码");
        type(register, R.id.etPhone, PHONE);
        register.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("该号码已注册");
        // The button stays enabled, which is how the test tells that no code went out.
        assertTrue("no code is sent", register.findViewById(R.id.tvRegisterSms).isEnabled());

        type(register, R.id.etPhone, "13900139001");
        register.findViewById(R.id.tvRegisterSms).performClick();
        waitForToast("发送成功");
        type(register, R.id.etSmsCode, "1");
        register.findViewById(R.id.btnRegisterNext).performClick();
        waitForToast("请输入正确验证码");
        // Picks a six-digit code sure to differ from the real one: if the stub sent 000000 the
        // test types 000001, otherwise 000000.
        String wrong = app.lastSms("13900139001").equals("000000") ? "000001" : "000000";
        type(register, R.id.etSmsCode, wrong);
        register.findViewById(R.id.btnRegisterNext).performClick();
        // A refused code gives no signal the test waits on, so it waits one real second for the
        // server round trip and then checks that the password panel is still hidden.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(View.GONE, register.findViewById(R.id.llRegisterPassword).getVisibility());

        register.findViewById(R.id.ivBack).performClick();
        assertTrue(register.isFinishing());
    }
}
