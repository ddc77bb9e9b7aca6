/*
 * Interstitial base. Load outcomes go through moveTo, so they both set the state and are dropped
 * after destroy, while exposure, click and close only check for destroy and leave the state alone.
 */
package com.ixtavio.mobad.base;

import android.app.Activity;

import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;

public abstract class BaseInterstitialAd extends BaseAd {

    private final InterstitialAdListener listener;

    /**
     * The listener must be non-null, since every notify method calls it without a check.
     */
    public BaseInterstitialAd(int timeout, InterstitialAdListener listener) {
        super(timeout);
        this.listener = listener;
    }

    public void show(Activity activity) {
        // Once the ad is destroyed, show never reaches doShow.
        if (!isDestroyed()) {
            doShow(activity);
        }
    }

    protected abstract boolean doShow(Activity activity);

    public abstract int getPrice();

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

    protected void notifyExposure() {
        if (!isDestroyed()) {
            listener.onAdExposure();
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
