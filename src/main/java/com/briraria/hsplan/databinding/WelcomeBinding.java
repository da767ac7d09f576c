package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.briraria.hsplan.R;

/**
 * Binding of ac_welcome.
 */
public class WelcomeBinding extends BaseBinding {
    public final ViewPager viewPager;

    public WelcomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = find(root, R.id.viewPager);
    }
}
