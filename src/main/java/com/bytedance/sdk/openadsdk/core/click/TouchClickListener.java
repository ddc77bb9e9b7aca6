/*
 * Records one touch gesture into a TouchInfo so that the subclass's performClick gets its down and
 * up points and times, a within-slop flag and one TouchState per action. When this is set as both
 * touch and click listener on a view, Android passes each MotionEvent to onTouch before the view's
 * own click handling, so when onClick runs after an up, touchInfo already holds that gesture. The
 * down time and the move totals are static, so every instance shares them. On an up, the
 * ClickChecker component can consume the event so that no click follows.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.click.component.ClickChecker;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponentFactory;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;
import com.bytedance.sdk.openadsdk.core.util.AdSdkSwitch;

/**
 * 触摸和点击监听器，记录触摸信息
 */
public abstract class TouchClickListener implements View.OnClickListener , View.OnTouchListener {

    /**
     * Used by both the within-slop flag and the drag test; the default of 8 stays when the static
     * block cannot read the device's scaled slop.
     */
    protected static int touchSlop = 8;
    /**
     * Path length per axis since the last down, summed from the view-local getX and getY values,
     * with lastX and lastY holding the previous sample.
     */
    private static float totalMoveX = 0F;
    private static float totalMoveY = 0F;
    private static float lastX = 0F;
    private static float lastY = 0F;
    private static long touchDownTime = 0L;

    static {
        try {
            if (ViewConfiguration.get(AdSdkContext.getContext()) != null) {
                touchSlop = ViewConfiguration.get(AdSdkContext.getContext()).getScaledTouchSlop();
            }
        } catch (Exception ignored) {
        }
    }

    protected final Context context;
    protected final ClickComponentFactory components = new ClickComponentFactory();
    protected TouchInfo touchInfo = new TouchInfo();

    public TouchClickListener(Context context) {
        this.context = context == null ? AdSdkContext.getContext() : context;
    }

    public <T extends ClickComponent> T getComponent(Class<T> componentClazz) {
        return components.getComponent(componentClazz);
    }

    /**
     * 点击发生
     */
    protected abstract void performClick(View view, TouchInfo touchInfo);

    @Override
    public void onClick(View view) {
        if (!AdSdkSwitch.isClickAllowed()) {
            return;
        }
        performClick(view, touchInfo);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchInfo.setDeviceId(motionEvent.getDeviceId());
        touchInfo.setToolType(motionEvent.getToolType(0));
        touchInfo.setSource(motionEvent.getSource());

        // Codes saved in TouchState: 0 for down, 2 for move, 1 for a move judged a drag, 3 for up,
        // 4 for cancel and -1 for any other action.
        int type = -1;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                type = 0;
                touchInfo.setDownScreenX((int) motionEvent.getRawX());
                touchInfo.setDownScreenY((int) motionEvent.getRawY());
                touchInfo.setDownX(motionEvent.getRawX());
                touchInfo.setDownY(motionEvent.getRawY());
                touchInfo.setDownTime(System.currentTimeMillis());
                touchInfo.setToolType(motionEvent.getToolType(0));
                touchInfo.setDeviceId(motionEvent.getDeviceId());
                touchInfo.setSource(motionEvent.getSource());
                touchDownTime = System.currentTimeMillis();
                // Movement is summed from this down point only.
                totalMoveX = 0F;
                totalMoveY = 0F;
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                touchInfo.setWithinTouchSlop(true);
                break;
            case MotionEvent.ACTION_MOVE:
                type = 2;
                totalMoveX += Math.abs(motionEvent.getX() - lastX);
                totalMoveY += Math.abs(motionEvent.getY() - lastY);
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                long now = System.currentTimeMillis();
                touchInfo.setUpX(motionEvent.getRawX());
                touchInfo.setUpY(motionEvent.getRawY());
                // Net displacement from the down point in raw coordinates; once either axis
                // reaches touchSlop, the flag stays false until the next down.
                if (Math.abs(touchInfo.getUpX() - touchInfo.getDownX()) >= touchSlop
                        || Math.abs(touchInfo.getUpY() - touchInfo.getDownY()) >= touchSlop) {
                    touchInfo.setWithinTouchSlop(false);
                }
                // With touchSlop 8, moving 5 px right and then 5 px left gives totalMoveX 10, so
                // after 200 ms the move counts as a drag, while the net displacement of 0 keeps
                // the within-slop flag true.
                if (now - touchDownTime > 200
                        && (totalMoveX > touchSlop || totalMoveY > touchSlop)) {
                    type = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setUpX(motionEvent.getRawX());
                touchInfo.setUpY(motionEvent.getRawY());
                if (Math.abs(touchInfo.getUpX() - touchInfo.getDownX()) >= touchSlop
                        || Math.abs(touchInfo.getUpY() - touchInfo.getDownY()) >= touchSlop) {
                    touchInfo.setWithinTouchSlop(false);
                }
                touchInfo.setUpTime(System.currentTimeMillis());
                Point point = new Point((int) touchInfo.getUpX(), (int) touchInfo.getUpY());
                type = 3;
                final Context context = this.context != null ? this.context : AdSdkContext.getContext();
                final ClickChecker clickChecker = getComponent(ClickChecker.class);
                if (clickChecker != null) {
                    clickChecker.setTouchInfo(touchInfo);
                    // The up is consumed when the touched view is not a click button but the point
                    // lands on a button under its parent; returning true skips the TouchState
                    // below and keeps the view from turning the up into its own click.
                    if (view != null && !clickChecker.isClickButton(view, context) &&
                            clickChecker.isPointInChildren((View) view.getParent(), point)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                type = 4;
                break;
        }

        // 记录TouchState
        TouchState state = new TouchState(type,
                motionEvent.getSize(),
                motionEvent.getPressure(),
                System.currentTimeMillis());
        // States are keyed by the masked action, so each move replaces the previous move's state.
        touchInfo.getTouchStates().put(motionEvent.getActionMasked(), state);
        // Returning false lets the view continue its own handling, which is what later calls
        // onClick.
        return false;
    }

    // 单次触摸事件的记录
    public static class TouchState {
        public int type = -1;
        public double size = -1;
        public double pressure = -1;
        public long timestamp = -1;

        public TouchState(int type, double size, double pressure, long timestamp) {
            this.type = type;
            this.size = size;
            this.pressure = pressure;
            this.timestamp = timestamp;
        }

    }

}
