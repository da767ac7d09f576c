/*
 * Covers the launch screen's two paths, chosen by the isFirstLoading preference. On first launch a
 * three-page guide is shown, and a click on the last page's image clears the flag, opens the store
 * page and finishes. On later launches the guide is hidden and the store opens after one second of
 * main-looper time.
 */
package com.briraria.hsplan.login;

import static com.briraria.hsplan.AppRun.launch;
import static com.briraria.hsplan.AppRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.briraria.hsplan.R;
import com.briraria.hsplan.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lol.niconico.dev.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageOpensTheStore() {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Jumping to the last page without animation and idling the looper lets the pager build
        // that page, which the test takes as the pager's last child.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView last = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guideImage);
        assertEquals(R.drawable.bg_guide_3, shadowOf(last.getDrawable()).getCreatedFromResId());
        last.performClick();

        assertFalse(PrefsUtils.getInstance().getBoolean("isFirstLoading", true));
        Intent store = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("http://dev.app-server.example/store/hsplan/index.html#/index", store.getStringExtra("extra_url"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchOpensTheStoreAfterOneSecond() {
        // Setting the flag to false before launch selects the later-launch path.
        PrefsUtils.getInstance().putBooleanAsync("isFirstLoading", false);
        Activity welcome = launch();
        assertEquals(View.GONE, welcome.findViewById(R.id.viewPager).getVisibility());
        // Nothing is started until the one-second delay has run on the looper clock.
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CommonWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
