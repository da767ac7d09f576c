package android.databinding;

import android.view.View;

import com.briraria.hsplan.R;
import com.briraria.hsplan.databinding.CommonWebviewBinding;
import com.briraria.hsplan.databinding.ForgetPwdBinding;
import com.briraria.hsplan.databinding.FrCommonWebviewBinding;
import com.briraria.hsplan.databinding.GuideBinding;
import com.briraria.hsplan.databinding.LoginBinding;
import com.briraria.hsplan.databinding.RegisterBinding;
import com.briraria.hsplan.databinding.WelcomeBinding;

/**
 * What the data-binding compiler generates: the binding class of each layout that
 * DataBindingUtil inflates.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.ac_login) {
            return new LoginBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ac_register) {
            return new RegisterBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ac_forget_pwd) {
            return new ForgetPwdBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ac_welcome) {
            return new WelcomeBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fr_guide) {
            return new GuideBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ac_common_webview) {
            return new CommonWebviewBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fr_common_webview) {
            return new FrCommonWebviewBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
