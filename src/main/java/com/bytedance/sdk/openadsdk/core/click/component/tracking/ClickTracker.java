/*
 * A click component that takes the slot and context and otherwise keeps every base default,
 * including excluding nothing.
 */
package com.bytedance.sdk.openadsdk.core.click.component.tracking;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class ClickTracker extends ClickComponent {

    public ClickTracker(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }
}
