/*
 * Sets up process-wide state when the application starts: it stores itself as a static context,
 * runs the app initializer, registers itself for activity lifecycle callbacks and fills the
 * context holder. Each created activity goes into a static map keyed by its toString() text and is
 * taken out when destroyed, so the map tracks activities that are still alive.
 */
package lol.niconico.dev.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import lol.niconico.dev.util.AppContextHolder;

/**
 * 全局初始化和预处理
 * 注册全局Activities
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = BaseApplication.class.getSimpleName();

    private static Map<String, Activity> activities = new HashMap<>();

    /**
     * Removes at most one entry: the first key, in the HashMap's unspecified iteration order,
     * whose text contains the argument. The break is needed because changing the map while the
     * for-each loop goes on would throw ConcurrentModificationException.
     */
    public static void removeActivity(String activity) {
        for (String key : activities.keySet()) {
            if (key.contains(activity)) {
                activities.remove(key);
                break;
            }
        }

    }

    public static void addActivity(String strClass, Activity activity) {
        activities.put(strClass, activity);
    }

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppInitializer.getInstance().init(appContext);
        registerActivityLifecycleCallbacks(this);
        AppContextHolder.init(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity.toString(), activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
