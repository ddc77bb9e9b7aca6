/*
 * Wraps an SDK interstitial ad (JadInterstitial) so it works through BaseInterstitialAd. The
 * constructor builds the SDK object with one shared listener. doLoad and doShow hand the SDK calls
 * to TaskExecutor and return at once, so results arrive only through that listener. The listener
 * reports each event to AdReporter and then forwards it to the base class through the notify
 * methods. Load success is reported only when rendering succeeds with a non-null view. The trace
 * id taken at exposure becomes adToken, which the later click and close reports carry.
 */
package com.ixtavio.mobad.jd;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.base.BaseInterstitialAd;
import com.ixtavio.mobad.service.TaskExecutor;
import com.ixtavio.mobad.service.report.AdReporter;
import com.ixtavio.mobad.service.session.AdSessionManager;

public class JdInterstitialAd extends BaseInterstitialAd {

    private static final String TAG = "JdInterAd";
    /**
     * Holds the token given to doLoad, and every report sends it as the placement id; load reports
     * send an empty string while it is still null.
     */
    private String adPlacementId;
    private String slotId;
    /**
     * Set to elapsedRealtime in doLoad; load reports send now minus this as a duration, e.g. a
     * load started at 10000 ms and rendered at 10450 ms reports 450.
     */
    private long loadStartTime;
    private JadInterstitial interstitialAd;
    /**
     * 上报曝光
     */
    private volatile boolean exposureReported = false;
    /**
     * 上报点击
     */
    private volatile boolean clickReported = false;
    /**
     * Trace id captured on exposure; click and close reports that arrive before any exposure send
     * null.
     */
    private String adToken;
    /**
     * The only listener given to the SDK object; every callback except onAdLoadSuccess drops the
     * event once the state is destroyed.
     */
    JadListener jadListener = new JadListener() {

        @Override
        public void onAdClicked() {
            LogTool.debug(TAG, "JDInterAd onADClicked");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            // The first-time flag is true only for the first click since the last load success, so
            // later clicks report false.
            AdReporter.getInstance().reportClick(slotId, "jd", adPlacementId, "1","",!clickReported,adToken);
            clickReported = true;
            notifyClick();
        }

        @Override
        public void onAdDismissed() {
            LogTool.debug(TAG, "JDInterAd onADClosed");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            AdReporter.getInstance().reportClose(slotId, "jd", adPlacementId, adToken);
            notifyClose();
        }

        @Override
        public void onAdExposure() {
            LogTool.debug(TAG, "JDInterAd onADExposure");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            // A new trace id is taken on each exposure, so clicks and closes carry the id of the
            // latest exposure.
            adToken = AdSessionManager.getInstance().getTraceId();
            AdReporter.getInstance().reportExposure(slotId, "jd", adPlacementId, !exposureReported,adToken);
            exposureReported = true;
            notifyExposure();
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            LogTool.debug(TAG, "JDInterAd onNoAD msg=" + code + "," + message);
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            // This is the only failure report here that passes the SDK message along with the code
            // and duration.
            AdReporter.getInstance().reportLoadFail(slotId, "jd", adPlacementId != null ? adPlacementId : "",
                    code, SystemClock.elapsedRealtime() - loadStartTime, message);
            notifyLoadFail(AdErrorMapper.toAdErrorCode(code), "jd,code:" + code + " ,msg:" + message);
        }

        @Override
        public void onAdLoadSuccess() {
            LogTool.debug(TAG, "JDInterAd onAdLoadSuccess");
            // Load success only resets the first-time flags; the base class hears of success only
            // when rendering succeeds.
            exposureReported = false;
            clickReported = false;
        }

        @Override
        public void onAdRenderFailed(int code, String message) {
            LogTool.debug(TAG, "JDBannerAd onRenderFail=" + code + "," + message);
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            AdReporter.getInstance().reportLoadFail(slotId, "jd", adPlacementId != null ? adPlacementId : "",
                    code, SystemClock.elapsedRealtime() - loadStartTime);
            notifyLoadFail(AdErrorMapper.toAdErrorCode(code), "jd,code:" + code + " ,msg:" + message);
        }

        @Override
        public void onAdRenderSuccess(View view) {
            LogTool.debug(TAG, "JDInterAd onAdRenderSuccess");
            if (getState() == STATE_DESTROYED) {
                LogTool.debug(TAG, "destroy state");
                return;
            }
            // A render success without a view is treated as a load failure under the local code
            // -40001.
            if (view == null) {
                LogTool.debug(TAG, "JDInterAd but not view");
                AdReporter.getInstance().reportLoadFail(slotId, "jd", adPlacementId != null ? adPlacementId : "",
                        -40001, SystemClock.elapsedRealtime() - loadStartTime);
                notifyLoadFail(AdErrorMapper.toAdErrorCode(-40001), "jd,code:" + -40001 + " ,msg: render fail");
                return;
            }
            AdReporter.getInstance().reportLoadSuccess(slotId, "jd", adPlacementId != null ? adPlacementId : "",
                    SystemClock.elapsedRealtime() - loadStartTime, JadPriceHelper.getPrice(interstitialAd));
            notifyLoadSuccess();
        }
    };

    public JdInterstitialAd(Context context, String slotId, String adPlacementId, int timeout, InterstitialAdListener interstitialAdInteractionListener) {
        super(timeout, interstitialAdInteractionListener);
        // The SDK object is built on the application context, not on the context passed in.
        Context ctx = context.getApplicationContext();
        this.slotId = slotId;
        // Uses the constructor's placement id with a size of 320 by 233 and setCloseHide(false).
        JadPlacementParams placementParams = new JadPlacementParams.Builder().setPlacementId(adPlacementId).setCloseHide(false).setSize(320.f, 233f).build();
        interstitialAd = new JadInterstitial(ctx, placementParams, jadListener);
    }

    @Override
    protected boolean doLoad(String token) {
        // The token replaces the placement id used in reports, so it must be set before any
        // callback reports.
        adPlacementId = token;
        loadStartTime = SystemClock.elapsedRealtime();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        });
        return true;
    }

    @Override
    protected boolean doShow(Activity activity) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The activity is captured by the runnable, and the SDK shows the ad on whatever
                // thread TaskExecutor uses.
                interstitialAd.showInterstitialAd(activity);
            }
        });
        return true;
    }

    @Override
    public int getPrice() {
        // Reads the price from the SDK extra data, which may be called before any load finishes.
        return JadPriceHelper.getPrice(interstitialAd.getJadExtra());
    }

    @Override
    public int getChannelType() {
        return 0;
    }

    @Override
    public void destroy() {
        // Returns at once if the state is already destroyed; otherwise the base class is destroyed
        // first and then the SDK object on the executor.
        if (getState() == STATE_DESTROYED) {
            return;
        }
        super.destroy();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                interstitialAd.destroy();
            }
        });
    }

}
