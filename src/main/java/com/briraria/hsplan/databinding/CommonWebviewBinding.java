package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of ac_common_webview.
 */
public class CommonWebviewBinding extends BaseBinding {
    public CommonWebviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
