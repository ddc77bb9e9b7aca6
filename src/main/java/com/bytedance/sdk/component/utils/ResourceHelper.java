/*
 * Resolves an id resource name to its integer id through the context's Resources, searching only
 * the package the context reports.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * The id resource of that name in the context's package, 0 when there is none.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
