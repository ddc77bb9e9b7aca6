/*
 * Per-component click settings: a clickable flag, false until set, and a list of button view ids.
 */
package com.bytedance.sdk.openadsdk.core.click.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether clicks under a slot's click controls respond, and which view ids count as buttons.
 */
public class ClickConfig {

    private boolean clickable;
    /**
     * Starts empty, so that ClickChecker fills in the default button ids.
     */
    private final List<Integer> clickButtonIds = new ArrayList<>();

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Returns the list itself, not a copy, so ids added through it are what later readers see.
     */
    public List<Integer> getClickButtonIds() {
        return clickButtonIds;
    }
}
