/*
 * Template base with the default timeout. Loaded and failed outcomes go through moveTo and reach
 * the listener only while the ad is not destroyed, while shown, exposure, click and close just
 * check for destroy.
 */
package com.ixtavio.mobad.base;

import com.ixtavio.mobad.ad.template.AdError;
import com.ixtavio.mobad.ad.template.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.template.TemplateAdItem;

import java.util.List;

public abstract class BaseNativeTemplateAd extends BaseAd {

    private final NativeTemplateAdListener listener;

    public BaseNativeTemplateAd(NativeTemplateAdListener listener) {
        // Every load started through load(token) uses DEFAULT_TIMEOUT, which is 5000 ms.
        super(DEFAULT_TIMEOUT);
        this.listener = listener;
    }

    protected void notifyLoaded(List<TemplateAdItem> items) {
        if (moveTo(STATE_LOADED)) {
            listener.onAdLoaded(items);
        }
    }

    @Override
    protected void notifyLoadFail(int code, String message) {
        if (moveTo(STATE_FAILED)) {
            listener.onAdFailed(code, message);
        }
    }

    /**
     * A render failure also moves the state to failed, even after a successful load, so getState
     * then reports failed.
     */
    protected void notifyRenderFail(AdError error, TemplateAdItem item) {
        if (moveTo(STATE_FAILED)) {
            listener.onRenderFail(error, item);
        }
    }

    protected void notifyShown(TemplateAdItem item) {
        if (!isDestroyed()) {
            listener.onAdShown(item);
        }
    }

    protected void notifyExposure(TemplateAdItem item) {
        if (!isDestroyed()) {
            listener.onAdExposure(item);
        }
    }

    protected void notifyClick(TemplateAdItem item) {
        if (!isDestroyed()) {
            listener.onAdClicked(item);
        }
    }

    protected void notifyClose(TemplateAdItem item) {
        if (!isDestroyed()) {
            listener.onAdClosed(item);
        }
    }
}
