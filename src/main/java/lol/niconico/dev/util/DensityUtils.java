package lol.niconico.dev.util;

public class DensityUtils {

    public static int dp2px(float dp) {
        float density = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
