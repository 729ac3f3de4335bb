// Stand-in for the app's server, which cannot be had: the auth-key service (TLS) and the main
// service (TCP, the app's own framing, RC4 and beans), for the tests and the start.
package stub.server;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.cloud.objs.converter.impl.StrictCloudObjConverterFactory;
import com.ralvilin.cloud.objs.externalizable.converter.ExtConverterFactory;
import com.ralvilin.videchat.model.AppVideoChatExternalizatorFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int AUTH_PORT = 22225;
    public static final int MAIN_PORT = 22223;

    /** Setting: a handshake from an app version below this (dotted numbers) is answered "version closed". */
    public volatile String minAppVersion = System.getProperty("stub.minAppVersion", "0");
    /** Setting: maintenance; requests are answered AppError(unavailable, "unavailable"). */
    public volatile boolean maintenance = Boolean.getBoolean("stub.maintenance");

    public final StubState state = new StubState();
    final StubRequests requests = new StubRequests(this);
    final ExtConverterFactory codec = new ExtConverterFactory(new StrictCloudObjConverterFactory(),
            new AppVideoChatExternalizatorFactory());
    final List<StubConnection> connections = new CopyOnWriteArrayList<>();
    String fingerprint;
    private ServerSocket authSocket;
    private ServerSocket mainSocket;

    /** Runs on its own: [host [authPort mainPort]], key store from -Dstub.keystore. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 2 ? Integer.parseInt(args[1]) : AUTH_PORT,
                args.length > 2 ? Integer.parseInt(args[2]) : MAIN_PORT);
        System.out.println("Stand-in server on " + server.mainSocket.getLocalSocketAddress()
                + ", auth keys on " + server.authSocket.getLocalSocketAddress());
        Thread.currentThread().join();
    }

    public void start(String host, int authPort, int mainPort) throws Exception {
        start(host, authPort, mainPort, System.getProperty("stub.keystore", "target/stub-server.p12"),
                System.getProperty("stub.keystore.password", "changeit"));
    }

    public void start(String host, int authPort, int mainPort, String p12, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // the certificate's fingerprint goes into the offers, as a DTLS endpoint's would
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(keyStore.getCertificate(keyStore.aliases().nextElement()).getEncoded());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        fingerprint = sb.toString();

        InetAddress address = InetAddress.getByName(host);
        authSocket = ssl.getServerSocketFactory().createServerSocket(authPort, 50, address);
        mainSocket = new ServerSocket(mainPort, 50, address);
        daemon("stub-auth", () -> {
            while (true) {
                Socket socket = authSocket.accept();
                daemon("stub-auth-key", () -> giveAuthKey(socket));
            }
        });
        daemon("stub-main", () -> {
            while (true) {
                new StubConnection(this, mainSocket.accept()).start();
            }
        });
    }

    public void stop() throws Exception {
        authSocket.close();
        mainSocket.close();
        for (StubConnection connection : connections) {
            connection.close();
        }
    }

    public int getAuthPort() {
        return authSocket.getLocalPort();
    }

    public int getMainPort() {
        return mainSocket.getLocalPort();
    }

    String getHost() {
        return mainSocket.getInetAddress().getHostAddress();
    }

    /**
     * One exchange per connection (AuthKeyGenerator): version 4, short 1, short device type, two
     * country bytes, the app version; answered with status 1, the key id and the key.
     */
    private void giveAuthKey(Socket socket) throws Exception {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            int version = in.readByte();
            in.readShort();
            in.readShort();
            in.readFully(new byte[2]);
            in.readFully(new byte[in.readUnsignedByte()]);
            if (version != 4) {
                out.writeByte(0);
                return;
            }
            StubState.Key key = state.newKey();
            out.writeByte(1);
            out.writeLong(key.id);
            out.writeShort(key.secret.length);
            out.write(key.secret);
            out.flush();
        }
    }

    boolean isOnline(long userId) {
        for (StubConnection connection : connections) {
            if (connection.primary && Long.valueOf(userId).equals(connection.userId())) {
                return true;
            }
        }
        return false;
    }

    /** Pushes the bean on the Primary connections of the given users. */
    void push(Collection<Long> userIds, CommandBean bean) {
        for (StubConnection connection : connections) {
            if (connection.primary && userIds.contains(connection.userId())) {
                connection.push(bean);
            }
        }
    }

    /**
     * For tests: the app on another device, with no socket. Its requests are answered as over a
     * connection with its own key, bound to userId (null: nobody until it signs up), and the
     * pushes they cause go out. With a pushes list it is online and the pushes to it land there.
     */
    public Function<Object, Object> device(Long userId) {
        return device(userId, null);
    }

    public Function<Object, Object> device(Long userId, List<Object> pushes) {
        StubConnection device = new StubConnection(this, new Socket());
        device.country = "US";
        device.key = state.newKey();
        device.key.userId = userId;
        if (pushes != null) {
            device.pushes = pushes;
            device.primary = true;
            connections.add(device);
        }
        return request -> {
            synchronized (state) {
                Object answer = requests.handle(device, 0, request);
                requests.flush();
                return answer;
            }
        };
    }

    /** For tests: byUserId adds userId to the room, as the app's server adds a user (no request of the app does). */
    public void addToRoom(long roomId, long userId, long byUserId) {
        synchronized (state) {
            requests.addToRoom(roomId, userId, byUserId);
            requests.flush();
        }
    }

    interface Task {
        void run() throws Exception;
    }

    private static void daemon(String name, Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // the socket was closed
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
