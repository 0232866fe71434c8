package com.hh.myapplication3;

/**
 * Attribute IDs. goodview_Style in R$styleable repeats these same five values, so both classes
 * must change together.
 */
public final class R$attr {
    public static final int starCount = 2130904065;
    public static final int starDistance = 2130904066;
    public static final int starEmpty = 2130904067;
    public static final int starFill = 2130904068;
    public static final int starSize = 2130904069;

    private R$attr() {
    }
}
