/*
 * Singleton issuing random UUID strings. Every call returns a new id, so a caller must keep the
 * one it got to tie later reports to it.
 */
package com.ixtavio.mobad.service.session;

import java.util.UUID;

/**
 * Hands out the trace ids that tie an exposure to the click and close reports after it.
 */
public final class AdSessionManager {

    private static final AdSessionManager INSTANCE = new AdSessionManager();

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh unique id on every call.
     */
    public String getTraceId() {
        return UUID.randomUUID().toString();
    }
}
