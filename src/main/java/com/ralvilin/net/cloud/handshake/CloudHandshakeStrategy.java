/*
 * Runs the client side of the connection handshake. It builds a binary hello packet from the
 * client config and the connector type, sends it through the package layers of the transport
 * chain, and turns the server's reply command into a connector state and one listener callback.
 * Encryption is switched off on every encryption layer before sending and switched back on only
 * when the server reports success. The two calls must therefore happen in that order on the same
 * layer chain.
 */
package com.ralvilin.net.cloud.handshake;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IHandshakeStrategy;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.encryption.EncryptionLayer;
import com.ralvilin.net.transport.pkg.PackageLayer;
import com.ralvilin.net.transport.socket.ISocketAddress;
import com.ralvilin.net.transport.socket.SocketAddress;
import com.ralvilin.util.Bits;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CloudHandshakeStrategy implements IHandshakeStrategy {

    public static final int VERSION = 3;

    private final static byte HANDSHAKE_VERSION = 1;
    private static final int HANDSHAKE_PACKET_SIZE = 1 + 2 + 2 + 8 + 2 + 2;
    private static final byte CONNECTOR_TYPE = 1;
    private static final byte LAYER_SERIALIZATION_VERSION = 2;
    private static final byte LAYER_ENСRYPTION_VERSION = 2;
    private static final byte APP_COMMANDS_VERSION = 2;
    private static final byte SYSTEM_COMMANDS_VERSION = 1;

    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_CHANGE_SERVER = 1;
    private static final int RESULT_WRONG_KEY = 2;
    private static final int RESULT_UNAVAILABLE = 3;
    private static final int RESULT_VERSION_CLOSED = 4;
    private static final byte AUTH_KEY_ID = 8;


    private final IClientConfig clientConfig;
    private final IHandshakeListener listener;

    public CloudHandshakeStrategy(IClientConfig clientConfig, IHandshakeListener listener) {
        this.clientConfig = clientConfig;
        this.listener = listener;
    }

    public void sendHandshake(IConnector connector, ITransportLayer<Command> transportLayer,
                              IConnectorConfig config) throws IOException {
        byte[] packet = createHandshakePacket(connector.getType());
        turnEncryptionLayer(transportLayer, false);
        // Walks from the given layer down the chain and hands the same packet to each PackageLayer
        // it finds.
        for(ITransportLayer layer = transportLayer;layer != null;layer = layer.getDownLayer()) {
            if (layer instanceof PackageLayer) {
                ((PackageLayer) layer).sendPacket(packet);
            }
        }
    }

    /**
     * Maps the first payload byte of the reply to a state. Success gives Connected, a wrong key or
     * a closed version gives Disposed, and a server change, any other result or a command whose id
     * is not 7 gives Connecting.
     */
    public IConnector.State receivedHandshake(IConnector connector, ITransportLayer<Command> layer, Command c) {
        // 7 is the handshake response command id
        if (c.getCommandId().longValue() != 7L) {
            listener.unavailable(connector);
            return IConnector.State.Connecting;
        }
        byte[] payload = (byte[]) c.getData();
        byte result = payload[0];
        switch (result) {
            case RESULT_SUCCESS:
                // Encryption comes back on before the listener hears of success, so traffic after
                // the handshake is encrypted.
                turnEncryptionLayer(layer, true);
                // After the result byte the payload holds the server time in bytes 1 to 8 and the
                // user id in bytes 9 to 16.
                long serverTime  = Bits.get(payload, 1, 8);
                long userId  = Bits.get(payload, 9, 8);
                final Map<String, Object> properties = new HashMap<String, Object>();
                properties.put(IHandshakeListener.PROPERTY_SERVER_TIME, serverTime);
                // A user id of 0 means no user, so the property is left out and listeners must
                // treat it as optional.
                if (userId != 0) {
                    properties.put(IHandshakeListener.PROPERTY_USER_ID, userId);
                }
                listener.success(connector, properties);
                return IConnector.State.Connected;
            case RESULT_CHANGE_SERVER:
                // Everything after the result byte is an encoded address list; for a 13-byte
                // payload, 12 bytes go to the parser.
                byte[] sa = new byte[payload.length - 1];
                System.arraycopy(payload, 1, sa, 0, sa.length);
                ISocketAddress[] addresses = SocketAddress.createSocketAddresses(sa);
                listener.changeServer(connector, addresses);
                return IConnector.State.Connecting;
            case RESULT_VERSION_CLOSED:
                listener.appVersionClosed(connector);
                return IConnector.State.Disposed;
            case RESULT_WRONG_KEY:
                listener.wrongAuthKey(connector);
                return IConnector.State.Disposed;
            // RESULT_UNAVAILABLE and any unknown code both land here and leave the connector in
            // Connecting.
            default:
                listener.unavailable(connector);
                return IConnector.State.Connecting;
        }
    }

    /**
     * Sets the same encryption state on every EncryptionLayer from the given layer downward; if
     * the chain has none, it does nothing.
     */
    void turnEncryptionLayer(ITransportLayer layer, boolean state) {
        for (ITransportLayer aLayer = layer; aLayer != null; aLayer = aLayer.getDownLayer()) {
            if (aLayer instanceof EncryptionLayer) {
                ((EncryptionLayer) aLayer).getEncryption().turnEncryption(state);
            }
        }
    }

    /**
     * Field order on the wire: protocol version (1 byte), encryption and serialization layer
     * versions (2 each), connector kind (1), connector type ordinal (1), app commands version (2),
     * auth key id (8), client version length (1), client version bytes, then the client info bytes
     * with no length prefix.
     */
    private byte[] createHandshakePacket(IConnector.Type connectorType) {
        // getBytes uses the platform default charset, and the one-byte length field holds the byte
        // count, not the character count.
        byte[] id = clientConfig.getClientVersion().getBytes();

        byte[] deviceInfo = clientConfig.getClientInfo();

        byte[] b = new byte[HANDSHAKE_PACKET_SIZE + 1 + id.length + deviceInfo.length];

        int offset = 0;
        offset = setBits(b, offset, 1, VERSION);
        offset = setBits(b, offset, 2, clientConfig.getEncryptionLayerVersion());
        offset = setBits(b, offset, 2, clientConfig.getSerializationLayerVersion());
        offset = setBits(b, offset, 1, CONNECTOR_TYPE);
        offset = setBits(b, offset, 1, connectorType.ordinal());
        offset = setBits(b, offset, 2, clientConfig.getAppCommandsVersion());
        offset = setBits(b, offset, 8, clientConfig.getAuthKeyId());
        offset = setBits(b, offset, 1, id.length);
        System.arraycopy(id, 0, b, offset, id.length);
        offset += id.length;
        System.arraycopy(deviceInfo, 0, b, offset, deviceInfo.length);
        return b;
    }

    /**
     * Установка данных
     *
     * @param buffer буффер
     * @param offset смещение
     * @param bits   кол-во байт
     * @param data   данные
     * @return новое смещение
     */
    private int setBits(byte[] buffer, int offset, int bits, long data) {
        Bits.set(buffer, offset, data, bits);        
        // Returns the offset moved past the bytes just written so the calls can chain; offset 5
        // with 2 bytes gives 7.
        return offset + bits;
    }
}
