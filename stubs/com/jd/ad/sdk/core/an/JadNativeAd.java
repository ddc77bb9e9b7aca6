package com.jd.ad.sdk.core.an;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.work.JadExtra;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JD ad SDK, not the SDK itself: a loaded native ad. Once the host registers its
 * views, clicks on them and the container's attaching are reported until destroy().
 */
public class JadNativeAd {

    private final List<JadMaterialData> dataList;
    private final JadExtra extra;
    private volatile boolean destroyed = false;

    public JadNativeAd(JadMaterialData data, JadExtra extra) {
        this.dataList = Collections.singletonList(data);
        this.extra = extra;
    }

    public List<JadMaterialData> getDataList() {
        return dataList;
    }

    public JadExtra getJadExtra() {
        return extra;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews,
                                   List<View> creativeViews, JadNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> {
            if (!destroyed) {
                listener.nativeAdDidClick(this, v);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
        View.OnAttachStateChangeListener visible = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed) {
                    listener.nativeAdBecomeVisible(JadNativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        container.addOnAttachStateChangeListener(visible);
        if (container.isAttachedToWindow()) {
            visible.onViewAttachedToWindow(container);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
