package com.igexin.b.a.b.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the Getui push SDK (its push server, which commands the devices, is not rebuilt):
 * the SDK's connection to the push server, whose events its handler i runs on the main looper.
 * No push server is reached, so each connect attempt ends at once and the connection stays closed.
 */
public class d {
    static final String e_3 = "TcpConnection";

    private final i handler = new i(this);
    Socket i;
    InputStream j;
    OutputStream k;
    /** A connect attempt is running. */
    boolean l;

    /** Asks for the connection: the handler connects it unless it is open. */
    public void a() {
        handler.sendEmptyMessage(0);
    }

    /** Open. */
    boolean k() {
        return i != null && i.isConnected() && !i.isClosed();
    }

    /** Closed. */
    boolean j() {
        return !k();
    }

    /** Connects: with no push server, the attempt ends at once. */
    void f() {
        l = true;
        handler.sendEmptyMessage(1);
    }

    /** Keeps the open connection. */
    void g() {
    }

    /** Reconnects. */
    void h() {
        f();
    }

    /** Closes the socket and its streams. */
    void l() {
        try {
            if (i != null) {
                i.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        i = null;
        j = null;
        k = null;
    }

    /** Takes a connected socket. */
    static void access$3100(d connection, Socket socket) {
        try {
            connection.i = socket;
            connection.j = socket.getInputStream();
            connection.k = socket.getOutputStream();
        } catch (IOException e) {
            connection.l();
        }
    }
}
