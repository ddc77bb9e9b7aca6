/*
 * Builds a splash ad view in code: a vertical column of icon, title, description, ad label and
 * button, with setData inserting the media view on top and a countdown label pinned to the
 * top-right corner. setData fills the views and loads the countdown. The first attach to a window
 * after that starts a one-second tick on the main thread, which reports start, progress and
 * completion to the listener. The listener must be set before setData or an attach, since both
 * call it. destroy removes pending ticks and keeps later attaches from starting a new run.
 */
package com.ixtavio.mobad.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.mobad.template.Template;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * A splash: the media view on top, then the icon, title, description, ad label and button, with a
 * countdown in the corner that runs once the template is shown.
 */
public class SplashTemplate implements Template {

    /**
     * Given to onRenderFail when the image can't be decoded.
     */
    public static final int ERROR_IMAGE = 1;
    /**
     * Step of the countdown in milliseconds: it is both the delay between ticks and the amount
     * taken off on each tick.
     */
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout root;
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView description;
    private final TextView adLabel;
    private final Button button;
    private final TextView countdownView;
    private Listener listener;
    /**
     * Milliseconds still to count. total is the full length, so total - remaining is the elapsed
     * part reported to the listener.
     */
    private long remaining;
    private long total;
    private boolean started = false;
    /**
     * Set by destroy and read on the tick and attach paths, so that no tick posted earlier keeps
     * counting.
     */
    private volatile boolean destroyed = false;
    private final Runnable tick = this::tick;

    /**
     * There is one style and one mode, so both are taken as they come.
     */
    public static SplashTemplate create(Context context, int style, TemplateMode mode) {
        return new SplashTemplate(context);
    }

    private SplashTemplate(Context context) {
        root = new FrameLayout(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        description = new TextView(context);
        description.setTextColor(Color.DKGRAY);
        adLabel = new TextView(context);
        adLabel.setTextColor(Color.GRAY);
        button = new Button(context);
        for (View view : new View[]{icon, title, description, adLabel, button}) {
            content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        countdownView = new TextView(context);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setBackgroundColor(Color.DKGRAY);
        root.addView(countdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Starts only once, and only when setData has left time to count. An attach before
                // setData does nothing, so the countdown then waits for a later attach. With
                // countdown 3000 and total 5000, the start reports 2000 of 5000.
                if (!started && !destroyed && remaining > 0) {
                    started = true;
                    listener.onMediaStart(total - remaining, total);
                    handler.postDelayed(tick, TICK_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getView() {
        return root;
    }

    public View getClickView() {
        return button;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(TemplateData data) {
        Bitmap image = BitmapFactory.decodeFile(data.imagePath);
        if (image == null) {
            listener.onRenderFail(ERROR_IMAGE);
            return;
        }
        data.mediaView.setImageBitmap(image);
        // Index 0 puts the media above the text rows. Zero height with weight 1 lets it take
        // whatever height the wrap-content rows leave.
        content.addView(data.mediaView.getView(), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // With no icon path the icon stays gone, as the constructor set it.
        if (!TextUtils.isEmpty(data.iconPath)) {
            icon.setImageBitmap(BitmapFactory.decodeFile(data.iconPath));
            icon.setVisibility(View.VISIBLE);
        }
        title.setText(data.title);
        description.setText(data.description);
        adLabel.setText(data.adLabel);
        adLabel.setVisibility(data.showLogo ? View.VISIBLE : View.GONE);
        button.setText(data.buttonText);
        remaining = data.countdown;
        total = data.countdownTotal;
        showCountdown();
    }

    private void tick() {
        if (destroyed) {
            return;
        }
        // Clamped at zero, so a time that isn't a whole number of ticks ends at exactly 0. With
        // 500 left it becomes 0, progress reports total of total, and completion follows.
        remaining = Math.max(0, remaining - TICK_MS);
        showCountdown();
        listener.onMediaProgress(total - remaining, total);
        if (remaining > 0) {
            handler.postDelayed(tick, TICK_MS);
        } else {
            listener.onMediaComplete(total, total);
        }
    }

    private void showCountdown() {
        // Rounds up to whole seconds: 2500 ms shows 3s, 1000 ms shows 1s and 0 shows 0s.
        countdownView.setText((remaining + TICK_MS - 1) / TICK_MS + "s");
    }

    /**
     * Stops the countdown.
     */
    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(tick);
    }
}
