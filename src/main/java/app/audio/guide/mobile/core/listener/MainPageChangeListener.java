/*
 * Forwards each page selection of the main activity's pager to its adapter, which refreshes that
 * page; the activity's pagerAdapter and pager must be set before any selection.
 */
package app.audio.guide.mobile.core.listener;

import androidx.viewpager.widget.ViewPager;

import kr.co.prilaro.tengo.dradezo.activity.MainActivity;

/**
 * Refreshes the main pager's page when it is selected.
 */
public class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pagerAdapter.refreshPage(activity.pager, position);
    }
}
