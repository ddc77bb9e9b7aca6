/*
 * Drives JdLandSplashAd against the JD SDK stubs under Robolectric. Each test fills JadAdInventory
 * for its own placement id, loads the ad with load(), then clicks views or advances the main
 * looper clock. Meanwhile the listener records every callback as a string in events. The
 * assertions compare that ordered list, so callback order is part of what is checked. setUp must
 * run first, because it writes the PNG whose file URI the image-bearing ads use.
 */
package com.ixtavio.mobad.jd;

import static com.ixtavio.mobad.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtavio.mobad.ad.splash.SplashAdListener;
import com.ixtavio.mobad.cache.image.ImageLoader;
import com.ixtavio.mobad.template.view.ImageMediaView;
import com.jd.ad.sdk.JadAdInventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class JdLandSplashAdTest {

    /**
     * Filled in callback order by the listener; a failure records only its code, for example
     * "failed -40000".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by collect() in pre-order and never cleared within a test, so find() returns the
     * first match in that order.
     */
    private final List<View> views = new ArrayList<>();
    private Activity activity;
    private String imageUrl;

    private final SplashAdListener listener = new SplashAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(int code, String message) { events.add("failed " + code); }
        public void onAdExposure(String extra) { events.add("exposure"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdClosed() { events.add("close"); }
    };

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getFilesDir(), "ad.png");
        // A blank 32x18 RGB image is enough for ImageLoader to produce a drawable, and its file
        // URI keeps the fetch local.
        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", image);
        imageUrl = image.toURI().toString();
    }

    private JdLandSplashAd load(String placementId, boolean withActivity) {
        JdLandSplashAd ad = new JdLandSplashAd(activity, "slot", placementId, null, null, listener, new ImageLoader(activity));
        if (withActivity) {
            ad.setActivity(activity);
        }
        // The view goes into the activity before load(), so it is already attached when the ad is
        // shown.
        activity.setContentView(ad.getView());
        ad.load("token");
        settle();
        return ad;
    }

    /**
     * Advances the main looper's clock by ms and runs the delayed tasks that fall due, such as
     * countdown ticks.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Walks the tree depth-first, adding each parent before its children.
     */
    private void collect(View view) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Throws an AssertionError instead of returning null, so a missing view fails the test with
     * the type's name.
     */
    private <T extends View> T find(Class<T> type) {
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void landingSplashShowsTheTemplateAndClosesAfterClicksAndItsCountdown() {
        // The inventory map is static, so a distinct placement id keeps this test's ad from being
        // served in another test.
        JadAdInventory.put("land-1", "Land title", "Land text", imageUrl, 50);
        JdLandSplashAd ad = load("land-1", true);
        assertEquals(Arrays.asList("loaded", "exposure"), events);
        assertEquals(50, ad.getPrice());
        collect(ad.getView());
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        // "5s" shows the countdown at its start, before any idle time has passed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Land title", "Land text", "广告", "点击打开", "5s")));
        assertTrue(find(ImageMediaView.class).getDrawable() != null);

        // Each tap, first on the button and then on the image, must add click followed by close.
        find(Button.class).performClick();
        idle(500);
        find(ImageMediaView.class).performClick();
        idle(500);
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close", "click", "close"), events);
        // The clicks do not stop the countdown: 5000 ms later it closes the ad once more.
        idle(5000);
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close", "click", "close", "close"), events);
    }

    @Test
    public void anAdWithoutAnImageOrAnActivityFailsWithNoData() {
        JadAdInventory.put("land-no-image", "Land", "", null, 0);
        load("land-no-image", true);
        JadAdInventory.put("land-2", "Land", "", imageUrl, 0);
        load("land-2", false);
        // A missing image fails before loaded is reported; a missing activity fails after loaded,
        // both with -40000.
        assertEquals(Arrays.asList("failed -40000", "loaded", "failed -40000"), events);
    }

    @Test
    public void anImageThatCantBeFetchedFailsTheLoad() {
        JadAdInventory.put("land-3", "Land", "", new File(activity.getFilesDir(), "missing.png").toURI().toString(), 0);
        load("land-3", true);
        idle(5000);
        // An unreadable image gives -40003 with no loaded event, even after 5000 ms.
        assertEquals(Arrays.asList("failed -40003"), events);
    }

    @Test
    public void nothingFollowsDestroy() {
        JadAdInventory.put("land-4", "Land", "", imageUrl, 0);
        JdLandSplashAd ad = load("land-4", true);
        collect(ad.getView());
        // After destroy, neither a click nor 6000 ms of countdown may add any event.
        ad.destroy();
        settle();
        find(Button.class).performClick();
        idle(6000);
        assertEquals(Arrays.asList("loaded", "exposure"), events);
    }
}
