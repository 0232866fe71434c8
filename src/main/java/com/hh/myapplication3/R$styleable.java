package com.hh.myapplication3;

/**
 * Attribute index tables for the goodview_Style custom view.
 */
public final class R$styleable {
    /**
     * Each element is the R$attr ID at the matching index below. For example, element 0 is
     * starCount (2130904065) and element 4 is starSize (2130904069). Reordering this array breaks
     * every index constant.
     */
    public static final int[] goodview_Style = {2130904065, 2130904066, 2130904067, 2130904068, 2130904069};
    /**
     * This is an index into the array returned by obtainStyledAttributes(goodview_Style), not an
     * attribute ID.
     */
    public static final int goodview_Style_starCount = 0;
    public static final int goodview_Style_starDistance = 1;
    public static final int goodview_Style_starEmpty = 2;
    public static final int goodview_Style_starFill = 3;
    public static final int goodview_Style_starSize = 4;

    private R$styleable() {
    }
}
