package lol.niconico.dev.app;

import android.content.Context;

import lol.niconico.dev.util.PrefsUtils;

/**
 * Sets up what the library serves before any screen opens.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        PrefsUtils.init(context);
    }
}
