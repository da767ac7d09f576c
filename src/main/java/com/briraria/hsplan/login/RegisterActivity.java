/*
 * Runs a two-step phone registration: the phone number is checked as unregistered before an SMS
 * code is sent, and the code is verified before the password form replaces the phone form. The
 * number saved when the code is requested and the code saved at verification are reused by
 * register(), which sends them with the hashed password. After registering, it logs in with the
 * same phone and plain password, saves the token, opens the home web page and closes this screen.
 * A 60-second countdown on the send button blocks repeat requests and is cancelled on success or
 * destroy.
 */
package com.briraria.hsplan.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.RegisterBinding;
import com.briraria.hsplan.model.ApiExists;
import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.model.User;
import com.briraria.hsplan.network.HttpCallback;
import com.briraria.hsplan.network.RetrofitUtils;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.web.CommonWebViewActivity;

import java.util.HashMap;

import lol.niconico.dev.ui.activity.base.BaseActivity;
import lol.niconico.dev.util.HashUtils;
import lol.niconico.dev.util.PhoneUtils;
import lol.niconico.dev.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity<RegisterBinding> {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * 验证码倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            binding.tvRegisterSms.setText("重新发送");
            binding.tvRegisterSms.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59 500 ms left shows 59.
            String seconds = String.valueOf(millisUntilFinished / 1000);
            binding.tvRegisterSms.setText(String.format("已发送(%s)", seconds));
        }
    };

    /**
     * Starts false, matching a masked password field, and is flipped on each toggle click.
     */
    private boolean passwordVisible;

    /**
     * Set only after the number passes both checks in the send-code branch; register() uses this
     * value, not the current field text.
     */
    private String phone;
    /**
     * Set only after the code passes the length check, just before it is verified, and sent later
     * as the registration captcha.
     */
    private String captcha;

    @Override
    public int getLayoutId() {
        return R.layout.ac_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews() {
        binding.titleBinding.tvTitle.setText("注册");
        binding.titleBinding.ivBack.setOnClickListener(this);
        binding.tvRegisterSms.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        binding.btnRegisterNext.setOnClickListener(this);
        binding.hidePasswordIcon.setOnClickListener(this);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {
        // Every validation failure shows a toast and returns from onClick, so no request is made.
        switch (v.getId()) {
            // 密码显示或隐藏
            case R.id.tvHidePassword:
                passwordVisible = !passwordVisible;
                // HideReturnsTransformationMethod shows the text as typed, while
                // PasswordTransformationMethod masks it, and the icon is swapped to match.
                if (passwordVisible) {
                    binding.hidePasswordIcon.setImageResource(R.drawable.ic_show_eyes);
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.hidePasswordIcon.setImageResource(R.drawable.ic_hide_eyes);
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // 注册
            case R.id.btnRegister:

                register();
                break;
            // 发送验证码
            case R.id.tvRegisterSms:

                String phone = binding.etPhone.getText().toString();

                // An empty field and a malformed number get separate messages, and the number is
                // stored only if both checks pass.
                if ("".equals(phone)) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }

                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }

                this.phone = phone;
                // The SMS is not sent here; it is sent only if the server reports the number is
                // unregistered.
                checkPhoneRegistered(phone);
                break;

            case R.id.btnRegisterNext:

                String smsCode = binding.etSmsCode.getText().toString();
                String registerPhone = binding.etPhone.getText().toString();

                if ("".equals(registerPhone)) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }

                if (!PhoneUtils.isMobileNumber(registerPhone)) {
                    ToastUtils.showToast("请输入正确手机号码");
                    return;
                }

                // Accepts codes of 2 to 7 characters, e.g. a 6-digit code passes and a 1-character
                // code is rejected.
                if (smsCode.length() < 2 || smsCode.length() > 7) {
                    ToastUtils.showToast("请输入正确验证码");
                    return;
                }

                this.captcha = smsCode;

                verifyCaptcha(registerPhone, smsCode);
                break;

            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * 检查手机号码是否被注册
     */
    private void checkPhoneRegistered(String phone) {
        // The countdown is not started until this check answers "not registered", so a registered
        // number or a network error leaves the button usable.
        RetrofitUtils.getApi().checkUserExists(phone).enqueue(new retrofit2.Callback<ApiExists>() {
            @Override
            public void onFailure(Call<ApiExists> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }

            @Override
            public void onResponse(Call<ApiExists> call, Response<ApiExists> response) {
                if (response.code() == 200) {
                    // A true value means the number already has an account; any status other than
                    // 200 shows the code in a toast.
                    if (response.body().isValue()) {
                        ToastUtils.showToast("该号码已注册");
                    } else {
                        sendRegisterSms();
                    }
                } else {
                    ToastUtils.showToast("服务器异常code:" + response.code());
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String loginName, final String password) {

        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", loginName);
        // The password is hashed here, so callers pass plain text; register() hashes it the same
        // way for the new account.
        params.put("password", HashUtils.hashStringToHex(password, true));

        showLoading();

        // onStatus hides the spinner only for non-zero codes; on code 0 onSuccess saves the token,
        // opens the home page and finishes this activity.
        RetrofitUtils.getApi().login(params).enqueue(new HttpCallback<TokenInfo>() {
            @Override
            public void onStatus(int code) {
                if (code != 0) {
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                TokenManager.getInstance().saveToken(tokenInfo);
                CommonWebViewActivity.start(RegisterActivity.this,
                        "http://dev.webstore.example/store/hsplan/index.html#/index");
                finish();
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param phone   手机号
     * @param smsCode 验证码
     */
    private void verifyCaptcha(String phone, String smsCode) {
        // Uses the same "1" type as sendCaptcha, so the code is checked against the registration
        // send.
        RetrofitUtils.getApi().verifyCaptcha(phone, "1", smsCode).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 200 reply swaps the phone form for the password form and retitles the
                // screen; other codes leave the form as it is with no message.
                if (response.code() == 200) {
                    binding.llRegisterPhone.setVisibility(View.GONE);
                    binding.llRegisterPassword.setVisibility(View.VISIBLE);
                    binding.titleBinding.tvTitle.setText("设置密码");
                }
            }
        });
    }

    /**
     * 发送注册验证码
     */
    private void sendRegisterSms() {
        // The timer starts and the button is disabled before the request is sent, so a failed send
        // still locks the button for 60 s.
        countDownTimer.start();
        binding.tvRegisterSms.setEnabled(false);

        RetrofitUtils.getApi().sendCaptcha(phone, "1").enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    ToastUtils.showToast("发送成功");
                }
            }
        });
    }

    /**
     * 用户注册
     */
    private void register() {
        final String password = binding.etPassword.getText().toString();

        // The length must be 6 to 20, e.g. 5 characters is rejected.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast("请输入6～20位密码");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("password", HashUtils.hashStringToHex(password, true));
        params.put("login_name", phone);
        params.put("captcha", captcha);
        params.put("phone", phone);
        // The nickname is always sent empty, and login_name and phone both carry the stored
        // number.
        params.put("nick_name", "");

        RetrofitUtils.getApi().register(params).enqueue(new HttpCallback<User>() {
            @Override
            public void onStatus(int code) {
            }

            @Override
            public void onSuccess(User user) {
                // The timer is cancelled first so its callbacks stop updating the button once
                // registration is done.
                countDownTimer.cancel();
                ToastUtils.showToast("注册成功，登录中");
                // The plain password captured above is passed on, and login() hashes it again for
                // the login request.
                login(phone, password);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the views of a destroyed
        // activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
