/*
 * Base for the steps a click listener runs. The listener sets targetView and touchInfo before
 * calling isExcluded, so both reflect the current click.
 */
package com.bytedance.sdk.openadsdk.core.click.component;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;

import java.util.Map;

/**
 * One step of a click. The listener hands each component the clicked view and the touch info, in
 * order, and stops at the first that excludes the click.
 */
public abstract class ClickComponent {

    public AdSlot adSlot;
    public Context context;
    public ClickConfig clickConfig = new ClickConfig();
    public View targetView;
    protected TouchInfo touchInfo;

    /**
     * Leaves adSlot and context null; ClickBehavior fills them through its setters.
     */
    public ClickComponent() {
    }

    protected ClickComponent(AdSlot adSlot, Context context) {
        this.adSlot = adSlot;
        this.context = context;
    }

    public void setTouchInfo(TouchInfo touchInfo) {
        this.touchInfo = touchInfo;
    }

    /**
     * By default nothing is excluded, so a component that does not override this never stops the
     * chain.
     */
    public boolean isExcluded(Map<String, Object> extra) {
        return false;
    }
}
