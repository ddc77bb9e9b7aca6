/*
 * A click component that also keeps the TouchClickListener it was built for. The reference is
 * fixed at construction, and the component excludes no click.
 */
package com.bytedance.sdk.openadsdk.core.click.component.tracking;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.TouchClickListener;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class ListenerClickTracker extends ClickComponent {

    private final TouchClickListener listener;

    public ListenerClickTracker(AdSlot adSlot, Context context, TouchClickListener listener) {
        super(adSlot, context);
        this.listener = listener;
    }
}
