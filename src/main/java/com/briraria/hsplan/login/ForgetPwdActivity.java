/*
 * Runs a password reset by SMS code on a two-panel screen, then signs the user in with the new
 * password. Tapping the SMS link checks the phone number and asks the server whether it is
 * registered. Only then is a code requested. The next button verifies the typed code and swaps the
 * phone panel for the password panel. The submit button sends the hashed password together with
 * the phone and code stored in fields by the earlier steps. A successful reset calls login, which
 * saves the token and opens the web home page.
 */
package com.briraria.hsplan.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.ForgetPwdBinding;
import com.briraria.hsplan.model.ApiExists;
import com.briraria.hsplan.model.TokenInfo;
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
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdBinding> {
    private static final String TAG = ForgetPwdActivity.class.getSimpleName();
    /**
     * Set only when the SMS link passes validation. sendResetSms and resetPassword both read it,
     * so the SMS step must come before the reset.
     */
    private String phone;
    /**
     * Stored only after btnRegisterNext passes its checks, and sent with the reset request.
     */
    private String captcha;
    /**
     * Starts false, so the password field begins masked. Each tap on the eye icon flips it.
     */
    private boolean passwordVisible;

    /**
     * Counts down 60 seconds in 1-second ticks while the SMS link is disabled; onFinish re-enables
     * the link and labels it for resending. Integer division drops the fraction, so with 42,600 ms
     * left the label reads 已发送(42).
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf(millisUntilFinished / 1000);
            binding.tvRegisterSms.setText(String.format("已发送(%s)", time));
        }

        @Override
        public void onFinish() {
            binding.tvRegisterSms.setText("重新发送");
            binding.tvRegisterSms.setEnabled(true);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only a 200 whose exists flag is true leads to sendResetSms. A 200 with false shows "number
     * not registered", any other status shows its code, and a transport failure shows the network
     * error text.
     */
    private void checkPhoneRegistered(final String phone) {
        RetrofitUtils.getApi().checkUserExists(phone).enqueue(new Callback<ApiExists>() {
            @Override
            public void onResponse(Call<ApiExists> call, Response<ApiExists> response) {
                if (response.code() == 200) {
                    if (response.body().isValue()) {
                        sendResetSms();
                    } else {
                        ToastUtils.showToast("该号码未注册");
                    }
                } else {
                    ToastUtils.showToast("服务器异常code:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiExists> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Hashes the password with the same HashUtils call used in resetPassword. Loading is shown
     * before the call. onStatus hides it only for non-zero statuses; on success the activity
     * finishes instead.
     */
    private void login(final String phone, final String password) {
        HashMap<String, String> signInParams = new HashMap<>();
        signInParams.put("login_name", phone);
        signInParams.put("password", HashUtils.hashStringToHex(password, true));
        showLoading();
        RetrofitUtils.getApi().login(signInParams).enqueue(new HttpCallback<TokenInfo>() {
            @Override
            public void onStatus(int status) {
                if (status != 0) {
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(TokenInfo response) {
                TokenManager.getInstance().saveToken(response);
                CommonWebViewActivity.start(ForgetPwdActivity.this, "http://dev.app-server.example/store/hsplan/index.html#/index");
                finish();
            }
        });
    }

    /**
     * Type "2" matches the type used in sendResetSms. A 200 hides the phone panel and shows the
     * password panel; any other status is reported as a wrong code.
     */
    private void verifyCode(String phone, String captcha) {
        RetrofitUtils.getApi().verifyCaptcha(phone, "2", captcha).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    binding.llRegisterPhone.setVisibility(View.GONE);
                    binding.llRegisterPassword.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast("验证码错误");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }
        });
    }

    /**
     * Starts the timer and disables the link before the request goes out, so the countdown runs
     * whatever the outcome. The phone comes from the field set in onClick, not from a parameter.
     */
    private void sendResetSms() {
        countDownTimer.start();
        binding.tvRegisterSms.setEnabled(false);
        RetrofitUtils.getApi().sendCaptcha(phone , "2").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    ToastUtils.showToast("发送成功");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToastRes(R.string.text_network_exp);
            }
        });
    }

    /**
     * Accepts 6 to 20 characters inclusive; a 5-character password only shows the length toast and
     * nothing is sent. The timer is cancelled on any response or failure. Only a 200 goes on to
     * login, which gets the unhashed password because login hashes it itself.
     */
    private void resetPassword() {
        final String password = binding.etPassword.getText().toString();
        if (password.length() >= 6 && password.length() <= 20) {
            HashMap<String, String> params = new HashMap<>();
            params.put("password", HashUtils.hashStringToHex(password, true));
            params.put("phone", phone);
            params.put("captcha", captcha);

            RetrofitUtils.getApi().resetPassword(params).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    countDownTimer.cancel();
                    if (response.code() == 200) {
                        ToastUtils.showToast("修改成功");
                        login(phone, password);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    countDownTimer.cancel();
                    ToastUtils.showToastRes(R.string.text_network_exp);
                }
            });
        } else {
            ToastUtils.showToast("请输入6～20位密码");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_forget_pwd;
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initViews() {
        binding.titleBar.tvTitle.setText("忘记密码");
        binding.titleBar.ivBack.setOnClickListener(this);
        binding.tvRegisterSms.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        binding.btnRegisterNext.setOnClickListener(this);
        binding.tvHidePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvRegisterSms:
                // Checks for an empty value first, then the format. Only a number that passes both
                // is stored in the phone field.
                String phone = binding.etPhone.getText().toString();
                if ("".equals(phone)) {
                    ToastUtils.showToast("请输入手机号码");
                } else if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.showToast("请输入正确手机号码");
                } else {
                    this.phone = phone;
                    checkPhoneRegistered(phone);
                }
                break;
            case R.id.btnRegisterNext:
                // Rereads the phone from the input rather than using the stored field. Codes of 2
                // to 7 characters are accepted.
                String captcha = binding.etCaptcha.getText().toString();
                String registerPhone = binding.etPhone.getText().toString();
                if ("".equals(registerPhone)) {
                    ToastUtils.showToast("请输入手机号码");
                } else if (!PhoneUtils.isMobileNumber(registerPhone)) {
                    ToastUtils.showToast("请输入正确手机号码");
                } else if (captcha.length() < 2 || captcha.length() > 7) {
                    ToastUtils.showToast("请输入正确验证码");
                } else {
                    this.captcha = captcha;
                    verifyCode(registerPhone, captcha);
                }
                break;
            case R.id.btnRegister:
                resetPassword();
                break;
            case R.id.tvHidePassword:
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    binding.tvHidePassword.setImageResource(R.drawable.ic_show_eyes);
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.tvHidePassword.setImageResource(R.drawable.ic_hide_eyes);
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the binding after the activity
        // is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
