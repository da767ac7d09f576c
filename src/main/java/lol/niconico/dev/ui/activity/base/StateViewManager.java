/*
 * Keeps five views in one container at fixed child positions: empty at 0, no-network at 1, content
 * at 2, error at 3 and loading at 4. The constructor fills every slot with a default view, which
 * the getters create lazily. Each setter stores a new view and swaps it into its slot, and
 * showState toggles visibility to match a CompState. Later children draw above earlier ones, so
 * the loading view at index 4 covers the others.
 */
package lol.niconico.dev.ui.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lol.niconico.dev.R;

/**
 * 状态View管理
 */
public class StateViewManager {
    private Context context;
    private ViewGroup container;

    private View emptyView; // 空视图
    private View contentView; // 包含主布局的Content view
    private View loadingView; // 加载视图
    private View errorView; // 错误视图
    private View noNetworkView;

    public StateViewManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        addPlaceholders();
    }

    /**
     * The old child is removed first, so putting back the same view it already holds does not fail
     * for still having a parent. The new view always gets match-parent, centered parameters,
     * whatever parameters it carried.
     */
    private void replaceViewAt(int index, View newView) {
        container.removeViewAt(index);
        ViewGroup.LayoutParams params = newView.getLayoutParams();

        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);

        container.addView(newView, index, params);
        container.invalidate();
    }

    /**
     * The order here fixes the indices that every setter relies on; changing it would make setters
     * replace the wrong view. Placeholders start as wrap-content and centered until a setter
     * replaces them with match-parent parameters.
     */
    private void addPlaceholders() {

        RelativeLayout.LayoutParams params;
        //empty_view
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(getEmptyView(), 0, params);
        container.addView(getNoNetworkView(), 1, params);
        container.addView(getContentView(), 2, params);
        container.addView(getErrorView(), 3, params);
        //loading_view
        container.addView(getLoadingView(), 4, params);
    }

    private View createDefaultContentView() {
        TextView textView = new TextView(context);
        textView.setText("Default Content View");
        return textView;
    }

    private View createDefaultEmptyView() {
        return View.inflate(context, R.layout.default_empty, null);
    }

    private View createDefaultLoadingView() {
        return View.inflate(context, R.layout.default_refreshing, null);
    }

    private View createDefaultNoNetworkView() {
        return View.inflate(context, R.layout.default_empty_invalid_net, null);
    }

    private View createDefaultErrorView() {
        return View.inflate(context, R.layout.default_empty_error, null);
    }

    /**
     * Getters never return null: a missing view is replaced by its default on first access, which
     * also lets addPlaceholders run before any setter.
     */
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = createDefaultEmptyView();
        }

        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        replaceViewAt(0, this.emptyView);
    }

    /**
     * Only the view matching the state is made visible and the rest are hidden, except for
     * EMPTY_REFRESHING. That state shows the loading view and leaves the other four as they were.
     * Example: DATA hides loading, empty, no-network and error and shows content; a later
     * EMPTY_REFRESHING leaves the content visible beneath the loading view.
     */
    public void showState(CompState state) {
        if (state == CompState.EMPTY_REFRESHING) {
            getLoadingView().setVisibility(View.VISIBLE);
        } else {
            getLoadingView().setVisibility(View.GONE);
            if (state == CompState.EMPTY) { // 显示空
                getEmptyView().setVisibility(View.VISIBLE);
            } else {
                getEmptyView().setVisibility(View.GONE);
            }
            if (state == CompState.DATA) { // 显示数据内容
                getContentView().setVisibility(View.VISIBLE);
            } else {
                getContentView().setVisibility(View.GONE);
            }
            if (state == CompState.EMPTY_INVALID_NEWWORK) { // 显示网络不可用
                getNoNetworkView().setVisibility(View.VISIBLE);
            } else {
                getNoNetworkView().setVisibility(View.GONE);
            }
            if (state == CompState.EMPTY_ERROR) {
                getErrorView().setVisibility(View.VISIBLE);
            } else {
                getErrorView().setVisibility(View.GONE);
            }
        }
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = createDefaultContentView();
        }
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;

        // Uses the same slot index and the same match-parent, centered parameters as
        // replaceViewAt.
        container.removeViewAt(2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(this.contentView, 2, params);
        container.invalidate();
    }

    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = createDefaultLoadingView();
        }
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        replaceViewAt(4, this.loadingView);
    }

    public View getNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = createDefaultNoNetworkView();
        }
        return noNetworkView;
    }

    public void setNoNetworkView(View noNetworkView) {
        this.noNetworkView = noNetworkView;
        replaceViewAt(1, this.noNetworkView);
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = createDefaultErrorView();
        }
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        replaceViewAt(3, errorView);
    }
}
