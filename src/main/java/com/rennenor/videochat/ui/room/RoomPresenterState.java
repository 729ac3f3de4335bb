/*
 * Names nine room presenter stages, from Init through Connected to Destroyed.
 */
package com.rennenor.videochat.ui.room;

public enum RoomPresenterState {

    Init,

    WaitSurface,

    WaitStart,

    ConnectStarted,

    ConnectionRequestSent,

    WaitOffer,

    WaitAnswer,

    Connected,

    Destroyed;

}
