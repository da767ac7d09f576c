/*
 * Full-screen activity that hosts a CommonWebViewFragment in the flWebView container and shows the
 * URL given in the "extra_url" extra; start builds that intent from any Context.
 */
package com.briraria.hsplan.web;

import android.content.Context;
import android.content.Intent;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.CommonWebviewBinding;

import lol.niconico.dev.ui.activity.base.BaseActivity;

public class CommonWebViewActivity extends BaseActivity<CommonWebviewBinding> {

    protected CommonWebViewFragment mFragment;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.ac_common_webview;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initViews() {
        hideDefaultTitle();
        url = getIntent().getStringExtra("extra_url");
        // Only a missing or null extra falls back to the index page; an empty string is passed on
        // to the fragment unchanged.
        if (url == null) {
            url = "http://dev.store-host.example/store/hsplan/index.html#/index";
        }
        mFragment = CommonWebViewFragment.newInstance(url);
        getSupportFragmentManager().beginTransaction().add(R.id.flWebView, mFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListeners() {
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // Passing a null url leaves the extra null, so initViews uses the index page.
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }
}
