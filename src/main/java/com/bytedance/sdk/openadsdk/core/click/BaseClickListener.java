/*
 * Runs a click through the slot's click components. The constructor builds the ordered list once,
 * and each click passes the view and touch info down that list until one component excludes it.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponents;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;

import java.util.HashMap;

/**
 * A touch and click listener for one ad slot, with its own click components.
 */
public abstract class BaseClickListener extends TouchClickListener {

    protected final AdSlot adSlot;
    protected final String videoUrl;
    protected final int macroRit;
    private final ClickComponents clickComponents;

    public BaseClickListener(Context context, AdSlot adSlot, String videoUrl, int macroRit) {
        super(context);
        this.adSlot = adSlot;
        this.videoUrl = videoUrl;
        this.macroRit = macroRit;
        // The list is built while this object is still under construction, so any subclass fields
        // are still at their defaults when the builder receives this.
        this.clickComponents = components.buildComponents(adSlot, this.context, this);
    }

    /**
     * Hands each component, in order, the clicked view and the touch info, and stops at the first
     * that excludes the click.
     */
    @Override
    public void performClick(View view, TouchInfo touchInfo) {
        for (ClickComponent component : clickComponents) {
            // Each click overwrites targetView and touchInfo, so a component always holds the
            // latest click.
            component.targetView = view;
            component.setTouchInfo(touchInfo);
            // Each component gets its own fresh, empty map. With no components, or none excluding,
            // the loop simply ends.
            if (component.isExcluded(new HashMap<>())) {
                return;
            }
        }
    }
}
