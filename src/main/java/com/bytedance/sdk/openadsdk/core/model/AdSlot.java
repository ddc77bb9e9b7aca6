/*
 * Plain holder for two integer click controls, one for buttons and one for other areas, both 0
 * until set.
 */
package com.bytedance.sdk.openadsdk.core.model;

/**
 * An ad slot's click controls: 1 lets the click config decide whether a button, or any other
 * area, responds.
 */
public class AdSlot {

    /**
     * Any value is stored as given; nothing here checks its range.
     */
    private int buttonClickControl;
    private int areaClickControl;

    public int getButtonClickControl() {
        return buttonClickControl;
    }

    public void setButtonClickControl(int buttonClickControl) {
        this.buttonClickControl = buttonClickControl;
    }

    public int getAreaClickControl() {
        return areaClickControl;
    }

    public void setAreaClickControl(int areaClickControl) {
        this.areaClickControl = areaClickControl;
    }
}
