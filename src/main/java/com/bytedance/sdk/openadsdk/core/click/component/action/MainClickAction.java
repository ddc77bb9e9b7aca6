/*
 * A click component that only stores the slot and context and, like the base, never excludes a
 * click.
 */
package com.bytedance.sdk.openadsdk.core.click.component.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class MainClickAction extends ClickComponent {

    public MainClickAction(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }
}
