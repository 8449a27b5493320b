package com.instabug.library.internal.theming;

import android.graphics.drawable.Drawable;

/**
 * Represents an style to be applied to any of Instabug's views
 */
public class SdkStyle {

    /**
     * Id of the style to be applied to the header's TextView
     */
    public int headerTextAppearanceResId;

    /**
     * Foreground color to be applied to the header's text.
     */
    public int headerForegroundColor;

    /**
     * Foreground color to be applied to some toolbar items (e.g. '<' button).
     */
    public int toolbarForegroundColor;

    /**
     * Background drawable to be applied to the header.
     */
    public Drawable headerBackgroundDrawable;

    /**
     * Background drawable to be applied to the toolbar.
     */
    public Drawable toolbarBackgroundDrawable;

    /**
     * Background drawable to be applied to the app window.
     */
    public Drawable appBackgroundDrawable;

}
