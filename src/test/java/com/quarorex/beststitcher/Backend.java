package com.quarorex.beststitcher;

import android.provider.Settings;

import java.net.BindException;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The backend stand-in for one test: started on ports 80/443 (waiting while another process holds
 * them), the device id set, and the app's RxJava work counted so that settle() waits for it too.
 */
public final class Backend {
    /** ANDROID_ID: the MSA stand-in supports no device, so this is the id the app sends. */
    public static final String DEVICE_ID = "9774d56d682e549c";
    private static final AtomicInteger rxTasks = new AtomicInteger();
    private static BackendServer server;

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        RxJavaPlugins.setScheduleHandler(run -> {
            rxTasks.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    rxTasks.decrementAndGet();
                }
            };
        });
        for (int i = 0; ; i++) {
            try {
                return server = BackendServer.start();
            } catch (BindException e) {
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** The server goes away; the app's next calls fail to connect. */
    public static void gone() {
        if (server != null) server.stop();
        server = null;
    }

    public static void stop() {
        gone();
        RxJavaPlugins.setScheduleHandler(null);
    }

    /** Waits until the app's OkGo and RxJava calls are answered and delivered. */
    public static void settle() throws InterruptedException {
        do {
            AppDriver.settle();
        } while (rxTasks.get() > 0);
    }
}
