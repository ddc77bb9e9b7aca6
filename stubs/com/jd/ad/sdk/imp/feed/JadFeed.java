package com.jd.ad.sdk.imp.feed;

import android.content.Context;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.JadTemplateAd;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: a feed ad, shown where the host puts its view.
 */
public class JadFeed extends JadTemplateAd {

    public JadFeed(Context context, JadPlacementParams params, JadListener listener) {
        super(context, params, listener);
    }
}
