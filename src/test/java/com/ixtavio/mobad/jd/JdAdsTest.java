/*
 * Robolectric tests for JdInterstitialAd, JdSplashAd and JdNativeTemplateAd against the
 * JadAdInventory, on a 360-by-640 dp xxhdpi screen. Every listener appends a short event name to
 * one list, so each test checks the exact order of the loaded, exposure, shown, click, close and
 * failure callbacks. settle() follows each load and show, so work crossing the background thread
 * and the main looper is done before the assertions. The last test checks the splash and template
 * sizes derived from the screen.
 */
package com.ixtavio.mobad.jd;

import static com.ixtavio.mobad.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.template.AdError;
import com.ixtavio.mobad.ad.template.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.template.TemplateAdItem;
import com.ixtavio.mobad.ad.template.TemplateAdSize;
import com.jd.ad.sdk.JadAdInventory;
import com.jd.ad.sdk.model.error.JadError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class JdAdsTest {

    /**
     * JUnit builds a new instance for each test, so events and items start empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private final List<TemplateAdItem> items = new ArrayList<>();
    private Activity activity;

    private final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(int code, String message) { events.add("failed " + code); }
        public void onAdExposure() { events.add("exposure"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdClosed() { events.add("close"); }
    };

    private final SplashAdListener splashListener = new SplashAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(int code, String message) { events.add("failed " + code); }
        public void onAdExposure(String extra) { events.add("exposure"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdClosed() { events.add("close"); }
    };

    private final NativeTemplateAdListener templateListener = new NativeTemplateAdListener() {
        // Loaded items are kept so that tests can reach the rendered TemplateAdItem.
        public void onAdLoaded(List<TemplateAdItem> loaded) { items.addAll(loaded); events.add("loaded"); }
        public void onAdFailed(int code, String message) { events.add("failed " + code); }
        public void onRenderFail(AdError error, TemplateAdItem item) { events.add("renderFail"); }
        public void onAdShown(TemplateAdItem item) { events.add("shown"); }
        public void onAdExposure(TemplateAdItem item) { events.add("exposure"); }
        public void onAdClicked(TemplateAdItem item) { events.add("click"); }
        public void onAdClosed(TemplateAdItem item) { events.add("close"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers the placement with price 120, then loads it, shows it on the test activity and
     * settles after each step. Each caller passes its own placement id.
     */
    private JdInterstitialAd shownInterstitial(String placementId) {
        JadAdInventory.put(placementId, "Interstitial", "", null, 120);
        JdInterstitialAd ad = new JdInterstitialAd(activity, "slot", placementId, 3000, interstitialListener);
        ad.load("token");
        settle();
        ad.show(activity);
        settle();
        return ad;
    }

    /**
     * The shown interstitial's view is the first child of the activity's content frame.
     */
    private View contentChild() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void interstitialLoadsShowsAndReportsItsEvents() {
        JdInterstitialAd ad = shownInterstitial("inter-1");
        assertEquals(120, ad.getPrice());
        View adView = contentChild();
        // A click on the ad view reports click, and a click on its second child reports close.
        adView.performClick();
        ((ViewGroup) adView).getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close"), events);
    }

    @Test
    public void onlyTheFirstExposureAndClickAreFirstAndNothingFollowsDestroy() {
        JdInterstitialAd ad = shownInterstitial("inter-2");
        // A second exposure sent straight to the SDK listener, followed by two clicks, produces
        // the AdReporter log entries checked below.
        ad.jadListener.onAdExposure();
        contentChild().performClick();
        contentChild().performClick();
        List<String> firsts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReporter")) {
            if (item.msg.startsWith("exposure") || item.msg.startsWith("click")) {
                // Keeps the event word and the first= value, so a message like "exposure ...
                // first=true ..." becomes "exposure true".
                firsts.add(item.msg.replaceAll(" .* first=(\\w+).*", " $1"));
            }
        }
        assertEquals(Arrays.asList("exposure true", "exposure false", "click true", "click false"), firsts);

        ad.destroy();
        settle();
        // After destroy the state reads 5, and SDK callbacks for exposure, click and dismissal
        // then add no events.
        assertEquals(5, ad.getState());
        int before = events.size();
        ad.jadListener.onAdExposure();
        ad.jadListener.onAdClicked();
        ad.jadListener.onAdDismissed();
        assertEquals(before, events.size());
    }

    @Test
    public void anUnknownPlacementOrARenderWithoutAViewFailsTheLoad() {
        JdInterstitialAd ad = new JdInterstitialAd(activity, "slot", "nowhere", 3000, interstitialListener);
        ad.load("token");
        settle();
        // An unknown placement reports JadError.NO_AD, and a render success without a view reports
        // -40001.
        ad.jadListener.onAdRenderSuccess(null);
        assertEquals(Arrays.asList("failed " + JadError.NO_AD, "failed -40001"), events);
    }

    @Test
    public void splashFillsItsViewAndClosesAfterAClick() {
        JadAdInventory.put("splash-1", "Splash", "", null, 90);
        JdSplashAd ad = new JdSplashAd(activity, "slot", "splash-1", new SplashAdParams(), splashListener);
        activity.setContentView(ad.getView());
        ad.load("token");
        settle();
        ViewGroup container = (ViewGroup) ad.getView();
        // Loading put exactly one view into the splash container, and the price comes from the
        // inventory entry.
        assertEquals(1, container.getChildCount());
        assertEquals(90, ad.getPrice());

        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "exposure", "click"), events);
        // Close follows the click only once main-looper time passes; 500 ms is enough for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close"), events);
    }

    @Test
    public void templateItemStaysHiddenUntilShownAndReportsItsEvents() {
        JadAdInventory.put("feed-1", "Feed", "", null, 80);
        JdNativeTemplateAd ad = new JdNativeTemplateAd(activity, null, "slot", "feed-1", templateListener);
        ad.load("token");
        settle();
        TemplateAdItem item = items.get(0);
        ViewGroup container = (ViewGroup) item.getView();
        View adView = container.getChildAt(0);
        // Loading leaves the item's ad view invisible; show makes it visible.
        assertEquals(View.INVISIBLE, adView.getVisibility());
        assertEquals(80, item.getPrice());

        activity.setContentView(container);
        item.show();
        // Calling show twice reports shown only once, and exposure comes before shown in the event
        // list.
        item.show();
        assertEquals(View.VISIBLE, adView.getVisibility());
        adView.performClick();
        ((ViewGroup) adView).getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded", "exposure", "shown", "click", "close"), events);
        // release removes the ad view from the item's container.
        item.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void eachTemplateItemKeepsTheFeedThatRenderedIt() {
        JadAdInventory.put("feed-2", "Feed", "", null, 70);
        JdNativeTemplateAd ad = new JdNativeTemplateAd(activity, null, "slot", "feed-2", templateListener);
        ad.load("first");
        // Two loads before settling give two items, and the first keeps the price of its feed.
        ad.load("second");
        settle();
        assertEquals(2, items.size());
        assertEquals(70, items.get(0).getPrice());
    }

    @Test
    public void adSizesFollowTheScreen() {
        JdSplashAd.SplashAdSize splash = new JdSplashAd.SplashAdSize(activity);
        // On the 360-by-640 dp screen the splash is 360 by 504; with the height at 900 dp it
        // becomes 735.
        assertEquals(360, splash.width);
        assertEquals(504, splash.height);
        RuntimeEnvironment.setQualifiers("w360dp-h900dp-xxhdpi");
        assertEquals(735, new JdSplashAd.SplashAdSize(activity).height);

        // With no requested size the template is 360 by 202. A 400-wide request, wider than the
        // screen, gives the same size.
        JdNativeTemplateAd.AdSize fit = new JdNativeTemplateAd.AdSize(activity, null);
        assertEquals(360, fit.width);
        assertEquals(202, fit.height);
        JdNativeTemplateAd.AdSize tooWide = new JdNativeTemplateAd.AdSize(activity, new TemplateAdSize(400, 100));
        assertEquals(360, tooWide.width);
        assertEquals(202, tooWide.height);
        // For requests within the screen width, these cases pin the heights: 300x300 gives 240,
        // 300x150 gives 170, 315x100 gives 99 and 300x200 gives 200.
        assertEquals(240, new JdNativeTemplateAd.AdSize(activity, new TemplateAdSize(300, 300)).height);
        assertEquals(170, new JdNativeTemplateAd.AdSize(activity, new TemplateAdSize(300, 150)).height);
        assertEquals(99, new JdNativeTemplateAd.AdSize(activity, new TemplateAdSize(315, 100)).height);
        assertEquals(200, new JdNativeTemplateAd.AdSize(activity, new TemplateAdSize(300, 200)).height);
    }
}
