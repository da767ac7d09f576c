package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.briraria.hsplan.R;
import com.briraria.hsplan.web.CommonWebView;

/**
 * Binding of fr_common_webview.
 */
public class FrCommonWebviewBinding extends BaseBinding {
    public final CommonWebView webView;
    public final ImageView ivShare;

    public FrCommonWebviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        webView = find(root, R.id.webView);
        ivShare = find(root, R.id.ivShare);
    }
}
