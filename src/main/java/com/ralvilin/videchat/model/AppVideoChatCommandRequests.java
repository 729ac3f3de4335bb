/*
 * Defines the command identifiers for video-chat requests. Each one is built by the single private
 * factory, which fixes the first component to 103 and the version to 1, and takes a distinct
 * number as the second component. Numbers run from 1010 to 1085 with unused gaps at 1025–1031,
 * 1057–1059, 1062–1069, 1071–1079 and 1081–1082. The value 103 also appears as the first
 * identifier in the bean constructors of this package.
 */
package com.ralvilin.videchat.model;

import com.ralvilin.app.model.request.CommandId;

public class AppVideoChatCommandRequests {

    /**
     * All numbers in this class are distinct. Reusing one for a new constant would give two names
     * the same triple of 103, that number and version 1.
     */
    public static final CommandId FIND_ROOM = create(1010, 1);
    public static final CommandId CREATE_ROOM = create(1011, 1);
    public static final CommandId JOIN_TO_ROOM = create(1012, 1);
    public static final CommandId GET_USER_ROOMS = create(1013, 1);
    public static final CommandId LEAVE_ROOM = create(1014, 1);
    public static final CommandId GET_USER_ONLINE_ROOMS = create(1015, 1);
    public static final CommandId GET_USER_PROPERTIES = create(1016, 1);
    public static final CommandId LOCK_ROOM = create(1017, 1);
    public static final CommandId JOIN_TO_ROOM_BY_NAME = create(1018, 1);
    public static final CommandId UPDATE_USER_PROFILE = create(1019, 1);

    /**
     * This block continues directly from 1019 to 1024. After it, numbering jumps to 1032.
     */
    public static final CommandId CONNECT_TO_ROOM = create(1020, 1);
    public static final CommandId PING_TO_ROOM = create(1021, 1);
    public static final CommandId ENTER_ROOM = create(1022, 1);
    public static final CommandId CREATE_ROOM_INVITE_HASH = create(1023, 1);
    public static final CommandId RENAME_ROOM = create(1024, 1);

    public static final CommandId NEW_SCORES_TO_CLIENT = create(1032, 1);
    public static final CommandId CONFERENCE_ACTION_TO_SERVER = create(1033, 1);
    public static final CommandId CONFERENCE_ACTION_TO_CLIENT = create(1034, 1);
    public static final CommandId ROOM_ACTION_TO_CLIENT = create(1035, 1);
    public static final CommandId FRIEND_ONLINE_TO_CLIENT = create(1036, 1);
    public static final CommandId GET_PEOPLE_YOU_MAY_KNOWN = create(1037, 1);

	public static final CommandId ADD_FRIEND_TO_ROOMS = create(1038, 1);
	public static final CommandId COMPLAINT = create(1039, 1);
	public static final CommandId ACCEPT_EULA = create(1040, 1);

    public static final CommandId GET_USER_COMPLAINTS = create(1041, 1);
    public static final CommandId CREATE_USER_BLOCK = create(1042, 1);
    public static final CommandId CHECK_USER_BLOCK = create(1043, 1);
    public static final CommandId GET_ROOM_INFO = create(1044, 1);
    public static final CommandId MODERATE_PARTICIPANT = create(1045, 1);

    public static final CommandId SET_AVATAR_STUB = create(1046, 1);
    public static final CommandId GAME_STARTED = create(1047, 1);
    public static final CommandId PIX_CREATION_INIT = create(1048, 1);
    public static final CommandId PIX_CREATION_UPLOADED = create(1049, 1);
    public static final CommandId PIX_IMAGE_UPLOAD = create(1050, 1);
    public static final CommandId PIX_IMAGE_DOWNLOAD = create(1051, 1);
    public static final CommandId ADD_STORY = create(1052, 1);
    public static final CommandId DELETE_STORY = create(1053, 1);
    public static final CommandId REPORT_STORY = create(1054, 1);
    public static final CommandId VIEW_STORY = create(1055, 1);
    public static final CommandId GET_STORY_RESOURCE_URL = create(1056, 1);

    /**
     * These two sit at 1060 and 1061, separated from the block ending at 1056.
     */
    public static final CommandId PIX_VIDEO_UPLOAD = create(1060, 1);
    public static final CommandId PIX_VIDEO_DOWNLOAD = create(1061, 1);

    public static final CommandId GET_ROOM_SCORES = create(1070, 1);

    public static final CommandId GET_USER_SERVICES = create(1080, 1);
    public static final CommandId CREATE_ONE_TIME_APPLE_PURCHASE = create(1083, 1);
    public static final CommandId RESTORE_APPLE_PURCHASES = create(1084, 1);

    public static final CommandId REGISTER_ONE_TIME_PURCHASE = create(1085, 1);

    /**
     * Wraps the given number and version with the fixed first component 103. For example,
     * create(1012, 1) yields new CommandId(103, 1012, 1). Because it is a static method, the field
     * initializers above can call it during class initialization.
     */
    private static CommandId create(int id, int version) {
        return new CommandId(103, id, version);
    }
}
