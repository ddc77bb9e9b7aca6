package com.jd.ad.sdk.imp.splash;

import android.content.Context;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.JadTemplateAd;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: a splash ad, shown where the host puts its view.
 */
public class JadSplash extends JadTemplateAd {

    public JadSplash(Context context, JadPlacementParams params, JadListener listener) {
        super(context, params, listener);
    }
}
