package com.hh.myapplication3;

/**
 * Layout IDs passed to setContentView or LayoutInflater. Values follow name order and are fixed by
 * the build, so they are not edited here.
 */
public final class R$layout {
    public static final int activity_edit_bank_account = 2131427376;
    public static final int activity_main = 2131427377;
    public static final int ada_lo_time = 2131427378;
    public static final int ada_reimbu = 2131427379;
    public static final int ada_ud_bk = 2131427380;
    public static final int adapter_bottom_select = 2131427381;
    public static final int adar_bner = 2131427382;
    public static final int adar_mage = 2131427383;
    public static final int dialog_select_payment_method = 2131427409;
    /**
     * diog_permion_exain is the layout's declared name. Inflate calls must use this exact field.
     */
    public static final int diog_permion_exain = 2131427410;
    public static final int dlg_bm_sl = 2131427411;
    public static final int dlg_ln_sus = 2131427412;
    public static final int exp_child = 2131427413;
    public static final int exp_group = 2131427414;
    public static final int facelview = 2131427415;
    /**
     * The layout goodview (2131427416) is different from the view ID R$id.goodview (2131231060).
     * Inflating with the view ID fails.
     */
    public static final int goodview = 2131427416;
    public static final int layo_hlp = 2131427417;
    public static final int ly_ab = 2131427418;
    public static final int ly_ag = 2131427419;
    public static final int ly_bnk = 2131427420;
    public static final int ly_c1 = 2131427421;
    public static final int ly_c2 = 2131427422;
    public static final int ly_c3 = 2131427423;
    public static final int ly_cm = 2131427424;
    public static final int ly_com_dig = 2131427425;
    public static final int ly_contact_item = 2131427426;
    /**
     * ly_cop, ly_cp, ly_cp_sel and ly_cp_sel_dlg are four separate layouts with consecutive IDs,
     * 2131427427 to 2131427430.
     */
    public static final int ly_cop = 2131427427;
    public static final int ly_cp = 2131427428;
    public static final int ly_cp_sel = 2131427429;
    public static final int ly_cp_sel_dlg = 2131427430;
    public static final int ly_dte = 2131427431;
    public static final int ly_h = 2131427432;
    public static final int ly_hlp = 2131427433;
    public static final int ly_lg = 2131427434;
    public static final int ly_list_bnk = 2131427435;
    public static final int ly_lo = 2131427436;
    public static final int ly_lo_con = 2131427437;
    public static final int ly_load = 2131427438;
    public static final int ly_loan = 2131427439;
    public static final int ly_loan_deil = 2131427440;
    public static final int ly_loan_rcd = 2131427441;
    public static final int ly_mg = 2131427442;
    public static final int ly_msg = 2131427443;
    public static final int ly_p = 2131427444;
    public static final int ly_px_im = 2131427445;
    public static final int ly_qx = 2131427446;
    public static final int ly_repay = 2131427447;
    public static final int ly_ser = 2131427448;
    public static final int ly_setting = 2131427449;
    public static final int ly_spl = 2131427450;
    public static final int ly_tite = 2131427451;
    public static final int per_dialog = 2131427516;
    public static final int pteate_sh = 2131427517;
    public static final int sound_view = 2131427521;
    public static final int ty_ara = 2131427538;
    public static final int v_lo_mo = 2131427540;

    /**
     * Holds constants only and is never instantiated.
     */
    private R$layout() {
    }
}
