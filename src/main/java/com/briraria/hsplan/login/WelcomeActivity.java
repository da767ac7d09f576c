/*
 * On the first launch it shows three guide pages in a view pager; on later launches it waits one
 * second, opens the home web page and closes itself. A stored preference flag decides which path
 * runs.
 */
package com.briraria.hsplan.login;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.WelcomeBinding;
import com.briraria.hsplan.web.CommonWebViewActivity;

import java.util.ArrayList;

import lol.niconico.dev.ui.activity.base.BaseActivity;
import lol.niconico.dev.ui.adapter.base.ViewPagerAdapter;
import lol.niconico.dev.util.PrefsUtils;

public class WelcomeActivity extends BaseActivity<WelcomeBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.ac_welcome;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews() {

        // 首次加载用户使用
        boolean isFirst = PrefsUtils.getInstance().getBoolean("isFirstLoading", true);

        if (isFirst) {
            ArrayList<Fragment> fragmentList = new ArrayList<>();

            fragmentList.add(GuideFragment.newInstance(R.drawable.bg_guide_1));
            fragmentList.add(GuideFragment.newInstance(R.drawable.bg_guide_2));
            fragmentList.add(GuideFragment.newInstance(R.drawable.bg_guide_3));

            // The adapter gets the three guide fragments in the order added, and the pager is made
            // visible only on this path.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, null);
            binding.viewPager.setAdapter(adapter);

            binding.viewPager.setVisibility(View.VISIBLE);

        } else {

            // After the 1000 ms delay it opens the web page and then calls finish(), so back does
            // not return to this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    CommonWebViewActivity.start(WelcomeActivity.this,
                            "http://dev.webstore.example/store/hsplan/index.html#/index");
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void setListeners() {

    }

}
