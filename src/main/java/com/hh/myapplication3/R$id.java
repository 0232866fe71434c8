package com.hh.myapplication3;

/**
 * View IDs passed to findViewById or used by view binding. An ID only finds a view inside a
 * hierarchy that declares it. Otherwise the lookup returns null, so the same ID can be reused
 * across layouts without conflict. None of these values is 0, which Android treats as "no
 * resource".
 */
public final class R$id {
    /**
     * Uppercase names sort before lowercase ones, so BVNHelp and BVNUse take the two smallest IDs
     * in this class (2131230723, 2131230724).
     */
    public static final int BVNHelp = 2131230723;
    public static final int BVNUse = 2131230724;
    public static final int about = 2131230741;
    public static final int aboutContent = 2131230742;
    public static final int accountManagementFeeAmount = 2131230777;
    public static final int add = 2131230798;
    public static final int addImg = 2131230799;
    public static final int agmentTxt = 2131230802;
    public static final int agree = 2131230803;
    public static final int agreeeText = 2131230804;
    public static final int agreementCheckBox = 2131230805;
    public static final int amount = 2131230810;
    public static final int amountCollectedAmount = 2131230811;
    public static final int amountOfLoanReliefAmount = 2131230812;
    public static final int amountValueText = 2131230813;
    public static final int applicationDate = 2131230816;
    public static final int arrow = 2131230818;
    /**
     * arrwo1 and arrwo2 are the declared ID names. Code must reference them exactly as spelled
     * here.
     */
    public static final int arrwo1 = 2131230819;
    public static final int arrwo2 = 2131230820;
    public static final int back = 2131230829;
    public static final int backLayout = 2131230830;
    public static final int bankAccount = 2131230831;
    public static final int bankAccountLayout = 2131230832;
    public static final int bankEdit = 2131230833;
    public static final int bankLogo = 2131230834;
    public static final int bankName = 2131230835;
    public static final int bankNameLayout = 2131230836;
    public static final int bankNameTitle = 2131230837;
    public static final int bankSelectText = 2131230838;
    public static final int bannerViewPager = 2131230839;
    /**
     * Names sort by character code, and 'V' comes before '_'. That is why bannerViewPager
     * (2131230839) sits just before banner_image (2131230840).
     */
    public static final int banner_image = 2131230840;
    public static final int billStatementLayout = 2131230845;
    public static final int billStatementLayoutView = 2131230846;
    public static final int billStatementRecyclerView = 2131230847;
    public static final int birthLayout = 2131230848;
    public static final int birthSelEdit = 2131230849;
    public static final int birthTitle = 2131230850;
    public static final int bnkView = 2131230852;
    public static final int borrow = 2131230853;
    public static final int borrowNow = 2131230854;
    public static final int botLy = 2131230855;
    public static final int bottom = 2131230856;
    public static final int btnCancel = 2131230865;
    public static final int btnConfirm = 2131230866;
    public static final int bvnEdit = 2131230870;
    public static final int bvnTxt = 2131230871;
    public static final int c1layout = 2131230873;
    public static final int c2layout = 2131230874;
    public static final int c3layout = 2131230875;
    public static final int calphonelauyout = 2131230877;
    public static final int camera_preview = 2131230878;
    public static final int cancel = 2131230879;
    public static final int cancelText = 2131230880;
    public static final int cardLy = 2131230883;
    public static final int cardView = 2131230884;
    public static final int cdLayout = 2131230885;
    public static final int cdText = 2131230886;
    public static final int cdText1 = 2131230887;
    public static final int cdText2 = 2131230888;
    public static final int cdText3 = 2131230889;
    public static final int checkLy = 2131230896;
    public static final int checkbox = 2131230898;
    public static final int cl_content_view = 2131230909;
    public static final int clayout = 2131230910;
    public static final int closeImage = 2131230915;
    public static final int clsielayout = 2131230916;
    public static final int codeEdit = 2131230917;
    public static final int collectionDateOfLender = 2131230920;
    public static final int commission = 2131230932;
    public static final int commonWheel = 2131230933;
    public static final int confirm = 2131230935;
    public static final int confirmText = 2131230936;
    public static final int contactText = 2131230939;
    public static final int contactTitleText = 2131230940;
    public static final int contactdataView = 2131230941;
    public static final int container = 2131230942;
    public static final int contectEditText = 2131230943;
    public static final int contentRecyclerView = 2131230946;
    public static final int contentText = 2131230947;
    public static final int contentView = 2131230948;
    /**
     * The view ID copy is distinct from the drawable copy (2131165343). Passing this one where a
     * drawable is expected will fail to resolve to an image.
     */
    public static final int copy = 2131230951;
    public static final int cpLayout = 2131230954;
    public static final int cpRecyclerView = 2131230955;
    public static final int customerphone = 2131230958;
    public static final int dailyInterestRateAmount = 2131230960;
    public static final int dateText = 2131230964;
    public static final int date_picker = 2131230965;
    public static final int deleklayout = 2131230972;
    public static final int descText = 2131230975;
    public static final int disagree = 2131230987;
    public static final int disagreeText = 2131230988;
    public static final int dtkiy = 2131231000;
    public static final int dueAmount = 2131231001;
    public static final int dueDate = 2131231002;
    public static final int emailEdit = 2131231008;
    public static final int emailLy = 2131231009;
    public static final int expand_list = 2131231018;
    public static final int expiredLayout = 2131231020;
    public static final int explain_agree = 2131231021;
    public static final int explain_content = 2131231022;
    public static final int explain_img = 2131231023;
    public static final int explain_title = 2131231024;
    public static final int extensionCommissionAmount = 2131231025;
    public static final int extensionCommissionLayout = 2131231026;
    public static final int extensionCommissionLayoutView = 2131231027;
    public static final int faceEdit = 2131231028;
    public static final int faceLayout = 2131231029;
    public static final int faceLy = 2131231030;
    public static final int firstNameEdit = 2131231039;
    public static final int firstNameTitle = 2131231040;
    public static final int genderLayout = 2131231051;
    public static final int genderSelectText = 2131231052;
    public static final int genderTitle = 2131231053;
    public static final int getCde = 2131231054;
    public static final int gonnengLayout = 2131231059;
    /**
     * goodview also names a layout and a styleable. This field is only the view ID, 2131231060,
     * while the layout's ID is 2131427416.
     */
    public static final int goodview = 2131231060;
    public static final int guide = 2131231066;
    public static final int handImage = 2131231068;
    public static final int handTitle = 2131231069;
    public static final int headLayout = 2131231070;
    public static final int hgText = 2131231072;
    public static final int highLayout = 2131231074;
    public static final int home = 2131231075;
    public static final int homeImage = 2131231077;
    public static final int homeText = 2131231078;
    public static final int iconImg = 2131231082;
    public static final int interestAmount = 2131231091;
    public static final int interestLayout = 2131231092;
    public static final int interestText = 2131231093;
    public static final int itemName = 2131231101;
    /**
     * The four item_loanRecord_ IDs are consecutive, 2131231102 to 2131231105. The mixed case is
     * part of the name and must be kept.
     */
    public static final int item_loanRecord_detail = 2131231102;
    public static final int item_loanRecord_money = 2131231103;
    public static final int item_loanRecord_status = 2131231104;
    public static final int item_loanRecord_time = 2131231105;
    public static final int item_time = 2131231106;
    public static final int iv_image = 2131231108;
    public static final int juzhuLayout = 2131231111;
    public static final int juzhuLy = 2131231112;
    public static final int juzhuText = 2131231113;
    public static final int kongon = 2131231114;
    public static final int l = 2131231115;
    public static final int lImage = 2131231116;
    public static final int lImageLy = 2131231117;
    public static final int label_expand_child = 2131231118;
    public static final int label_expand_group = 2131231119;
    public static final int lastNameEdit = 2131231122;
    public static final int lastTitle = 2131231123;
    public static final int lgLy = 2131231127;
    public static final int lgText = 2131231128;
    public static final int lheadImage = 2131231129;
    public static final int lineView1 = 2131231134;
    public static final int lineView2 = 2131231135;
    /**
     * The four load-more state views share a prefix and have consecutive IDs, 2131231139 to
     * 2131231142. Each state must be looked up by its own field.
     */
    public static final int load_more_load_complete_view = 2131231139;
    public static final int load_more_load_end_view = 2131231140;
    public static final int load_more_load_fail_view = 2131231141;
    public static final int load_more_loading_view = 2131231142;
    public static final int loading_progress = 2131231143;
    public static final int loading_text = 2131231144;
    public static final int loanAmount = 2131231146;
    public static final int loanLayout = 2131231147;
    public static final int loanLimit = 2131231148;
    public static final int loanSelectText = 2131231149;
    public static final int loanSuccess_cancel = 2131231150;
    public static final int loanSuccess_go = 2131231151;
    public static final int loanTitle = 2131231152;
    public static final int logout = 2131231153;
    public static final int ltext = 2131231154;
    /**
     * Names starting with m, such as mNestedScrollView, mProgress and mScrView, are still view
     * IDs, not field references.
     */
    public static final int mNestedScrollView = 2131231155;
    public static final int mProgress = 2131231156;
    public static final int mScrView = 2131231157;
    public static final int mainText = 2131231158;
    public static final int malText = 2131231159;
    public static final int managementFee = 2131231160;
    public static final int maritalLayout = 2131231161;
    public static final int maxLoanText = 2131231183;
    public static final int mayEditLy = 2131231184;
    public static final int message = 2131231186;
    public static final int methodName = 2131231188;
    public static final int middleNameEdit = 2131231190;
    public static final int middleTitle = 2131231191;
    public static final int mlLayout = 2131231194;
    public static final int mscreoll = 2131231203;
    public static final int msgLayout = 2131231204;
    public static final int msgView = 2131231205;
    public static final int my = 2131231233;
    public static final int myImage = 2131231234;
    public static final int myText = 2131231235;
    public static final int nText = 2131231236;
    public static final int nlayout1 = 2131231244;
    public static final int npage = 2131231251;
    public static final int ntxt1 = 2131231252;
    public static final int overdueAmountLayout = 2131231264;
    public static final int overdueAmountText = 2131231265;
    public static final int overduePenaltyAmount = 2131231266;
    public static final int pText = 2131231267;
    public static final int paymentCommissionAmount = 2131231279;
    public static final int penaltyInterestPaid = 2131231281;
    public static final int permissionImage = 2131231284;
    public static final int permissionLayout = 2131231285;
    public static final int permissionRecycler = 2131231286;
    /**
     * permissionStub points at a placeholder view in its layout. After inflation, the inflated
     * content may carry a different ID.
     */
    public static final int permissionStub = 2131231287;
    public static final int permissionText = 2131231288;
    public static final int pglayout = 2131231289;
    public static final int phText = 2131231290;
    public static final int phoneNum = 2131231291;
    public static final int ply1 = 2131231295;
    public static final int policyAgreement = 2131231296;
    public static final int principalPaid = 2131231300;
    public static final int privateText = 2131231301;
    public static final int privateText1 = 2131231302;
    public static final int ptxt1 = 2131231306;
    public static final int pushSwitch = 2131231307;
    public static final int qLayout = 2131231308;
    public static final int rImage = 2131231309;
    public static final int rImageLy = 2131231310;
    public static final int rcdLy = 2131231314;
    public static final int receiveAmount = 2131231315;
    public static final int recyclerView = 2131231318;
    public static final int reduce = 2131231319;
    public static final int reduceImg = 2131231320;
    public static final int repaidAmount = 2131231321;
    public static final int repaymentAmount = 2131231322;
    public static final int repaymentCode = 2131231323;
    public static final int repaymentDate = 2131231324;
    /**
     * repaymentDate and repaymentDate2 are separate views with different IDs, 2131231324 and
     * 2131231325. Filling one does not update the other.
     */
    public static final int repaymentDate2 = 2131231325;
    public static final int repaymentLayout = 2131231326;
    public static final int repaymentSuccessLayout = 2131231327;
    public static final int resiTypeLayout = 2131231328;
    public static final int resiTypeText = 2131231329;
    public static final int ret1 = 2131231330;
    public static final int retutntext = 2131231331;
    public static final int rheadImage = 2131231333;
    public static final int rtext = 2131231342;
    public static final int sTxt1 = 2131231343;
    public static final int sTxt2 = 2131231344;
    public static final int sTxt3 = 2131231345;
    public static final int scrollVw = 2131231355;
    public static final int selectBank = 2131231368;
    public static final int selectBankLayout = 2131231369;
    public static final int selectCoupon = 2131231370;
    public static final int selectImage = 2131231371;
    public static final int selectRecyclerView = 2131231372;
    public static final int sendMsg = 2131231376;
    public static final int sendTxt = 2131231377;
    public static final int serLayout = 2131231378;
    public static final int serLy = 2131231379;
    public static final int serviceCharge = 2131231380;
    public static final int serviceChargeAmount = 2131231381;
    public static final int setLayout = 2131231382;
    public static final int soundLayout = 2131231396;
    public static final int spexTxt = 2131231399;
    public static final int splashNestedScrollView = 2131231400;
    public static final int status = 2131231416;
    public static final int statusContent = 2131231417;
    public static final int statusLayout = 2131231418;
    public static final int statusText = 2131231419;
    public static final int subDatalayout = 2131231423;
    public static final int sureLayout = 2131231426;
    public static final int surplusDays = 2131231427;
    /**
     * swipeRefreshLayout is an ID, not a type. Casting the result of findViewById is what decides
     * the view class.
     */
    public static final int swipeRefreshLayout = 2131231429;
    public static final int tLy = 2131231430;
    public static final int time = 2131231466;
    public static final int timeRecyclerView = 2131231467;
    public static final int titleLayout = 2131231471;
    public static final int titleText = 2131231472;
    public static final int tleTxt = 2131231474;
    public static final int toast = 2131231475;
    public static final int topLayout = 2131231478;
    public static final int topLy = 2131231479;
    public static final int totalRepaymentAmount = 2131231481;
    public static final int tpLy = 2131231483;
    public static final int tv_prompt = 2131231496;
    public static final int typeLy = 2131231500;
    /**
     * R$string.unit has a different value (2131755194). Use this field for the view and that one
     * for text.
     */
    public static final int unit = 2131231503;
    public static final int unusedLayout = 2131231506;
    public static final int uploadFrameLayout1 = 2131231508;
    public static final int userName = 2131231510;
    public static final int userText = 2131231511;
    /**
     * waivedAmount and waivedAmount2 are two distinct views, 2131231524 and 2131231525, and each
     * needs its own update.
     */
    public static final int waivedAmount = 2131231524;
    public static final int waivedAmount2 = 2131231525;
    public static final int waivedAmountLayout = 2131231526;

    /**
     * Holds constants only and is never instantiated.
     */
    private R$id() {
    }
}
