/*
 * Splash callbacks from BaseSplashAd. Exposure carries an extra string, and nothing arrives after
 * destroy.
 */
package com.ixtavio.mobad.ad.splash;

/**
 * What the host hears of a splash ad.
 */
public interface SplashAdListener {

    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdExposure(String extra);

    void onAdClicked();

    void onAdClosed();
}
