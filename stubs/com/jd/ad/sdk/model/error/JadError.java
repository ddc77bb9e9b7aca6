package com.jd.ad.sdk.model.error;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: why a load failed.
 */
public class JadError {

    /**
     * The inventory holds no ad for the placement.
     */
    public static final int NO_AD = 204;

    private final int code;
    private final String message;

    public JadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + "," + message;
    }
}
