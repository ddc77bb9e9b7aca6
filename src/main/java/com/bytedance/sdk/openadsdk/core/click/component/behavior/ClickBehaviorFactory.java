/*
 * Builds the click behavior for a slot. Both methods ignore the slot, and the type create returns
 * must match what getBehaviorClass reports.
 */
package com.bytedance.sdk.openadsdk.core.click.component.behavior;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.AdSlot;

/**
 * Picks a slot's click behavior; DefaultClickBehavior is the only one.
 */
public final class ClickBehaviorFactory {

    private ClickBehaviorFactory() {
    }

    public static ClickBehavior create(AdSlot adSlot, Context context) {
        // Construct first, then inject context and slot, since ClickBehavior has only the implicit
        // no-argument constructor.
        ClickBehavior behavior = new DefaultClickBehavior();
        behavior.setContext(context);
        behavior.setAdSlot(adSlot);
        return behavior;
    }

    public static Class<? extends ClickBehavior> getBehaviorClass(AdSlot adSlot) {
        return DefaultClickBehavior.class;
    }
}
