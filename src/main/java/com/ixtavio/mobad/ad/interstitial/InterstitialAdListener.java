/*
 * Callbacks that BaseInterstitialAd delivers for load outcomes, exposure, click and close; none
 * come after destroy.
 */
package com.ixtavio.mobad.ad.interstitial;

/**
 * What the host hears of an interstitial ad.
 */
public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
