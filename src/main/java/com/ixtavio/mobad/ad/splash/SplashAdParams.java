package com.ixtavio.mobad.ad.splash;

/**
 * What the host asks of a splash ad.
 */
public class SplashAdParams {

    /**
     * How long the SDK waits for the image, in seconds.
     */
    public int tolerateTime = 5;
    /**
     * How long a load may take, in ms.
     */
    public long timeout = 5000;
}
