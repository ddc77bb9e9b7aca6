/*
 * An ImageView that serves as a template's media view: it crops its picture to fill its bounds and
 * returns itself from getView.
 */
package com.ixtavio.mobad.template.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixtavio.mobad.template.MediaView;

/**
 * A media view that shows an image.
 */
public class ImageMediaView extends ImageView implements MediaView {

    public ImageMediaView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public View getView() {
        return this;
    }
}
