package com.jd.ad.sdk.core.an;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the material of a native ad.
 */
public class JadMaterialData {

    private final String title;
    private final String description;
    private final List<String> images;

    public JadMaterialData(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.images = imageUrl == null ? Collections.emptyList() : Collections.singletonList(imageUrl);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return description;
    }

    public List<String> getAdImages() {
        return images;
    }
}
