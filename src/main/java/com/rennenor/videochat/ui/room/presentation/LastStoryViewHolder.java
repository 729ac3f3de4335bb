package com.rennenor.videochat.ui.room.presentation;

import android.view.View;

import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.room.RoomContract;

/**
 * The room's stories button (R.id.showStories). A click opens the room's stories; the button is
 * activated while the room has a story and selected while that story is not seen yet.
 */
public class LastStoryViewHolder
{
    private final View button;

    public LastStoryViewHolder(View root, RoomContract.Presenter presenter)
    {
        button = root.findViewById(R.id.showStories);
        button.setOnClickListener(v -> presenter.onButtonClick(RoomButtonDef.Id.OPEN_STORIES));
    }

    public void show(boolean visible)
    {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setState(StoryBean storyBean, Boolean notSeenStory)
    {
        button.setActivated(storyBean != null);
        button.setSelected(Boolean.TRUE.equals(notSeenStory));
    }
}
