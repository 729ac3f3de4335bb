/*
 * Binds a room list row holder to its views, looking up each required view by id and storing it in
 * the holder's fields. The stories icon also gets a debounced click listener that calls
 * onShowStoriesClick. unbind nulls every field, detaches that listener and marks the binding as
 * cleared, so it may run only once.
 */
package com.rennenor.videochat.ui.rooms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.widget.ParticipantsRowView;

public class RoomFlexibleBean$ItemViewHolder_ViewBinding implements Unbinder {
    private RoomFlexibleBean.ItemViewHolder target;

    /**
     * This field keeps the stories view so unbind can remove its listener after holder.showStories
     * has already been set to null.
     */
    private View showStoriesView;

    public RoomFlexibleBean$ItemViewHolder_ViewBinding(final RoomFlexibleBean.ItemViewHolder holder, View source) {
        this.target = holder;

        // A missing id makes findRequiredView throw, and the message names the field that could
        // not be bound.
        holder.frontView = Utils.findRequiredView(source, R.id.frontView, "field 'frontView'");
        holder.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        holder.titleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'titleIcon'", ImageView.class);
        holder.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
        holder.subtitleIcon = Utils.findRequiredViewAsType(source, R.id.subtitleIcon, "field 'subtitleIcon'", ImageView.class);
        holder.participantsRowView = Utils.findRequiredViewAsType(source, R.id.participantsRow, "field 'participantsRowView'", ParticipantsRowView.class);
        holder.rearLeftView = Utils.findRequiredView(source, R.id.rearLeftView, "field 'rearLeftView'");
        holder.rearRightView = Utils.findRequiredView(source, R.id.rearRightView, "field 'rearRightView'");
        holder.rearRightLabel = Utils.findRequiredViewAsType(source, R.id.rearRightLabel, "field 'rearRightLabel'", TextView.class);

        // The stories view is looked up once and then used both for the typed field and for the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.showStories, "field 'showStories' and method 'onShowStoriesClick'");
        holder.showStories = Utils.castView(view, R.id.showStories, "field 'showStories'", ImageView.class);
        showStoriesView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not trigger the
        // stories action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onShowStoriesClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before it is cleared, so its fields can still be reset
        // below.
        RoomFlexibleBean.ItemViewHolder holder = target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind call hits the exception above.
        target = null;

        holder.frontView = null;
        holder.titleView = null;
        holder.titleIcon = null;
        holder.subtitleView = null;
        holder.subtitleIcon = null;
        holder.participantsRowView = null;
        holder.rearLeftView = null;
        holder.rearRightView = null;
        holder.rearRightLabel = null;
        holder.showStories = null;

        // Detaching the listener releases the anonymous class's reference to the holder.
        showStoriesView.setOnClickListener(null);
        showStoriesView = null;
    }
}
