/*
 * Describes a room screen button as an immutable value: an id saying what it does, a visual style,
 * whether it animates and an icon drawable. Since every field is final, the shared constants at
 * the end can be reused freely; they cover only a subset of the ids. Selected variants keep the
 * same icon as their normal form and differ only by style and id.
 */
package com.rennenor.videochat.ui.room.presentation;

import com.rennenor.videochat.R;

public class RoomButtonDef
{
    /**
     * Identifies the action of a button; several ids have no shared constant in this class.
     */
    public enum Id
    {
        INVITE,
        LINK,
        PING,
        PING_SELECTED,
        MESSAGE,
        MESSAGE_SELECTED,
        GALLERY,
        GAME,
        PING_CANCEL,
        LOCK,
        FLIP_CAMERA,
        MIC_MUTE,
        MIC,
        AUDIO_DEVICE,
        ADD_STORY_OVER_GALLERY,
        ADD_STORY_OVER_CAMERA,
        ADD_STORY_CANCEL,
        ADD_STORY_RETRY_OVER_GALLERY,
        ADD_STORY_OVER_EXTERNAL_GALLERY,
        ADD_STORY_RETRY_OVER_CAMERA,
        OPEN_STORIES,
        VIEW_STORIES_CLOSE,
        VIEW_STORIES_END,
        VIEW_STORIES_END_BY_NEXT,
        VIEW_GALLERY_CANCEL,
        VIDEO_OFF,
        VIDEO_ON
    }

    /**
     * Visual treatment of a button, separate from its action, so the same id can be drawn in
     * several ways.
     */
    public enum Style
    {
        NORMAL,
        SELECTED,
        LOW,
        HIGH,
        IMPORTANT,
        GRADIENT,
        PURCHASE
    }

    public final Id id;
    public final Style style;
    /**
     * Among the shared constants only INVITE sets this flag.
     */
    public final boolean animation;
    /**
     * Android drawable resource id of the button icon.
     */
    public final int iconResourceId;

    public RoomButtonDef(Id id, Style style, boolean animation, int iconResourceId)
    {
        this.id = id;
        this.style = style;
        this.animation = animation;
        this.iconResourceId = iconResourceId;
    }

    public static final RoomButtonDef INVITE
        = new RoomButtonDef(Id.INVITE, Style.NORMAL, true, R.drawable.ic_invite_friends);
    public static final RoomButtonDef LINK
        = new RoomButtonDef(Id.LINK, Style.NORMAL, false, R.drawable.ic_link);
    public static final RoomButtonDef PING
        = new RoomButtonDef(Id.PING, Style.NORMAL, false, R.drawable.ic_phone_call);
    /**
     * Same icon as PING; the SELECTED style and distinct id mark the active state.
     */
    public static final RoomButtonDef PING_SELECTED
        = new RoomButtonDef(Id.PING_SELECTED, Style.SELECTED, false, R.drawable.ic_phone_call);
    public static final RoomButtonDef MESSAGE
        = new RoomButtonDef(Id.MESSAGE, Style.NORMAL, false, R.drawable.ic_message);
    public static final RoomButtonDef MESSAGE_SELECTED
        = new RoomButtonDef(Id.MESSAGE_SELECTED, Style.SELECTED, false, R.drawable.ic_message);
    public static final RoomButtonDef GALLERY
        = new RoomButtonDef(Id.GALLERY, Style.NORMAL, false, R.drawable.ic_gallery);

    /**
     * The HIGH style sets cancelling apart from the normal buttons.
     */
    public static final RoomButtonDef PING_CANCEL
        = new RoomButtonDef(Id.PING_CANCEL, Style.HIGH, false, R.drawable.ic_cancel_2);

    public static final RoomButtonDef FLIP_CAMERA
        = new RoomButtonDef(Id.FLIP_CAMERA, Style.NORMAL, false, R.drawable.ic_flip_camera);

    public static final RoomButtonDef MIC_MUTE
        = new RoomButtonDef(Id.MIC_MUTE, Style.NORMAL, false, R.drawable.ic_mic_muted);

    public static final RoomButtonDef MIC
        = new RoomButtonDef(Id.MIC, Style.NORMAL, false, R.drawable.ic_mic);

    public static final RoomButtonDef AUDIO_DEVICE
        = new RoomButtonDef(Id.AUDIO_DEVICE, Style.NORMAL, false, R.drawable.ic_speaker_shaddow);

    public static final RoomButtonDef VIDEO_OFF
        = new RoomButtonDef(Id.VIDEO_OFF, Style.NORMAL, false, R.drawable.ic_video_off);

    public static final RoomButtonDef VIDEO_ON
        = new RoomButtonDef(Id.VIDEO_ON, Style.NORMAL, false, R.drawable.ic_video_on);

}
