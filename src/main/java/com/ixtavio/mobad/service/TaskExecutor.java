/*
 * Two schedulers: one shared background thread that runs tasks one at a time in submission order,
 * and the main looper for main-thread work.
 */
package com.ixtavio.mobad.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on one background thread, in the order they are given, or on the main thread.
 */
public final class TaskExecutor {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "mobad-task");
        // A daemon thread, so this idle thread never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void post(Runnable task) {
        // Each call makes a new Handler, but all share the main looper's queue, so posts run in
        // the order they are made.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
