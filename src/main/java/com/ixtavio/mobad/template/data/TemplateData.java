/*
 * Mutable bag of everything a template shows. Each setter stores its values and returns this, so
 * one expression can build the whole object, and the fields are public for direct reading.
 */
package com.ixtavio.mobad.template.data;

import com.ixtavio.mobad.template.MediaView;

/**
 * What a template shows. Paths are of files already fetched; the URLs are where they came from.
 */
public class TemplateData {

    public String title;
    public String description;
    public String iconPath;
    public String iconUrl;
    public boolean showLogo;
    public String adLabel;
    public String buttonText;
    public int interactionType;
    /**
     * The countdown's start and its whole length, in ms.
     */
    public long countdown;
    public long countdownTotal;
    public MediaView mediaView;
    public String imagePath;
    public String imageUrl;

    /**
     * Example: new TemplateData().setTitle(t).setImage(path, url).setCountdown(5000, 5000) fills
     * three groups and leaves the rest null, false or 0.
     */
    public TemplateData setTitle(String title) {
        this.title = title;
        return this;
    }

    public TemplateData setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Path and URL are set together, so one call updates both, and a null argument sets that field
     * to null.
     */
    public TemplateData setIcon(String iconPath, String iconUrl) {
        this.iconPath = iconPath;
        this.iconUrl = iconUrl;
        return this;
    }

    public TemplateData setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
        return this;
    }

    public TemplateData setAdLabel(String adLabel) {
        this.adLabel = adLabel;
        return this;
    }

    public TemplateData setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public TemplateData setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    /**
     * Both values are in ms and are set at once; nothing here checks that the start does not
     * exceed the length.
     */
    public TemplateData setCountdown(long countdown, long countdownTotal) {
        this.countdown = countdown;
        this.countdownTotal = countdownTotal;
        return this;
    }

    public TemplateData setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
        return this;
    }

    public TemplateData setImage(String imagePath, String imageUrl) {
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        return this;
    }
}
