package lol.niconico.dev.ui.fragment.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lol.niconico.dev.ui.activity.base.CompState;
import lol.niconico.dev.ui.activity.base.StateViewManager;

/**
 * Fragment Base
 * 供Fragment使用的基类, 与StateActivity一样管理加载/空/错误/内容视图
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;
    private CompState state = CompState.DATA; // 默认状态
    private StateViewManager stateManager;

    /**
     * 获取布局Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        RelativeLayout stateContainer = new RelativeLayout(getActivity());
        stateManager = new StateViewManager(getActivity(), stateContainer);
        stateManager.setContentView(binding.getRoot());
        initData();
        initView(stateContainer);
        showStateView();
        return stateContainer;
    }

    public CompState getState() {
        return state;
    }

    public void setState(CompState state) {
        this.state = state;
        showStateView();
    }

    public void showStateView() {
        stateManager.showState(state);
    }
}
