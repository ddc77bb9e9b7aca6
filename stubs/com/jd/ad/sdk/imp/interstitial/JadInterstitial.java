package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.JadTemplateAd;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: an interstitial shown over an activity.
 */
public class JadInterstitial extends JadTemplateAd {

    public JadInterstitial(Context context, JadPlacementParams params, JadListener listener) {
        super(context, params, listener);
    }

    public void showInterstitialAd(Activity activity) {
        main.post(() -> {
            if (view != null && view.getParent() == null) {
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
