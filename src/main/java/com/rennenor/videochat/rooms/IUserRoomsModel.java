/*
 * Read access to the user's room memberships as RoomParticipantBean entries: the whole list, or
 * one entry by room id or by room name.
 */
package com.rennenor.videochat.rooms;

import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;

import java.util.List;

public interface IUserRoomsModel {
    List<RoomParticipantBean> getUserRooms();

    RoomParticipantBean getUserRoomById(Long roomId);

    RoomParticipantBean getUserRoomByName(String roomName);
}
