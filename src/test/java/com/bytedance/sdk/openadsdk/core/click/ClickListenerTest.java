/*
 * Robolectric tests for ValidatedClickListener and the click components it builds. Each test
 * drives a fresh listener, bound to an activity, an AdSlot and a plain view, through onTouch and
 * onClick. It then checks the TouchInfo the listener fills, whether an event is consumed, which
 * components in the chain saw the view, and whether onValidatedClick ran. The last test checks
 * ClickComponentFactory on its own: its caching, its component order and the slot each component
 * is bound to.
 */
package com.bytedance.sdk.openadsdk.core.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.click.component.ClickChecker;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponent;
import com.bytedance.sdk.openadsdk.core.click.component.ClickComponentFactory;
import com.bytedance.sdk.openadsdk.core.click.component.action.MainClickAction;
import com.bytedance.sdk.openadsdk.core.click.component.action.PostClickAction;
import com.bytedance.sdk.openadsdk.core.click.component.action.PreClickAction;
import com.bytedance.sdk.openadsdk.core.click.component.behavior.ClickBehavior;
import com.bytedance.sdk.openadsdk.core.click.component.behavior.DefaultClickBehavior;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ClickTracker;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ExtraClickTracker;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ListenerClickTracker;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;
import com.bytedance.sdk.openadsdk.core.util.AdSdkSwitch;
import com.ixtavio.mobad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest {

    /**
     * Views handed to onValidatedClick, in order; an empty list means no click got past the chain.
     */
    private final List<View> validated = new ArrayList<>();
    private Activity activity;
    private AdSlot slot;
    private ValidatedClickListener listener;
    private View view;

    @Before
    public void setUp() {
        // The SDK context and the click switch are set before the listener is built. The switch is
        // on, so only the test that turns it off sees clicks blocked.
        AdSdkContext.setContext(RuntimeEnvironment.getApplication());
        AdSdkSwitch.setClickAllowed(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new AdSlot();
        // The override only records the view, so each test reads validation from the list.
        listener = new ValidatedClickListener(activity, slot, "", 0) {
            @Override
            protected void onValidatedClick(View view, TouchInfo touchInfo) {
                validated.add(view);
            }
        };
        view = new View(activity);
    }

    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. The return value is whether the listener
        // consumed the event.
        return listener.onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aTapFillsTheTouchInfo() {
        // Every step returns false, so a plain tap is left to the normal click path. The 3-pixel
        // move keeps the tap within the touch slop, and the recorded types are 0 for down, 2 for
        // move and 3 for up.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 100, 200));
        assertFalse(touch(MotionEvent.ACTION_MOVE, 103, 200));
        assertFalse(touch(MotionEvent.ACTION_UP, 103, 201));

        TouchInfo info = listener.touchInfo;
        assertEquals(100f, info.getDownX(), 0f);
        assertEquals(200f, info.getDownY(), 0f);
        assertEquals(103f, info.getUpX(), 0f);
        assertEquals(201f, info.getUpY(), 0f);
        assertTrue(info.isWithinTouchSlop());
        assertEquals(0, info.getTouchStates().get(MotionEvent.ACTION_DOWN).type);
        assertEquals(2, info.getTouchStates().get(MotionEvent.ACTION_MOVE).type);
        assertEquals(3, info.getTouchStates().get(MotionEvent.ACTION_UP).type);
    }

    @Test
    public void aStillFingerIsNoDragButALongMoveIsAndLeavesTheSlop() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        // A 200-pixel move leaves the slop for that gesture.
        touch(MotionEvent.ACTION_MOVE, 500, 300);
        touch(MotionEvent.ACTION_UP, 500, 300);
        assertFalse(listener.touchInfo.isWithinTouchSlop());

        // A new down starts over inside the slop. After a 250 ms pause, a move that stays on the
        // down point is still recorded with type 2.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(listener.touchInfo.isWithinTouchSlop());
        Thread.sleep(250);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        assertEquals(2, listener.touchInfo.getTouchStates().get(MotionEvent.ACTION_MOVE).type);
        assertTrue(listener.touchInfo.isWithinTouchSlop());

        // Moving 4 pixels past touchSlop switches the move type to 1 and leaves the slop.
        touch(MotionEvent.ACTION_MOVE, 100 + TouchClickListener.touchSlop + 4, 100);
        assertEquals(1, listener.touchInfo.getTouchStates().get(MotionEvent.ACTION_MOVE).type);
        assertFalse(listener.touchInfo.isWithinTouchSlop());
    }

    @Test
    public void anUpLandingOnAClickButtonBesideTheViewIsConsumed() {
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(300, 300));
        View button = new View(activity);
        button.setId(R.id.tt_bu_download);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent);
        // Idling the main looper lets the layout pass run, so getLocationOnScreen returns the
        // button's real position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        button.getLocationOnScreen(at);

        // Both views sit at the parent's top-left. A point 50 pixels in lies on the 100-by-100
        // button, so the up is consumed and no up state is recorded. A point 250 pixels in lies
        // only on the 300-by-300 view and is not consumed.
        touch(MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50);
        assertTrue(touch(MotionEvent.ACTION_UP, at[0] + 50, at[1] + 50));
        assertNull(listener.touchInfo.getTouchStates().get(MotionEvent.ACTION_UP));
        touch(MotionEvent.ACTION_DOWN, at[0] + 250, at[1] + 250);
        assertFalse(touch(MotionEvent.ACTION_UP, at[0] + 250, at[1] + 250));
    }

    @Test
    public void aClickIsValidatedOnlyWhenTheCheckerAcceptsIt() {
        view.setTag(R.id.tt_id_click_tag, "click");
        listener.onClick(view);
        assertTrue(validated.isEmpty());
        // The base handling stops at the checker that excluded the view.
        assertSame(view, listener.getComponent(ClickTracker.class).targetView);
        assertNull(listener.getComponent(ListenerClickTracker.class).targetView);

        // Making the config clickable lets the same view pass the checker, so it reaches
        // onValidatedClick and the chain runs on to PostClickAction.
        listener.getComponent(ClickChecker.class).clickConfig.setClickable(true);
        listener.onClick(view);
        assertEquals(Arrays.asList(view), validated);
        assertSame(view, listener.getComponent(PostClickAction.class).targetView);
    }

    @Test
    public void theCheckerFollowsTheTagTheButtonsAndTheSlotControls() {
        ClickChecker checker = listener.getComponent(ClickChecker.class);
        View tagged = new View(activity);
        tagged.setTag(R.id.tt_id_click_tag, "creative");
        View button = new View(activity);
        button.setId(R.id.tt_bu_download);
        // With the slot's defaults, a tagged view, a download button and a plain view are all
        // handled.
        assertTrue(checker.shouldHandleClick(tagged));
        assertTrue(checker.shouldHandleClick(button));
        assertTrue(checker.shouldHandleClick(view));

        // Setting both controls to 1 excludes the button and the plain view, while the tagged view
        // is still handled.
        slot.setButtonClickControl(1);
        slot.setAreaClickControl(1);
        assertTrue(checker.shouldHandleClick(tagged));
        assertFalse(checker.shouldHandleClick(button));
        assertFalse(checker.shouldHandleClick(view));

        // A clickable config overrides both controls.
        checker.clickConfig.setClickable(true);
        assertTrue(checker.shouldHandleClick(button));
        assertTrue(checker.shouldHandleClick(view));
    }

    @Test
    public void noClickRunsWhileClicksAreSwitchedOff() {
        AdSdkSwitch.setClickAllowed(false);
        listener.onClick(view);
        assertTrue(validated.isEmpty());
        // Not even ClickTracker, the first component, sees the view, so the switch is checked
        // before the chain starts.
        assertNull(listener.getComponent(ClickTracker.class).targetView);
    }

    @Test
    public void theFactoryCachesAndOrdersWhatItBuilds() {
        ClickComponentFactory factory = new ClickComponentFactory();
        // Before buildComponents, getComponent returns a new instance on every call, with no slot
        // bound.
        ClickChecker unbuilt = factory.getComponent(ClickChecker.class);
        assertNotSame(unbuilt, factory.getComponent(ClickChecker.class));
        assertNull(unbuilt.adSlot);

        assertEquals(Arrays.asList(ClickTracker.class, ExtraClickTracker.class, ClickChecker.class, ListenerClickTracker.class,
                        DefaultClickBehavior.class, PreClickAction.class, MainClickAction.class, PostClickAction.class),
                classes(factory.buildComponents(slot, activity, listener)));
        ClickChecker checker = factory.getComponent(ClickChecker.class);
        assertSame(checker, factory.getComponent(ClickChecker.class));
        assertSame(slot, checker.adSlot);
        assertSame(factory.getComponent(ClickBehavior.class), factory.getComponent(DefaultClickBehavior.class));

        ClickComponentFactory defaults = new ClickComponentFactory();
        // buildDefaultComponents leaves out ExtraClickTracker, so asking for it afterwards gives
        // an unbound instance, while the built components carry the slot.
        assertEquals(Arrays.asList(ClickTracker.class, ClickChecker.class, ListenerClickTracker.class,
                        DefaultClickBehavior.class, PreClickAction.class, MainClickAction.class, PostClickAction.class),
                classes(defaults.buildDefaultComponents(slot, activity, listener)));
        assertNull(defaults.getComponent(ExtraClickTracker.class).adSlot);
        assertSame(slot, defaults.getComponent(DefaultClickBehavior.class).adSlot);
    }

    /**
     * Maps components to their runtime classes, so one assertion can compare both their order and
     * their exact types.
     */
    private static List<Class<?>> classes(List<ClickComponent> components) {
        List<Class<?>> classes = new ArrayList<>();
        for (ClickComponent component : components) {
            classes.add(component.getClass());
        }
        return classes;
    }
}
