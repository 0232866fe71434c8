package com.hh.myapplication3;

/**
 * Style IDs used when a theme or a dialog style is applied. They are generated and must match the
 * resource table.
 */
public final class R$style {
    public static final int LoadingDialog = 2131820777;
    public static final int Theme_Application2 = 2131820976;

    private R$style() {
    }
}
