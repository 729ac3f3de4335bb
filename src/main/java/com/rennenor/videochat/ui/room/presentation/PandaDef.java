package com.rennenor.videochat.ui.room.presentation;

/**
 * The animals shown while the user waits alone in the room. The ordinal is the level of the
 * roomInfoPanda background (a level-list drawable), so the order here must match its items.
 */
public enum PandaDef
{
    PANDA,
    BEAR,
    PENGUIN,
    FOX,
    SLOTH
}
