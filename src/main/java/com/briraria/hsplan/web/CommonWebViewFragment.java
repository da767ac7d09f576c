/*
 * Owns a CommonWebView and the JavaScript bridge objects attached to it. onCreateView calls
 * initWebView, which attaches this fragment to the view, points the share and search listeners at
 * the page functions onShare and goSearch, and registers a MobileFunImpl as "CrawlerJs"; it then
 * loads the URL taken from the "URL" argument. Activity results go first to the web view and then
 * to each registered bridge that implements ActivityResultListener. onCreateView uses mWebView
 * right after super.onCreateView returns, so initView must have set it by then.
 */
package com.briraria.hsplan.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.FrCommonWebviewBinding;
import com.briraria.hsplan.pay.PayResult;

import java.util.HashMap;
import java.util.Map;

import lol.niconico.dev.ui.fragment.base.BaseFragment;
import lol.niconico.dev.util.ToastUtils;

public class CommonWebViewFragment extends BaseFragment<FrCommonWebviewBinding> {

    private static final String TAG = CommonWebViewFragment.class.getSimpleName();
    private String url;
    private CommonWebView mWebView;
    /**
     * Bridge objects keyed by their JavaScript name; registering a second object under the same
     * name replaces the first here, so only the latest one gets activity results.
     */
    private Map<String, Object> jsInterfaces = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fr_common_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // Without arguments, as when the fragment is not built through newInstance, url stays
            // null.
            url = getArguments().getString("URL");
        }
        mWebView = binding.webView;
        showStateView();
    }

    private void initViews() {

    }

    private void initListeners() {

    }

    public void refresh() {
        //do refresh
        initViews();
        initListeners();
    }

    public static CommonWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CommonWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view's chrome client gets the result before any bridge; HashMap iteration gives
        // the bridges no fixed order among themselves.
        mWebView.onActivityResult(requestCode, resultCode, data);
        for (Map.Entry<String, Object> js : jsInterfaces.entrySet()) {
            if (js.getValue() instanceof ActivityResultListener) {
                ((ActivityResultListener) js.getValue()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    protected void addJsInterface(Object jsImpl, String name) {
        mWebView.addJavascriptInterface(jsImpl, name);
        jsInterfaces.put(name, jsImpl);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initWebView runs before the first loadUrl, so the settings, clients and the CrawlerJs
        // bridge are in place for the initial page.
        initWebView();

        mWebView.loadUrl(url);
        Log.e("WebLog", "  mWebView.loadUrl(mUrl);   " + url);

        return view;
    }


    public ImageView getShareButton() {
        return binding.ivShare;
    }

    protected void initWebView() {
        mWebView.attachFragment(this);
        mWebView.setOnShareClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.callJs("onShare");
            }
        });
        mWebView.setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.callJs("goSearch");
            }
        });
        addJsInterface(new MobileFunImpl(this), "CrawlerJs");
    }

    public void onTitleReceived(String title) {
        // TODO update title bar
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    // msg.obj must be a Map of result fields; any other object fails here with
                    // ClassCastException.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”表示支付成功，“4000”表示支付失败
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                    } else {
                        // Any status other than 9000 or 4000 shows the result's memo text instead.
                        if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtils.showToast("支付失败");
                        } else {

                            ToastUtils.showToast(payResult.getMemo());
                        }
                    }

                }
                break;
            }
        }
    };
}
