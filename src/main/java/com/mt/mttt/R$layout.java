/*
 * Maps every layout name to an int identifier in the 0x7f03 range: 133 constants from 0x7f030000
 * to 0x7f030084, with no gaps or repeats. Each line's value is one above the previous line's, and
 * the lines follow ASCII order of the names, with '_' and digits sorting before lowercase letters.
 * As a result, an entry's low half equals its position in the list, counted from zero. Java copies
 * static final int constants into the classes that use them, so any renumbering here only reaches
 * those classes once they are recompiled.
 */
package com.mt.mttt;

public final class R$layout {
	/**
	 * about_activity takes 0x00, so any value below can be checked by counting lines; for example,
	 * the eleventh entry, account_showinfo, is 0x0a.
	 */
	public static final int about_activity = 0x7f030000;
	public static final int account_choose_login = 0x7f030001;
	public static final int account_editinfo = 0x7f030002;
	public static final int account_login = 0x7f030003;
	public static final int account_login_state_withmeitu = 0x7f030004;
	public static final int account_login_state_withoutmeitu = 0x7f030005;
	public static final int account_register = 0x7f030006;
	public static final int account_retrievepwd = 0x7f030007;
	public static final int account_retrievepwd_email = 0x7f030008;
	public static final int account_retrievepwd_tel = 0x7f030009;
	public static final int account_showinfo = 0x7f03000a;
	/**
	 * activity_ad_webivew here and push_webivew further down are referred to by exactly these
	 * spellings, since a constant is found only by its exact name.
	 */
	public static final int activity_ad_webivew = 0x7f03000b;
	public static final int activity_startup = 0x7f03000c;
	public static final int add_bg_activity = 0x7f03000d;
	public static final int add_frame_activity = 0x7f03000e;
	public static final int add_trinket_activity = 0x7f03000f;
	public static final int add_word_activity = 0x7f030010;
	/**
	 * The eight album entries fill 0x11 through 0x18. album_select_item sorts before
	 * album_selector because '_' precedes 'o' in ASCII.
	 */
	public static final int album = 0x7f030011;
	public static final int album_grid = 0x7f030012;
	public static final int album_grid_item = 0x7f030013;
	public static final int album_list = 0x7f030014;
	public static final int album_list_item = 0x7f030015;
	public static final int album_main = 0x7f030016;
	public static final int album_select_item = 0x7f030017;
	public static final int album_selector = 0x7f030018;
	public static final int city_wheel_dialog = 0x7f030019;
	public static final int common_title_bar = 0x7f03001a;
	public static final int date_wheel_dialog = 0x7f03001b;
	public static final int decopic_activity = 0x7f03001c;
	public static final int decopic_crop_activity = 0x7f03001d;
	public static final int decopic_crop_show_widget = 0x7f03001e;
	/**
	 * default_fragment_dialog and default_fragment_dialog_ex are separate constants at 0x1f and
	 * 0x20. The shorter name sorts first because it is a prefix of the longer one.
	 */
	public static final int default_fragment_dialog = 0x7f03001f;
	public static final int default_fragment_dialog_ex = 0x7f030020;
	public static final int dialog_alert = 0x7f030021;
	public static final int download_fragment_dialog = 0x7f030022;
	public static final int edit_widget = 0x7f030023;
	public static final int flipper_childview = 0x7f030024;
	public static final int folder_list_item = 0x7f030025;
	public static final int fragment_ad_webview = 0x7f030026;
	public static final int fragment_umeng_recommend = 0x7f030027;
	public static final int fragment_update_dialog = 0x7f030028;
	public static final int grid_item = 0x7f030029;
	/**
	 * guide_page_1 at 0x2a precedes guide_page_end at 0x2b because the digit '1' sorts before the
	 * letter 'e'.
	 */
	public static final int guide_page_1 = 0x7f03002a;
	public static final int guide_page_end = 0x7f03002b;
	public static final int guide_page_recommend = 0x7f03002c;
	public static final int img_edit_activity = 0x7f03002d;
	public static final int img_edit_clip_view = 0x7f03002e;
	public static final int item = 0x7f03002f;
	public static final int layout_start_guide=0x7f030030;
	public static final int layout_start_page=0x7f030031;
	public static final int list_album_item=0x7f030032;
	public static final int listitem_line=0x7f030033;
	/**
	 * materia_theme_default_tip sorts ahead of the material_ entries, 0x34 before 0x35, because
	 * '_' comes before 'l'.
	 */
	public static final int materia_theme_default_tip=0x7f030034;
	public static final int material_center_activity=0x7f030035;
	public static final int material_center_fragment=0x7f030036;
	public static final int material_detail_manage_content_item=0x7f030037;
	public static final int material_detail_manage_title_item=0x7f030038;
	public static final int material_manage_dialog=0x7f030039;
	public static final int material_theme_detail_activity=0x7f03003a;
	public static final int material_theme_detail_manage_activity=0x7f03003b;
	public static final int material_theme_manage_activity=0x7f03003c;
	public static final int material_theme_manage_fragment=0x7f03003d;
	public static final int more_function_activity=0x7f03003e;
	public static final int mtprogress_dialog_view=0x7f03003f;
	public static final int pintu_topbar=0x7f030040;
	public static final int push_dialog = 0x7f030041;
	public static final int push_webivew = 0x7f030042;
	public static final int puzzle_activity = 0x7f030043;
	public static final int recommend_dialog = 0x7f030044;
	public static final int root_activity = 0x7f030045;
	public static final int select_photo_fragment_dialog=0x7f030046;
	/**
	 * The nine setting_ layouts occupy 0x47 through 0x4f. setting_result_photo_path_activity
	 * precedes setting_root_activity because 're' sorts before 'ro'.
	 */
	public static final int setting_account = 0x7f030047;
	public static final int setting_notify = 0x7f030048;
	public static final int setting_pic_quality = 0x7f030049;
	public static final int setting_puzzle = 0x7f03004a;
	public static final int setting_result_photo_path_activity=0x7f03004b;
	public static final int setting_root_activity = 0x7f03004c;
	public static final int setting_suggest = 0x7f03004d;
	public static final int setting_update_dialog = 0x7f03004e;
	public static final int setting_volume = 0x7f03004f;
	/**
	 * The share_ layouts run from 0x50 to 0x58, nine entries. share_pic at 0x56 comes before
	 * share_pic_withalbum at 0x57 because it is a prefix of that name.
	 */
	public static final int share_and_save_activity = 0x7f030050;
	public static final int share_at_friends=0x7f030051;
	public static final int share_at_listview = 0x7f030052;
	public static final int share_header = 0x7f030053;
	public static final int share_login_webview = 0x7f030054;
	public static final int share_menu_item = 0x7f030055;
	public static final int share_pic = 0x7f030056;
	public static final int share_pic_withalbum = 0x7f030057;
	public static final int share_showpic_dialog = 0x7f030058;
	public static final int show_material_list_item = 0x7f030059;
	public static final int show_widget = 0x7f03005a;
	public static final int simple_list_item_1 = 0x7f03005b;
	public static final int spinner = 0x7f03005c;
	public static final int spinner_item = 0x7f03005d;
	public static final int sticker_pic_activity = 0x7f03005e;
	public static final int system_newplayhelp = 0x7f03005f;
	public static final int theme_info_list_item = 0x7f030060;
	public static final int theme_list_item = 0x7f030061;
	public static final int theme_top_show_item=0x7f030062;
	public static final int toast_view = 0x7f030063;
	/**
	 * typing_filter at 0x64 is the last entry before the umeng_ block, and the blank line after it
	 * does not interrupt the numbering.
	 */
	public static final int typing_filter = 0x7f030064;
	
	/**
	 * The umeng_ entries take 29 consecutive values, 0x65 through 0x81.
	 * umeng_common_download_notification comes first because 'c' sorts before 'x'.
	 */
	public static final int umeng_common_download_notification =0x7f030065;
	public static final int umeng_xp_banner = 0x7f030066;
	public static final int umeng_xp_clould_dialog = 0x7f030067;
	public static final int umeng_xp_component_back_bottom = 0x7f030068;
	public static final int umeng_xp_component_back_top = 0x7f030069;
	public static final int umeng_xp_component_flipper_content=0x7f03006a;
	public static final int umeng_xp_component_focus_banner = 0x7f03006b;
	public static final int umeng_xp_component_foucused_app = 0x7f03006c;
	public static final int umeng_xp_container_banner = 0x7f03006d;
	public static final int umeng_xp_container_banner_more = 0x7f03006e;
	public static final int umeng_xp_download_dialog = 0x7f03006f;
	public static final int umeng_xp_download_dialog_landscape = 0x7f030070;
	public static final int umeng_xp_floatdialog_content = 0x7f030071;
	public static final int umeng_xp_full_screen_focus = 0x7f030072;
	public static final int umeng_xp_full_screen_list = 0x7f030073;
	public static final int umeng_xp_full_screen_list_layout=0x7f030074;
	public static final int umeng_xp_handler_gallery = 0x7f030075;
	public static final int umeng_xp_handler_grid_item = 0x7f030076;
	public static final int umeng_xp_handler_template = 0x7f030077;
	public static final int umeng_xp_highlight_banner = 0x7f030078;
	public static final int umeng_xp_highlight_banner_more = 0x7f030079;
	public static final int umeng_xp_large_gallery = 0x7f03007a;
	public static final int umeng_xp_large_gallery_item = 0x7f03007b;
	public static final int umeng_xp_normal_banner = 0x7f03007c;
	public static final int umeng_xp_partners_banner = 0x7f03007d;
	public static final int umeng_xp_partners_banner_grid_item = 0x7f03007e;
	public static final int umeng_xp_recom_header = 0x7f03007f;
	public static final int umeng_xp_scroll_view_list = 0x7f030080;
	public static final int umeng_xp_webview_landing_page = 0x7f030081;
	public static final int wheel_city_picker = 0x7f030082;
	
	/**
	 * word_color_item and word_typeface_item close the list at 0x83 and 0x84, so the first free
	 * value is 0x7f030085. Giving a new layout a value already listed would make two names share
	 * one identifier.
	 */
	public static final int word_color_item = 0x7f030083;
	public static final int word_typeface_item = 0x7f030084;
}
