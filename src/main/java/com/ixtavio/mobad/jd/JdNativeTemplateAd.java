/*
 * Loads one JD feed ad per doLoad call and hands the rendered view out as a single template ad
 * item. doLoad stamps the start time and posts loadAd to TaskExecutor. loadAd builds a JadFeed
 * sized by AdSize, plus a listener that turns SDK callbacks into AdReporter events and base-class
 * notifications. A successful render wraps the view in FeedAdWrapper, which destroys its feed on
 * release. Every listener callback except load success does nothing once the ad is destroyed, and
 * destroy() tears down whichever feed the field holds when its posted task runs.
 */
package com.ixtavio.mobad.jd;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.util.screen.ScreenUtils;
import com.ixtavio.mobad.ad.template.AdError;
import com.ixtavio.mobad.ad.template.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.template.TemplateAdItem;
import com.ixtavio.mobad.ad.template.TemplateAdSize;
import com.ixtavio.mobad.base.BaseNativeTemplateAd;
import com.ixtavio.mobad.service.TaskExecutor;
import com.ixtavio.mobad.service.report.AdReporter;
import com.ixtavio.mobad.service.session.AdSessionManager;

import java.util.ArrayList;
import java.util.List;

public class JdNativeTemplateAd extends BaseNativeTemplateAd {
    /**
     * 广告view的尺寸， <=0 表示适应屏幕尺寸
     */
    private AdSize adSize;
    /**
     * Slot id sent with every AdReporter call; codeId, not this, is the placement id given to the
     * SDK.
     */
    private String slotId;
    /**
     * 代码位，即placementId
     */
    private String codeId;
    /**
     * Replaced on every load. It is read by destroy(); a render success uses its own load's feed.
     */
    JadFeed feed;
    /**
     * Application context taken in the constructor, used for the feed and for AdSize's screen
     * metrics.
     */
    private Context context;
    /**
     * Stamped by doLoad; load-fail, render-fail and load-success reports send the elapsedRealtime
     * difference from it.
     */
    private long startTime;
    /**
     * Trace id captured at exposure and reused by later click and close reports; it stays null if
     * those come before any exposure.
     */
    private String requestId;

    public JdNativeTemplateAd(final Context context, final TemplateAdSize adSize, final String slotId, final String codeId, final NativeTemplateAdListener adListener) {
        super(adListener);
        this.context = context.getApplicationContext();
        this.slotId = slotId;
        this.codeId = codeId;
        this.adSize = new AdSize(this.context, adSize);
    }

    /**
     * Runs from the task doLoad posts to TaskExecutor, so it starts after doLoad has already
     * returned true.
     */
    private void loadAd(final String slotCode, final String slotId, final String codeId) {
        // The listener is built inside the JadFeed constructor call, so it cannot name the new
        // feed directly; this one-slot array gives it this load's feed after the assignment, even
        // when a later load replaces the field.
        final JadFeed[] loading = new JadFeed[1];
        feed = loading[0] = new JadFeed(this.context, new JadPlacementParams.Builder()
                .setPlacementId(codeId)
                .setCloseHide(false)
                .setSize(adSize.width, adSize.height)
                .build(), new JadListener() {
            // Set on render success and passed to the exposure, click, close and render-fail
            // notifications; null before that.
            TemplateAdItem currentAd = null;
            // First-event flags: the reports send true only for the first exposure or click, after
            // which these flags are set.
            volatile boolean exposed = false;
            volatile boolean clicked = false;

            @Override
            public void onAdExposure() {
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onADExposure");
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                requestId = AdSessionManager.getInstance().getTraceId();
                AdReporter.getInstance().reportExposure(slotId, "jd", slotCode, !exposed, requestId);
                exposed = true;
                notifyExposure(currentAd);
            }

            @Override
            public void onAdClicked() {
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onADClicked");
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                AdReporter.getInstance().reportClick(slotId, "jd", slotCode, "1", "", !clicked, requestId);
                clicked = true;
                notifyClick(currentAd);
            }

            @Override
            public void onAdDismissed() {
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onADClosed");
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                AdReporter.getInstance().reportClose(slotId, "jd", slotCode, requestId);
                notifyClose(currentAd);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onNoAD msg=" + code + "," + message);
                // A null slot code is reported as an empty string; the raw SDK code is reported,
                // and the listener gets it mapped through AdErrorMapper.
                AdReporter.getInstance().reportLoadFail(slotId, "jd", slotCode != null ? slotCode : "", code, SystemClock.elapsedRealtime() - startTime, message);
                notifyLoadFail(AdErrorMapper.toAdErrorCode(code), "jd,code:" + code + " ,msg:" + message);
            }

            @Override
            public void onAdLoadSuccess() {
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onAdLoadSuccess");
                // Clears the first-event flags for this load.
                exposed = false;
                clicked = false;
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onRenderFail msg=" + code + "," + message);
                AdReporter.getInstance().reportRenderFail(slotId, "jd", slotCode != null ? slotCode : "", code, SystemClock.elapsedRealtime() - startTime);
                // The SDK code goes only to the report; the listener always receives error -1.
                notifyRenderFail(new AdError(-1, "jd,On Render Fail"), currentAd);
            }

            @Override
            public void onAdRenderSuccess(View view) {
                if (getState() == STATE_DESTROYED) {
                    LogTool.debug("JdNativeTemplateAd", "destroy state");
                    return;
                }
                // A success with no view is handled as a load failure with code -40001, so
                // notifyLoaded never receives a null view.
                if (view == null) {
                    LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd but not view");
                    AdReporter.getInstance().reportRenderFail(JdNativeTemplateAd.this.slotId, "jd", slotCode != null ? slotCode : "", -40001, SystemClock.elapsedRealtime() - startTime);
                    notifyLoadFail(AdErrorMapper.toAdErrorCode(-40001), "jd,code:-40001 ,msg: render fail");
                    return;
                }
                LogTool.debug("JdNativeTemplateAd", "JDNativeTemplateAd onAdRenderSuccess");

                // Price is read from this load's feed through the captured slot, not from the
                // shared field.
                AdReporter.getInstance().reportLoadSuccess(slotId, "jd", slotCode != null ? slotCode : "", SystemClock.elapsedRealtime() - startTime, JadPriceHelper.getPrice(loading[0]));

                List<TemplateAdItem> items = new ArrayList<>();
                currentAd = new FeedAdWrapper(loading[0], view);
                items.add(currentAd);
                // Each successful render delivers a one-item list.
                notifyLoaded(items);
            }
        });
        feed.loadAd();
    }

    /**
     * Template item for one rendered feed view; it keeps the feed so that release can destroy it.
     */
    private class FeedAdWrapper implements TemplateAdItem {
        private JadFeed jadFeed;
        private View view;
        private ViewGroup container;
        /**
         * Read once from the feed's extra at construction and left at 0 when the extra is null;
         * getPrice and getEcpm both return it.
         */
        private int price;
        /**
         * Makes notifyShown fire only on the first show call.
         */
        private volatile boolean shown = false;
        private Object data;

        public FeedAdWrapper(JadFeed jadFeed, View view) {
            this.jadFeed = jadFeed;
            if (this.jadFeed.getJadExtra() != null) {
                price = this.jadFeed.getJadExtra().getPrice();
            }
            this.view = view;
            // The SDK view stays hidden inside its container until show() is called.
            this.view.setVisibility(View.INVISIBLE);
            // This centred wrapper is what getView returns, not the SDK view itself.
            container = new RelativeLayout(view.getContext().getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(view, layoutParams);
        }

        @Override
        public View getView() {
            return container;
        }

        @Override
        public void notifyResult(int action, String description, int codeRpt) {

        }

        @Override
        public void setTag(Object data) {
            this.data = data;
        }

        @Override
        public void show() {
            if (!shown) {
                shown = true;
                notifyShown(this);
            }
            // Visibility is set on every call, not only the first.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void notifyWin(int codeRpt) {

        }

        @Override
        public void release() {
            // 调用destory()方法
            jadFeed.destroy();
            if (container != null) {
                container.removeAllViews();
            }
        }

        @Override
        public void notifyLoss(int codeRpt) {

        }

        @Override
        public Object getTag() {
            return data;
        }

        @Override
        public int getPrice() {
            return price;
        }

        @Override
        public int getEcpm() {
            return price;
        }
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void destroy() {
        // 状态5表示已销毁
        if (getState() == STATE_DESTROYED) {
            return;
        }
        super.destroy();
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the task runs, not when destroy is called, so the task
                // tears down whichever load last assigned it.
                JadFeed adWorker = feed;
                if (adWorker == null) {
                    return;
                }
                adWorker.destroy();
            }
        });
    }

    @Override
    protected boolean doLoad(final String slotCode) {
        // Stamped before posting, so reported durations include the wait for the executor.
        startTime = SystemClock.elapsedRealtime();
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                JdNativeTemplateAd.this.loadAd(slotCode, slotId, codeId);
            }
        });
        // 已发起广告请求
        return true;
    }

    /**
     * 广告view的尺寸， <=0 表示适应屏幕尺寸
     */
    static class AdSize {
        //广告view的宽度
        public final int width;
        //广告view的高度
        public final int height;

        /**
         * Defaults to the screen width passed through px2dip and a 16:9 height, e.g. w 360 gives h
         * (int)(360 / 1.7777778) = 202. A requested width is used only when it is positive and no
         * wider than that default; otherwise, and for null, the requested size is ignored.
         */
        public AdSize(Context context, TemplateAdSize adSize) {
            //默认满屏宽度
            int w = ScreenUtils.px2dip(context, ScreenUtils.getScreenWidth(context));
            //默认比例16：9
            int h = (int) (w / 1.7777778F);
            if (adSize != null && adSize.width > 0 && adSize.width <= w) {
                // 如果设置了自定义的宽度，则计算高度比例
                // 如果使用设置的宽度
                w = adSize.width;
                h = calcHeight(w, adSize.height);
            }
            width = w;
            height = h;
            LogTool.debug("JdNativeTemplateAd", "w = " + w + ", h = " + h + "," + adSize);
        }

        /**
         * Snaps the ratio w/h into bands. A ratio of 1.25 or less gives w/1.25 rounded, and 3.15
         * or more gives w/3.15 minus 0.5, truncated. A ratio strictly between 1.75 and 2.85 gives
         * w/1.75 minus 0.5, while (1.25, 1.75] and [2.85, 3.15) keep the requested height. E.g. w
         * 300 and h 120 give ratio 2.5, so (int)(171.43 - 0.5) = 170.
         */
        private int calcHeight(int w, int requestedHeight) {
            // Float division: a height of 0 gives infinity, which lands in the w/3.15 band, and a
            // negative height gives a negative ratio, which lands in the w/1.25 band.
            float imageRatio = (float) w / requestedHeight;
            float horRatio = 1.25f;
            if (imageRatio <= horRatio) {
                return (int) (w / horRatio + 0.5f);
            }
            if (imageRatio >= 3.15f) {
                return (int) (w / 3.15f - 0.5f);
            }
            if (imageRatio > 1.75f) {
                if (imageRatio < 2.85f) {
                    return (int) (w / 1.75f - 0.5f);
                }
            }
            return requestedHeight;
        }
    }

}
