package lol.niconico.dev.util;

import android.content.Context;

/**
 * Holds the application context for the utilities that are not handed one.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
