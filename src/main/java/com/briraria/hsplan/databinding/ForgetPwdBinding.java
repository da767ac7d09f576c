package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.briraria.hsplan.R;

/**
 * Binding of ac_forget_pwd.
 */
public class ForgetPwdBinding extends BaseBinding {
    public final TitleBarBinding titleBar;
    public final LinearLayout llRegisterPhone;
    public final LinearLayout llRegisterPassword;
    public final EditText etPhone;
    public final EditText etCaptcha;
    public final TextView tvRegisterSms;
    public final Button btnRegisterNext;
    public final EditText etPassword;
    public final ImageView tvHidePassword;
    public final Button btnRegister;

    public ForgetPwdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleBar = new TitleBarBinding(bindingComponent, root.findViewById(R.id.titleBar));
        llRegisterPhone = find(root, R.id.llRegisterPhone);
        llRegisterPassword = find(root, R.id.llRegisterPassword);
        etPhone = find(root, R.id.etPhone);
        etCaptcha = find(root, R.id.etCaptcha);
        tvRegisterSms = find(root, R.id.tvRegisterSms);
        btnRegisterNext = find(root, R.id.btnRegisterNext);
        etPassword = find(root, R.id.etPassword);
        tvHidePassword = find(root, R.id.tvHidePassword);
        btnRegister = find(root, R.id.btnRegister);
    }
}
