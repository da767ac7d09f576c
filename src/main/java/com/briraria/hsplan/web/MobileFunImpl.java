/*
 * Bridge object that CommonWebViewFragment registers as "CrawlerJs", so pages can call its
 * @JavascriptInterface methods for toasts, network status, the login token, the version code,
 * login, closing the activity and QR scanning. scanQrcode starts the scanner for a result with
 * REQUEST_CODE_SCAN. The fragment forwards that result to onActivityResult here, which passes the
 * scanned text back to the page's afterScan function through callJs.
 */
package com.briraria.hsplan.web;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.briraria.hsplan.login.LoginActivity;
import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.zxing.activity.CaptureActivity;

import lol.niconico.dev.util.NetworkUtils;
import lol.niconico.dev.util.ToastUtils;
import lol.niconico.dev.util.update.VersionUtils;

public class MobileFunImpl implements JsBridge {

    private CommonWebViewFragment fragment;
    /**
     * Must match between scanQrcode and onActivityResult; results with any other request code are
     * ignored here.
     */
    private static int REQUEST_CODE_SCAN = 10;

    public MobileFunImpl(CommonWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void reloadPage(String url) {
        fragment.refresh();
    }


    @JavascriptInterface
    @Keep
    public void showToast(String content) {
        ToastUtils.showToast(content);
    }

    @JavascriptInterface
    @Keep
    public boolean netIsAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }


    @JavascriptInterface
    @Keep
    public String getToken() {
        // Returns the token serialized by Gson only while TokenManager reports it valid; otherwise
        // the page receives null.
        String returnJson = null;
        if (TokenManager.getInstance().isTokenValid()) {
            TokenInfo token = TokenManager.getInstance().getToken();
            Gson gson = new Gson();
            returnJson = gson.toJson(token);
        }
        return returnJson;
    }

    @JavascriptInterface
    @Keep
    public int getVersionCode() {
        return VersionUtils.getVersionCode();
    }


    @JavascriptInterface
    @Keep
    public void share(String imageUrl, String title,
                      String desc, String targetUrl) {
        Log.d("targetUrl",targetUrl);
    }

    @JavascriptInterface
    @Keep
    public void scanQrcode() {
        CaptureActivity.startForResult(fragment, REQUEST_CODE_SCAN);
    }

    @JavascriptInterface
    @Keep
    public void login(){
        LoginActivity.start(fragment.getActivity());
    }

    @JavascriptInterface
    @Keep
    public void back(){
        fragment.getActivity().finish();
    }

    @JavascriptInterface
    @Keep
    public void openLocation(long latitude, long longitude,String title,String summary){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs request code 10, RESULT_OK and non-null data; a missing "result" extra reaches
        // afterScan as the string 'null', because callJs applies String.valueOf.
        if (requestCode==REQUEST_CODE_SCAN && resultCode==Activity.RESULT_OK){
            if (data!=null){
                String scanResult=data.getStringExtra("result");
                fragment.getWebView().callJs("afterScan",scanResult);
            }
        }
    }
}
