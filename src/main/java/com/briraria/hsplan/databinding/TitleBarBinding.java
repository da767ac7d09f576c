package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.briraria.hsplan.R;

/**
 * Binding of layout_title_bar.
 */
public class TitleBarBinding extends BaseBinding {
    public final TextView tvTitle;
    public final ImageView ivBack;

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvTitle = find(root, R.id.tvTitle);
        ivBack = find(root, R.id.ivBack);
    }
}
