package com.hh.myapplication3;

/**
 * String IDs read through getString. The text itself lives in resources; these fields hold only
 * lookup IDs.
 */
public final class R$string {
    public static final int app_name = 2131755042;
    public static final int cancel_text = 2131755050;
    public static final int confirm_text = 2131755097;
    /**
     * The service configuration keys below resolve to resource text at runtime, and their values
     * are not stored in this class.
     */
    public static final int default_web_client_id = 2131755098;
    public static final int facebook_app_id = 2131755103;
    public static final int fb_client_token = 2131755104;
    public static final int gcm_defaultSenderId = 2131755106;
    public static final int google_api_key = 2131755107;
    public static final int google_app_id = 2131755108;
    public static final int google_crash_reporting_api_key = 2131755109;
    public static final int google_maps_key = 2131755110;
    public static final int google_storage_bucket = 2131755111;
    public static final int next_step_text = 2131755171;
    public static final int project_id = 2131755184;
    public static final int unit = 2131755194;

    private R$string() {
    }
}
