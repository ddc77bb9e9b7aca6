/*
 * A click component built without arguments, whose context and slot are set afterwards through the
 * setters, as ClickBehaviorFactory does.
 */
package com.bytedance.sdk.openadsdk.core.click.component.behavior;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

/**
 * What a click does for its slot.
 */
public abstract class ClickBehavior extends ClickComponent {

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }
}
