/*
 * Phone-and-password sign-in screen that also checks for an app update when it opens. checkUpdate
 * compares the remote numeric version with the installed version code and may show a download
 * dialog. Accepting the dialog registers a download-complete receiver before the download starts,
 * and onDestroy unregisters it. Login checks the input, hashes the password, saves the returned
 * token through TokenManager and opens the web home page. Two links lead to the register and
 * forgot-password screens.
 */
package com.briraria.hsplan.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.LoginBinding;
import com.briraria.hsplan.model.FirImVersion;
import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.network.HttpCallback;
import com.briraria.hsplan.network.RetrofitUtils;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.web.CommonWebViewActivity;

import java.util.HashMap;

import lol.niconico.dev.ui.activity.base.BaseActivity;
import lol.niconico.dev.util.HashUtils;
import lol.niconico.dev.util.PermissionUtils;
import lol.niconico.dev.util.PhoneUtils;
import lol.niconico.dev.util.ToastUtils;
import lol.niconico.dev.util.update.ApkInstallReceiver;
import lol.niconico.dev.util.update.UpdateUtils;
import lol.niconico.dev.util.update.VersionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity<LoginBinding> {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Stays null until the user accepts an update, which is why onDestroy checks it before
     * unregistering.
     */
    private ApkInstallReceiver apkReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks for read-storage permission before building the dialog. The dialog has only a positive
     * button, so dismissing it skips the update.
     */
    private void showUpdateDialog(final String apkUrl, String changeLog) {
        PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        new AlertDialog.Builder(this)
                .setTitle("有版本更新")
                .setMessage(changeLog)
                .setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The receiver is registered before the download starts so the completion
                        // broadcast can reach it.
                        registerDownloadReceiver();
                        UpdateUtils.download(LoginActivity.this, apkUrl, getString(R.string.app_name));
                    }
                }).show();
    }

    /**
     * Empty. Both the no-update path and the failure path of checkUpdate end here.
     */
    private void onNoUpdate() {
    }

    /**
     * Rejects a bad phone format first, then any password length outside 6 to 20. onStatus is
     * empty, so on failure the user sees only the toasts from HttpCallback.
     */
    private void attemptLogin() {
        String phone = binding.etPhone.getText().toString();
        String password = binding.etPassword.getText().toString();
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.showToast("请输入正确手机号码");
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast("请输入6～20位密码");
        } else {
            HashMap<String, String> signInParams = new HashMap<>();
            signInParams.put("login_name", phone);
            signInParams.put("password", HashUtils.hashStringToHex(password, true));
            RetrofitUtils.getApi().login(signInParams).enqueue(new HttpCallback<TokenInfo>() {
                @Override
                public void onStatus(int status) {

                }

                @Override
                public void onSuccess(TokenInfo response) {
                    TokenManager.getInstance().saveToken(response);
                    CommonWebViewActivity.start(LoginActivity.this, "http://dev.app-server.example/store/hsplan/index.html#/index");
                    finish();
                }
            });
        }
    }

    private void checkUpdate() {
        RetrofitUtils.getApi().getFirImVersion().enqueue(new Callback<FirImVersion>() {
            @Override
            public void onFailure(Call<FirImVersion> call, Throwable t) {
                ToastUtils.showShortToast("版本检查失败:" + t.getMessage());
                onNoUpdate();
            }

            @Override
            public void onResponse(Call<FirImVersion> call, Response<FirImVersion> response) {
                String newVersion = response.body() == null ? null : response.body().getVersion();
                // The digits-only check runs before Integer.valueOf, so a version such as "1.2"
                // falls through to onNoUpdate. A missing body gives null and does the same. With
                // installed code 14, a remote "15" shows the dialog and "14" does not.
                if (newVersion != null && newVersion.matches("\\d+") && Integer.valueOf(newVersion) > VersionUtils.getVersionCode()) {
                    showUpdateDialog(response.body().getInstall_url(), response.body().getChangelog());
                } else {
                    onNoUpdate();
                }
            }
        });
    }

    private void registerDownloadReceiver() {
        // This action string is the value of the DownloadManager download-complete broadcast.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        apkReceiver = new ApkInstallReceiver();
        registerReceiver(apkReceiver, intentFilter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    public void initViews() {
        binding.tvRegPassword.setOnClickListener(this);
        binding.tvEditPassword.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.tvTitle.setText(R.string.app_name);
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        // The update check is started from setListeners rather than from initData.
        checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnLogin:
                attemptLogin();
                break;
            case R.id.tvRegPassword:
                RegisterActivity.start(this);
                break;
            case R.id.tvEditPassword:
                ForgetPwdActivity.start(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (apkReceiver != null) {
            unregisterReceiver(apkReceiver);
        }
        super.onDestroy();
    }
}
