/*
 * Adds no behavior of its own: the slot and context go to ClickComponent, and every click passes
 * it.
 */
package com.bytedance.sdk.openadsdk.core.click.component.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class PreClickAction extends ClickComponent {

    public PreClickAction(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }
}
