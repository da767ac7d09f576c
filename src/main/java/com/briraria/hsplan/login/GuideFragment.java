/*
 * Shows one onboarding image whose resource id is passed in its arguments. The fragment built for
 * bg_guide_3 also acts as the exit: it clears the first-launch flag and opens the web home page.
 */
package com.briraria.hsplan.login;

import android.os.Bundle;
import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.GuideBinding;
import com.briraria.hsplan.web.CommonWebViewActivity;

import lol.niconico.dev.ui.fragment.base.BaseFragment;
import lol.niconico.dev.util.PrefsUtils;

/**
 * 引导页Fragment
 */
public class GuideFragment extends BaseFragment<GuideBinding> {

    /**
     * 获取实例
     *
     * @param resId 引导图资源id
     */
    public static GuideFragment newInstance(int resId) {
        // The id travels in the argument bundle under this key, so it survives fragment
        // re-creation. initView reads it back with 0 as the default.
        Bundle arg = new Bundle();
        arg.putInt("yclibytrack.intent.one", resId);

        GuideFragment guideFragment = new GuideFragment();
        guideFragment.setArguments(arg);
        return guideFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_guide;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        int resId = getArguments().getInt("yclibytrack.intent.one", 0);
        binding.guideImage.setImageResource(resId);
        // Only the last guide image gets a click handler. It stores isFirstLoading as false
        // asynchronously, opens the web home page and finishes the host activity.
        if (resId == R.drawable.bg_guide_3) {
            binding.guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsUtils.getInstance().putBooleanAsync("isFirstLoading", false);
                    CommonWebViewActivity.start(getActivity(), "http://dev.app-server.example/store/hsplan/index.html#/index");
                    getActivity().finish();
                }
            });
        }
    }

}
