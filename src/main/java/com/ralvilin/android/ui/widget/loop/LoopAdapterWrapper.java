/*
 * Presents an inner PagerAdapter to a ViewPager as a very long strip of pages that repeats the
 * inner items, so swiping can go on in either direction. Once the inner count reaches
 * minItemsForLoop, the reported count becomes FAKE_ITEMS_COUNT. Every call that takes a position
 * is then folded back into the inner range by getRealPosition before it is forwarded; below that
 * threshold, calls pass straight through. Change notices from the inner adapter are relayed to the
 * wrapper's own observers, so the pager reacts to changes in the inner data.
 */
package com.ralvilin.android.ui.widget.loop;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

final class LoopAdapterWrapper extends PagerAdapter {

    private static final int FAKE_ITEMS_COUNT = 2147483;
    /**
     * Middle of the fake range, which is treated as inner position 0 so there is room to scroll
     * about a million pages either way; 2147483 / 2 gives 1073741.
     */
    private static final int FAKE_ITEMS_POSITION_OFFSET = FAKE_ITEMS_COUNT / 2;

    private final PagerAdapter internalAdapter;

    private int minItemsForLoop;

    /**
     * Relays inner data changes to whoever observes the wrapper, so the pager re-reads getCount
     * and item positions.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    LoopAdapterWrapper(PagerAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Internal adapter can't be null");
        }
        internalAdapter = adapter;
        internalAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public int getCount() {
        return isLooping() ? FAKE_ITEMS_COUNT : internalAdapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return internalAdapter.instantiateItem(container, getRealPosition(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return internalAdapter.instantiateItem(container, getRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        internalAdapter.destroyItem(container, getRealPosition(position), object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        internalAdapter.destroyItem(container, getRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return internalAdapter.isViewFromObject(view, object);
    }

    public CharSequence getPageTitle(int position) {
        return internalAdapter.getPageTitle(getRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return internalAdapter.getPageWidth(getRealPosition(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = internalAdapter.getItemPosition(object);
        // POSITION_NONE and POSITION_UNCHANGED are flag values rather than indexes, so they must
        // not be shifted; any real index is moved into the fake range.
        if (position == POSITION_NONE || position == POSITION_UNCHANGED) {
            return position;
        } else {
            return getFakePosition(position);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        internalAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        internalAdapter.setPrimaryItem(container, getRealPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        internalAdapter.finishUpdate(container);
    }

    @Override
    public void startUpdate(View container) {
        internalAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        internalAdapter.setPrimaryItem(container, getRealPosition(position), object);
    }

    @Override
    public void finishUpdate(View container) {
        internalAdapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return internalAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        internalAdapter.restoreState(state, loader);
    }

    // Maps a position in the large fake range back into the internal adapter's range
    int getRealPosition(int position) {
        if (isLooping()) {
            int count = internalAdapter.getCount();
            // With 3 inner items, fake 1073741 gives 0, while fake 1073740 gives -1 % 3 = -1,
            // which the next step turns into 2; Java's % keeps the sign of the dividend, hence the
            // correction.
            position = (position - FAKE_ITEMS_POSITION_OFFSET) % count;
            if (position < 0) {
                position = count + position;
            }
        }
        return position;
    }

    int getFakePosition(int position) {
        // Shifts by the offset only, without wrapping, so inner 2 becomes 1073743 while looping.
        return isLooping() ? position + FAKE_ITEMS_POSITION_OFFSET : position;
    }

    boolean isLooping() {
        // Checked on every call, so adding or removing inner items can switch looping on or off;
        // minItemsForLoop is 0 until a value is set.
        return internalAdapter.getCount() >= minItemsForLoop;
    }

    PagerAdapter getInternalAdapter() {
        return internalAdapter;
    }

    public void setMinItemsForLoop(int minItemsForLoop) {
        this.minItemsForLoop = minItemsForLoop;
    }

}
