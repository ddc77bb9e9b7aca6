package com.jd.ad.sdk.imp;

import android.view.View;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the callbacks of a template ad.
 */
public interface JadListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String message);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String message);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}
