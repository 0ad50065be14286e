/*
 * Assigns each of the 30 color names an int identifier in the 0x7f08 range. The values form two
 * runs that interleave in the listing. Twenty-two names take 0x00 to 0x15 in ASCII name order, and
 * eight others take 0x16 to 0x1d, also in name order.
 */
package com.mt.mttt;

public final class R$color {
	/**
	 * Although listed first, this entry belongs to the second run, so its value 0x16 is higher
	 * than the 0x00 of the entry below it.
	 */
	public static final int account_gender_btn_text = 0x7f080016;
	public static final int account_login_bg = 0x7f080000;
	public static final int back = 0x7f080001;
	public static final int black = 0x7f080002;
	public static final int blank = 0x7f080003;
	public static final int bluegrey = 0x7f080004;
	public static final int btn_text = 0x7f080017;
	public static final int gray = 0x7f080005;
	public static final int grid_state_focused = 0x7f080006;
	public static final int grid_state_pressed = 0x7f080007;
	public static final int lucency = 0x7f080008;
	public static final int mask = 0x7f080009;
	public static final int material_manage_bg_color = 0x7f08000a;
	public static final int material_manage_item_check_color = 0x7f08000b;
	public static final int material_manage_item_line_bg_color = 0x7f08000c;
	public static final int material_manage_item_no_check_color = 0x7f08000d;
	public static final int material_manage_item_no_check_color_a = 0x7f08000e;
	public static final int pink = 0x7f08000f;
	public static final int setting_pic_text_selector = 0x7f080018;
	public static final int setting_text_selector = 0x7f080019;
	public static final int share_icon_bg = 0x7f080010;
	public static final int share_icon_bg2 = 0x7f080011;
	public static final int show_widget_selector = 0x7f08001a;
	public static final int startup_skip_bg_nomal = 0x7f080012;
	public static final int startup_skip_bg_pressed = 0x7f080013;
	public static final int tab_btn_text = 0x7f08001b;
	public static final int text_setting = 0x7f080014;
	public static final int webview_text_selector = 0x7f08001c;
	/**
	 * white closes the first run at 0x15, while word_style_btn_text below closes the second at
	 * 0x1d, so the next unused value is 0x7f08001e.
	 */
	public static final int white = 0x7f080015;
	public static final int word_style_btn_text = 0x7f08001d;
}
