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
 * Binding of ac_register.
 */
public class RegisterBinding extends BaseBinding {
    public final TitleBarBinding titleBinding;
    public final LinearLayout llRegisterPhone;
    public final LinearLayout llRegisterPassword;
    public final EditText etPhone;
    public final EditText etSmsCode;
    public final TextView tvRegisterSms;
    public final Button btnRegisterNext;
    public final EditText etPassword;
    public final ImageView hidePasswordIcon;
    public final Button btnRegister;

    public RegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleBinding = new TitleBarBinding(bindingComponent, root.findViewById(R.id.titleBinding));
        llRegisterPhone = find(root, R.id.llRegisterPhone);
        llRegisterPassword = find(root, R.id.llRegisterPassword);
        etPhone = find(root, R.id.etPhone);
        etSmsCode = find(root, R.id.etSmsCode);
        tvRegisterSms = find(root, R.id.tvRegisterSms);
        btnRegisterNext = find(root, R.id.btnRegisterNext);
        etPassword = find(root, R.id.etPassword);
        hidePasswordIcon = find(root, R.id.tvHidePassword);
        btnRegister = find(root, R.id.btnRegister);
    }
}
