/*
 * Runs a whole host session under Robolectric. It fills the JadAdInventory, creates a splash, a
 * landing splash, an interstitial and a template ad on one activity, and loads them. It then shows
 * the interstitial and the first template item, and sends a tap to a button wired to a
 * ValidatedClickListener. Each listener prints its events as "name: event" lines. settle() sits
 * between steps that hand work between the library's background thread and the main looper, and
 * every ad is destroyed at the end.
 */
package com.ixtavio.mobad.example;

import static com.ixtavio.mobad.Settle.settle;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.click.ValidatedClickListener;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.ad.template.AdError;
import com.ixtavio.mobad.ad.template.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.template.TemplateAdItem;
import com.ixtavio.mobad.cache.image.ImageLoader;
import com.ixtavio.mobad.jd.JdInterstitialAd;
import com.ixtavio.mobad.jd.JdLandSplashAd;
import com.ixtavio.mobad.jd.JdNativeTemplateAd;
import com.ixtavio.mobad.jd.JdSplashAd;
import com.jd.ad.sdk.JadAdInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/**
 * An example host, with Robolectric as its Android: it fills the stand-in SDK's inventory, loads
 * each of the four ads once, and prints what their listeners hear. Run it with
 * {@code mvn -q test -Dtest=ExampleHost}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity serves as the SDK context, and its content is one vertical layout that
        // takes each ad's view.
        AdSdkContext.setContext(activity);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        File image = new File(activity.getFilesDir(), "landing.png");
        // A blank 320-by-180 PNG, written with the JVM's ImageIO, gives the landing entry a real
        // file to point at by its file URI.
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", image);
        // The last argument is the price that getPrice later reports. Only the landing entry
        // carries a description and an image.
        JadAdInventory.put("jd-splash", "Splash ad", "", null, 200);
        JadAdInventory.put("jd-landing", "Landing ad", "Opens a landing page", image.toURI().toString(), 300);
        JadAdInventory.put("jd-interstitial", "Interstitial ad", "", null, 100);
        JadAdInventory.put("jd-feed", "Feed ad", "", null, 50);

        JdSplashAd splash = new JdSplashAd(activity, "splash-slot", "jd-splash", new SplashAdParams(), splashListener("splash"));
        screen.addView(splash.getView());
        splash.load("jd-splash");

        JdLandSplashAd landing = new JdLandSplashAd(activity, "landing-slot", "jd-landing", new SplashAdParams(), null,
                splashListener("landing splash"), new ImageLoader(activity));
        landing.setActivity(activity);
        screen.addView(landing.getView());
        landing.load("jd-landing");

        JdInterstitialAd interstitial = new JdInterstitialAd(activity, "interstitial-slot", "jd-interstitial", 3000,
                new InterstitialAdListener() {
                    public void onAdLoaded() { print("interstitial", "loaded"); }
                    public void onAdFailed(int code, String message) { print("interstitial", "failed " + code + " " + message); }
                    public void onAdExposure() { print("interstitial", "exposure"); }
                    public void onAdClicked() { print("interstitial", "clicked"); }
                    public void onAdClosed() { print("interstitial", "closed"); }
                });
        interstitial.load("jd-interstitial");

        JdNativeTemplateAd template = new JdNativeTemplateAd(activity, null, "feed-slot", "jd-feed", new NativeTemplateAdListener() {
            public void onAdLoaded(List<TemplateAdItem> items) {
                print("template", "loaded " + items.size() + " item(s)");
                // Template items stay hidden until show, so the first one is added to the screen
                // and then shown.
                screen.addView(items.get(0).getView());
                items.get(0).show();
            }
            public void onAdFailed(int code, String message) { print("template", "failed " + code + " " + message); }
            public void onRenderFail(AdError error, TemplateAdItem item) { print("template", "render failed " + error.getCode()); }
            public void onAdShown(TemplateAdItem item) { print("template", "shown"); }
            public void onAdExposure(TemplateAdItem item) { print("template", "exposure"); }
            public void onAdClicked(TemplateAdItem item) { print("template", "clicked"); }
            public void onAdClosed(TemplateAdItem item) { print("template", "closed"); }
        });
        template.load("jd-feed");
        // Loads finish across both threads before the interstitial is shown, and the show is
        // settled in turn.
        settle();
        interstitial.show(activity);
        settle();

        Button button = new Button(activity);
        button.setText("Open");
        AtomicBoolean validated = new AtomicBoolean();
        ValidatedClickListener clicks = new ValidatedClickListener(activity, new AdSlot(), "", 0) {
            @Override
            protected void onValidatedClick(View view, TouchInfo touchInfo) {
                validated.set(true);
            }
        };
        // The same listener takes touches, which fill its TouchInfo, and clicks, which run its
        // checker chain.
        button.setOnTouchListener(clicks);
        button.setOnClickListener(clicks);
        screen.addView(button);
        settle();
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point 50 ms apart, a tap that stays inside the touch slop.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Settling lets any click handling that the up posted to the main looper run before the
        // result is read.
        settle();
        // Prints whether onValidatedClick ran for the tap.
        print("click on \"" + button.getText() + "\"", validated.get() ? "validated" : "not validated");

        splash.destroy();
        landing.destroy();
        interstitial.destroy();
        template.destroy();
        // A last settle lets the work queued by the destroy calls finish before the test ends.
        settle();
    }

    /**
     * Builds the listener both splash ads use, labelling each printed line with the given name.
     */
    private static SplashAdListener splashListener(String name) {
        return new SplashAdListener() {
            public void onAdLoaded() { print(name, "loaded"); }
            public void onAdFailed(int code, String message) { print(name, "failed " + code + " " + message); }
            public void onAdExposure(String extra) { print(name, "exposure"); }
            public void onAdClicked() { print(name, "clicked"); }
            public void onAdClosed() { print(name, "closed"); }
        };
    }

    private static void print(String ad, String event) {
        System.out.println(ad + ": " + event);
    }
}
