/*
 * Reads the price from a JD ad's extra data, with one overload per ad type, each delegating to the
 * JadExtra version.
 */
package com.ixtavio.mobad.jd;

import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadExtra;

/**
 * The price in the SDK's extra data, 0 where there is none.
 */
final class JadPriceHelper {

    private JadPriceHelper() {
    }

    static int getPrice(JadExtra extra) {
        return extra == null ? 0 : extra.getPrice();
    }

    static int getPrice(JadInterstitial ad) {
        // A null ad and an ad whose getJadExtra returns null both give 0, so callers never need
        // their own null check.
        return ad == null ? 0 : getPrice(ad.getJadExtra());
    }

    static int getPrice(JadSplash ad) {
        return ad == null ? 0 : getPrice(ad.getJadExtra());
    }

    static int getPrice(JadFeed ad) {
        return ad == null ? 0 : getPrice(ad.getJadExtra());
    }

    static int getPrice(JadNativeAd ad) {
        return ad == null ? 0 : getPrice(ad.getJadExtra());
    }
}
