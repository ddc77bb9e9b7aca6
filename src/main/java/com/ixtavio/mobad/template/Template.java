/*
 * Contract between an ad and its layout. The caller sets a listener and data, places getView() on
 * screen and ends with destroy, and the layout reports playback, clicks and render state back
 * through Listener.
 */
package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.data.TemplateData;

/**
 * An ad layout that shows TemplateData and tells its Listener what happens.
 */
public interface Template {

    View getView();

    void setListener(Listener listener);

    void setData(TemplateData data);

    void destroy();

    /**
     * Media callbacks take the current position and the total length as a pair; click callbacks
     * pass the tapped view and its click point.
     */
    interface Listener {

        void onMediaStart(long curPosition, long totalPosition);

        void onMediaComplete(long curPosition, long totalPosition);

        void onMediaPause(long curPosition, long totalPosition);

        void onMediaProgress(long curPosition, long totalPosition);

        /**
         * Unlike the other click callbacks, this one also carries an offset flag.
         */
        void onViewClick(View view, int[] clickPoint, boolean offset);

        void onShow();

        void onTitleClick(View view, int[] clickPoint);

        void onCloseClick(View view, int[] clickPoint);

        void onIconClick(View view, int[] clickPoint);

        void onImageClick(View view, int[] clickPoint);

        void onVideoClick(View view, int[] clickPoint);

        void onDescClick(View view, int[] clickPoint);

        void onLogoClick(View view, int[] clickPoint);

        void onSkipClick(View view, int[] clickPoint);

        void onFeedbackClick(View view, int[] clickPoint);

        void onAdClick(View view, int[] clickPoint);

        void onError(int resourceFrom, String reason);

        void onReady();

        void onButtonClick(View view, int[] clickPoint);

        void onRenderFail(int errorCode);

        void onStateChange(int errorCode);
    }
}
