package com.jd.ad.sdk.work;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: the extra data of a loaded ad.
 */
public class JadExtra {

    private final int price;

    public JadExtra(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
