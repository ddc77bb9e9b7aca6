/*
 * Splash base with the default 5000 ms load timeout. Load success and failure change the state
 * through moveTo, and exposure, click and close reach the listener only while the ad is not
 * destroyed.
 */
package com.ixtavio.mobad.base;

import com.ixtavio.mobad.ad.splash.SplashAdListener;

public abstract class BaseSplashAd extends BaseAd {

    private final SplashAdListener listener;

    public BaseSplashAd(SplashAdListener listener) {
        super(DEFAULT_TIMEOUT);
        this.listener = listener;
    }

    protected void notifyLoadSuccess() {
        if (moveTo(STATE_LOADED)) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void notifyLoadFail(int code, String message) {
        if (moveTo(STATE_FAILED)) {
            listener.onAdFailed(code, message);
        }
    }

    /**
     * The extra string, whatever it holds, is passed to the listener unchanged.
     */
    protected void notifyExposure(String extra) {
        if (!isDestroyed()) {
            listener.onAdExposure(extra);
        }
    }

    protected void notifyClick() {
        if (!isDestroyed()) {
            listener.onAdClicked();
        }
    }

    protected void notifyClose() {
        if (!isDestroyed()) {
            listener.onAdClosed();
        }
    }
}
