package com.jd.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: serves native feed ads from JadAdInventory and
 * calls back on the main thread.
 */
public class JadNative {

    private static final JadNative INSTANCE = new JadNative();

    public static JadNative getInstance() {
        return INSTANCE;
    }

    public void loadFeedAd(Context context, JadNativeSlot slot, JadNativeAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JadNativeAd ad = JadAdInventory.find(slot.getPlacementId());
            if (ad == null) {
                callback.nativeAdDidFail(null, new JadError(JadError.NO_AD, "no ad for placement " + slot.getPlacementId()));
            } else {
                callback.nativeAdDidLoad(ad);
            }
        });
    }
}
