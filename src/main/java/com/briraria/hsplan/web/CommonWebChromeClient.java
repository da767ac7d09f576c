package com.briraria.hsplan.web;

import android.content.Intent;
import android.webkit.WebChromeClient;

/**
 * Chrome client of CommonWebView; it starts no activity of its own, so a result has nothing to
 * deliver here.
 */
public class CommonWebChromeClient extends WebChromeClient {
    public CommonWebChromeClient(CommonWebViewFragment fragment) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
