package com.rennenor.videochat.ui.room.presentation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.util.ButtonBubbleAnimator;

/**
 * One room button. A click reports the assigned button's id to the presenter. The icon comes from
 * the RoomButtonDef, and the style is the level of the button's background (a level-list).
 */
public class ButtonViewHolder
{
    private final View view;
    private final ButtonBubbleAnimator animator;
    private RoomButtonDef buttonDef;

    public ButtonViewHolder(RoomContract.Presenter presenter, View view)
    {
        this.view = view;
        this.animator = new ButtonBubbleAnimator(view, 1_000);
        view.setOnClickListener(v -> {
            if (buttonDef != null)
            {
                presenter.onButtonClick(buttonDef.id);
            }
        });
    }

    public void assignButton(RoomButtonDef buttonDef)
    {
        this.buttonDef = buttonDef;
        if (view instanceof ImageView)
        {
            ((ImageView)view).setImageResource(buttonDef.iconResourceId);
        }
        Drawable background = view.getBackground();
        if (background != null)
        {
            background.setLevel(buttonDef.style.ordinal());
        }
        animator.stopAnimation();
        if (buttonDef.animation)
        {
            animator.startAnimation();
        }
    }

    public void setVisibility(int visibility)
    {
        view.setVisibility(visibility);
    }
}
