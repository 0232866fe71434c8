package com.hh.myapplication3;

/**
 * XML resource IDs. They are referenced by these exact names and generated with the build.
 */
public final class R$xml {
    public static final int file_paths = 2131951617;
    public static final int network_security_policy = 2131951618;

    private R$xml() {
    }
}
