/*
 * Holds one process-wide Context, null until setContext runs and readable from any thread.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * The application context that the host hands to the SDK once at start.
 */
public final class AdSdkContext {

    private static volatile Context context;

    private AdSdkContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        // Keeping the application context means a passed Activity is never held by this static
        // field.
        context = appContext.getApplicationContext();
    }
}
