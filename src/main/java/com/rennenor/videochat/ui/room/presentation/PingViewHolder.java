/*
 * Wraps the views of a ping panel: a message, a participant block with a stub or an avatar image,
 * and a circular progress bar. Callers such as PingViewAssigner implementations set its state
 * through the package-private methods, which switch texts and toggle which image is shown.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenor.videochat.R;

public class PingViewHolder
{
    private final TextView message;
    private final View participant;
    private final ImageView stubView;
    private final ImageView avatarView;
    private final CircularProgressBar progressBar;

    public PingViewHolder(
        TextView message,
        View participant,
        ImageView stubView,
        ImageView avatarView,
        CircularProgressBar progressBar)
    {
        this.message = message;
        this.participant = participant;
        this.stubView = stubView;
        this.avatarView = avatarView;
        this.progressBar = progressBar;

        // The participant block is kept in the activated state from construction on.
        participant.setActivated(true);
    }

    Context getContext()
    {
        return participant.getContext();
    }

    void startAnimateProgressBar(long duration)
    {
        // Resets to 0 first so each call animates the full 0 to 100 range; the duration is cast to
        // int, so values above Integer.MAX_VALUE milliseconds wrap.
        this.progressBar.setProgress(0f);
        this.progressBar.setProgressWithAnimation(100f, (int)duration);
    }

    /**
     * Toggles the message, participant block and progress bar together; the avatar and stub keep
     * their own visibility.
     */
    public void setVisibility(boolean b)
    {
        this.message.setVisibility(b ? View.VISIBLE : View.GONE);
        this.participant.setVisibility(b ? View.VISIBLE : View.GONE);
        this.progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    void setMessageForAll()
    {
        this.message.setText(R.string.conference_alone_ping_all_message);
    }

    void setMessageForOne()
    {
        this.message.setText(R.string.conference_alone_ping_selectedOne_message);
    }

    void setMessageForMany(int size)
    {
        // The count is formatted as a string into the resource's placeholder, e.g. 3 gives "3".
        this.message.setText(message.getContext()
            .getString(R.string.conference_alone_ping_selectedMany_message, String.valueOf(size)));
    }

    /**
     * The stub and the avatar are mutually exclusive: showing one hides the other.
     */
    void showAvatarStub(int avatarStubResId)
    {
        this.avatarView.setVisibility(View.GONE);
        this.stubView.setImageResource(avatarStubResId);
        this.stubView.setVisibility(View.VISIBLE);
    }

    void showAvatar(Bitmap bitmap)
    {
        this.stubView.setVisibility(View.GONE);
        this.avatarView.setImageBitmap(bitmap);
        this.avatarView.setVisibility(View.VISIBLE);
    }

    void showDone()
    {
        // Replaces the text and hides both images, leaving only the message and progress bar as
        // they were.
        this.message.setText(R.string.conference_alone_ping_done_message);
        this.avatarView.setVisibility(View.GONE);
        this.stubView.setVisibility(View.GONE);
    }
}
