/*
 * Turns room participant entries into swipeable rows for a FlexibleAdapter, where each row's id is
 * its room id and its title is the room name used for filtering. convert wraps a list of entries,
 * and bindViewHolder passes an item's entry to ItemViewHolder.assign. assign styles the row as
 * live when anyone is in the conference, or as idle otherwise. It also fills the participants
 * strip and shows the stories icon when the presenter reports a story state. The presenter is
 * shared by the item and its holder and receives stories clicks together with the last entry
 * assigned.
 */
package com.rennenor.videochat.ui.rooms;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.util.StringUtils;
import com.rennenor.videochat.ui.util.UiUtils;
import com.rennenor.videochat.ui.widget.ParticipantsRowView;
import com.rennenor.videochat.ui.widget.recyclerview.AbstractModelItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomFlexibleBean extends AbstractModelItem<RoomFlexibleBean.ItemViewHolder> implements IFlexible<RoomFlexibleBean.ItemViewHolder>,
        IFilterable<String>, Serializable {
    private static final long serialVersionUID = 1L;
    private final RoomsContract.Presenter presenter;
    private final RoomParticipantBean roomParticipantBean;

    /**
     * A null list gives an empty immutable list; otherwise one item per entry is produced, in the
     * same order. A null element fails in the constructor, which calls bean.getRoom().
     */
    public static List<RoomFlexibleBean> convert(List<RoomParticipantBean> beans, RoomsContract.Presenter presenter) {
        if (beans == null)
            return Collections.emptyList();

        List<RoomFlexibleBean> result = new ArrayList<>(beans.size());
        for (RoomParticipantBean bean : beans) {
            result.add(new RoomFlexibleBean(bean, presenter));
        }
        return result;
    }

    public RoomFlexibleBean(RoomParticipantBean bean, RoomsContract.Presenter presenter) {
        // The adapter id is the room id as text, so room 42 becomes "42"; bean and its room must
        // be non-null.
        super(String.valueOf(bean.getRoom().getId()));
        this.roomParticipantBean = bean;
        this.presenter = presenter;
        // Swiping is enabled so the row can slide aside to show its rear left and right views.
        setSwipeable(true);
    }

    public RoomParticipantBean getRoomParticipantBean() {
        return roomParticipantBean;
    }

    @Override
    public ItemViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ItemViewHolder(view, adapter, presenter);
    }

    @Override
    public String getTitle() {
        return roomParticipantBean.getRoom().getName();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ItemViewHolder holder, int position, List payloads) {
        holder.assign(roomParticipantBean);
    }

    @Override
    public boolean filter(String constraint) {
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "RoomFlexibleBean[" + super.toString() + "]";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.room_flexiable_item;
    }

    static class ItemViewHolder extends FlexibleViewHolder {
        /**
         * These typefaces are shared by all holders and loaded once, from the asset paths named in
         * string resources, when the first holder is created.
         */
        private static Typeface boldTypeface;
        private static Typeface demiboldTypeface;
        @BindView(R.id.frontView)
        View frontView;
        @BindView(R.id.title)
        TextView titleView;
        @BindView(R.id.titleIcon)
        ImageView titleIcon;
        @BindView(R.id.subtitle)
        TextView subtitleView;
        @BindView(R.id.subtitleIcon)
        ImageView subtitleIcon;
        @BindView(R.id.participantsRow)
        ParticipantsRowView participantsRowView;
        @BindView(R.id.rearLeftView)
        View rearLeftView;
        @BindView(R.id.rearRightView)
        View rearRightView;
        @BindView(R.id.rearRightLabel)
        TextView rearRightLabel;
        @BindView(R.id.showStories)
        ImageView showStories;

        private final RoomsContract.Presenter presenter;
        private RoomParticipantBean assignedBean;

        ItemViewHolder(View view, FlexibleAdapter adapter, RoomsContract.Presenter presenter) {
            super(view, adapter);
            this.presenter = presenter;
            // Binding has to happen here, before any field is used; all later calls depend on
            // these views.
            ButterKnife.bind(this, view);

            if (boldTypeface == null) {
                Context context = view.getContext();
                boldTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
            }
            if (demiboldTypeface == null) {
                Context context = view.getContext();
                demiboldTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_demi_bold));
            }
        }

        @OnClick(R.id.showStories)
        void onShowStoriesClick() {
            if (assignedBean != null) {
                presenter.handleShowStories(assignedBean);
            }
        }

        @Override
        public float getActivationElevation() {
            return UiUtils.dpToPx(itemView.getContext(), 4f);
        }

        @Override
        public View getFrontView() {
            return frontView;
        }

        @Override
        public View getRearLeftView() {
            return rearLeftView;
        }

        @Override
        public View getRearRightView() {
            return rearRightView;
        }

        /**
         * Holders are recycled, so each branch resets every style the other branch may have set:
         * colour, size, typeface, icon and subtitle.
         */
        void assign(RoomParticipantBean bean) {
            this.assignedBean = bean;

            RoomBean room = bean.getRoom();
            RoomStateBean roomState = bean.getRoomState();
            titleView.setText(room.getName());

            PList<CloudObjLong> conferenceIds = roomState.getConferenceParticipantIds();
            // intValue unboxes the count, so a null count in the room state throws here.
            int conference = roomState.getConferenceParticipants().intValue();
            PList<CloudObjLong> participantIds = roomState.getRoomParticipantIds();
            int participants = roomState.getRoomParticipants().intValue();
            Boolean newStoryInRoom = presenter.isNewStoryInRoom(room.getId());
            // A null answer from the presenter means there is no story; any other value becomes
            // the icon's selected state below.
            boolean hasStory = newStoryInRoom != null;

            if (conference > 0) {
                // The room is full once the conference reaches its size; for example, 4 people
                // with a size of 4 gives the red colour and the full icon.
                boolean full = conference >= room.getConferenceSize();
                int blue = getColor(R.color.light_blue);
                int color = blue;
                int resId = R.drawable.ic_live;
                if (full) {
                    color = getColor(R.color.shade_red);
                    resId = R.drawable.ic_full;
                }

                titleView.setTextColor(color);
                titleView.setTextSize(14.0f);
                titleView.setTypeface(boldTypeface);
                titleIcon.setImageDrawable(null);
                // The icon is set as a background and cast to AnimationDrawable, so both drawables
                // must be animation lists or the cast fails.
                titleIcon.setBackgroundResource(resId);
                ((AnimationDrawable) titleIcon.getBackground()).start();

                subtitleIcon.setVisibility(View.GONE);
                subtitleView.setTextColor(color);
                // With 3 people in the conference and 7 in the room, the subtitle shows a bold 3
                // followed by /7.
                subtitleView.setText(Html.fromHtml("<b>" + conference + "</b>/" + participants));

                participantsRowView.setParticipants(presenter, true, full, conferenceIds, conference, false);
            } else {
                titleView.setTextColor(getColor(R.color.dark_gray));
                titleView.setTextSize(13.0f);
                titleView.setTypeface(demiboldTypeface);
                // Any animation left over from a live binding of this recycled holder is stopped.
                // The background is null if the holder was never live.
                AnimationDrawable anim = (AnimationDrawable) titleIcon.getBackground();
                if (anim != null)
                    anim.stop();
                titleIcon.setBackground(null);

                subtitleIcon.setVisibility(View.VISIBLE);
                subtitleView.setTextColor(getColor(R.color.grey_opa_50));
                // The subtitle becomes a relative time span built from the room's updated
                // timestamp, which must be non-null.
                subtitleView.setText(StringUtils.formatRelativeTimeSpan(subtitleView.getContext(), room.getUpdated().longValue()));

                // The idle strip shows room members rather than conference members, and gets the
                // story flag that the live branch passes as false.
                participantsRowView.setParticipants(presenter, false, false, participantIds, participants, hasStory);
            }

            if (hasStory) {
                showStories.setVisibility(View.VISIBLE);
                // newStoryInRoom is non-null here because hasStory was checked, so unboxing it
                // cannot throw.
                showStories.setSelected(newStoryInRoom);
            } else {
                showStories.setVisibility(View.GONE);
            }
        }

        private int getColor(int resId) {
            return frontView.getResources().getColor(resId);
        }
    }
}
