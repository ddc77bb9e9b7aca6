package com.jd.ad.sdk.work;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: what a template ad asks for.
 */
public class JadPlacementParams {

    private String placementId;
    private float tolerateTime;
    private boolean closeHide;
    private float width;
    private float height;
    private int splashAdClickAreaType;

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {

        private final JadPlacementParams params = new JadPlacementParams();

        public Builder setPlacementId(String placementId) {
            params.placementId = placementId;
            return this;
        }

        public Builder setTolerateTime(float tolerateTime) {
            params.tolerateTime = tolerateTime;
            return this;
        }

        public Builder setCloseHide(boolean closeHide) {
            params.closeHide = closeHide;
            return this;
        }

        public Builder setSize(float width, float height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setSplashAdClickAreaType(int type) {
            params.splashAdClickAreaType = type;
            return this;
        }

        public JadPlacementParams build() {
            return params;
        }
    }
}
