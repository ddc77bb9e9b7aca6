/*
 * Holds only what ClickComponent holds, set through its slot-and-context constructor; isExcluded
 * stays false, so clicks always pass it.
 */
package com.bytedance.sdk.openadsdk.core.click.component.tracking;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class ExtraClickTracker extends ClickComponent {

    public ExtraClickTracker(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }
}
