/*
 * Shows a feed ad as a splash screen. doLoad clears the container and requests a feed ad on the
 * executor. nativeCallback checks that the first material has an image URL, and loadImages then
 * downloads that image and the icon through ImageLoader. When the download succeeds, a posted task
 * reports load success and renders the ad into a template. The SDK registers the template views
 * and reports exposure, click and close through interactionListener. Close is reported from
 * several places: an SDK close, template media completion or error, and 500 ms after a click.
 */
package com.ixtavio.mobad.jd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.ad.sdk.JadNative;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.JadNativeAdInteractionListener;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;
import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.mobad.ad.splash.SplashAd;
import com.ixtavio.mobad.ad.splash.SplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.base.BaseSplashAd;
import com.ixtavio.mobad.cache.image.ImageLoader;
import com.ixtavio.mobad.service.TaskExecutor;
import com.ixtavio.mobad.service.report.AdReporter;
import com.ixtavio.mobad.service.session.AdSessionManager;
import com.ixtavio.mobad.template.MediaView;
import com.ixtavio.mobad.template.Template;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.view.ImageMediaView;
import com.ixtavio.mobad.template.view.SplashTemplate;
import com.ixtavio.mobad.template.view.TemplateMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a JD native feed ad and downloads its first image, plus the icon when one is given. It
 * renders them into a SplashTemplate inside the white container returned by getView().
 * setActivity() must be called before rendering, or render() reports -40000.
 */
public class JdLandSplashAd extends BaseSplashAd implements SplashAd {
    private static final String TAG = "JdLandSplashAd";


    /**
     * Kept until destroy; render needs it non-null to register the views, or the load is reported
     * as failed with -40000.
     */
    private Activity activity;
    /**
     * The fields nativeAd and materialData are set in loadImages before the download starts, so
     * getPrice and render can read them.
     */
    protected JadNativeAd nativeAd;
    protected JadMaterialData materialData;
    protected String imagePath;

    protected    String logoPath;
    private long loadStartTime;
    private String placementId;
    private Context appContext;
    /**
     * Set from the load token in doLoad and sent as the id in reports; the slot is built from the
     * constructor's requestId argument instead.
     */
    private String requestId;
    private JadNativeSlot slot;
    /**
     * Passed to the base load by load(String); it falls back to DEFAULT_TIMEOUT when adParams is
     * null.
     */
    private int timeoutMs;

    private FrameLayout container;
    private ImageLoader imageLoader;
    /**
     * 上报展示
     */
    private boolean showReported = false;
    /**
     * 上报点击
     */
    private boolean clickReported = false;
    /**
     * Trace id taken when the ad becomes visible; clicks and closes report it.
     */
    private String adToken;
    private NativeRenderer renderer;
    private String iconUrl;

    public JdLandSplashAd(Context context, String placementId, String requestId, SplashAdParams adParams,
                          String iconUrl, SplashAdListener adListener, ImageLoader imageLoader) {
        super(adListener);

        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
        this.iconUrl = iconUrl;
        container = new FrameLayout(appContext);
        container.setBackgroundColor(Color.WHITE);
        this.imageLoader = imageLoader;
        // The params timeout is cast to int, dropping any fraction.
        timeoutMs = adParams == null ? DEFAULT_TIMEOUT : (int) adParams.timeout;
        // The slot is built once and reused by every load, asking for 320 by 180 images.
        slot = new JadNativeSlot.Builder().setPlacementId(requestId).setImageSize(320.0f, 180.0f).build();
    }

    /**
     * Shared close path for the SDK close, template completion or error, and the delayed close
     * after a click; it only skips when the state is destroyed.
     */
    private void reportClose() {
        if(getState() == STATE_DESTROYED){
            LogTool.debug(TAG, "destroy state");
            return;
        }
        AdReporter.getInstance().reportClose(placementId, "jd", this.requestId, this.adToken);
        notifyClose();
    }

    @Override
    protected boolean doLoad(String token) {
        requestId = token;
        loadStartTime = SystemClock.elapsedRealtime();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The previous creative is removed on the executor before the new request is sent.
                container.removeAllViews();
                JadNative.getInstance().loadFeedAd(appContext, slot, nativeCallback);
            }
        });
        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    public void load(String token) {
        // Forwards the timeout fixed in the constructor, so callers pass only the token.
        super.load(token, this.timeoutMs);
    }

    @Override
    public void destroy() {
        if(getState() == STATE_DESTROYED){
            return;
        }
        super.destroy();
        // The activity is dropped at once. The SDK ad and the renderer are released on the
        // executor, and the null checks cover a destroy that comes before load or render.
        activity = null;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(nativeAd!=null) {
                    nativeAd.destroy();
                }
                if(renderer!=null) {
                    renderer.release();
                }
            }
        });
    }

    @Override
    public int getChannelType() {
        return 0;
    }

    @Override
    public int getPrice() {
        // A local copy lets the null check and the price read use the same reference.
        JadNativeAd ad = this.nativeAd;
        if (ad == null) {
            return 0;
        }

        return JadPriceHelper.getPrice( ad.getJadExtra());
    }

    /**
     * True means render runs right after load success; a subclass can override it to return false
     * and call render itself.
     */
    protected boolean isAutoRender() {
        return true;
    }

    JadNativeAdCallback nativeCallback = new JadNativeAdCallback() {

        @Override
        public void nativeAdDidLoad(JadNativeAd jadFeedAd) {
            LogTool.debug(TAG, "JDLandSplashAd onFeedAdLoad");
            if(getState() == STATE_DESTROYED){
                LogTool.debug(TAG, "destroy state");
                return;
            }
            // A response without a usable first image fails under -40000 before any download
            // starts.
            if (isEmptyAd(jadFeedAd)) {
                AdReporter.getInstance().reportLoadFail(JdLandSplashAd.this.placementId, "jd", JdLandSplashAd.this.requestId, -40000, SystemClock.elapsedRealtime() - loadStartTime);
                notifyLoadFail(AdErrorMapper.toAdErrorCode(-40000), "jd,code:" + -40000 + " ,msg:" + "data is null");
                return;
            }
            // The first-time flags are reset for each new ad.
            showReported = false;
            clickReported = false;
            loadImages(jadFeedAd);
        }

        @Override
        public void nativeAdDidFail(JadNativeAd jadFeedAd, JadError jadError) {
            LogTool.debug(TAG, "JDLandSplashAd onError msg=" ,jadError);
            if(getState() == STATE_DESTROYED){
                LogTool.debug(TAG, "destroy state");
                return;
            }
            AdReporter.getInstance().reportLoadFail(JdLandSplashAd.this.placementId, "jd", JdLandSplashAd.this.requestId,
                    jadError!=null?jadError.getCode():-40000, SystemClock.elapsedRealtime() - loadStartTime);
            notifyLoadFail( AdErrorMapper.toAdErrorCode(jadError!=null?jadError.getCode():-40000), jadError!=null?jadError.getMessage():"");
        }

        // Checks each step in turn; for example, a list holding one material whose image list is
        // [""] counts as empty.
        private boolean isEmptyAd(JadNativeAd ad) {
            return ad == null || ad.getDataList() == null || ad.getDataList().size() <= 0
                    || ad.getDataList().get(0) == null || ad.getDataList().get(0).getAdImages() == null
                    || ad.getDataList().get(0).getAdImages().size() <= 0
                    || TextUtils.isEmpty(ad.getDataList().get(0).getAdImages().get(0));
        }
    };
    private void loadImages(JadNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.materialData = nativeAd.getDataList().get(0);

        String imgUrl = this.materialData.getAdImages().get(0);
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        LogTool.debug(TAG, "load native image " + imgUrl);
        List<ImageLoader.Request> urls = new ArrayList<>();
        final ImageLoader.Request imageItem = new ImageLoader.Request(imgUrl, "");
        urls.add(imageItem);
        // logoItem is built even for an empty icon URL so getFilePath can be called on it below;
        // only a non-empty URL is queued.
        final ImageLoader.Request logoItem = new ImageLoader.Request(this.iconUrl, "");
        if (!TextUtils.isEmpty(this.iconUrl)) {
            urls.add(logoItem);
        }


        imageLoader.load(urls, new ImageLoader.Callback() {
            @Override
            public void onSuccess() {
                if (JdLandSplashAd.this.getState() == STATE_DESTROYED) {
                    return;
                }
                // The loader resolves each request to its cached file path; logoPath may be empty
                // when no icon was queued.
                imagePath = imageLoader.getFilePath(imageItem);
                logoPath = imageLoader.getFilePath(logoItem);

                // An empty path and a missing file both fail under -40003.
                if (TextUtils.isEmpty(imagePath)) {
                    AdReporter.getInstance().reportLoadFail(placementId, "jd", requestId,
                            -40003, SystemClock.elapsedRealtime() - loadStartTime);
                    notifyLoadFail(AdErrorMapper.toAdErrorCode(-40003), "jd,code:" + -40003 + " ,msg:" + "render failed");
                    return;
                }

                if (!new File(imagePath).exists()) {
                    AdReporter.getInstance().reportLoadFail(placementId, "jd", requestId,
                            -40003, SystemClock.elapsedRealtime() - loadStartTime);
                    notifyLoadFail(AdErrorMapper.toAdErrorCode(-40003), "jd,code:" + -40003 + " ,msg:" + "render failed");
                    return;
                }

                // Reporting and render run in a posted task, so the destroyed state is checked
                // again inside it.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getState() == STATE_DESTROYED) {
                            return;
                        }
                        AdReporter.getInstance().reportLoadSuccess(placementId, "jd", requestId,
                                SystemClock.elapsedRealtime() - loadStartTime, JadPriceHelper.getPrice(JdLandSplashAd.this.nativeAd));
                        // Success is notified before render, so a render failure can still report
                        // a load failure afterwards.
                        notifyLoadSuccess();

                        if (isAutoRender()) {
                            render(activity, JdLandSplashAd.this.nativeAd, materialData, imagePath, logoPath);
                        }

                    }
                });
            }

            @Override
            public void onError(String url, int code) {
                // The URL and code are joined into one message, e.g. URL u with code 404 gives
                // "u,404".
                onFailed(url + "," + code);
            }

            @Override
            public void onFailed(String message) {
                if (JdLandSplashAd.this.getState() == STATE_DESTROYED) {
                    return;
                }
                AdReporter.getInstance().reportLoadFail(placementId, "jd", requestId,
                        -40003, SystemClock.elapsedRealtime() - loadStartTime);
                notifyLoadFail(AdErrorMapper.toAdErrorCode(-40003), "jd,code:" + -40003 + " ,msg:" + message);
            }
        });

    }

    protected void render(Activity activity, JadNativeAd nativeAd, JadMaterialData materialData, String imagePath, String logoPath) {
        // The activity must be set through setActivity before this runs.
        if (activity == null || nativeAd == null || materialData == null) {
            AdReporter.getInstance().reportLoadFail(this.placementId, "jd", this.requestId, -40000, SystemClock.elapsedRealtime() - loadStartTime);
            notifyLoadFail( AdErrorMapper.toAdErrorCode(-40000), "jd,code:" + -40000 + " ,msg:" + "render failed");
            return;
        }
        // One media view instance goes into both the template data and the creative views, so the
        // SDK tracks the view that is drawn.
        ImageMediaView mediaView = new ImageMediaView(appContext);
        final TemplateData templateData = MaterialMapper.toViewData(materialData, imagePath, logoPath, mediaView);

        // A new renderer replaces the field on every render, after the previous one is released.
        if (renderer != null) {
            renderer.release();
        }
        renderer = new NativeRenderer(appContext);
        renderer.bind(templateData, this.renderListener);
        // The container holds only the current template's main view.
        container.removeAllViews();
        container.addView(renderer.getMainView());
        List<View> clickViews = new ArrayList<>();
        // The template's click view is the only click view registered; the container is the root
        // the SDK observes.
        clickViews.add(renderer.getSubView());
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mediaView);
        nativeAd.registerNativeView(activity, container, clickViews, creativeViews, interactionListener);
    }


    /**
     * Only media completion, error and render failure act here; a close click is only logged.
     */
    private Template.Listener renderListener = new Template.Listener() {
        @Override
        public void onMediaStart(long curPosition, long totalPosition) {
        }

        @Override
        public void onMediaComplete(long curPosition, long totalPosition) {
            LogTool.debug(TAG, "JDSplashAd onComplete");

            reportClose();
        }

        @Override
        public void onMediaPause(long curPosition, long totalPosition) {

        }

        @Override
        public void onMediaProgress(long curPosition, long totalPosition) {

        }

        @Override
        public void onViewClick(View view, int[] clickPoint, boolean offset) {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onTitleClick(View view, int[] clickPoint) {

        }

        @Override
        public void onCloseClick(View view, int[] clickPoint) {
            LogTool.debug(TAG, "JDSplashAd onADClosed");
        }

        @Override
        public void onIconClick(View view, int[] clickPoint) {

        }

        @Override
        public void onImageClick(View view, int[] clickPoint) {

        }

        @Override
        public void onVideoClick(View view, int[] clickPoint) {

        }

        @Override
        public void onDescClick(View view, int[] clickPoint) {

        }

        @Override
        public void onLogoClick(View view, int[] clickPoint) {

        }

        @Override
        public void onSkipClick(View view, int[] clickPoint) {

        }

        @Override
        public void onFeedbackClick(View view, int[] clickPoint) {

        }

        @Override
        public void onAdClick(View view, int[] clickPoint) {

        }

        @Override
        public void onError(int resourceFrom, String reason) {
            LogTool.debug(TAG, "JDSplashAd onError");
            reportClose();
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onButtonClick(View view, int[] clickPoint) {

        }

        @Override
        public void onRenderFail(int errorCode) {
            if(getState() == STATE_DESTROYED){
                LogTool.debug(TAG, "destroy state");
                return;
            }

            AdReporter.getInstance().reportLoadFail(JdLandSplashAd.this.placementId, "jd", JdLandSplashAd.this.requestId, -40002, SystemClock.elapsedRealtime() - loadStartTime);
            // A template render failure is reported as a load failure under -40002.
            notifyLoadFail( AdErrorMapper.toAdErrorCode(-40002), "jd,code:" + -40002 + " ,msg:" + "render failed");
        }

        @Override
        public void onStateChange(int errorCode) {

        }
    };
    private JadNativeAdInteractionListener interactionListener = new JadNativeAdInteractionListener() {

        @Override
        public void nativeAdBecomeVisible(JadNativeAd jadNativeAd) {
            LogTool.debug(TAG, "JDLandSplashAd onAdShow");
            // The trace id is refreshed each time the ad becomes visible.
            adToken = AdSessionManager.getInstance().getTraceId();
            AdReporter.getInstance().reportExposure(JdLandSplashAd.this.placementId, "jd", JdLandSplashAd.this.requestId, !showReported,adToken);
            showReported = true;
            notifyExposure("");
        }

        @Override
        public void nativeAdDidClose(JadNativeAd jadNativeAd, View view) {
            LogTool.debug(TAG, "JDLandSplashAd nativeAdDidClose" );
            reportClose();
        }

        @Override
        public void nativeAdDidClick(JadNativeAd jadNativeAd, View view) {
            LogTool.debug(TAG, "JDLandSplashAd onAdCreativeClick");
            // The first-time flag is true only for the first click since the last load.
            AdReporter.getInstance().reportClick(JdLandSplashAd.this.placementId, "jd", JdLandSplashAd.this.requestId, "1","",!clickReported,adToken);
            clickReported = true;
            notifyClick();
            // Close is reported 500 ms after each click, so a click also ends the splash.
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportClose();
                }
            },500);
        }
    };

    static class MaterialMapper {
        /**
         * Maps the material's title and description plus the local image and icon paths. It sets
         * fixed label and button texts, interaction type 0 and a countdown of 5000 ms for both
         * values.
         */
        public static final TemplateData toViewData(JadMaterialData adInfo, String imagePath, String iconPath, MediaView mediaView) {
            TemplateData materialData = new TemplateData();
            materialData.setDescription(adInfo.getAdDescription())
                    .setTitle(adInfo.getAdTitle())
                    .setIcon(iconPath, "")
                    .setShowLogo(true)
                    .setAdLabel("广告")
                    .setButtonText("点击打开")
                    .setInteractionType(0)
                    .setCountdown(5 * 1000, 5 * 1000)
                    .setMediaView(mediaView)
                    .setImage(imagePath, "");
            return materialData;
        }
    }

    static class NativeRenderer {

        private SplashTemplate adView;

        public NativeRenderer(Context context) {
            // Creates the splash template with style 0 and TemplateMode.NONE.
            adView = SplashTemplate.create(context, 0, TemplateMode.NONE);
        }

        public View getMainView() {
            return adView.getView();
        }

        public void bind(TemplateData data, Template.Listener listener) {
            // The listener is set before the data, so events raised while the data binds reach it.
            adView.setListener(listener);
            adView.setData(data);
        }

        public View getSubView() {
            return this.adView.getClickView();
        }

        /**
         * Destroys the template view; render calls this before it replaces the renderer.
         */
        public void release() {
            adView.destroy();
        }
    }
}
