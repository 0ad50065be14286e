/*
 * Holds named int constants, one per view, control or option name, in a final class that has no
 * methods. Each field is public static final and set from a literal, so each is a compile-time
 * constant. Any class that reads one gets the number copied into its own compiled code, and can
 * use it as a switch case label. Code reads these values by name and does not rely on the order of
 * the declarations.
 */
package com.mt.mttt;

/**
 * Only static constants are declared here, so the implicit constructor would build an object with
 * no state, and each field is read through the class name. Reading one of these constant variables
 * does not cause the class to be initialised.
 */
public final class R$id
{
  /**
   * Java names are case-sensitive, so this name is separate from horizontalList and
   * horizontalScrolView_list_id further down. Its value, 2131427902, sits one below
   * horizontalScrolView_list_id's 2131427903. The compiler rejects a repeated field name but
   * accepts two names with the same number, so it never catches a duplicated value.
   */
  public static final int HorizontalScrollView01 = 2131427902;
  public static final int acount_top = 2131427373;
  public static final int addbgTopview = 2131427450;
  public static final int addbglist = 2131427455;
  public static final int album_content = 2131427503;
  public static final int album_dir_item_num = 2131427498;
  public static final int album_dir_name = 2131427496;
  public static final int album_dir_path = 2131427497;
  public static final int album_dir_thumb = 2131427495;
  public static final int album_grid = 2131427491;
  public static final int album_list = 2131427494;
  public static final int album_scroll = 2131427508;
  public static final int album_select_image = 2131427505;
  public static final int album_selector = 2131427504;
  public static final int album_thumb = 2131427492;
  public static final int album_thumb_checked = 2131427493;
  public static final int album_title = 2131427501;
  /**
   * Declaration order follows the names, not the numbers. always is 2131427346, but alwaysScroll
   * on the next line is 2131427328 and auto is 2131427343. Code that assumes a later line holds a
   * larger value would misread such a pair.
   */
  public static final int always = 2131427346;
  /**
   * alwaysScroll, disabled, normal, multipleChoice, none, singleChoice, gone, invisible, visible,
   * horizontal, vertical, insideInset, insideOverlay, outsideInset, outsideOverlay, auto, high,
   * low, always, ifContentScrolls and never hold the unbroken run 2131427328 to 2131427348, one
   * apart in that order. They are scattered across the file because the file is sorted by name.
   */
  public static final int alwaysScroll = 2131427328;
  public static final int auto = 2131427343;
  public static final int bar = 2131427484;
  /**
   * bottomss (2131427458) and bottom_menu (2131427571) are unrelated constants despite the close
   * names. Each must be used where its own value is expected.
   */
  public static final int bottomss = 2131427458;
  public static final int bottom_menu = 2131427571;
  public static final int btn_about = 2131427737;
  public static final int btn_account_chooselogin_register = 2131427371;
  public static final int btn_account_chooselogin_return = 2131427363;
  public static final int btn_account_edit_save = 2131427391;
  public static final int btn_account_edit_skip = 2131427374;
  public static final int btn_account_info_edit = 2131427429;
  public static final int btn_account_info_logout = 2131427439;
  public static final int btn_account_info_return = 2131427428;
  public static final int btn_account_login_login = 2131427401;
  public static final int btn_account_login_return = 2131427392;
  public static final int btn_account_qzone = 2131427705;
  public static final int btn_account_register_ok = 2131427412;
  public static final int btn_account_register_return = 2131427409;
  public static final int btn_account_renren = 2131427720;
  public static final int btn_account_retrievepwd_ok = 2131427419;
  public static final int btn_account_retrievepwd_return = 2131427414;
  public static final int btn_account_retrievepwd_sendsms = 2131427426;
  public static final int btn_account_sina = 2131427718;
  public static final int btn_account_sso_qq = 2131427407;
  public static final int btn_account_sso_sina = 2131427405;
  public static final int btn_account_tencent = 2131427719;
  public static final int btn_ad_webview_close = 2131427447;
  public static final int btn_auto_save = 2131427726;
  public static final int btn_back = 2131427500;
  public static final int btn_bold = 2131427474;
  /**
   * btn_cancel is 2131427467 and btn_cancle is 2131427541, two separate values. The same holds for
   * cancle, tv_cancle and widget_cancle, which are 2131427586, 2131427680 and 2131427534. Swapping
   * one spelling for another compiles but yields a different number.
   */
  public static final int btn_cancel = 2131427467;
  public static final int btn_cancle = 2131427541;
  public static final int btn_choosefolder_back = 2131427708;
  public static final int btn_choosefolder_choose = 2131427562;
  public static final int btn_choosefolder_newfolder = 2131427710;
  public static final int btn_choosefolder_open = 2131427561;
  public static final int btn_close = 2131427637;
  public static final int btn_company = 2131427354;
  public static final int btn_config_account_qzone = 2131427683;
  public static final int btn_config_account_renren = 2131427692;
  public static final int btn_config_account_sina = 2131427689;
  public static final int btn_config_account_tencent = 2131427686;
  public static final int btn_custom_bg = 2131427454;
  public static final int btn_decopic = 2131427669;
  public static final int btn_del = 2131427597;
  public static final int btn_delete = 2131427553;
  public static final int btn_download = 2131427630;
  public static final int btn_goPintu = 2131427488;
  public static final int btn_guide = 2131427356;
  public static final int btn_home_gif = 2131427644;
  public static final int btn_home_myxj = 2131427648;
  public static final int btn_home_xiuxiu = 2131427640;
  public static final int btn_italic = 2131427475;
  public static final int btn_jump2mtxxmeihua = 2131427760;
  public static final int btn_license = 2131427357;
  public static final int btn_lockwidget = 2131427550;
  public static final int btn_login_meituaccount = 2131427370;
  public static final int btn_material_center = 2131427672;
  public static final int btn_meihua = 2131427756;
  public static final int btn_meirong = 2131427757;
  public static final int btn_meiyan = 2131427759;
  public static final int btn_more_material = 2131427453;
  public static final int btn_my_theme = 2131427613;
  /**
   * btn_positive, btn_neutral and btn_negative run 2131427545, 2131427546, 2131427547, the reverse
   * of their declaration order. They follow ll_dialog_alert, message and lv_dialog_alert at
   * 2131427542 to 2131427544.
   */
  public static final int btn_negative = 2131427547;
  public static final int btn_neutral = 2131427546;
  public static final int btn_next = 2131427524;
  public static final int btn_notify_return = 2131427695;
  public static final int btn_ok = 2131427469;
  public static final int btn_openwidget = 2131427548;
  public static final int btn_panel = 2131427476;
  public static final int btn_positive = 2131427545;
  public static final int btn_privacy = 2131427359;
  public static final int btn_puzzle = 2131427502;
  /**
   * The puzzle buttons do not follow the line order in value. btn_puzzle_home is 2131427659 and
   * btn_puzzle_back is 2131427660, then picture, trinket, word and material take 2131427661 to
   * 2131427664.
   */
  public static final int btn_puzzle_back = 2131427660;
  public static final int btn_puzzle_home = 2131427659;
  public static final int btn_puzzle_material = 2131427664;
  public static final int btn_puzzle_picture = 2131427661;
  public static final int btn_puzzle_trinket = 2131427662;
  public static final int btn_puzzle_word = 2131427663;
  public static final int btn_qq_sso = 2131427369;
  public static final int btn_reget_tel_num = 2131427425;
  public static final int btn_return = 2131427511;
  public static final int btn_save_to_album = 2131427366;
  public static final int btn_selectCropMode = 2131427526;
  public static final int btn_send = 2131427512;
  /**
   * The three btn_set_selectNN values are 2131427698, 2131427700 and 2131427702, two apart.
   * Between them sit layout_quality_02 (2131427699) and layout_quality_03 (2131427701), and tv_01
   * (2131427697) comes just before the first.
   */
  public static final int btn_set_select01 = 2131427698;
  public static final int btn_set_select02 = 2131427700;
  public static final int btn_set_select03 = 2131427702;
  public static final int btn_set_shade = 2131427706;
  public static final int btn_set_voice = 2131427729;
  public static final int btn_set_white = 2131427704;
  public static final int btn_setstyle_cancel = 2131427451;
  public static final int btn_setstyle_title = 2131427452;
  public static final int btn_setting = 2131427677;
  public static final int btn_setting_home = 2131427715;
  public static final int btn_share2other = 2131427770;
  public static final int btn_shareQzone = 2131427765;
  public static final int btn_shareRenren = 2131427769;
  public static final int btn_shareSina = 2131427767;
  public static final int btn_shareTencent = 2131427768;
  public static final int btn_shareWeiXin = 2131427766;
  public static final int btn_shareWeiXin_timeline = 2131427764;
  public static final int btn_share_2_frend = 2131427629;
  public static final int btn_share_at_return = 2131427775;
  public static final int btn_share_atfriends = 2131427787;
  public static final int btn_share_atfriends_cancel = 2131427774;
  public static final int btn_share_face = 2131427791;
  public static final int btn_share_home = 2131427747;
  public static final int btn_share_location = 2131427789;
  public static final int btn_share_return = 2131427746;
  public static final int btn_share_send = 2131427779;
  public static final int btn_share_topic = 2131427793;
  public static final int btn_sina_sso = 2131427367;
  public static final int btn_single = 2131427656;
  public static final int btn_start_app = 2131427579;
  /**
   * The sticker buttons are numbered home 2131427519, return 2131427520, trinket 2131427521, word
   * 2131427522 and frame 2131427523. btn_next follows at 2131427524.
   */
  public static final int btn_sticker_frame = 2131427523;
  public static final int btn_sticker_home = 2131427519;
  public static final int btn_sticker_return = 2131427520;
  public static final int btn_sticker_trinket = 2131427521;
  public static final int btn_sticker_word = 2131427522;
  public static final int btn_tobottom = 2131427552;
  public static final int btn_totop = 2131427551;
  public static final int btn_trink_cartoon = 2131427464;
  public static final int btn_trink_cute = 2131427460;
  public static final int btn_trink_face = 2131427462;
  public static final int btn_trink_shade = 2131427463;
  public static final int btn_trink_word = 2131427461;
  public static final int btn_user_agreement = 2131427358;
  public static final int btn_voice_set = 2131427745;
  public static final int cancle = 2131427586;
  public static final int checkbox_whether_focus = 2131427580;
  /**
   * city (2131427907) and province (2131427906) are adjacent values near the top of the range, far
   * from cityPicker at 2131427509.
   */
  public static final int city = 2131427907;
  public static final int cityPicker = 2131427509;
  public static final int clipView = 2131427585;
  public static final int context = 2131427621;
  public static final int copyright_zh = 2131427353;
  /**
   * cropImageView at 2131427527 and crop_show at 2131427528 come right after btn_selectCropMode at
   * 2131427526.
   */
  public static final int cropImageView = 2131427527;
  public static final int crop_show = 2131427528;
  /**
   * day, month and year are 2131427515, 2131427514 and 2131427513, so day is the largest. Any code
   * that orders them by value gets year, month, day.
   */
  public static final int day = 2131427515;
  public static final int dialog_title_icon = 2131427536;
  public static final int dir_item_num = 2131427605;
  public static final int dir_name = 2131427603;
  public static final int dir_path = 2131427604;
  public static final int disabled = 2131427329;
  /**
   * divider is 2131427855 and stands apart from the numbered dividers. divider1 to divider4 are
   * 2131427786, 2131427788, 2131427790 and 2131427792. Each sits one below btn_share_atfriends,
   * btn_share_location, btn_share_face and btn_share_topic (2131427787, 789, 791, 793)
   * respectively.
   */
  public static final int divider = 2131427855;
  public static final int divider1 = 2131427786;
  public static final int divider2 = 2131427788;
  public static final int divider3 = 2131427790;
  public static final int divider4 = 2131427792;
  /**
   * dlCon (2131427867) is distinct from the longer prefixed name ending in dlCon (2131427879),
   * even though the names end alike.
   */
  public static final int dlCon = 2131427867;
  public static final int download_progressbar = 2131427615;
  public static final int edtxt_account_editinfo_nickname = 2131427384;
  public static final int edtxt_account_retrievepwd_email = 2131427418;
  public static final int edtxt_acount_login_account = 2131427395;
  public static final int edtxt_acount_login_password = 2131427398;
  public static final int edtxt_acount_register_name = 2131427410;
  public static final int edtxt_acount_register_password = 2131427411;
  public static final int edt_account_retrievepwd_pwd = 2131427422;
  public static final int edt_share_atfriends_search = 2131427773;
  public static final int edt_share_text = 2131427797;
  public static final int edt_suggest_contactway = 2131427743;
  public static final int edt_suggest_word = 2131427742;
  public static final int edt_word = 2131427472;
  public static final int fl_start_ad_skip = 2131427601;
  public static final int fl_start_guide = 2131427449;
  public static final int frameLayout = 2131427744;
  public static final int frlyt_tuijian_list = 2131427442;
  public static final int flipper_child_view = 2131427554;
  public static final int folders_back = 2131427653;
  public static final int gone = 2131427334;
  public static final int gridv_share_face = 2131427796;
  public static final int grid_album = 2131427485;
  public static final int grid_bar = 2131427575;
  public static final int guide_page_bg = 2131427581;
  public static final int guide_page_content = 2131427576;
  public static final int guide_page_content_bottom = 2131427583;
  public static final int guide_page_tip = 2131427582;
  public static final int guide_view = 2131427815;
  public static final int high = 2131427344;
  public static final int horizontal = 2131427337;
  public static final int horizontalList = 2131427486;
  public static final int horizontalScrolView_list_id = 2131427903;
  public static final int icon = 2131427814;
  public static final int ifContentScrolls = 2131427347;
  public static final int image = 2131427596;
  public static final int imgView_meitu = 2131427577;
  public static final int imgView_right = 2131427735;
  public static final int imgvw_choosefolder_chosen = 2131427557;
  public static final int imgvw_folder = 2131427556;
  public static final int img = 2131427574;
  /**
   * img1, img2 and img3 are 2131427801, 2131427804 and 2131427807, three apart. Each sits in a
   * triple with layoutN one below it and overlayN one above. For example, layout2 is 2131427803,
   * img2 is 2131427804 and overlay2 is 2131427805.
   */
  public static final int img1 = 2131427801;
  public static final int img2 = 2131427804;
  public static final int img3 = 2131427807;
  /**
   * The eight corner constants hold the consecutive values 2131427588 to 2131427595. Here corner_n
   * equals corner_1 plus n minus 1; for example, corner_5 is 2131427588 + 4 = 2131427592. Code
   * that derives one from another by arithmetic depends on this run staying unbroken.
   */
  public static final int img_edit_clip_view_corner_1 = 2131427588;
  public static final int img_edit_clip_view_corner_2 = 2131427589;
  public static final int img_edit_clip_view_corner_3 = 2131427590;
  public static final int img_edit_clip_view_corner_4 = 2131427591;
  public static final int img_edit_clip_view_corner_5 = 2131427592;
  public static final int img_edit_clip_view_corner_6 = 2131427593;
  public static final int img_edit_clip_view_corner_7 = 2131427594;
  public static final int img_edit_clip_view_corner_8 = 2131427595;
  public static final int img_save_to_album = 2131427749;
  public static final int imgv_account_head_portrait = 2131427430;
  public static final int imgv_channel = 2131427667;
  public static final int imgv_color_item = 2131427908;
  public static final int imgv_default_icon = 2131427607;
  public static final int imgv_head_portrait = 2131427377;
  public static final int imgv_home_icon = 2131427666;
  public static final int imgv_into = 2131427723;
  public static final int imgv_new_soft_tip = 2131427676;
  public static final int imgv_new_theme = 2131427818;
  public static final int imgv_root = 2131427466;
  public static final int imgv_theme = 2131427617;
  public static final int imgv_tip = 2131427507;
  public static final int imgv_top_show_left = 2131427825;
  public static final int imgv_top_show_right = 2131427828;
  public static final int insideInset = 2131427339;
  public static final int insideOverlay = 2131427340;
  public static final int invisible = 2131427335;
  public static final int iv_copyright = 2131427360;
  public static final int iv_logo = 2131427350;
  public static final int iv_start_ad = 2131427600;
  public static final int iv_startup_channel = 2131427448;
  public static final int ivw_jiantou = 2131427378;
  public static final int ivw_share_thumbnail = 2131427784;
  public static final int lLayout_bottom = 2131427578;
  public static final int lLayout_info = 2131427623;
  public static final int lLayout_select = 2131427525;
  public static final int label = 2131427813;
  public static final int layout1 = 2131427800;
  public static final int layout2 = 2131427803;
  public static final int layout3 = 2131427806;
  public static final int layout_ad = 2131427671;
  public static final int layout_ad_content = 2131427440;
  public static final int layout_ad_operation_panel = 2131427565;
  public static final int layout_ad_webview_top = 2131427441;
  public static final int layout_atfriends_top = 2131427772;
  public static final int layout_bottom = 2131427471;
  public static final int layout_btn = 2131427540;
  public static final int layout_color = 2131427478;
  public static final int layout_content = 2131427538;
  /**
   * The layout_quality_0N values are 2131427696, 2131427699 and 2131427701, so the gaps are 3 and
   * then 2. A step from one to the next cannot be found by adding a fixed amount.
   */
  public static final int layout_quality_01 = 2131427696;
  public static final int layout_quality_02 = 2131427699;
  public static final int layout_quality_03 = 2131427701;
  public static final int layout_recommend = 2131427563;
  public static final int layout_root = 2131427465;
  public static final int layout_save_to_album = 2131427748;
  public static final int layout_set_help = 2131427731;
  public static final int layout_set_path = 2131427730;
  public static final int layout_set_suggestion = 2131427732;
  public static final int layout_set_sys_update = 2131427733;
  public static final int layout_share_album = 2131427798;
  public static final int layout_share_atfriends_seek = 2131427771;
  public static final int layout_share_share2 = 2131427761;
  public static final int layout_share_state = 2131427782;
  public static final int layout_share_statefunction = 2131427783;
  public static final int layout_share_weibofunction = 2131427785;
  public static final int layout_style = 2131427480;
  public static final int layout_title = 2131427535;
  public static final int layout_widget = 2131427549;
  public static final int line = 2131427560;
  public static final int line_about = 2131427736;
  public static final int line_company = 2131427355;
  public static final int line_small = 2131427619;
  public static final int linearlayout_dot_group = 2131427599;
  public static final int list_album = 2131427483;
  public static final int list_color = 2131427479;
  public static final int list_style = 2131427481;
  public static final int list_thumb = 2131427602;
  public static final int listfolder = 2131427712;
  public static final int ll_dialog_alert = 2131427542;
  public static final int llayout_edit = 2131427470;
  public static final int llayout_jump2mtxxmeihua = 2131427755;
  public static final int llayout_theme = 2131427625;
  public static final int lly_viewstubs = 2131427436;
  public static final int low = 2131427345;
  public static final int lvw_share_atfriends_list = 2131427776;
  public static final int lvw_tuijian_list = 2131427566;
  public static final int lv_dialog_alert = 2131427544;
  public static final int mainmenu_scrollview = 2131427459;
  public static final int menu_icon = 2131427780;
  public static final int menu_title = 2131427781;
  public static final int material_info_list = 2131427634;
  public static final int message = 2131427543;
  public static final int middle = 2131427620;
  public static final int month = 2131427514;
  public static final int multipleChoice = 2131427331;
  public static final int never = 2131427348;
  public static final int new_material_count_tip = 2131427673;
  public static final int none = 2131427332;
  public static final int normal = 2131427330;
  public static final int not_network_bg = 2131427606;
  public static final int ok = 2131427587;
  public static final int outsideInset = 2131427341;
  public static final int outsideOverlay = 2131427342;
  public static final int overlay1 = 2131427802;
  public static final int overlay2 = 2131427805;
  public static final int overlay3 = 2131427808;
  public static final int picnum_text = 2131427489;
  public static final int picnum_text1 = 2131427487;
  public static final int picnum_text2 = 2131427490;
  public static final int pintu_topbar = 2131427482;
  public static final int preview_image = 2131427584;
  public static final int probar_share_locate = 2131427794;
  public static final int prog_download = 2131427631;
  /**
   * progeress (2131427651), prog_download (2131427631), download_progressbar (2131427615) and
   * web_progressbar (2131427633) are four distinct values. Each refers to its own entry.
   */
  public static final int progeress = 2131427651;
  public static final int province = 2131427906;
  public static final int puzzle_view = 2131427658;
  public static final int rbtn_account_female = 2131427381;
  public static final int rbtn_account_male = 2131427380;
  public static final int rbtn_ad = 2131427444;
  public static final int rbtn_error = 2131427739;
  public static final int rbtn_improve = 2131427740;
  public static final int rbtn_other = 2131427741;
  public static final int rbtn_recommend = 2131427445;
  public static final int rg_ad_tuijian = 2131427443;
  public static final int rg_gender = 2131427379;
  public static final int rg_menu = 2131427738;
  public static final int rl_home_center = 2131427668;
  public static final int rl_setting = 2131427675;
  public static final int rlayout_account = 2131427393;
  public static final int rlayout_account_config = 2131427681;
  public static final int rlayout_account_head_portrait = 2131427376;
  public static final int rlayout_account_info_title = 2131427427;
  public static final int rlayout_account_login_title = 2131427362;
  public static final int rlayout_account_register_title = 2131427408;
  public static final int rlayout_account_retrievepwd_email_title = 2131427417;
  public static final int rlayout_account_retrievepwd_tel_title = 2131427420;
  public static final int rlayout_account_retrievepwd_title = 2131427413;
  public static final int rlayout_account_title = 2131427349;
  public static final int rlayout_auto_save = 2131427725;
  public static final int rlayout_birthday = 2131427385;
  public static final int rlayout_city = 2131427388;
  public static final int rlayout_content = 2131427665;
  public static final int rlayout_gender = 2131427432;
  public static final int rlayout_home_gif = 2131427643;
  public static final int rlayout_home_myxj = 2131427647;
  public static final int rlayout_home_xiuxiu = 2131427639;
  public static final int rlayout_imgv_theme = 2131427616;
  public static final int rlayout_intent = 2131427754;
  public static final int rlayout_loading = 2131427399;
  public static final int rlayout_material = 2131427670;
  public static final int rlayout_material_center_title = 2131427612;
  public static final int rlayout_meiyan = 2131427758;
  public static final int rlayout_more_title = 2131427636;
  public static final int rlayout_nick_name = 2131427382;
  public static final int rlayout_notify_title = 2131427694;
  public static final int rlayout_one = 2131427638;
  public static final int rlayout_panel = 2131427477;
  public static final int rlayout_puzzle_trinket = 2131427657;
  public static final int rlayout_pw = 2131427396;
  public static final int rlayout_root = 2131427611;
  public static final int rlayout_save_to_album = 2131427751;
  public static final int rlayout_set_voice = 2131427728;
  public static final int rlayout_setting = 2131427674;
  public static final int rlayout_setting_community_account = 2131427716;
  public static final int rlayout_setting_puzzle = 2131427727;
  public static final int rlayout_setting_qc = 2131427721;
  public static final int rlayout_setting_title = 2131427714;
  public static final int rlayout_sina_weibo = 2131427403;
  public static final int rlayout_sso = 2131427365;
  public static final int rlayout_sticker_trinket = 2131427517;
  public static final int rlayout_suggest_title = 2131427510;
  public static final int rlayout_theme_detail_title = 2131427622;
  public static final int rlayout_theme_info = 2131427624;
  public static final int rlayout_top_show_left = 2131427824;
  public static final int rlayout_top_show_right = 2131427827;
  public static final int rlayout_widget = 2131427473;
  public static final int rlyt_folder_gonepart = 2131427559;
  public static final int rlyt_folder_visiblepart = 2131427555;
  public static final int seeklist = 2131427457;
  public static final int set_update = 2131427734;
  public static final int share_top = 2131427777;
  public static final int singleChoice = 2131427333;
  public static final int sliding_drawer = 2131427635;
  public static final int sp_share_qzone_album = 2131427799;
  public static final int sticker_view = 2131427518;
  public static final int subtitle = 2131427655;
  public static final int theme_info_list = 2131427614;
  public static final int tip_for_good_service = 2131427375;
  public static final int tip_point_view_group = 2131427816;
  /**
   * title is 2131427468. tv_title (2131427364), layout_title (2131427535), subtitle (2131427655)
   * and tvw_subtitle (2131427368) are all different numbers despite the shared word.
   */
  public static final int title = 2131427468;
  public static final int title_bar = 2131427456;
  public static final int tlayout_share_content = 2131427763;
  public static final int toast_text = 2131427830;
  public static final int togbtn_edit = 2131427618;
  public static final int top = 2131427654;
  public static final int top_ban = 2131427844;
  public static final int topbar = 2131427499;
  public static final int topselect_folder = 2131427652;
  public static final int topview = 2131427707;
  public static final int tv_01 = 2131427697;
  public static final int tv_account = 2131427717;
  public static final int tv_account_tip = 2131427394;
  public static final int tv_birthday_tip = 2131427386;
  public static final int tv_cancle = 2131427680;
  public static final int tv_choosefolder_path = 2131427711;
  public static final int tv_choosefolder_title = 2131427709;
  public static final int tv_city_tip = 2131427389;
  public static final int tv_dialog_content = 2131427539;
  public static final int tv_dialog_title = 2131427537;
  public static final int tv_home_gif = 2131427645;
  public static final int tv_home_gif_introduce = 2131427646;
  public static final int tv_home_myxj = 2131427649;
  public static final int tv_home_myxj_introduce = 2131427650;
  public static final int tv_home_xiuxiu = 2131427641;
  public static final int tv_home_xiuxiu_introduce = 2131427642;
  /**
   * tv_item at 2131427909 is one above imgv_color_item at 2131427908. The nearest value below that
   * appears in this file is city's 2131427907.
   */
  public static final int tv_item = 2131427909;
  public static final int tv_name = 2131427351;
  public static final int tv_nick_name = 2131427431;
  public static final int tv_nick_name_tip = 2131427383;
  public static final int tv_picQuanlity = 2131427722;
  public static final int tv_pw_tip = 2131427397;
  public static final int tv_retrievepwd_tel = 2131427421;
  public static final int tv_retrievepwd_tel_num = 2131427424;
  public static final int tv_retrievepwd_tel_num_tip = 2131427423;
  public static final int tv_save = 2131427752;
  public static final int tv_save_path = 2131427753;
  public static final int tv_select_album = 2131427678;
  public static final int tv_selected = 2131427506;
  public static final int tv_setting_account_tip = 2131427703;
  public static final int tv_tack_picture = 2131427679;
  public static final int tv_theme = 2131427817;
  public static final int tv_theme_count = 2131427628;
  public static final int tv_theme_item_count = 2131427822;
  public static final int tv_theme_name = 2131427626;
  public static final int tv_theme_size = 2131427627;
  public static final int tv_theme_state = 2131427819;
  public static final int tv_tip = 2131427762;
  /**
   * tv_tip_1, tv_tip_2 and tv_tip_3 are 2131427608, 2131427609 and 2131427610, consecutive. tv_tip
   * without a suffix is 2131427762 and belongs to none of them.
   */
  public static final int tv_tip_1 = 2131427608;
  public static final int tv_tip_2 = 2131427609;
  public static final int tv_tip_3 = 2131427610;
  public static final int tv_title = 2131427364;
  public static final int tvw_account_editinfo_city = 2131427390;
  public static final int tvw_account_login_forgetpwd = 2131427400;
  public static final int tvw_account_retrievepwd_email = 2131427415;
  public static final int tvw_account_retrievepwd_tel = 2131427416;
  public static final int tvw_account_sso_qq = 2131427406;
  public static final int tvw_account_sso_sina = 2131427404;
  public static final int tvw_acount_editinfo_birthday = 2131427387;
  public static final int tvw_acount_info_account = 2131427402;
  public static final int tvw_acount_info_birthday = 2131427434;
  public static final int tvw_acount_info_city = 2131427435;
  public static final int tvw_acount_info_gender = 2131427433;
  public static final int tvw_ad_title = 2131427446;
  public static final int tvw_config_qzone = 2131427682;
  public static final int tvw_config_qzone_name = 2131427684;
  public static final int tvw_config_renren = 2131427691;
  public static final int tvw_config_renren_name = 2131427693;
  public static final int tvw_config_sina = 2131427688;
  public static final int tvw_config_sina_name = 2131427690;
  public static final int tvw_config_tencent = 2131427685;
  public static final int tvw_config_tencent_name = 2131427687;
  public static final int tvw_empty = 2131427713;
  public static final int tvw_foldername = 2131427558;
  public static final int tvw_free_register = 2131427372;
  public static final int tvw_saved2album = 2131427750;
  public static final int tvw_share_textNum = 2131427795;
  public static final int tvw_share_title_userName = 2131427778;
  public static final int tvw_subtitle = 2131427368;
  public static final int tvw_thumb = 2131427724;
  public static final int tvw_unnetwork = 2131427567;
  /**
   * The seven constants sharing this prefix hold 2131427831 to 2131427837, but not in line order.
   * _app is 2131427831, _progress_text is 2131427833 and _progress_bar is 2131427837.
   */
  public static final int umeng_common_app = 2131427831;
  public static final int umeng_common_appIcon = 2131427832;
  public static final int umeng_common_description = 2131427836;
  public static final int umeng_common_notification = 2131427834;
  public static final int umeng_common_progress_bar = 2131427837;
  public static final int umeng_common_progress_text = 2131427833;
  public static final int umeng_common_title = 2131427835;
  /**
   * The longer-prefixed group that starts here spans values from 2131427838 (display_switch) to
   * 2131427905 (footer). Other names fall inside that span, such as divider at 2131427855 and
   * dlCon at 2131427867, so the span alone does not mark membership.
   */
  public static final int umeng_xp_ScrollView = 2131427865;
  public static final int umeng_xp_actionBar = 2131427846;
  public static final int umeng_xp_ad_action_btn = 2131427874;
  public static final int umeng_xp_appIcon0 = 2131427841;
  public static final int umeng_xp_appname = 2131427863;
  public static final int umeng_xp_back = 2131427853;
  public static final int umeng_xp_banner = 2131427860;
  public static final int umeng_xp_banner_bg = 2131427840;
  public static final int umeng_xp_banner_more_txt = 2131427876;
  public static final int umeng_xp_bottom = 2131427852;
  public static final int umeng_xp_cancel = 2131427847;
  public static final int umeng_xp_content = 2131427875;
  public static final int umeng_xp_content0 = 2131427859;
  public static final int umeng_xp_des = 2131427873;
  public static final int umeng_xp_des0 = 2131427866;
  public static final int umeng_xp_detail0 = 2131427861;
  public static final int umeng_xp_dev = 2131427864;
  public static final int umeng_xp_display_first = 2131427839;
  public static final int umeng_xp_display_second = 2131427843;
  public static final int umeng_xp_display_switch = 2131427838;
  public static final int umeng_xp_dlCon = 2131427879;
  public static final int umeng_xp_download = 2131427862;
  public static final int umeng_xp_download_popup_title = 2131427883;
  public static final int umeng_xp_flipper = 2131427842;
  public static final int umeng_xp_float_dialog_close = 2131427885;
  public static final int umeng_xp_float_dialog_root = 2131427884;
  public static final int umeng_xp_footer = 2131427905;
  public static final int umeng_xp_gallery = 2131427889;
  public static final int umeng_xp_gallery_entity = 2131427894;
  public static final int umeng_xp_gallery_errorpage = 2131427897;
  public static final int umeng_xp_gallery_page_pointer = 2131427890;
  public static final int umeng_xp_gallery_pointer = 2131427895;
  public static final int umeng_xp_gallery_progress = 2131427896;
  public static final int umeng_xp_handler_grid_item_icon = 2131427891;
  public static final int umeng_xp_handler_grid_item_tv = 2131427892;
  public static final int umeng_xp_icon = 2131427870;
  public static final int umeng_xp_icon_area = 2131427869;
  public static final int umeng_xp_large_gallery_item_imv = 2131427898;
  public static final int umeng_xp_large_gallery_item_progressbar = 2131427899;
  public static final int umeng_xp_list = 2131427887;
  public static final int umeng_xp_loading = 2131427850;
  public static final int umeng_xp_loading_progress = 2131427851;
  public static final int umeng_xp_loading_view = 2131427849;
  public static final int umeng_xp_message = 2131427878;
  public static final int umeng_xp_more = 2131427854;
  public static final int umeng_xp_name = 2131427871;
  public static final int umeng_xp_name0 = 2131427857;
  public static final int umeng_xp_new_tip = 2131427872;
  public static final int umeng_xp_ok = 2131427882;
  public static final int umeng_xp_open_type = 2131427893;
  public static final int umeng_xp_panelHeight = 2131427877;
  public static final int umeng_xp_pb = 2131427868;
  public static final int umeng_xp_photo = 2131427880;
  public static final int umeng_xp_recom = 2131427901;
  public static final int umeng_xp_rootId = 2131427886;
  public static final int umeng_xp_scroll_view_item_id = 2131427900;
  public static final int umeng_xp_size = 2131427881;
  public static final int umeng_xp_size0 = 2131427858;
  public static final int umeng_xp_template_content = 2131427888;
  public static final int umeng_xp_titleContainer = 2131427856;
  public static final int umeng_xp_web_main = 2131427845;
  public static final int umeng_xp_webview = 2131427904;
  /**
   * The update dialog entries run title 2131427568, subtitle 2131427569, contentsList 2131427570,
   * down 2131427572 and cancel 2131427573. bottom_menu takes the gap at 2131427571.
   */
  public static final int update_dialog_cancel = 2131427573;
  public static final int update_dialog_contentsList = 2131427570;
  public static final int update_dialog_down = 2131427572;
  public static final int update_dialog_subtitle = 2131427569;
  public static final int update_dialog_title = 2131427568;
  /**
   * Every value here is near the top of the int range; for example, 2147483647 - 2131427909 =
   * 16055738. Adding two of them overflows, because 2131427328 + 2131427329 exceeds 2147483647 and
   * wraps to a negative int.
   */
  public static final int update_versionId = 2131427352;
  public static final int vertical = 2131427338;
  /**
   * view_left, rlayout_top_show_left, imgv_top_show_left, view_mid, rlayout_top_show_right,
   * imgv_top_show_right and view_right hold 2131427823 to 2131427829 in that order. Read by value,
   * they go from left through middle to right.
   */
  public static final int view_left = 2131427823;
  public static final int view_mid = 2131427826;
  public static final int view_middle_line_large = 2131427820;
  public static final int view_middle_line_small = 2131427821;
  public static final int view_right = 2131427829;
  public static final int view_show_widget = 2131427516;
  public static final int viewpager_start_guide = 2131427598;
  public static final int viewstub_start_guide = 2131427361;
  public static final int visible = 2131427336;
  /**
   * The two vsb_account_login_state constants are 2131427437 and 2131427438, consecutive. They
   * follow lly_viewstubs at 2131427436.
   */
  public static final int vsb_account_login_state_withmeitu = 2131427437;
  public static final int vsb_account_login_state_withoutmeitu = 2131427438;
  public static final int web = 2131427564;
  public static final int webView = 2131427848;
  public static final int web_progressbar = 2131427633;
  public static final int web_theme_detail = 2131427632;
  /**
   * The crop option constants are numbered widget_original 2131427529, widget_screen 2131427530,
   * widget_notlimit 2131427531, widget_one2one 2131427532, widget_three2four 2131427533 and
   * widget_cancle 2131427534. This order differs from the line order.
   */
  public static final int widget_cancle = 2131427534;
  public static final int widget_copy = 2131427811;
  public static final int widget_delete = 2131427812;
  public static final int widget_notlimit = 2131427531;
  public static final int widget_one2one = 2131427532;
  public static final int widget_original = 2131427529;
  public static final int widget_screen = 2131427530;
  public static final int widget_three2four = 2131427533;
  /**
   * widget_totop and widget_tobottom are 2131427809 and 2131427810. They are separate from
   * btn_totop and btn_tobottom at 2131427551 and 2131427552. widget_copy and widget_delete
   * continue the first pair at 2131427811 and 2131427812.
   */
  public static final int widget_tobottom = 2131427810;
  public static final int widget_totop = 2131427809;
  /**
   * Changing any literal in this class has no effect on already compiled classes that read it,
   * because they hold their own copy. Every class using the changed name must be recompiled to see
   * the new number.
   */
  public static final int year = 2131427513;
}
