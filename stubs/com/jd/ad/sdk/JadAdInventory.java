package com.jd.ad.sdk;

import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.work.JadExtra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the ads it serves, which the host fills per
 * placement id. This class belongs to the stand-in alone.
 */
public final class JadAdInventory {

    private static final Map<String, JadNativeAd> ADS = new ConcurrentHashMap<>();

    private JadAdInventory() {
    }

    public static void put(String placementId, String title, String description, String imageUrl, int price) {
        ADS.put(placementId, new JadNativeAd(new JadMaterialData(title, description, imageUrl), new JadExtra(price)));
    }

    /**
     * A fresh ad for the placement id, or null when the inventory has none.
     */
    public static JadNativeAd find(String placementId) {
        JadNativeAd ad = placementId == null ? null : ADS.get(placementId);
        return ad == null ? null : new JadNativeAd(ad.getDataList().get(0), ad.getJadExtra());
    }
}
