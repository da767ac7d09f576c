package com.briraria.hsplan.web;

import static com.briraria.hsplan.AppRun.app;
import static com.briraria.hsplan.AppRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.briraria.hsplan.AppRun;
import com.briraria.hsplan.R;
import com.briraria.hsplan.login.LoginActivity;
import com.briraria.hsplan.network.TokenManager;
import com.briraria.hsplan.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import lol.niconico.dev.ui.activity.base.CompState;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    private static final String STORE = "http://dev.store-host.example/store/hsplan/index.html#/";

    @Rule
    public final AppRun app = new AppRun(null);

    private FragmentActivity screen;
    private CommonWebViewFragment fragment;
    private CommonWebView webView;

    private void open(String url) {
        CommonWebViewActivity.start(app(), url);
        screen = (FragmentActivity) AppRun.start(nextStarted());
        fragment = (CommonWebViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flWebView);
        webView = fragment.getWebView();
    }

    private ShadowWebView page() {
        return shadowOf(webView);
    }

    /** The renderer hands a key to the view's key listener; Robolectric's WebView has none, so this does. */
    private boolean press(int keyCode) {
        Object listeners = ReflectionHelpers.callInstanceMethod(View.class, webView, "getListenerInfo");
        View.OnKeyListener keys = ReflectionHelpers.getField(listeners, "mOnKeyListener");
        return keys.onKey(webView, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void pressBack() {
        assertTrue(press(KeyEvent.KEYCODE_BACK));
    }

    /** The luminance plane of a preview frame that shows the QR code of the text. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void pageGetsTheTokenAndAScannedQrCode() throws Exception {
        open(STORE + "index");
        assertEquals(STORE + "index", page().getLastLoadedUrl());
        MobileFunImpl bridge = (MobileFunImpl) page().getJavascriptInterface("CrawlerJs");
        assertNull("no token before login", bridge.getToken());

        app.register("13600136000", "secret1");
        TokenManager.getInstance().saveToken(AppRun.login("13600136000", "secret1").body());
        assertTrue(bridge.getToken().contains("\"access_token\":\"" + TokenManager.getInstance().getToken().getAccessToken() + "\""));
        assertEquals(1, bridge.getVersionCode());
        assertTrue(bridge.netIsAvailable());
        bridge.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        bridge.scanQrcode();
        Intent scan = nextStarted();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.previewView);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue("no code, no result yet", !capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frameWithQrCode("goods:42'", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("javascript:afterScan('goods\\u003a42\\u0027')", page().getLastLoadedUrl());

        bridge.login();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.back();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void networkErrorsStayShownAndMenusCallThePage() {
        open(null);
        assertEquals(STORE + "index", page().getLastLoadedUrl());
        WebViewClient client = page().getWebViewClient();
        ViewGroup states = (ViewGroup) fragment.getView();

        client.onPageFinished(webView, STORE + "goods?showShareMenu=true");
        assertEquals(CompState.DATA, fragment.getState());
        fragment.getShareButton().performClick();
        assertEquals("javascript:onShare(  )", page().getLastLoadedUrl());
        client.onPageFinished(webView, STORE + "goods?showSearchMenu=true");
        fragment.getShareButton().performClick();
        assertEquals("javascript:goSearch(  )", page().getLastLoadedUrl());

        client.onReceivedError(webView, -8, "timeout", STORE + "index");
        assertEquals("other errors keep the page", CompState.DATA, fragment.getState());
        client.onReceivedError(webView, -2, "host lookup", STORE + "index");
        client.onPageFinished(webView, STORE + "index");
        assertEquals(CompState.EMPTY_INVALID_NEWWORK, fragment.getState());
        assertEquals(View.VISIBLE, states.getChildAt(1).getVisibility());
        assertEquals(View.GONE, states.getChildAt(2).getVisibility());

        client.shouldOverrideUrlLoading(webView, "tel:10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void backGoesBackOffRootPagesElseTwoPressesLogOut() {
        open(STORE + "index");
        page().pushEntryToHistory(STORE + "index");
        page().pushEntryToHistory(STORE + "goods");
        pressBack();
        assertEquals(1, page().getGoBackInvocations());
        assertFalse("other keys go on to the page", press(KeyEvent.KEYCODE_A));

        page().pushEntryToHistory(STORE + "uc");
        TokenManager.getInstance().getToken().setAccessToken("token");
        pressBack();
        assertEquals("a root page is not left", 1, page().getGoBackInvocations());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        pressBack();
        assertTrue(screen.isFinishing());
        assertEquals("", TokenManager.getInstance().getToken().getAccessToken());
    }

    @Test
    public void callJsQuotesAndEscapesEachParameter() {
        open(STORE + "index");
        webView.callJs("show", "it's", "a\"b\\c", "中");
        assertEquals("javascript:show('it\\u0027s','a\\u0022b\\u005cc','\\u4e2d')", page().getLastLoadedUrl());
    }
}
