/*
 * Sends and receives raw byte packets over one TCP connection, with a Manager thread for each
 * connection. connect starts the thread, which opens the socket and hands it, or the failure, back
 * through managerLock while connect waits up to the connect timeout. The thread then polls:
 * short-timeout reads pass a copy of each chunk to the listener, and after each empty read it
 * checks whether a caller's write has stalled past the write timeout, then sleeps. Writes run on
 * the caller's thread. End of stream, a read error, a stalled write or the disconnect flag ends
 * the loop, closes the socket and reports disconnected; when both locks are held, lock is taken
 * before managerLock.
 */
package com.ralvilin.net.transport.socket;

import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.ITransportLayerListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public class SocketLayer implements ITransportLayer<byte[]> {

    private class Manager extends Thread {
        private final long connectTimeout;
        private final ISocketAddress endpoint;
        private final ITransportLayerListener<byte[]> listener;
        private IOException openException;
        private Socket socket;
        /**
         * managerLock is the thread object itself; it guards the handoff of socket, openException,
         * closed and stopConnect.
         */
        final Object managerLock = this;
        /**
         * Start time in milliseconds of a write in progress on a caller thread, or 0 when none is
         * running.
         */
        private final AtomicLong startWriteTime = new AtomicLong();
        /**
         * Set by disconnect to stop the loop, and by listenSocket once the loop has ended, so
         * isConnected then reports false.
         */
        boolean closed;
        /**
         * Set by connect when it stops waiting, so a socket that opens later is closed rather than
         * kept.
         */
        boolean stopConnect;

        private Manager(ISocketAddress endpoint, long connectTimeout, ITransportLayerListener<byte[]> listener) {
            super("SocketConnectionManager@" + endpoint.toString());
            this.endpoint = endpoint;
            this.connectTimeout = connectTimeout;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Polling starts only if the socket was handed over; a failed or abandoned open ends
            // the thread at once.
            if (initSocket()) {
                listenSocket();
            }
        }

        private boolean initSocket() {

            try {
                // Opened outside managerLock, so connect can time out and set stopConnect while
                // this call blocks.
                final Socket newSocket = openSocket(endpoint, connectTimeout);
                synchronized (managerLock) {
                    if (stopConnect) {
                        // connect() has already given up waiting for this socket
                        try {
                            newSocket.close();
                        } catch (IOException ignore) {
                            // nothing
                        }
                        return false;
                    }
                    socket = newSocket;
                    managerLock.notify();
                    return true;
                }
            } catch (IOException e) {
                synchronized (managerLock) {
                    // If connect has already given up, the error is dropped, because no caller is
                    // waiting for it.
                    if (!stopConnect) {
                        openException = e;
                        managerLock.notify();
                    }
                }
                return false;
            }
        }

        private void listenSocket() {
            try {
                // Each pass rechecks closed under managerLock, so a disconnect is seen once the
                // current pass finishes.
                while (true) {
                    synchronized (managerLock) {
                        if (closed) break;
                    }
                    // The write timeout is checked and the thread sleeps only after an empty read;
                    // while data keeps arriving, the loop reads again at once.
                    if (!readData()) {
                        checkWriteTimeout();
                        sleep();
                    }
                }
            } catch (Throwable error) {
                // do nothing
            }

            // Runs on every exit from the loop, whether from disconnect, end of stream or an
            // error.
            safeCloseSocket();

            try {
                listener.disconnected();
            } catch (Throwable error) {
                logError(error);
            }

            // Marks closed even when the loop ended on an error, so isConnected turns false;
            // notifyAll wakes any thread waiting on this monitor.
            synchronized (managerLock) {
                closed = true;
                managerLock.notifyAll();
            }
        }

        private boolean readData() throws IOException {
            InputStream inputStream = socket.getInputStream();
            int readed;
            try {
                // The socket's read timeout keeps read from blocking, so the loop keeps
                // rechecking closed and the write timeout.
                readed = inputStream.read(buffer);
            } catch (SocketTimeoutException nothingToRead) {
                return false;
            }
            // The server closed the connection: the throw ends the loop, which tells the listener.
            if (readed < 0) throw new EOFException();

            // buffer is reused for every read, so the listener gets its own array of exactly
            // readed bytes; e.g. 5 bytes read into a larger buffer give a 5-byte array.
            final byte[] packetData = new byte[readed];
            System.arraycopy(buffer, 0, packetData, 0, readed);
            // A listener failure is only logged and does not end the polling loop.
            try {
                listener.packetReceived(packetData);
            } catch (Throwable e) {
                logError(e);
            }
            return true;
        }

        void write(byte[] data) throws IOException {
            // Marks a write as in progress so the polling thread can time it out; finally resets
            // it to 0 whether the write succeeds or fails.
            startWriteTime.set(System.currentTimeMillis());
            try {
                OutputStream os = socket.getOutputStream();
                os.write(data);
                os.flush();
            } catch (IOException e) {
                // After a failed write the socket is closed, so the polling loop's next read fails
                // and it reports the disconnect.
                safeCloseSocket();
                throw e;
            } finally {
                startWriteTime.set(0);
            }
        }

        private void safeCloseSocket() {
            try {
                socket.close();
            } catch (Throwable ignore) {
                // nothing
            }
        }

        private void checkWriteTimeout() throws IOException {
            long startTime = startWriteTime.get();
            // E.g. with a 3000 ms write timeout, a write started at 10000 fails the check at
            // 13001, since 3001 > 3000.
            if (startTime > 0 && System.currentTimeMillis() - startTime > config.getSocketWriteTimeout()) {
                // The throw ends listenSocket's loop, which then closes the socket that the
                // stalled write is using.
                throw new IOException();
            }
        }

        private void sleep() {
            try {
                // An interrupt only cuts the sleep short; the loop keeps running.
                Thread.sleep(config.getSocketReadSleepTime());
            } catch (InterruptedException ignore) {
                // nothing
            }
        }

        private void logError(Throwable error) {
            // Errors thrown by the listener's own logging are swallowed so they cannot end the
            // thread.
            try {
                listener.logError(error);
            } catch (Throwable localError) {
                // do nothing
            }
        }

    }

    /**
     * Milliseconds that a read waits for data before the polling loop sleeps.
     */
    private static final int READ_TIMEOUT = 1;

    private final ISocketLayerConfig config;
    /**
     * Read buffer sized from config and reused by the current connection's Manager for every read.
     */
    private final byte[] buffer;
    /**
     * Guards socketManager; whenever both are needed it is taken before managerLock.
     */
    private final Object lock = new Object();
    /**
     * The current connection's manager, or null if none was opened, after disconnect, or after a
     * failed connect.
     */
    private Manager socketManager;

    public SocketLayer(ISocketLayerConfig config) {
        this.config = config;
        this.buffer = new byte[config.getSocketBufferSize()];
    }

    @Override
    public void connect(ITransportLayerListener<byte[]> listener) throws IOException {
        final ISocketAddress endpoint = this.config.getServerEndpoint();
        final long connectTimeout = this.config.getSocketConnectingTimeout();
        synchronized (lock) {
            // A manager whose loop has ended counts as not connected, so a new connect replaces
            // it.
            if (isConnected()) {
                throw new IOException("Connection already opened");
            }
            socketManager = new Manager(endpoint, connectTimeout, listener);
            socketManager.start();
            // State is checked before each wait, so a notify that comes before the wait is not
            // lost.
            synchronized (socketManager.managerLock) {
                // E.g. a 5000 ms timeout started at t gives a deadline of t + 5000, and each wait
                // gets only the time that remains.
                final long deadline = System.currentTimeMillis() + connectTimeout;
                // Waiting ends when the socket arrives, the open fails, or the Manager thread has
                // died.
                while (socketManager.socket == null && socketManager.openException == null
                        && socketManager.isAlive()) {
                    long remaining = 0;
                    // A timeout of 0 leaves remaining at 0, so wait(0) blocks until notified with
                    // no deadline, and Socket.connect also treats 0 as no timeout.
                    if (connectTimeout > 0) {
                        remaining = deadline - System.currentTimeMillis();
                        if (remaining <= 0) break;
                    }
                    try {
                        socketManager.managerLock.wait(remaining);
                    } catch (InterruptedException ignore) {
                        // After an interrupt, a socket that has not arrived is handled like a
                        // timeout below.
                        break;
                    }
                }
                if (socketManager.openException != null) {
                    IOException error = socketManager.openException;
                    socketManager = null;
                    throw error;
                }
                if (socketManager.socket == null) {
                    // Tells the thread that is still connecting to close its socket when the
                    // connection completes.
                    socketManager.stopConnect = true;
                    socketManager = null;
                    throw new IOException("Open socket connectTimeout (" + connectTimeout + ")");
                }
            }
        }
    }

    @Override
    public void sendPacket(byte[] packetData) throws IOException {
        Manager localSocketManager;
        synchronized (lock) {
            if (!isConnected()) {
                throw new IOException("Connection not opened");
            }
            // The write runs outside lock, so a slow write does not block isConnected or
            // disconnect.
            localSocketManager = socketManager;
        }
        localSocketManager.write(packetData);
    }

    @Override
    public boolean isConnected() {
        synchronized (lock) {
            if (socketManager == null) return false;
            synchronized (socketManager.managerLock) {
                return !socketManager.closed;
            }
        }
    }

    @Override
    public void disconnect() throws IOException {
        final Manager localSocketManager;
        synchronized (lock) {
            if (socketManager == null) {
                throw new IOException("Connection not opened");
            }
            localSocketManager = socketManager;

            synchronized (socketManager.managerLock) {
                // The loop already ended on its own, for example because the server closed the
                // connection; the stale manager is cleared, but the call still fails.
                if (socketManager.closed) {
                    socketManager = null;
                    throw new IOException("Connection closed");
                }
                // Setting closed under managerLock lets the loop see it at the top of its next
                // pass.
                socketManager.closed = true;
            }
        }
        try {
            // The caller waits without holding lock until the polling thread exits.
            localSocketManager.join();
        } catch (InterruptedException ignore) {
            // nothing
        }
        synchronized (lock) {
            // Clears the field only if no other connect replaced the manager during the join.
            if (socketManager == localSocketManager) {
                socketManager = null;
            }
        }
    }


    private Socket openSocket(ISocketAddress address, long connectionTimeout) throws IOException {
        Socket socket = new Socket();
        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        // Set before connecting, so every read on this socket uses the short read timeout.
        socket.setSoTimeout(READ_TIMEOUT);
        int port = address.getPort();
        // IP bytes take precedence; otherwise InetSocketAddress resolves the hostname, and the
        // long timeout is narrowed to int for Socket.connect.
        if (address.getIp() != null) {
            socket.connect(new InetSocketAddress(InetAddress.getByAddress(address.getIp()), port), (int) connectionTimeout);
        } else {
            socket.connect(new InetSocketAddress(address.getHostname(), port), (int) connectionTimeout);
        }
        return socket;
    }

    @Override
    public String toString() {
        return "SocketLayer @ " + socketManager;
    }

    @Override
    public ITransportLayer getDownLayer() {
        return null;
    }


}
