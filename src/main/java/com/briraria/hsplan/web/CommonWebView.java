/*
 * A WebView that is set up only when attachFragment is called with its hosting
 * CommonWebViewFragment. That call clears cookies, enables JavaScript, storage, file access and
 * zoom, and installs a page client, a chrome client and a back-key handler. The page client passes
 * each finished page's title to the fragment, rebinds the share button from URL flags, sets the
 * fragment's state to DATA unless a network error was recorded, and sends tel: links to the
 * dialer. State lives in the fragment, so attachFragment must precede onActivityResult, getState
 * and setState. callJs runs a page function with escaped string arguments.
 */
package com.briraria.hsplan.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briraria.hsplan.network.TokenManager;

import lol.niconico.dev.ui.activity.base.CompState;
import lol.niconico.dev.util.ToastUtils;
import lol.niconico.dev.util.update.VersionUtils;

public class CommonWebView extends WebView {


    private CommonWebViewFragment mFragment;
    private CommonWebChromeClient mCrawlerWebChromeClient;
    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press on a root page always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Called by the wrappers that onPageFinished puts on the share button; they may be null until
     * the setters run, which the wrappers check.
     */
    private OnClickListener shareClickListener, searchClickListener;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * CookieManager is process-wide, so this removes cookies for every WebView in the app, not
     * only this one.
     */
    private void clearCookies(Context context) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    /**
     * Needs attachFragment first, since that call creates the chrome client that receives the
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCrawlerWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    public void attachFragment(CommonWebViewFragment fragment) {
        this.mFragment = fragment;
        if (this.mFragment == null) {
            throw new RuntimeException("CommonWebChromeClient attach fragment 不能为null");
        }
        clearCookies(getContext());
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //有无图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Appends the app version to the default agent; for example, code 12 and name 1.2 give the
        // default string followed by " Author/Crawler vcode/12 vname/1.2".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Author/Crawler vcode/" + VersionUtils.getVersionCode() + " vname/" + VersionUtils.getVersionName());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                mFragment.onTitleReceived(view.getTitle());
                Log.e("WebLog", "onPageFinished  url == " + url);
                // A URL containing showShareMenu=true binds the share button to
                // shareClickListener; otherwise showSearchMenu=true binds that same button to
                // searchClickListener. If both flags appear, share wins, and if neither appears,
                // the button keeps whatever listener an earlier page set.
                if (!TextUtils.isEmpty(url) && url.contains("showShareMenu=true")) {
                    mFragment.getShareButton().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (shareClickListener != null) {
                                shareClickListener.onClick(v);
                            }
                        }
                    });
                }else if (!TextUtils.isEmpty(url) && url.contains("showSearchMenu=true")){
                    mFragment.getShareButton().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (searchClickListener != null) {
                                searchClickListener.onClick(v);
                            }
                        }
                    });
                }
                // A network error state recorded by onReceivedError during this load is kept; any
                // other state becomes DATA once the page finishes.
                if (getState() == CompState.EMPTY_ERROR || getState() == CompState.EMPTY_INVALID_NEWWORK) {
                    return;
                }
                setState(CompState.DATA);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("WebLog", "  onReceivedError errorCode = " + errorCode + " description == " + description);
                // Only these three codes count as a network failure; any other error leaves the
                // state alone, so onPageFinished will still set DATA.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_UNKNOWN) {
                    setState(CompState.EMPTY_INVALID_NEWWORK);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For example, tel:10086 opens the dialer with 10086. Every other URL loads in
                // this same view, and returning true keeps the WebView from also loading it by
                // itself.
                if (url.startsWith("tel:")) {
                    dialPhone(view.getContext(), url.substring("tel:".length()));
                } else {
                    Log.e("UrlLog", "shouldOverrideUrlLoading  load url == " + url);
                    if (!shouldInterceptUrl(url)) {
                        CommonWebView.this.loadUrl(url);
                    }
                }
                return true;
            }
        });
        mCrawlerWebChromeClient = new CommonWebChromeClient(mFragment);
        setWebChromeClient(mCrawlerWebChromeClient);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back acts only on ACTION_DOWN, but the method returns true for every back event,
                // so the activity never handles back itself. On a root page, two presses within
                // 2000 ms log out and finish the activity: after a toast at time T, a press at
                // T+1500 exits, while a press at T+2500 shows the toast again and restarts the
                // window.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (canGoBack() && isNotRootPage()) {
                            goBack();
                        } else {
                            if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                                ToastUtils.showToast("再按一次退出程序");
                                lastBackPressTime = System.currentTimeMillis();
                            } else {
                                TokenManager.getInstance().logout();
                                mFragment.getActivity().finish();
                            }
                        }
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Consumes every long press, so the WebView shows no default long-press menu or text
        // selection.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Compares the current URL exactly with the root addresses; any extra query or fragment text
     * makes a page count as non-root, so back navigates instead of starting the exit sequence.
     */
    private boolean isNotRootPage() {
        String currUrl = getUrl();
        return !currUrl.equals("http://dev.store-host.example/store/hsplan/index.html#/cart")
                && !currUrl.equals("http://dev.store-host.example/store/hsplan/index.html#/category")
                && !currUrl.equals("http://dev.store-host.example/store/hsplan/index.html#/cart")
                && !currUrl.equals("http://dev.store-host.example/store/hsplan/index.html#/uc");
    }


    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    public static void dialPhone(Context context, String phoneNum) {
        // A null or empty number does nothing; the new-task flag lets the dialer start from a
        // Context that is not an activity.
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //是否需要拦截url
    private boolean shouldInterceptUrl(String url) {
        // Returns false for every URL, so shouldOverrideUrlLoading loads all non-tel links in this
        // view.
        return false;
    }

    public void setOnShareClickedListener(OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    //执行js方法
    public void callJs(String method, String... params) {
        // Builds quoted, comma-separated arguments; for example, callJs("f", "x", "y") loads
        // javascript:f('x','y'). The 1 and 2 in the format are minimum widths, so with no
        // arguments the empty list is padded to two spaces, giving javascript:onShare(  ), which
        // is still an empty call.
        StringBuffer sb = new StringBuffer();
        if (params != null && params.length > 0) {
            for (String para : params) {
                // A null element becomes the text null through String.valueOf and is passed as the
                // string 'null'.
                sb.append("'").append(escapeJsString(String.valueOf(para))).append("'").append(",");
            }
        }
        String code = sb.toString();
        if (!TextUtils.isEmpty(code) && code.endsWith(",")) {
            code = code.substring(0, code.length() - 1);
        }
        String js = String.format("javascript:%1s(%2s)", method, code);
        loadUrl(js);
    }

    /**
     * Keeps ASCII letters and digits and writes every other char as a backslash, the letter u and
     * four hex digits, so a quote becomes backslash-u0027 and no argument can close its string
     * literal. Characters outside the basic plane are escaped as their two surrogate halves.
     */
    private static String escapeJsString(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    public void setOnSearchClickedListener(OnClickListener searchClickListener) {
        this.searchClickListener=searchClickListener;
    }

    /**
     * Both methods delegate to the fragment and throw NullPointerException if called before
     * attachFragment.
     */
    CompState getState() {
        return mFragment.getState();
    }

    void setState(CompState mState) {
        mFragment.setState(mState);
    }
}
