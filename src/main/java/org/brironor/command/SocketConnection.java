/*
 * Manages one TCP connection to a game server. connect opens the socket, starts a ReadThread and a
 * WriteThread, and points HeartbeatClient at the same host. Outgoing packets pass through a
 * bounded queue that sendPacket fills and WriteThread drains through nextPacket. The queue's
 * monitor also carries the wait and notify between them. The connected flag, both thread fields
 * and closePending/closeTask are shared with those threads. disconnect clears them, which ends
 * both thread loops, and it also stops the heartbeat.
 */
package org.brironor.command;

import com.songbai.online.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.brironor.base.ActivityHost;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.k.heartbeat.HeartbeatClient;

public abstract class SocketConnection {
    public boolean connected = false;
    public boolean connecting = false;
    private Socket socket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    /**
     * Each thread keeps looping only while it is the one stored here, so clearing or replacing a
     * field retires that thread.
     */
    Thread writeThread;
    Thread readThread;
    /**
     * Holds at most 500 unsent packets; put blocks the sender while the queue is full.
     */
    final private BlockingQueue<Packet> sendQueue = new ArrayBlockingQueue(500);
    /**
     * Set by WriteThread after an encrypted send and cleared by ReadThread on any frame. closeTask
     * is the matching CloseTimeoutTask posted to GameState.mainHandler.
     */
    boolean closePending = false;
    Runnable closeTask = null;
    ActivityHost owner;

    /**
     * Returns 1 on success, 3 for an unknown host and 2 for any other IOException. An address
     * without ':' or with a non-numeric port throws a runtime exception instead of returning a
     * code.
     */
    private int connectSocket(String ipAndPort) {
        int resultCode = 1;
        this.connected = false;
        this.connecting = true;
        try {
            try {
                String tag = "connect: " + ipAndPort;
                String[] addr = ipAndPort.split(":");
                this.socket = new Socket();
                // A connect that takes longer than 10000 ms throws SocketTimeoutException, which
                // is an IOException, so the method returns 2.
                socket.connect(new InetSocketAddress(addr[0], Integer.parseInt(addr[1])), 10000);
            } catch (UnknownHostException e) {
                this.connected = false;
                this.connecting = false;
                return 3;
            }
            try {
                this.socket.setTcpNoDelay(true);
                // Lingering on with a zero timeout makes close reset the connection and discard
                // unsent data instead of closing it gracefully.
                this.socket.setSoLinger(true, 0);
                this.socket.setReuseAddress(false);
                this.socket.setOOBInline(true);
                this.socket.setKeepAlive(true);
            } catch (SocketException e) {
                this.connected = false;
                this.connecting = false;
                return 2;
            }
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            this.connected = true;
            // Drops any closePending flag left over from an earlier connection.
            this.closePending = false;
        } catch (IOException e) {
            this.connected = false;
            this.connecting = false;
            return 2;
        }
        if (this.connected) {
            this.connecting = false;
        }
        return resultCode;
    }

    /**
     * Blocks the WriteThread until a packet is queued, and returns null once connected turns
     * false. poll and wait share the monitor that sendPacket and disconnect notify on, so no
     * notify can fall between an empty poll and the wait. Interrupts are ignored and the loop
     * retries.
     */
    Packet nextPacket() {
        Packet sendCommandPacket = null;
        while (this.connected) {
            try {
                synchronized (this.sendQueue) {
                    sendCommandPacket = this.sendQueue.poll();
                    if (sendCommandPacket != null) {
                        break;
                    }
                    if (this.connected) {
                        this.sendQueue.wait();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
        return sendCommandPacket;
    }

    /**
     * Connect to socket server
     * @param serverIpAndPort IP and Port to connect in format: IP:PORT
     * @return 1 if connected, 2 on an I/O error, 3 if the host is unknown
     */
    public final int connect(String serverIpAndPort) {
        int res = connectSocket(serverIpAndPort);
        if (res == 1) {
            // Each thread is stored before it starts, because its loop exits at once unless it is
            // the stored thread.
            ReadThread thread = new ReadThread(this);
            this.readThread = thread;
            thread.start();
            this.writeThread = new WriteThread(this);
            this.writeThread.start();

            // The heartbeat server runs on the game server's host.
            HeartbeatClient.getInstance().host = serverIpAndPort.split(":")[0];
            HeartbeatClient.getInstance().setAutoReconnect(true);
            HeartbeatClient.getInstance().connect();
        }
        return res;
    }

    /**
     * Disconnect the socket connection
     */
    public final void disconnect() {
        try {
            this.connected = false;
            this.connected = false;
            // Wakes a WriteThread waiting in nextPacket so that it sees connected is false and
            // returns null.
            synchronized (this.sendQueue) {
                this.sendQueue.notifyAll();
            }
            String tag = "(closeConnect) CONNECT: " + this.connected;
            if (this.socket != null) {
                try {
                    // A ReadThread blocked in read then sees end of stream. Closing the socket's
                    // streams below also closes the socket itself.
                    this.socket.shutdownInput();
                } catch (SocketException ex) {
                    if (this.socket != null) {
                        this.socket.close();
                    }
                }
                this.socket = null;
            }
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (Exception ignored) {
        }
        // This cleanup runs even if closing the socket or a stream threw, and any queued unsent
        // packets are dropped.
        this.sendQueue.clear();
        this.closePending = false;
        // Clearing these fields makes both loops stop at their next check.
        this.readThread = null;
        this.writeThread = null;
        HeartbeatClient.getInstance().setAutoReconnect(false);
        HeartbeatClient.getInstance().disconnect();
        WaitingDialogManager.getInstance().dismissAsync();
    }

    public final void setOwner(ActivityHost value) {
        this.owner = value;
    }

    /**
     * When the connection is down, tears it down and shows the network error instead of queueing
     * the packet. Otherwise the packet is queued and nextPacket is woken. Any Throwable is
     * swallowed, so the caller gets no failure signal.
     */
    public final void sendPacket(Packet packet) {
        try {
            if (!this.connected) {
                disconnect();
                // owner must already be set through setOwner, because it is dereferenced here.
                owner.showMessage(owner.getActivity().getString(R.string.msg_error_network));
                return;
            }
            try {
                this.sendQueue.put(packet);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this.sendQueue) {
                this.sendQueue.notifyAll();
            }
        } catch (Throwable th) {
        }
    }
}
