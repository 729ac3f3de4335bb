/*
 * A ViewPager whose pages loop: setAdapter hides the given adapter inside a LoopAdapterWrapper,
 * and the overridden item and listener methods convert between the caller's inner positions and
 * the wrapper's fake positions, so callers work only with inner indexes. The minimum item count
 * for looping comes from the minItemsForLoop XML attribute through onCreate or from
 * setMinItemsForLoop. It is passed to the wrapper whenever a wrapper is in place.
 */
package com.ralvilin.android.ui.widget.loop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvilin.android.ui.R;
import com.ralvilin.android.ui.widget.ViewPagerCompat;

public class LoopViewPager extends ViewPagerCompat {

    private static final int DEF_ITEMS_MIN_FOR_LOOP = 2;

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private int minItemsForLoop = DEF_ITEMS_MIN_FOR_LOOP;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray s = getContext().obtainStyledAttributes(attrs, R.styleable.LoopViewPager);
            // Falls back to 2 when the attribute is absent.
            minItemsForLoop = s.getInt(R.styleable.LoopViewPager_minItemsForLoop, DEF_ITEMS_MIN_FOR_LOOP);
            s.recycle();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            LoopAdapterWrapper wrapper = new LoopAdapterWrapper(adapter);
            // The threshold is set before the wrapper is handed to the pager, so the wrapper's
            // first getCount already reflects looping.
            wrapper.setMinItemsForLoop(minItemsForLoop);

            super.setAdapter(wrapper);
            // Goes through the overridden setCurrentItem, so inner item 0 lands in the middle of
            // the fake range and the user can swipe backwards straight away.
            setCurrentItem(0);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof LoopAdapterWrapper) {
            // Callers get back the adapter they passed in, not the wrapper.
            return ((LoopAdapterWrapper) adapter).getInternalAdapter();
        }
        return adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(getFakePosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(getFakePosition(item), smoothScroll);
    }

    // Scrolls to the item going only in the given direction, wrapping around the loop if needed
    public void setCurrentItem(int item, boolean smoothScroll, int direction) {
        item = getFakePosition(item);

        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof LoopAdapterWrapper) {
            int internalCount = ((LoopAdapterWrapper) adapter).getInternalAdapter().getCount();
            int currentItem = getCurrentItem();
            int realPosition = getRealPosition(item);
            // getCurrentItem is overridden to return an inner position, so this is the signed
            // distance between two inner positions.
            int realOffset = realPosition - currentItem;

            // Example with 5 inner items, current inner 4 and target inner 1: realOffset is -3, so
            // going right moves -3 + 5 = 2 pages forward from the fake current item and lands on
            // inner 1; going left from inner 1 to inner 4 gives 3 - 5 = -2 pages.
            if (direction == DIRECTION_RIGHT && realOffset < 0) {
                item = realOffset + internalCount + super.getCurrentItem();
            } else if (direction == DIRECTION_LEFT && realOffset > 0) {
                item = realOffset - internalCount + super.getCurrentItem();
            } else {
                // The offset already points the requested way, or is zero, so move by it directly
                // from the fake current item.
                item = realOffset + super.getCurrentItem();
            }
        }

        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null) {
            super.setOnPageChangeListener(null);
        } else {
            // The wrapper turns fake positions back into inner ones before the caller's listener
            // sees them.
            super.setOnPageChangeListener(new LoopOnPageChangeListener(this, listener));
        }
    }

    @Override
    public int getCurrentItem() {
        return getRealPosition(super.getCurrentItem());
    }

    int getRealPosition(int fakePosition) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof LoopAdapterWrapper) {
            return ((LoopAdapterWrapper) adapter).getRealPosition(fakePosition);
        }
        // Without a wrapper, as when no adapter is set, positions are already inner ones.
        return fakePosition;
    }

    int getFakePosition(int realPosition) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof LoopAdapterWrapper) {
            return ((LoopAdapterWrapper) adapter).getFakePosition(realPosition);
        }
        return realPosition;
    }

    public void setMinItemsForLoop(int minItemsForLoop) {
        this.minItemsForLoop = minItemsForLoop;
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof LoopAdapterWrapper) {
            ((LoopAdapterWrapper) adapter).setMinItemsForLoop(minItemsForLoop);
            // Makes the pager re-read getCount, which changes when the new threshold turns looping
            // on or off.
            adapter.notifyDataSetChanged();
        }
    }
}
