/*
 * Wraps a listener given to LoopViewPager so that it receives inner-adapter positions instead of
 * positions in the wrapper's fake range; each page callback translates the position through the
 * pager before forwarding it.
 */
package com.ralvilin.android.ui.widget.loop;

import androidx.viewpager.widget.ViewPager;

final class LoopOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private LoopViewPager pagerView;
    private ViewPager.OnPageChangeListener internalListener;

    LoopOnPageChangeListener(LoopViewPager pagerView, ViewPager.OnPageChangeListener internalListener) {
        this.pagerView = pagerView;
        this.internalListener = internalListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = pagerView.getRealPosition(position);
        this.internalListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = pagerView.getRealPosition(position);
        this.internalListener.onPageSelected(realPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state carries no position, so it is forwarded unchanged.
        this.internalListener.onPageScrollStateChanged(state);
    }

}
