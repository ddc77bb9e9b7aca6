/*
 * Mutable record of a gesture that a TouchClickListener fills through the setters. It holds down
 * and up positions and times, the input device, tool and source, and a per-action state map, and
 * each gesture overwrites the scalar fields.
 */
package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.core.click.TouchClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What TouchClickListener records of the latest gesture.
 */
public class TouchInfo {

    private int deviceId;
    private int toolType;
    private int source;
    /**
     * Screen coordinates are whole pixels, while downX, downY, upX and upY are floats.
     */
    private int downScreenX;
    private int downScreenY;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private long downTime;
    private long upTime;
    private boolean withinTouchSlop;
    /**
     * Created once and final, so a reference taken from getTouchStates stays valid for the
     * object's life. A later state for the same action key replaces the earlier one.
     */
    private final Map<Integer, TouchClickListener.TouchState> touchStates = new HashMap<>();

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setDownScreenX(int downScreenX) {
        this.downScreenX = downScreenX;
    }

    public void setDownScreenY(int downScreenY) {
        this.downScreenY = downScreenY;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public boolean isWithinTouchSlop() {
        return withinTouchSlop;
    }

    /**
     * False until set, like every other field here that starts at its default.
     */
    public void setWithinTouchSlop(boolean withinTouchSlop) {
        this.withinTouchSlop = withinTouchSlop;
    }

    /**
     * The latest state per action, keyed by MotionEvent's masked action.
     */
    public Map<Integer, TouchClickListener.TouchState> getTouchStates() {
        return touchStates;
    }
}
