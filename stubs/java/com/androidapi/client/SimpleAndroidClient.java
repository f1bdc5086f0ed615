/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package com.androidapi.client;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import SuperSight.Phone.Common.LoginRespMsg;

public class SimpleAndroidClient {

    private final List<IClientStatusListener> listeners = new CopyOnWriteArrayList<IClientStatusListener>();
    private volatile Socket socket;

    public SimpleAndroidClient(Context context) {
    }

    public void addStatusListener(IClientStatusListener listener) {
        listeners.add(listener);
    }

    /** Connects, and reads the server's answers on a thread of its own; false when it can't connect. */
    public boolean open(String host, int port) {
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    read(s);
                }
            }).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends one line "LOGIN user password"; the answer arrives as GotMsg with a LoginRespMsg. */
    public boolean login(String user, String password, boolean flag) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(("LOGIN " + user + " " + password + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                notify(StatusTypez.GotMsg, new LoginRespMsg("OK".equals(line)));
            }
        } catch (IOException ignored) {
        }
        // A connection that the server closed, not this client.
        if (socket == s) {
            notify(StatusTypez.DisConnected, null);
        }
    }

    private void notify(StatusTypez type, Object sender) {
        for (IClientStatusListener listener : listeners) {
            listener.StateChange(type, sender);
        }
    }
}
