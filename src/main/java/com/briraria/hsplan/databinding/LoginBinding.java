package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.briraria.hsplan.R;

/**
 * Binding of ac_login.
 */
public class LoginBinding extends BaseBinding {
    public final TextView tvTitle;
    public final ImageView ivBack;
    public final EditText etPhone;
    public final EditText etPassword;
    public final Button btnLogin;
    public final TextView tvRegPassword;
    public final TextView tvEditPassword;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvTitle = find(root, R.id.tvTitle);
        ivBack = find(root, R.id.ivBack);
        etPhone = find(root, R.id.etPhone);
        etPassword = find(root, R.id.etPassword);
        btnLogin = find(root, R.id.btnLogin);
        tvRegPassword = find(root, R.id.tvRegPassword);
        tvEditPassword = find(root, R.id.tvEditPassword);
    }
}
