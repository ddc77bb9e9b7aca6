/*
 * Loads a JD splash ad and shows it in a white container that getView returns from construction
 * on. Placement parameters are built once in the constructor. Each doLoad stamps the start time
 * and posts a task that destroys any previous JadSplash and starts a new one with the shared
 * listener. The listener reports each SDK event to AdReporter and the base class, attaches the
 * rendered view to the container through a posted task, and destroys the current splash on click
 * or dismissal. destroy() tears down, on the executor, the splash referenced at call time.
 */
package com.ixtavio.mobad.jd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.util.screen.ScreenUtils;
import com.ixtavio.mobad.ad.splash.SplashAd;
import com.ixtavio.mobad.ad.splash.SplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.base.BaseSplashAd;
import com.ixtavio.mobad.service.TaskExecutor;
import com.ixtavio.mobad.service.report.AdReporter;
import com.ixtavio.mobad.service.session.AdSessionManager;

public class JdSplashAd extends BaseSplashAd implements SplashAd {
    private String slotId;
    private Context context;
    /**
     * Created once and reused across loads; attachView swaps its child.
     */
    private volatile RelativeLayout container;
    /**
     * Replaced by each doLoad task; read by destroy, getPrice, the click and dismiss handlers and
     * the load-success report.
     */
    private volatile JadSplash splashAd;
    private JadPlacementParams placementParams;
    /**
     * Set by doLoad and used only in reports; the placement id sent to the SDK is the
     * constructor's slotCode argument.
     */
    private String slotCode;
    private long startTime;
    /**
     * First-event flags shared by every load and reset on each load success; reports send true
     * only for the first exposure or click.
     */
    private volatile boolean exposed = false;
    private volatile boolean clicked = false;
    /**
     * Trace id captured at exposure and sent with the click and close reports.
     */
    private String requestId;

    public JdSplashAd(Context context, String slotId, String slotCode, SplashAdParams splashAdParams, SplashAdListener adListener) {
        super(adListener);
        this.context = context.getApplicationContext();
        this.slotId = slotId;
        container = new RelativeLayout(this.context);
        container.setBackgroundColor(Color.WHITE);
        // Size is fixed at construction from the screen at that time, and every later load reuses
        // it.
        SplashAdSize adSize = new SplashAdSize(this.context);
        placementParams = new JadPlacementParams.Builder()
                //广告位id
                .setPlacementId(slotCode)
                //图片容忍时间，默认5
                .setTolerateTime(splashAdParams != null ? splashAdParams.tolerateTime : 5)
                .setCloseHide(false)
                //广告宽 广告高
                .setSize(adSize.width, adSize.height)
                //开屏点击区域
                .setSplashAdClickAreaType(0).build();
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
        // Snapshot taken at call time; the posted task destroys that instance even if a load
        // replaces the field first.
        JadSplash adWorker = splashAd;
        if (adWorker != null) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    adWorker.destroy();
                }
            });
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public int getPrice() {
        JadSplash adWorker = splashAd;
        // Stays 0 until a load task has created a splash.
        return adWorker == null ? 0 : JadPriceHelper.getPrice(adWorker.getJadExtra());
    }

    @Override
    protected boolean doLoad(final String adSlotId) {
        // Stored before the load is posted, so every report from this load carries it.
        slotCode = adSlotId;
        startTime = SystemClock.elapsedRealtime();
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A destroy between posting and running stops the load from starting.
                if (getState() == STATE_DESTROYED) {
                    return;
                }
                JadSplash loadAdWorker = splashAd;
                if (loadAdWorker != null) {
                    // Only one SDK splash is kept per ad; the previous load's instance is
                    // destroyed before it is replaced.
                    loadAdWorker.destroy();
                }
                splashAd = new JadSplash(context, placementParams, listener);
                splashAd.loadAd();
            }
        });
        // 已发起广告请求
        return true;
    }

    /**
     * One listener serves every JadSplash this object creates, so its callbacks read the current
     * fields, not per-load copies.
     */
    JadListener listener = new JadListener() {

        @Override
        public void onAdExposure() {
            LogTool.debug("JdSplashAd", "JDSplashAd onADExposure");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug("JdSplashAd", "destroy state");
                return;
            }
            requestId = AdSessionManager.getInstance().getTraceId();
            AdReporter.getInstance().reportExposure(slotId, "jd", slotCode, !exposed, requestId);
            exposed = true;
            notifyExposure("");
        }

        @Override
        public void onAdClicked() {
            LogTool.debug("JdSplashAd", "JDSplashAd onADClicked");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug("JdSplashAd", "destroy state");
                return;
            }

            AdReporter.getInstance().reportClick(slotId, "jd", slotCode, "1", "", !clicked, requestId);
            clicked = true;
            notifyClick();

            // A click ends the splash: the SDK ad is destroyed at once, and the close is reported
            // and notified 500 ms later through TaskExecutor.
            JadSplash adWorker = splashAd;
            if (adWorker != null) {
                adWorker.destroy();
            }
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdReporter.getInstance().reportClose(slotId, "jd", slotCode, requestId);
                    notifyClose();
                }
            },500);
        }

        @Override
        public void onAdDismissed() {
            LogTool.debug("JdSplashAd", "JDSplashAd onADClosed");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug("JdSplashAd", "destroy state");
                return;
            }
            AdReporter.getInstance().reportClose(slotId, "jd", slotCode, requestId);
            notifyClose();
            // Dismissal notifies the close before the splash is destroyed.
            JadSplash adWorker = splashAd;
            if (adWorker != null) {
                adWorker.destroy();
            }
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            LogTool.debug("JdSplashAd", "JDSplashAd onNoAD msg=" + code + "," + message);
            AdReporter.getInstance().reportLoadFail(slotId, "jd", slotCode != null ? slotCode : "", code, SystemClock.elapsedRealtime() - startTime, message);
            notifyLoadFail(AdErrorMapper.toAdErrorCode(code), "jd,code:" + code + " ,msg:" + message);
        }

        @Override
        public void onAdLoadSuccess() {
            LogTool.debug("JdSplashAd", "JDSplashAd loadSuccess");
            exposed = false;
            clicked = false;
        }

        @Override
        public void onAdRenderFailed(int code, String message) {
            LogTool.debug("JdSplashAd", "JDBannerAd onRenderFail code = " + code + "," + message);
            AdReporter.getInstance().reportRenderFail(slotId, "jd", slotCode != null ? slotCode : "", code, SystemClock.elapsedRealtime() - startTime);
            // A render failure reaches the listener as a load failure, with the SDK code mapped by
            // AdErrorMapper.
            notifyLoadFail(AdErrorMapper.toAdErrorCode(code), "jd,code:" + code + " ,msg:" + message);
        }

        @Override
        public void onAdRenderSuccess(View view) {
            LogTool.debug("JdSplashAd", "JDSplashAd onAdRenderSuccess");
            // A success without a view becomes a load failure with code -40001.
            if (view == null) {
                LogTool.debug("JdSplashAd", "JDSplashAd but not view");
                AdReporter.getInstance().reportRenderFail(slotId, "jd", slotCode != null ? slotCode : "", -40001, SystemClock.elapsedRealtime() - startTime);
                notifyLoadFail(AdErrorMapper.toAdErrorCode(-40001), "jd,code:-40001 ,msg: render fail");
                return;
            }

            // Price comes from whatever the splash field holds when this callback runs.
            AdReporter.getInstance().reportLoadSuccess(slotId, "jd", slotCode != null ? slotCode : "", SystemClock.elapsedRealtime() - startTime, JadPriceHelper.getPrice(splashAd));
            // Attaching is posted, so notifyLoadSuccess can fire before the view is in the container.
            attachView(view);
            notifyLoadSuccess();
        }

        private void attachView(final View view) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Skips attaching when the ad was destroyed while the task waited.
                    if (getState() == STATE_DESTROYED) {
                        return;
                    }
                    // Clears any view from an earlier load, so the container holds only the latest
                    // render.
                    container.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(view, layoutParams);
                }
            });
        }
    };

    @Override
    public void show(Activity activity) {

    }

    /**
     * 开屏广告宽高
     */
    static class SplashAdSize {
        //广告view的宽度
        public final int width;
        //广告view的高度
        public final int height;

        /**
         * Uses the screen size in pixels, falling back to 1080 x 1920 when either dimension reads
         * 0 or less, and converts the final width and height through px2dip.
         */
        public SplashAdSize(Context context) {
            //开屏广告的宽度
            int screenWidth = ScreenUtils.getScreenWidth(context);
            if (screenWidth <= 0) {
                screenWidth = 1080;
            }
            //开屏广告的高度
            int screenHeight = ScreenUtils.getScreenHeight(context);
            if (screenHeight <= 0) {
                screenHeight = 1920;
            }
            /**
             * 先按照固定的比例缩小切图大小
             */
            float scale = 0.3778f;
            // Reserves a strip 0.3778 times the screen width, rounded, from the height; on 1080 x
            // 1920 that is 408, leaving 1512.
            int realHeight = screenHeight - (int) (scale * screenWidth + 0.5f);

            //拿取广告高宽
            int configHeight = scaleHeight(screenWidth, realHeight);
            width = ScreenUtils.px2dip(context, screenWidth);
            height = ScreenUtils.px2dip(context, configHeight);
        }

        /**
         * Keeps width/height within [0.49, 0.75]: a smaller ratio gives width/0.49 and a larger
         * one width/0.75, truncated. E.g. 1080 x 1512 gives 0.714 and stays 1512, while 1080 x
         * 1192 gives 0.906 and becomes 1440. A zero realHeight gives infinity (1440 for width
         * 1080), and a negative one falls into the width/0.49 band.
         */
        private int scaleHeight(int screenWidth, int realHeight) {
            float imgScale = (float) screenWidth / realHeight;
            if (imgScale <= 0.49f) {
                return (int) (screenWidth / 0.49f);
            } else if (imgScale >= 0.75f) {
                return (int) (screenWidth / 0.75f);
            } else {
                return realHeight;
            }
        }
    }
}
