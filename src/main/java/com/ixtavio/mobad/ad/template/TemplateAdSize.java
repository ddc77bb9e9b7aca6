/*
 * Immutable width and height pair; the fields are public and final, set once by the constructor.
 */
package com.ixtavio.mobad.ad.template;

/**
 * The size the host asks for, in dp; a width of 0 or less fits the screen.
 */
public class TemplateAdSize {

    public final int width;
    public final int height;

    public TemplateAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
