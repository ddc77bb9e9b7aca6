/*
 * Passes each click first to the parent listener's performClick and then to the subclass's
 * onValidatedClick. The second call happens only when a ClickChecker can be obtained from the
 * components and its shouldHandleClick approves the view. The parent's handling runs whether or
 * not the check passes.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.component.ClickChecker;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.TouchInfo;

/**
 * 点击经ClickChecker校验通过后才回调onValidatedClick
 */
public abstract class ValidatedClickListener extends BaseClickListener {

    public ValidatedClickListener(final Context context, final AdSlot adSlot, final String videoUrl, final int macroRit) {
        super(context, adSlot, videoUrl, macroRit);
    }

    @Override
    public void performClick(final View view, final TouchInfo touchInfo) {
        super.performClick(view, touchInfo);
        // 有效的点击区域的检测控制逻辑
        ClickChecker clickChecker = components.getComponent(ClickChecker.class);
        if (clickChecker != null) {
            if (!clickChecker.shouldHandleClick(view)) {
                return;
            }
            onValidatedClick(view, touchInfo);
        }
    }

    protected abstract void onValidatedClick(View view, TouchInfo touchInfo);

}
