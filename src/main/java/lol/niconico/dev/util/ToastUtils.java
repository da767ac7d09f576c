package lol.niconico.dev.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showToastRes(int resId) {
        Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
