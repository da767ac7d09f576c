/*
 * Single callback through which a base activity obtains its content view.
 */
package lol.niconico.dev.ui.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *  view通用生成器 接口
 */
public interface ViewCreator {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
