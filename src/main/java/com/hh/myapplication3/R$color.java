package com.hh.myapplication3;

/**
 * Color IDs looked up at runtime. Each value must match the compiled resource table, so regenerate
 * this class rather than editing it by hand.
 */
public final class R$color {
    public static final int black = 2131034152;
    /**
     * The liveness_ colors sort together by name and take consecutive IDs, from 2131034246 here to
     * 2131034266 for liveness_transparent.
     */
    public static final int liveness_accent_color = 2131034246;
    public static final int liveness_camera_bg = 2131034247;
    public static final int liveness_camera_bg_light = 2131034248;
    public static final int liveness_color_gray = 2131034249;
    public static final int liveness_desc_copyright_text_color = 2131034250;
    public static final int liveness_dialog_content_text_color = 2131034251;
    public static final int liveness_dialog_perform_text_color = 2131034252;
    public static final int liveness_login_bg = 2131034253;
    public static final int liveness_primary_black_text_color = 2131034254;
    public static final int liveness_primary_btn_bg_color = 2131034255;
    public static final int liveness_primary_hint_text_color = 2131034256;
    public static final int liveness_primary_input_line_color = 2131034257;
    public static final int liveness_primary_text_color = 2131034258;
    public static final int liveness_ripple_color = 2131034259;
    public static final int liveness_shadow_color = 2131034260;
    public static final int liveness_shadow_end_color = 2131034261;
    public static final int liveness_shadow_start_color = 2131034262;
    public static final int liveness_tip_text_color = 2131034263;
    public static final int liveness_toast_bg_color = 2131034264;
    public static final int liveness_toast_text_color = 2131034265;
    public static final int liveness_transparent = 2131034266;
    public static final int purple_200 = 2131034372;
    public static final int purple_500 = 2131034373;
    public static final int purple_700 = 2131034374;
    public static final int tabNoSelect = 2131034388;
    public static final int tabSelect = 2131034389;
    public static final int tab_title_bg = 2131034390;
    public static final int tab_title_select = 2131034391;
    public static final int teal_200 = 2131034392;
    public static final int teal_700 = 2131034393;
    /**
     * thme_color is the resource's actual name. Code must use this spelling, or it will not
     * compile.
     */
    public static final int thme_color = 2131034396;
    public static final int white = 2131034399;

    /**
     * Only static IDs live here; the private constructor stops anyone creating an instance.
     */
    private R$color() {
    }
}
