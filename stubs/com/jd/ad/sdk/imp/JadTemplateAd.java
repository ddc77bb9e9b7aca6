package com.jd.ad.sdk.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.ad.sdk.JadAdInventory;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.work.JadExtra;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the template ad that the interstitial, splash
 * and feed share. It serves the inventory's ad for its placement id as a view with the title and
 * a close control, and calls back on the main thread until destroy().
 */
public abstract class JadTemplateAd {

    protected final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final JadPlacementParams params;
    private final JadListener listener;
    private volatile boolean destroyed = false;
    private volatile JadExtra extra;
    protected View view;

    protected JadTemplateAd(Context context, JadPlacementParams params, JadListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            JadNativeAd ad = JadAdInventory.find(params.getPlacementId());
            if (destroyed) {
                return;
            }
            if (ad == null) {
                listener.onAdLoadFailed(JadError.NO_AD, "no ad for placement " + params.getPlacementId());
                return;
            }
            extra = ad.getJadExtra();
            listener.onAdLoadSuccess();
            if (!destroyed) {
                view = createView(ad.getDataList().get(0).getAdTitle());
                listener.onAdRenderSuccess(view);
            }
        });
    }

    private View createView(String title) {
        LinearLayout layout = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        TextView close = new TextView(context);
        close.setText("X");
        layout.addView(titleView);
        layout.addView(close);
        layout.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClicked();
            }
        });
        close.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdDismissed();
            }
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
        });
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layout;
    }

    public JadExtra getJadExtra() {
        return extra;
    }

    public void destroy() {
        destroyed = true;
    }
}
