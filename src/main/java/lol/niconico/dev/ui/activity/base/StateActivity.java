/*
 * Base activity that sets a shared layout holding a toolbar and a content container. Inside that
 * container, a StateViewManager stacks the subclass content with empty, no-network, loading and
 * error views. onCreate builds the manager first and gets the content through onCreateView. It
 * then swaps in each state view through the overridable getters and finally shows the current
 * state. That state starts as DATA, so the content is visible.
 */
package lol.niconico.dev.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import lol.niconico.dev.R;

/**
 * 基态活动
 * <p/>
 * 根据当前状态显示/隐藏实际内容/空/正在加载/无网络/错误视图
 */
public abstract class StateActivity extends AppCompatActivity implements ViewCreator {
    private Toolbar toolbar;
    private RelativeLayout contentLayout; // 状态管理层容器
    private CompState state = CompState.DATA; // 默认状态
    private StateViewManager stateManager; // 状态管理(切换显示各种状态)

    public int getThemeRes() {
        return -1;
    }

    /**
     * By default these getters return the manager's lazily created placeholder views; overriding
     * one supplies a custom view for that state.
     */
    public View getEmptyView(LayoutInflater inflater) {
        return stateManager.getEmptyView();
    }


    public View getNoNetworkView(LayoutInflater inflater) {
        return stateManager.getNoNetworkView();
    }

    public View getLoadingView(LayoutInflater inflater) {
        return stateManager.getLoadingView();
    }

    public View getErrorView(LayoutInflater inflater) {
        return stateManager.getErrorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(getThemeRes());

        // Must come before the findViewById calls below, which search inside this layout.
        setContentView(R.layout.ac_base_status);

        contentLayout = (RelativeLayout) findViewById(R.id.rlytContent);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getToolbar().setNavigationIcon(R.drawable.icon_back);
        stateManager = new StateViewManager(this, contentLayout);

        // Called only after setContentView and the manager exist, so subclass view creation can
        // already reach the toolbar and title container.
        View content = onCreateView(getLayoutInflater(), null, savedInstanceState);
        stateManager.setContentView(content);
        stateManager.setErrorView(getErrorView(getLayoutInflater()));
        stateManager.setNoNetworkView(getNoNetworkView(getLayoutInflater()));
        stateManager.setLoadingView(getLoadingView(getLayoutInflater()));
        stateManager.setEmptyView(getEmptyView(getLayoutInflater()));
        stateManager.showState(state); // 显示当前状态视图
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Empties and hides the default toolbar, then adds the given view to the custom title
     * container.
     */
    public void setCustomToolbar(View customToolbar) {
        getToolbar().removeAllViews();

        getToolbar().setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.lytCustomTitleContainer)).addView(customToolbar);
    }
    public View getCustomTitleView(){
        // Returns the first child of the custom title container, or null when no custom toolbar
        // was added.
        return ((FrameLayout) findViewById(R.id.lytCustomTitleContainer)).getChildAt(0);
    }

    /**
     * 隐藏标题栏
     */
    public void hideDefaultTitle() {
        View customTitleView = getCustomTitleView();
        if (customTitleView != null && customTitleView.getVisibility() == View.VISIBLE) {
            customTitleView.setVisibility(View.GONE);
        }
        if (getToolbar() != null && getToolbar().getVisibility() == View.VISIBLE) {
            getToolbar().setVisibility(View.GONE);
        }
    }
}
