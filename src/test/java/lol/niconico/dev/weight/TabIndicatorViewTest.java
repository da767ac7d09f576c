/*
 * Puts a TabIndicatorView above a two-page ViewPager in a Robolectric activity and joins them with
 * setViewPager. It then checks that the tab labels take the adapter's titles and that the active
 * colour follows both a tap and a page change. Last, it feeds onPageScrolled offsets and checks
 * the indicator's x against the two tab positions.
 */
package lol.niconico.dev.weight;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.hsplan.R;
import com.briraria.hsplan.login.GuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lol.niconico.dev.ui.adapter.base.ViewPagerAdapter;
import lol.niconico.dev.util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorViewTest {

    @Test
    public void tabsShowTheTitlesAndFollowTapsAndPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        TabIndicatorView tabs = new TabIndicatorView(activity, null);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.viewPager);
        screen.addView(tabs);
        screen.addView(pager);
        activity.setContentView(screen);
        pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(),
                Arrays.<Fragment>asList(GuideFragment.newInstance(R.drawable.bg_guide_1), GuideFragment.newInstance(R.drawable.bg_guide_2)),
                Arrays.asList("推荐", "附近")));
        tabs.setViewPager(pager);

        TextView first = (TextView) tabs.findViewById(R.id.tvItem1);
        TextView second = (TextView) tabs.findViewById(R.id.tvItem2);
        assertEquals("推荐", first.getText().toString());
        assertEquals("附近", second.getText().toString());

        int main = activity.getResources().getColor(R.color.app_main_color);
        int black = activity.getResources().getColor(R.color.black);
        // A tap on the second label must switch the pager to page 1 and give that label
        // app_main_color, leaving the first one black.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main, second.getCurrentTextColor());
        assertEquals(black, first.getCurrentTextColor());
        // A page change made in code must move the colours back too, not only a tap.
        pager.setCurrentItem(0);
        assertEquals(main, first.getCurrentTextColor());
        assertEquals(black, second.getCurrentTextColor());

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The first tab's expected x is a quarter of the screen width minus
        // DensityUtils.dp2px(40f), and the second's is three quarters. For example, on a 480px
        // screen at a factor of 1, left is 120 - 40 = 80 and right is 360 - 40 = 320. Note that
        // width / 4 is integer division.
        float left = width / 4 - DensityUtils.dp2px(40f);
        float right = width / 4 * 3 - DensityUtils.dp2px(40f);
        // At half the scroll, the x must be halfway between the two tabs, 200 in the example
        // above, within 1px.
        tabs.onPageScrolled(0, 0.5f, width / 2);
        float middle = tabs.findViewById(R.id.v_indicator).getX();
        assertEquals((left + right) / 2, middle, 1f);
        // A small offset followed by zero checks that the indicator lands back on tab 0 and does
        // not keep its last moving position.
        tabs.onPageScrolled(0, 0.01f, 1);
        tabs.onPageScrolled(0, 0f, 0);
        assertEquals("back on the first tab", left, tabs.findViewById(R.id.v_indicator).getX(), 1f);
        tabs.onPageScrolled(1, 0f, 0);
        assertEquals(right, tabs.findViewById(R.id.v_indicator).getX(), 1f);
    }
}
