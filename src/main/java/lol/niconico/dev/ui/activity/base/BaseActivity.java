/*
 * Base for data-binding activities. It inflates the subclass layout into a binding, hides the
 * default title, then calls initData, initViews and setListeners in that order.
 * StateActivity.onCreate triggers all of this through onCreateView, inside super.onCreate. After
 * that, this class forces portrait orientation and makes the status bar transparent. A
 * non-cancelable progress dialog is created once, shown or hidden from any thread through
 * showLoading and hideLoading, and dismissed and dropped in onDestroy.
 */
package lol.niconico.dev.ui.activity.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import lol.niconico.dev.R;

/**
 * Activity Base
 * 供Activity使用的基类
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends StateActivity implements View.OnClickListener {
    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 设置监听器
     */
    public abstract void setListeners();

    protected T binding;

    /**
     * 沉浸式状态栏设置
     */
    private void setTransparentStatusBar() {
        // Full-screen activities keep their window flags untouched; a subclass opts in by
        // overriding isFullScreen.
        if (isFullScreen()) {
        } else {
            // On 5.0 and above the layout is drawn behind a fully transparent status bar; on 4.4
            // only the translucent-status flag is available, so that is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 设置系统栏透明,setStatusBarColor()只能在5.0以上使用
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);
                if(isTranslucentNavigation()){
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(isTranslucentNavigation()){
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideDefaultTitle();
        // Inflated without attaching to the container; the returned root is later placed by the
        // state manager in its content slot.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initContentView();
        return binding.getRoot();
    }

    /**
     * 是否全屏
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 初始化内容视图
     */
    protected View initContentView() {
        // The dialog exists before initData runs, so subclass hooks may call showLoading; the null
        // check keeps an existing dialog if this runs again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        initData();
        initViews();
        setListeners();
        return binding.getRoot();
    }

    /**
     * 获取布局Id
     */
    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs after super.onCreate, so the content view and toolbar already exist when the window
        // flags change.
        setTransparentStatusBar();
    }

    protected ProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the activity goes away keeps its window from leaking;
        // clearing the field turns later showLoading or hideLoading calls into no-ops.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        super.onDestroy();
    }

    public void showLoading() {
        // Posted to the UI thread so callers on background threads can use it; the null check
        // covers calls made after onDestroy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    protected boolean isTranslucentNavigation(){
        return true;
    }
}
