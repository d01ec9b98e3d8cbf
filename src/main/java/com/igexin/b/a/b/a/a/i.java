/*
 * Turns message codes 0 to 5 into calls on the d instance held in a, and ignores any other code.
 * Because the constructor binds to the main looper, these calls all run on the UI thread.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

// Handles connection events on the main looper.
class i extends Handler {
    final d a;

    public i(d connection) {
        // The main looper is bound here, so handleMessage runs on the UI thread whichever thread
        // posts the message.
        super(Looper.getMainLooper());
        this.a = connection;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!this.a.k()) {
                    this.a.f();
                    return;
                }
                return;
            case 1:
                this.a.l = false;
                return;
            case 2:
                // Code 2 requires message.obj to be a Socket. Any other type throws
                // ClassCastException here.
                d.access$3100(this.a, (Socket) message.obj);
                return;
            case 3:
                if (this.a.j()) {
                    this.a.h();
                    return;
                }
                return;
            case 4:
                this.a.l();
                // When k, j and i of a are all null, e(false) is called on the instance from
                // e.a(). Otherwise j() picks between h() and g().
                if (this.a.k == null && this.a.j == null && this.a.i == null) {
                    com.igexin.push.core.a.e.a().e(false);
                    return;
                } else if (this.a.j()) {
                    this.a.h();
                    return;
                } else {
                    this.a.g();
                    return;
                }
            case 5:
                if (this.a.j()) {
                    com.igexin.b.a.c.a_2.b(d.e_3 + "|tcp is close reconnect immediately");
                    // Code 5 requires message.obj to be a Boolean, which is passed to e(). When
                    // j() is false, only a log line is written.
                    com.igexin.push.core.a.e.a().e(((Boolean) message.obj).booleanValue());
                    return;
                }
                com.igexin.b.a.c.a_2.b(d.e_3 + "|reconnect will run after close");
                return;
            default:
                return;
        }
    }
}
