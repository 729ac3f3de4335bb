/*
 * Supplies ViewPager pages for a list of participant assigners: each page is a new
 * ParticipantViewHolder that its assigner fills. A page click maps back through the holder's
 * position to that assigner's user id for the listener. When the pager refreshes after setData,
 * getItemPosition keeps every page whose position is still in range.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per ParticipantAssigner. Pages that still fit the new data are kept on
 * notifyDataSetChanged (ParticipantsView rebinds them); the others are dropped.
 */
public class ParticipantsPagerAdapter extends PagerAdapter
{
    private List<ParticipantAssigner> assigners = new ArrayList<>();
    private ParticipantsViewListener listener;

    public void setData(List<ParticipantAssigner> assigners)
    {
        this.assigners = assigners;
    }

    public void setListener(ParticipantsViewListener listener)
    {
        this.listener = listener;
    }

    public ParticipantAssigner getAssigner(int position)
    {
        return assigners.get(position);
    }

    public void onParticipantClick(int position)
    {
        if (listener != null)
        {
            listener.onParticipantClick(assigners.get(position).getUserId());
        }
    }

    @Override
    public int getCount()
    {
        return assigners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ParticipantViewHolder holder = new ParticipantViewHolder(container, position);
        // Reads holder.position at click time rather than the captured argument, so the click
        // follows the holder's current position.
        holder.itemView.setOnClickListener(v -> onParticipantClick(holder.position));
        assigners.get(position).assign(holder);
        container.addView(holder.itemView);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        int position = ((ParticipantViewHolder)((View)object).getTag()).position;
        // Example: with 5 pages and a new list of 3, pages 3 and 4 get POSITION_NONE and are
        // destroyed, while pages 0 to 2 stay and are not rebuilt by this adapter.
        return position < getCount() ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
