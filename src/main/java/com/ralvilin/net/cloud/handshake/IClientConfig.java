/*
 * Supplies the versions, client identity and auth key id written into the handshake packet.
 */
package com.ralvilin.net.cloud.handshake;

public interface IClientConfig {

    short getEncryptionLayerVersion();

    short getAppCommandsVersion();

    short getSerializationLayerVersion();

    String getClientVersion();

    byte[] getClientInfo();

    long getAuthKeyId();

    byte[] getAuthKey();
    
}
