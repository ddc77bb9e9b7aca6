/*
 * Stores the slot and context through the base constructor and adds nothing else, so it never
 * excludes a click.
 */
package com.bytedance.sdk.openadsdk.core.click.component.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

public class PostClickAction extends ClickComponent {

    public PostClickAction(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }
}
