/*
 * A process-wide click switch. It is volatile, so a change made on one thread is seen by the next
 * read on another, and it stays true until setClickAllowed(false).
 */
package com.bytedance.sdk.openadsdk.core.util;

/**
 * Switches for the SDK; clicks are allowed unless switched off.
 */
public final class AdSdkSwitch {

    private static volatile boolean clickAllowed = true;

    private AdSdkSwitch() {
    }

    public static boolean isClickAllowed() {
        return clickAllowed;
    }

    public static void setClickAllowed(boolean allowed) {
        clickAllowed = allowed;
    }
}
