// Stand-in for the outside P2P engine com.tvbus.engine.TVCore (a native library that can't be had):
// the members TvEngine calls, in plain Java. run() reports the engine up and blocks until quit();
// start(address) checks on a thread of its own that the stream answers on the stand-in server (the
// app.server.url system property, else a loopback default) and reports its address there as the
// prepared stream, or the HTTP failure as a stop; stop() ends it with a clean stop ("errno":"0").
package com.tvbus.engine;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public final class TVCore {

    private static final TVCore INSTANCE = new TVCore();
    private static final String CLEAN = "{\"errno\":\"0\"}";

    private volatile TVListener listener;
    private final Object lock = new Object();
    private boolean quitting;
    // Each start and stop moves it on, so a check still running for an older stream reports nothing.
    private final AtomicInteger stream = new AtomicInteger();
    private volatile boolean streaming;

    private TVCore() {}

    public static TVCore getInstance() {
        return INSTANCE;
    }

    // The stand-in server's streams need no engine login, port or network settings.
    public void setAuthUrl(String url) {}

    public void setDomainSuffix(String suffix) {}

    public void setUsername(String username) {}

    public void setPassword(String password) {}

    public void setOption(String key, String value) {}

    public void setPlayPort(int port) {}

    public void setServPort(int port) {}

    public void setRunningMode(int mode) {}

    public void setTVListener(TVListener l) {
        listener = l;
    }

    public int init(Context context) {
        synchronized (lock) {
            quitting = false;
        }
        return 0;
    }

    /** Blocks the calling thread until quit(). */
    public int run() {
        TVListener l = listener;
        if (l != null) l.onInited(CLEAN);
        synchronized (lock) {
            while (!quitting) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        stream.incrementAndGet();
        streaming = false;
        l = listener;
        if (l != null) l.onQuit(CLEAN);
        return 0;
    }

    public void quit() {
        synchronized (lock) {
            quitting = true;
            lock.notifyAll();
        }
    }

    public void start(String address) {
        int id = stream.incrementAndGet();
        streaming = true;
        Thread t = new Thread(() -> open(id, address), "tvcore-stream");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        stream.incrementAndGet();
        if (!streaming) return;
        streaming = false;
        TVListener l = listener;
        if (l != null) l.onStop(CLEAN);
    }

    private void open(int id, String address) {
        String local;
        int status;
        try {
            URI uri = URI.create(address);
            String base = System.getProperty("app.server.url", "http://127.0.0.1:8080").replaceAll("/+$", "");
            local = base + (uri.getRawPath() == null ? "" : uri.getRawPath())
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            HttpURLConnection c = (HttpURLConnection) new URL(local).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            status = c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            local = null;
            status = -1;
        }
        TVListener l = listener;
        if (l == null || stream.get() != id) return;
        if (status == 200) {
            l.onStart(CLEAN);
            l.onPrepared(local);
        } else {
            streaming = false;
            l.onStop("{\"errno\":\"" + (status > 0 ? -status : -1) + "\"}");
        }
    }
}
