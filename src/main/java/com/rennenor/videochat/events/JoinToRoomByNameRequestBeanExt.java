/*
 * Extends the join-by-name request bean with a connectToRoom flag that is fixed at construction,
 * while keeping all inherited request fields.
 */
package com.rennenor.videochat.events;

import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameRequestBean;

public class JoinToRoomByNameRequestBeanExt extends JoinToRoomByNameRequestBean {

  public final boolean connectToRoom;

  public JoinToRoomByNameRequestBeanExt(final boolean connectToRoom) {
    this.connectToRoom = connectToRoom;
  }
}
