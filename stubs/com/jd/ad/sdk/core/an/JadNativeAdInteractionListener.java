package com.jd.ad.sdk.core.an;

import android.view.View;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: what happens to a registered native ad.
 */
public interface JadNativeAdInteractionListener {

    void nativeAdBecomeVisible(JadNativeAd ad);

    void nativeAdDidClick(JadNativeAd ad, View view);

    void nativeAdDidClose(JadNativeAd ad, View view);
}
