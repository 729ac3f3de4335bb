/*
 * Shows participants as a horizontal pager of pages, each as wide as a fixed dimension, centred
 * inside a wider parent that does not clip them, so neighbouring pages stay visible at the sides.
 * Touches anywhere in this view are rescaled into the pager's width and handed to it once it
 * claims a drag. Taps that the pager does not claim and that land beside it select the previous or
 * next participant through the adapter. assign() rebinds the pages on screen and, before the next
 * draw, jumps to a page and fakes a tiny drag to refresh the pages.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralvilin.android.ui.graphics.ScalePageTransformer;
import com.ralvilin.android.ui.widget.ViewPagerCompat;
import com.rennenor.videochat.R;

import java.util.List;

public class ParticipantsView
    extends ViewGroup
    implements ViewPager.OnPageChangeListener
{
    /**
     * Receives only taps confirmed not to be part of a double tap.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return onSingleTap(e);
        }
    };
    private ParticipantsPagerAdapter participantsAdapter;
    private GestureDetectorCompat gestureDetector;
    private ViewPagerCompat pagerView;
    /**
     * True while the pager is dragging or settling, so that each scroll step redraws this view.
     */
    private boolean invalidatePager;
    private int viewHeight;
    /**
     * Set once the pager intercepts a gesture; it then gets every event until ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean delegateTouchToPager;

    public ParticipantsView(Context context)
    {
        super(context);

        init();
    }

    public ParticipantsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public ParticipantsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private void init()
    {
        // Pages lie outside the pager's centred bounds, so children must not be clipped to be
        // seen.
        setClipChildren(false);

        Resources res = getResources();

        viewHeight = res.getDimensionPixelSize(R.dimen.room_info_participants_view_height);

        initPagerView();

        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    private void initPagerView()
    {
        pagerView = new ViewPagerCompat(getContext());
        pagerView.setClipChildren(false);
        // Keeps up to four pages on each side attached, so pages beside the centred one can be
        // drawn.
        pagerView.setOffscreenPageLimit(4);
        pagerView.setPageMargin(getResources().getDimensionPixelSize(R.dimen.room_info_participants_margin));
        pagerView.setPageTransformer(true, new ScalePageTransformer(1));

        participantsAdapter = new ParticipantsPagerAdapter();
        pagerView.setAdapter(participantsAdapter);

        pagerView.setOverScrollMode(ViewGroup.OVER_SCROLL_NEVER);
        pagerView.setOnPageChangeListener(this);

        addView(pagerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The pager's width is measured as exactly the height dimension, so each page is as wide
        // as this view is tall.
        pagerView.measure(
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY),
            heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int width = pagerView.getMeasuredWidth();
        // Centres the pager: with a 1000px parent and a 200px pager, the offset is 400 and the
        // pager spans 400 to 600.
        int offset = (right - left - width) / 2;
        pagerView.layout(offset, 0, offset + width, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (pagerView.getChildCount() == 0)
        {
            // With no pages there is nothing to drag or tap, so the gesture is consumed and
            // ignored.
            return true;
        }

        MotionEvent pagerEvent = MotionEvent.obtain(event);
        // Maps this view's x range onto the pager's width: 1000px wide and a 200px pager give 0.2,
        // so x=500 becomes 100.
        float scaleX = (float)pagerView.getMeasuredWidth() / getMeasuredWidth();
        pagerEvent.setLocation(pagerEvent.getX() * scaleX, pagerEvent.getY());
        if (!delegateTouchToPager)
        {
            delegateTouchToPager = pagerView.onInterceptTouchEvent(pagerEvent);
        }

        if (delegateTouchToPager)
        {
            pagerView.onTouchEvent(pagerEvent);
        }
        else
        {
            // The unscaled event goes to the tap detector, since onSingleTap compares x with the
            // pager's bounds in this view's coordinates.
            gestureDetector.onTouchEvent(event);
        }
        pagerEvent.recycle();

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            delegateTouchToPager = false;
        }

        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @SuppressWarnings({"SimplifiableIfStatement"})
    @Override
    public boolean canScrollHorizontally(int direction)
    {
        // Reports whether the pager has an item before (negative direction) or after (positive
        // direction) the current one.
        if (direction < 0)
        {
            return pagerView.getCurrentItem() > 0;
        }
        // With no items the count minus one is -1, so no forward scroll is reported.
        return pagerView.getCurrentItem() < participantsAdapter.getCount() - 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (invalidatePager)
        {
            // Redraws this whole view, including the unclipped area around the pager where
            // neighbour pages are shown.
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        invalidatePager = state != ViewPagerCompat.SCROLL_STATE_IDLE;
    }

    public void setListener(ParticipantsViewListener participantsViewListener)
    {
        participantsAdapter.setListener(participantsViewListener);
    }

    public void assign(List<ParticipantAssigner> assigners, final Integer currentPosition)
    {
        participantsAdapter.setData(assigners);
        participantsAdapter.notifyDataSetChanged();

        // Visible pages are rebound in place; each child's tag must be a ParticipantViewHolder
        // whose position is valid in the new data.
        for (int i = 0; i < pagerView.getChildCount(); i++)
        {
            View view = pagerView.getChildAt(i);

            ParticipantViewHolder holder = (ParticipantViewHolder)view.getTag();
            int position = holder.position;
            participantsAdapter.getAssigner(position).assign(holder);
        }

        pagerView.getViewTreeObserver()
            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removed first so the listener runs only for the first draw after this assign
                    // call.
                    pagerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (currentPosition != null)
                    {
                        pagerView.setCurrentItem(currentPosition, false);
                    }

                    // need to invalidate
                    if (pagerView.getChildCount() > 0)
                    {
                        if (pagerView.beginFakeDrag())
                        {
                            // A 0.1px fake drag makes the pager run a scroll pass, so the page
                            // transformer is applied again to the rebound pages.
                            pagerView.fakeDragBy(0.1f);
                            pagerView.endFakeDrag();
                        }
                    }

                    return true;
                }
            });
    }

    public void update(ParticipantAssigner assigner)
    {
        // Only attached pages are touched; each one whose stored user id equals the assigner's
        // gets the new values.
        for (int i = 0; i < pagerView.getChildCount(); i++)
        {
            View view = pagerView.getChildAt(i);

            ParticipantViewHolder holder = (ParticipantViewHolder)view.getTag();
            int position = holder.position;
            if (participantsAdapter.getAssigner(position)
                .getUserId()
                .equals(assigner.getUserId()))
            {
                assigner.assign(holder);
            }
        }
    }

    public void setCurrentItem(int i, boolean smooth)
    {
        pagerView.setCurrentItem(i, smooth);
    }

    private boolean onSingleTap(MotionEvent event)
    {
        final int currentItem = pagerView.getCurrentItem();

        // we handle only left/right tap
        if (event.getX() < pagerView.getLeft())
        {
            if (currentItem > 0)
            {
                participantsAdapter.onParticipantClick(currentItem - 1);
            }
        }
        else if (event.getX() > pagerView.getRight())
        {
            if (currentItem < participantsAdapter.getCount() - 1)
            {
                participantsAdapter.onParticipantClick(currentItem + 1);
            }
        }

        return true;
    }
}
