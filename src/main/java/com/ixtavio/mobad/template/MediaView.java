/*
 * A template's creative slot: it exposes its Android view and accepts a bitmap to display.
 */
package com.ixtavio.mobad.template;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The view that shows an ad's creative inside a template.
 */
public interface MediaView {

    View getView();

    void setImageBitmap(Bitmap bitmap);
}
