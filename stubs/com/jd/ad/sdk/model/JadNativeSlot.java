package com.jd.ad.sdk.model;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: what a native feed ad asks for.
 */
public class JadNativeSlot {

    private String placementId;
    private float imageWidth;
    private float imageHeight;

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {

        private final JadNativeSlot slot = new JadNativeSlot();

        public Builder setPlacementId(String placementId) {
            slot.placementId = placementId;
            return this;
        }

        public Builder setImageSize(float width, float height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public JadNativeSlot build() {
            return slot;
        }
    }
}
