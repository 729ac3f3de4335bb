/*
 * Builds one participant page in code: a FrameLayout holding a full-size avatar image with a
 * one-line name pinned to the bottom. The participant's assigner fills it through the setters. The
 * root view is tagged with the holder, so the pager adapter can get the holder, and its position,
 * back from the page view.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenor.videochat.R;

/**
 * Views of one participant page: the avatar (photo, stub or invite icon) and the name below it.
 * position is the adapter position the page was made for; relatedUserId is the user the avatar
 * was last loaded for.
 */
public class ParticipantViewHolder
{
    final View itemView;
    int position;
    private final ImageView avatarView;
    private final TextView nameView;
    private Long relatedUserId;

    ParticipantViewHolder(ViewGroup parent, int position)
    {
        this.position = position;
        FrameLayout root = new FrameLayout(parent.getContext());
        // 4 dp in pixels, rounded; at density 2 it is 8 px.
        int padding = Math.round(4 * parent.getResources().getDisplayMetrics().density);

        avatarView = new ImageView(parent.getContext());
        avatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bottom padding is four times the others (32 px at density 2), which keeps the image
        // above the name line.
        avatarView.setPadding(padding, padding, padding, padding * 4);
        root.addView(avatarView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        nameView = new TextView(parent.getContext());
        nameView.setTextColor(parent.getResources().getColor(R.color.white));
        // The size is in sp, the TextView default unit.
        nameView.setTextSize(10f);
        nameView.setMaxLines(1);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(nameView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        itemView = root;
        // getItemPosition in the adapter reads this tag to recover the holder from a page view.
        itemView.setTag(this);
    }

    public void setParticipantSelected(boolean selected)
    {
        // Resource 0 removes the background, so an unselected avatar has no highlight.
        avatarView.setBackgroundResource(selected ? R.color.light_blue : 0);
    }

    public void showAvatarStub(int avatarStubResId)
    {
        avatarView.setImageResource(avatarStubResId);
    }

    public void showAvatar(Bitmap bitmap)
    {
        avatarView.setImageBitmap(bitmap);
    }

    public void showInvite()
    {
        avatarView.setImageResource(R.drawable.ic_invite_friends);
        // An invite cell has no name, so any text left from an earlier binding is cleared.
        nameView.setText(null);
    }

    public void setUserName(String name)
    {
        nameView.setText(name);
    }

    public Long getRelatedUserId()
    {
        return relatedUserId;
    }

    public void setRelatedUserId(Long relatedUserId)
    {
        this.relatedUserId = relatedUserId;
    }
}
