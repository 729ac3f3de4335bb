// Stand-in for the app's server: one Primary or Resource connection of the main service. The raw
// handshake, then frames (2-byte length) with RC4 per packet and one command tuple each.
package stub.server;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.net.cloud.transport.CloudObjSerializationStrategy;
import com.ralvilin.net.transport.command.CommandType;
import com.ralvilin.net.transport.encryption.impl.RC4Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Serves one client socket on its own daemon thread. run reads frames, and the first one is the
 * handshake: it looks up the connection key, checks the app version against the server's minimum,
 * and replies unencrypted with a result code, the server time and the user id. After a successful
 * handshake, each frame is decoded with the key's secret and read as a command tuple: pings get
 * pongs, client requests are answered by StubRequests under the state lock, and then queued pushes
 * are flushed. When a primary connection that passed the handshake ends, StubRequests is told so
 * its user can leave conferences.
 */
final class StubConnection extends Thread {

    private static final int SUCCESS = 0, WRONG_KEY = 2, UNAVAILABLE = 3, VERSION_CLOSED = 4;

    private final StubServer server;
    private final Socket socket;
    private DataOutputStream out;
    private RC4Cipher cipher;
    StubState.Key key;
    volatile boolean primary;
    String country;
    /** A device of the tests (no socket): the pushes it gets, or null for a socket. */
    java.util.List<Object> pushes;

    StubConnection(StubServer server, Socket socket) {
        super("stub-connection-" + socket.getPort());
        this.server = server;
        this.socket = socket;
        setDaemon(true);
    }

    Long userId() {
        synchronized (server.state) {
            return key == null ? null : key.userId;
        }
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            if (!handshake(read(in))) {
                return;
            }
            server.connections.add(this);
            while (true) {
                receive(read(in));
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (server.connections.remove(this) && primary) {
                synchronized (server.state) {
                    server.requests.dropped(this);
                }
            }
        }
    }

    void close() throws IOException {
        socket.close();
    }

    private static byte[] read(DataInputStream in) throws IOException {
        byte[] frame = new byte[in.readUnsignedShort()];
        in.readFully(frame);
        return frame;
    }

    /** CloudHandshakeStrategy's packet; the reply is a System command 7, not encrypted. */
    private boolean handshake(byte[] packet) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(packet);
        boolean known = b.get() == 3 & b.getShort() == 1 & b.getShort() == 2 & b.get() == 1;
        primary = b.get() == 0;
        known &= b.getShort() == 7;
        long keyId = b.getLong();
        byte[] version = new byte[b.get() & 0xFF];
        b.get(version);
        b.get();
        b.get();
        byte[] iso = new byte[2];
        b.get(iso);
        country = new String(iso, StandardCharsets.US_ASCII);
        Long userId;
        synchronized (server.state) {
            key = server.state.keys.get(keyId);
            userId = key == null ? null : key.userId;
        }
        int result = !known ? UNAVAILABLE : key == null ? WRONG_KEY
                : older(new String(version), server.minAppVersion) ? VERSION_CLOSED : SUCCESS;
        ByteBuffer reply = ByteBuffer.allocate(17).put((byte) result).putLong(System.currentTimeMillis())
                .putLong(userId == null ? 0 : userId);
        send(CommandType.System, 0, 7, reply.array());
        if (result == SUCCESS) {
            cipher = new RC4Cipher(key.secret);
        }
        return result == SUCCESS;
    }

    /** Dotted numeric compare: "1.9.3" is older than "1.10". */
    static boolean older(String version, String minimum) {
        String[] v = version.split("\\D+"), m = minimum.split("\\D+");
        for (int i = 0; i < m.length; i++) {
            long a = i < v.length && !v[i].isEmpty() ? Long.parseLong(v[i]) : 0;
            long b = m[i].isEmpty() ? 0 : Long.parseLong(m[i]);
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private void receive(byte[] frame) throws Exception {
        CloudObjTuple command = (CloudObjTuple) CloudObjSerializationStrategy.read(
                new ByteArrayInputStream(cipher.decode(frame)));
        long type = command.getLong(1), requestId = command.getLong(2), commandId = command.getLong(3);
        if (type == CommandType.System.serialize()) {
            // ping → pong with the same data; the client answers our pings itself
            if (commandId == 0) {
                send(CommandType.System, requestId, 1, command.getBinary(4));
            }
            return;
        }
        if (type != CommandType.ClientRequest.serialize()) {
            return;
        }
        Object request;
        try {
            request = server.codec.createFromConverter().fromCloudObj(null, command.element(4));
        } catch (Exception e) {
            request = e;
        }
        synchronized (server.state) {
            Object answer;
            try {
                answer = server.requests.handle(this, commandId, request);
            } catch (RuntimeException e) {
                answer = StubRequests.error(ErrorExt.Type.internal, "internal");
            }
            send(answer instanceof AppError ? CommandType.ServerErrorResponse : CommandType.ServerResponse,
                    requestId, commandId, answer);
            server.requests.flush();
        }
    }

    void push(CommandBean bean) {
        if (pushes != null) {
            pushes.add(bean);
            return;
        }
        try {
            send(CommandType.ServerRequest, 0, bean.getCommandId().getCommandId(), bean);
        } catch (Exception e) {
            // the connection is closing
        }
    }

    private synchronized void send(CommandType type, long requestId, long commandId, Object data) throws Exception {
        CloudObj payload = type == CommandType.System ? new CloudObjBinary((byte[]) data)
                : server.codec.createToConverter().toCloudObj(null, data);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CloudObjSerializationStrategy.write(buffer, new CloudObjTuple(new CloudObjLong(type.serialize()),
                new CloudObjLong(requestId), new CloudObjLong(commandId), payload));
        byte[] packet = cipher == null ? buffer.toByteArray() : cipher.encode(buffer.toByteArray());
        out.writeShort(packet.length);
        out.write(packet);
        out.flush();
    }
}
