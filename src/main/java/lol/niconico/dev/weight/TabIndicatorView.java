package lol.niconico.dev.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lol.niconico.dev.R;
import lol.niconico.dev.util.DensityUtils;

/**
 * Two-tab header whose indicator slides between tabs by scrubbing one animator with the pager's
 * scroll offset.
 */
public class TabIndicatorView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private final static String TAG = TabIndicatorView.class.getSimpleName();

	private final View indicatorView;
	private final TextView tabItem1View;
	private final TextView tabItem2View;
	private ViewPager viewPager;
	private ObjectAnimator indicatorAnimator;

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_tablayout, this, true);

		indicatorView = findViewById(R.id.v_indicator);
		tabItem1View = (TextView) findViewById(R.id.tvItem1);
		tabItem2View = (TextView) findViewById(R.id.tvItem2);

		tabItem1View.setOnClickListener(this);
		tabItem2View.setOnClickListener(this);
	}

	/**
	 * Only positions 0 and 1 recolor; any other value leaves both colors unchanged.
	 */
	private void updateTabColors(int selectedTabPosition) {
		switch (selectedTabPosition) {
			case 0:
				tabItem1View.setTextColor(this.getResources().getColor(R.color.app_main_color));
				tabItem2View.setTextColor(this.getResources().getColor(R.color.black));
				break;
			case 1:
				tabItem1View.setTextColor(this.getResources().getColor(R.color.black));
				tabItem2View.setTextColor(this.getResources().getColor(R.color.app_main_color));
				break;
		}
	}

	/**
	 * Invoked when the current page is scrolled; moves the indicator along with the offset.
	 *
	 * @param position             Position index of the first page currently being displayed.
	 * @param positionOffset       Value indicating the offset from the page at position.
	 * @param positionOffsetPixels Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The offset maps onto the 500 ms animator, e.g. 0.5 seeks to 250 ms, halfway between the
		// two tabs; a small offset puts the indicator on the page at position. Throws if
		// setViewPager was not called first.
		if (positionOffset > 0.02f) {
			indicatorAnimator.setCurrentPlayTime((long) (500 * positionOffset));
		} else {
			indicatorAnimator.setCurrentPlayTime(500L * position);
		}
	}

	/**
	 * Invoked when a new page becomes selected.
	 *
	 * @param position Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		updateTabColors(position);
	}

	/**
	 * Callback method to be invoked when the scroll state changes.
	 *
	 * @param state The new scroll state.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Get the width of the screen.
	 *
	 * @return the width of the screen.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvItem1){
			updateTabColors(0);
			// Colors are set here as well as in the page callback so the tap responds immediately.
			viewPager.setCurrentItem(0);
		}else if (id == R.id.tvItem2){
			updateTabColors(1);
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Must be called before any scroll or click; it builds the animator and registers this view
	 * with the pager. The adapter must supply titles for positions 0 and 1.
	 */
	public void setViewPager(ViewPager viewPager) {
		int w = this.getScreenWidth();

		// Start and end x put the indicator at the quarter and three-quarter points of the screen
		// width, shifted left by 40 dp; e.g. width 1080 and 40 dp = 120 px gives 150 and 690.
		int dx1 = w / 4 - DensityUtils.dp2px(40f);
		int dx2 = w / 4 * 3 - DensityUtils.dp2px(40f);

		this.viewPager = viewPager;
		tabItem1View.setText(viewPager.getAdapter().getPageTitle(0));
		tabItem2View.setText(viewPager.getAdapter().getPageTitle(1));
		// Duration matches the 500 used to turn offsets into play time.
		indicatorAnimator = ObjectAnimator.ofFloat(indicatorView, "x", dx1, dx2).setDuration(500);
		viewPager.addOnPageChangeListener(this);
	}
}
