/*
 * One ad from a template load. The host shows its view, may attach any object as a tag, reports
 * results through the notify methods and releases the ad when done.
 */
package com.ixtavio.mobad.ad.template;

import android.view.View;

/**
 * One loaded template ad: the host puts getView() on screen and calls show().
 */
public interface TemplateAdItem {

    View getView();

    void show();

    void release();

    int getPrice();

    int getEcpm();

    void setTag(Object data);

    Object getTag();

    void notifyWin(int codeRpt);

    void notifyLoss(int codeRpt);

    void notifyResult(int action, String description, int codeRpt);
}
