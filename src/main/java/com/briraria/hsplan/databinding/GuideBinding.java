package com.briraria.hsplan.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.briraria.hsplan.R;

/**
 * Binding of fr_guide.
 */
public class GuideBinding extends BaseBinding {
    public final ImageView guideImage;

    public GuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        guideImage = find(root, R.id.guideImage);
    }
}
