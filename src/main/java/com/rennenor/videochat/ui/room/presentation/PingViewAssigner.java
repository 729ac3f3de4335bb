/*
 * Implementations push their state into a given PingViewHolder.
 */
package com.rennenor.videochat.ui.room.presentation;

public interface PingViewAssigner
{
    public void assign(PingViewHolder pingView);
}
