package com.ixtavio.mobad.ad.splash;

import android.app.Activity;
import android.view.View;

/**
 * A splash ad as the host drives it: the host puts getView() on screen.
 */
public interface SplashAd {

    /**
     * The host loads with a token, shows in an activity, reads the price, then destroys the ad.
     */
    void load(String token);

    void show(Activity activity);

    View getView();

    int getPrice();

    void destroy();
}
