package com.hh.myapplication3;

/**
 * Mipmap image IDs, consecutive in name order from 2131558400 (dg) to 2131558405 (rg).
 */
public final class R$mipmap {
    public static final int dg = 2131558400;
    public static final int dgh = 2131558401;
    public static final int eghr = 2131558402;
    public static final int fh = 2131558403;
    public static final int gnb = 2131558404;
    public static final int rg = 2131558405;

    private R$mipmap() {
    }
}
