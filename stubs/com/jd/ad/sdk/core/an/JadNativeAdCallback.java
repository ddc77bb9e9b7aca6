package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.error.JadError;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the outcome of a native feed load.
 */
public interface JadNativeAdCallback {

    void nativeAdDidLoad(JadNativeAd ad);

    void nativeAdDidFail(JadNativeAd ad, JadError error);
}
