/*
 * Decides whether a click on a view is answered, using a click tag, the ad slot's button and area
 * switches, the click config's clickable flag and a list of button resource ids. shouldHandleClick
 * applies these in that order. isPointInChildren reuses the button list to test a screen point,
 * and isExcluded returns the inverse of shouldHandleClick for the target view.
 */
package com.bytedance.sdk.openadsdk.core.click.component;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

import java.util.List;
import java.util.Map;

/**
 * 检验点击区域是否允许响应
 */
public class ClickChecker extends ClickComponent {

    public ClickChecker() {
    }

    public ClickChecker(AdSlot adSlot , Context context ) {
        this.adSlot = adSlot;
        this.context = context;
    }

    // 判断该View的点击是否应被响应
    public boolean shouldHandleClick(View view) {
        if (view == null) {
            return true;
        }
        if(adSlot == null){
            return true;
        }
        // String.valueOf turns a null tag into the text "null", so the null check on the next line
        // is what keeps untagged views out of this branch.
        String viewClick = String.valueOf(view.getTag(ResourceHelper.getId(AdSdkContext.getContext(), "tt_id_click_tag")));
        if (view.getTag(ResourceHelper.getId(AdSdkContext.getContext(), "tt_id_click_tag")) != null && !TextUtils.isEmpty(viewClick)) {
            if ("click".equals(viewClick)) {
                return clickConfig.isClickable();
            }
            return true;
        } else if (isClickButton(view, this.context != null ? this.context : AdSdkContext.getContext())) {
            // Buttons are gated only when button control is 1; with control 0, a download button
            // passes even if the config is not clickable.
            if (adSlot.getButtonClickControl() != 1) {
                return true;
            }
            return clickConfig.isClickable();
        } else if (adSlot.getAreaClickControl() != 1 || clickConfig.isClickable()) {
            return true;
        }
        return false;
    }

    public boolean isClickButton(View view , Context context){
        int id = view.getId();

        List<Integer> ids = clickConfig.getClickButtonIds();
        // An empty id list is filled in place with eight ids on first use, so later calls find it
        // non-empty; a null list means no view counts as a button.
        if (ids != null && ids.size() == 0) {
            ids.add(ResourceHelper.getId(context, "tt_reward_ad_download"));
            ids.add(ResourceHelper.getId(context, "tt_reward_ad_download_backup"));
            ids.add(ResourceHelper.getId(context, "tt_bu_download"));
            ids.add(ResourceHelper.getId(context, "btn_native_creative"));
            ids.add(ResourceHelper.getId(context, "tt_splash_backup_text"));
            ids.add(ResourceHelper.getId(context, "tt_full_ad_download"));
            ids.add(ResourceHelper.getId(context, "tt_playable_play"));
            ids.add(ResourceHelper.getId(context, "tt_landing_backup_download"));
        }
        return ids != null && ids.contains(id);
    }

    // 第一个命中的按钮决定结果：点是否落在该按钮范围内
    public boolean isPointInChildren(View viewGroup, Point point) {
        if (!(viewGroup instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) viewGroup;
        // Within one parent, the first direct child that is a button ends the loop with an
        // inclusive bounds test; for example, a 50x20 button at (100,200) contains (150,220). A
        // subtree without a hit lets the loop go on.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (this.isClickButton(child , this.context != null ? this.context : AdSdkContext.getContext())) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                return point.x >= location[0] && point.x <= location[0] + child.getWidth()
                        && point.y >= location[1] && point.y <= location[1] + child.getHeight();
            } else if (isPointInChildren(child, point)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExcluded(Map<String, Object> extra) {
        return !shouldHandleClick(targetView);
    }

}
