/*
 * Shared load lifecycle. load moves to loading, arms a timeout on the main thread and starts
 * doLoad. Subclasses report outcomes through notify methods that go through moveTo, and destroy
 * makes every later move and notification a no-op.
 */
package com.ixtavio.mobad.base;

import com.ixtavio.mobad.service.TaskExecutor;

/**
 * The state and load timeout that the interstitial, splash and template bases share. Nothing is
 * notified once the ad is destroyed (state 5).
 */
public abstract class BaseAd {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DESTROYED = 5;
    /**
     * The code of a load that got neither success nor failure within its timeout.
     */
    public static final int CODE_TIMEOUT = -40004;
    protected static final int DEFAULT_TIMEOUT = 5000;

    private final int timeout;
    private volatile int state = STATE_IDLE;
    /**
     * Counts loads so that a timeout armed by an earlier load can tell that a newer load has
     * replaced it.
     */
    private int loadCount = 0;

    protected BaseAd(int timeout) {
        this.timeout = timeout;
    }

    public void load(String token) {
        load(token, timeout);
    }

    public void load(String token, final int timeoutMs) {
        if (state == STATE_DESTROYED) {
            return;
        }
        state = STATE_LOADING;
        // Example: load 1 starts at 0 ms and load 2 at 3000 ms, both with 5000 ms timeouts. At
        // 5000 ms the first timer compares 1 against loadCount 2 and stays silent.
        final int load = ++loadCount;
        // Armed before doLoad, so a doLoad that reports at once has already left the loading state
        // when the timer runs, and no timeout follows.
        TaskExecutor.postDelayed(() -> {
            if (state == STATE_LOADING && load == loadCount) {
                notifyLoadFail(CODE_TIMEOUT, "load timeout " + timeoutMs + " ms");
            }
        }, timeoutMs);
        doLoad(token);
    }

    /**
     * Starts the request; its outcome comes through the notify methods.
     */
    protected abstract boolean doLoad(String token);

    protected abstract void notifyLoadFail(int code, String message);

    /**
     * Moves to the state unless the ad is destroyed, and tells whether it moved.
     */
    protected boolean moveTo(int newState) {
        if (state == STATE_DESTROYED) {
            return false;
        }
        state = newState;
        return true;
    }

    protected boolean isDestroyed() {
        return state == STATE_DESTROYED;
    }

    public int getState() {
        return state;
    }

    public void destroy() {
        state = STATE_DESTROYED;
    }

    public int getAdType() {
        return 0;
    }

    public int getChannelType() {
        return 0;
    }
}
