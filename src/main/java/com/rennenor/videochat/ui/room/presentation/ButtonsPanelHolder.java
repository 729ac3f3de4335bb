package com.rennenor.videochat.ui.room.presentation;

import android.view.View;
import android.widget.ImageButton;

import com.rennenor.videochat.ui.room.RoomContract;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or column) of button slots. The buttons fill the slots in list order; unused slots are
 * hidden, and buttons beyond the last slot are not shown.
 */
public class ButtonsPanelHolder
{
    private final View panel;
    private final List<ButtonViewHolder> holders = new ArrayList<>();

    public ButtonsPanelHolder(View panel, List<ImageButton> buttons, RoomContract.Presenter presenter)
    {
        this.panel = panel;
        for (ImageButton button : buttons)
        {
            holders.add(new ButtonViewHolder(presenter, button));
        }
    }

    public void setRoomButtons(List<RoomButtonDef> buttons)
    {
        for (int i = 0; i < holders.size(); i++)
        {
            ButtonViewHolder holder = holders.get(i);
            if (i < buttons.size())
            {
                holder.assignButton(buttons.get(i));
                holder.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.setVisibility(View.GONE);
            }
        }
    }

    public void showPanel(boolean visible)
    {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
