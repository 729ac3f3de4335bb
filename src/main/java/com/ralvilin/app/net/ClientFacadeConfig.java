/*
 * Client settings handed to the handshake and transport layers: fixed protocol layer versions, the
 * auth key and its id, a client version string, device info encoded once at construction, and one
 * round-robin endpoint list each for primary and resource connectors.
 */
package com.ralvilin.app.net;

import com.ralvilin.net.client.util.RoundRobinEndpoints;
import com.ralvilin.net.cloud.handshake.DeviceInfoBuilderWithCountry;
import com.ralvilin.net.cloud.handshake.IClientConfig;
import com.ralvilin.net.transport.socket.ISocketAddress;

public class ClientFacadeConfig implements IClientConfig {

    /**
     * These are reported through final getters, so a subclass cannot report other versions.
     */
    public static final short APP_COMMAND_VERSION = 7;
    public static final short ENCRYPTION_LAYER_VERSION = 1;
    public static final short SERIALIZATION_LAYER_VERSION = 2;

    private final String clientVersion;
    private final long authKeyId;
    private final byte[] authKey;
    private final byte[] clientInfo;
    private final RoundRobinEndpoints primaryEndpoints;
    private final RoundRobinEndpoints resourceEndpoints;

    public ClientFacadeConfig(byte platform, String deviceName, String osVersion, String clientVersion, long authKeyId, byte[] authKey, String country, ISocketAddress[] primaryEndpoints, ISocketAddress[] resourceEndpoints) {
        this.clientVersion = clientVersion;
        this.authKeyId = authKeyId;
        this.authKey = authKey;
        // Each array is wrapped once, so every connector built for that type shares one rotation
        // position.
        this.primaryEndpoints = new RoundRobinEndpoints(primaryEndpoints);
        this.resourceEndpoints = new RoundRobinEndpoints(resourceEndpoints);

        // platform, country, deviceName and osVersion are used only here and are not kept; the
        // encoded bytes are what getClientInfo returns.
        clientInfo = new DeviceInfoBuilderWithCountry(platform, country, deviceName, osVersion).buildByteArrays();
    }

    public final RoundRobinEndpoints getPrimaryEndpoints() {
        return primaryEndpoints;
    }

    public final RoundRobinEndpoints getResourceEndpoints() {
        return resourceEndpoints;
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    public long getAuthKeyId() {
        return authKeyId;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public byte[] getClientInfo() {
        return clientInfo;
    }

    public final short getAppCommandsVersion() {
        return APP_COMMAND_VERSION;
    }

    public final short getEncryptionLayerVersion() {
        return ENCRYPTION_LAYER_VERSION;
    }

    public final short getSerializationLayerVersion() {
        return SERIALIZATION_LAYER_VERSION;
    }

}
