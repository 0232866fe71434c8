package com.hh.myapplication3;

/**
 * Drawable IDs. Each field is named after its drawable resource, and values rise in name order.
 * For example, add_amo_gray is 2131165270 and applist is 2131165271.
 */
public final class R$drawable {
    public static final int add_amo_gray = 2131165270;
    public static final int applist = 2131165271;
    public static final int arr_r = 2131165272;
    public static final int arrow_right = 2131165273;
    public static final int bc = 2131165276;
    public static final int bg = 2131165277;
    public static final int call = 2131165288;
    public static final int cardlist = 2131165289;
    public static final int cd1 = 2131165290;
    public static final int cd2 = 2131165291;
    public static final int clode = 2131165292;
    public static final int cm1 = 2131165293;
    public static final int cm2 = 2131165294;
    public static final int cm3 = 2131165295;
    public static final int cm_bg = 2131165296;
    public static final int cme = 2131165297;
    public static final int cmg = 2131165298;
    public static final int cmm = 2131165299;
    public static final int cmr = 2131165300;
    /**
     * R$id also has a field named copy, with a different value (2131230951). The class decides
     * which resource type a lookup reaches, so the two are not interchangeable.
     */
    public static final int copy = 2131165343;
    public static final int cor_sor = 2131165344;
    public static final int cp_btm = 2131165345;
    public static final int cp_top = 2131165346;
    public static final int cp_top_gray = 2131165347;
    public static final int cpnos = 2131165348;
    public static final int dfhj = 2131165354;
    public static final int duce_aouhjgnt_gray = 2131165355;
    public static final int dwn = 2131165356;
    public static final int exp_close = 2131165357;
    public static final int expln_contact = 2131165358;
    public static final int expn_location = 2131165359;
    public static final int f_down = 2131165360;
    public static final int f_up = 2131165361;
    public static final int goodyop = 2131165362;
    public static final int graystart = 2131165365;
    public static final int hed = 2131165366;
    public static final int hm = 2131165367;
    public static final int hm_c = 2131165368;
    public static final int ic_load = 2131165371;
    public static final int ico = 2131165376;
    public static final int icon = 2131165377;
    public static final int icon_login_r_24 = 2131165378;
    public static final int icon_sect = 2131165379;
    public static final int lg_bg = 2131165380;
    public static final int lgservice = 2131165381;
    public static final int lo_cir = 2131165382;
    public static final int lo_cir2 = 2131165383;
    public static final int load_bg = 2131165384;
    public static final int loan_add = 2131165385;
    public static final int loan_reduce = 2131165386;
    public static final int loanhis = 2131165387;
    public static final int loc = 2131165388;
    public static final int mgs = 2131165408;
    public static final int mpty = 2131165409;
    public static final int notification = 2131165421;
    public static final int p1 = 2131165434;
    public static final int p2 = 2131165435;
    public static final int p3 = 2131165436;
    public static final int p_bg = 2131165437;
    public static final int phon = 2131165438;
    public static final int pic = 2131165439;
    public static final int pickstart = 2131165440;
    public static final int pn = 2131165441;
    public static final int pn_c = 2131165442;
    /**
     * progressbar_horizaontal keeps the resource's own spelling. Any reference must match it
     * exactly.
     */
    public static final int progressbar_horizaontal = 2131165443;
    public static final int propg1 = 2131165444;
    public static final int propg2 = 2131165445;
    public static final int propg3 = 2131165446;
    public static final int ps = 2131165447;
    public static final int r = 2131165448;
    public static final int renzheng = 2131165449;
    public static final int repayment_success = 2131165450;
    public static final int round_yellow = 2131165451;
    public static final int ser = 2131165452;
    public static final int ser_left = 2131165453;
    public static final int ser_right = 2131165454;
    public static final int ser_sed = 2131165455;
    public static final int setting_about = 2131165456;
    public static final int setting_logout = 2131165457;
    public static final int setting_policy = 2131165458;
    public static final int showgray = 2131165459;
    public static final int showright = 2131165460;
    public static final int sms = 2131165461;
    /**
     * The five status_ drawables are consecutive, 2131165462 to 2131165466. A status image should
     * come from this set, not from an ID worked out by arithmetic.
     */
    public static final int status_credit_ing = 2131165462;
    public static final int status_fail = 2131165463;
    public static final int status_returned = 2131165464;
    public static final int status_success = 2131165465;
    public static final int status_un_credit = 2131165466;
    public static final int stg = 2131165467;
    public static final int sting = 2131165468;
    public static final int tp = 2131165472;
    public static final int txl = 2131165473;
    public static final int wertg = 2131165475;

    /**
     * Holds constants only and is never instantiated.
     */
    private R$drawable() {
    }
}
