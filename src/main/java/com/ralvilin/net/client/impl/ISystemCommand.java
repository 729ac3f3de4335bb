/*
 * Integer codes of the system commands exchanged with the server, plus the version number of that
 * command set.
 */
package com.ralvilin.net.client.impl;

public interface ISystemCommand {

    public static final int PING = 0;
    public static final int PONG = 1;
    public static final int CHANGE_SERVER = 2;
    public static final int HANDSHAKE_RESPONSE = 7;
    public static final int CLOSE = 13;

    public static final byte SYSTEM_COMMANDS_VERSION = 1;

}
