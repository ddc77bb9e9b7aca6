/*
 * Template callbacks from BaseNativeTemplateAd. A load yields a list of items, each later event
 * names the item it concerns, and a render failure carries an AdError.
 */
package com.ixtavio.mobad.ad.template;

import java.util.List;

/**
 * What the host hears of a template ad and its items.
 */
public interface NativeTemplateAdListener {

    void onAdLoaded(List<TemplateAdItem> items);

    void onAdFailed(int code, String message);

    void onRenderFail(AdError error, TemplateAdItem item);

    void onAdShown(TemplateAdItem item);

    void onAdExposure(TemplateAdItem item);

    void onAdClicked(TemplateAdItem item);

    void onAdClosed(TemplateAdItem item);
}
