/*
 * Holds 63 int constants, one per style name, and no methods or state, so other code only reads
 * these values by name. The values rise by exactly one from 2131361792 to 2131361854, in the order
 * the names sort by character code: uppercase letters come before the underscore, and the
 * underscore comes before lowercase letters. So AnimationActivity precedes Animation_TypingFilter,
 * and dialog_btn_text_shade_style_cancle precedes dialogunfullscreen.
 */
package com.mt.mttt;

/**
 * Final, with only static constants, so it cannot be extended and holds nothing per instance.
 */
public final class R$style
{
  /**
   * Lowest value in the sequence; each constant after it is the previous one plus one, so no two
   * names share a value.
   */
  public static final int AnimationActivity = 2131361792;
  public static final int Animation_TypingFilter = 2131361793;
  public static final int Animation_TypingFilterRestore = 2131361794;
  public static final int PhotoGridLayout = 2131361795;
  /**
   * Lowercase names start here, after the four names that begin with an uppercase letter; the _l
   * and _r suffixes sort in that order and take consecutive values.
   */
  public static final int account_gender_item_l = 2131361796;
  public static final int account_gender_item_r = 2131361797;
  public static final int album_text_shade_style = 2131361798;
  public static final int bottom_text_shade_style = 2131361799;
  public static final int btn_text_shade_style = 2131361800;
  public static final int crop_dialog = 2131361801;
  public static final int decopic_pop_anim = 2131361802;
  public static final int dialog = 2131361803;
  public static final int dialog_btn_text_shade_style_cancle = 2131361804;
  public static final int dialog_btn_text_shade_style_ok = 2131361805;
  public static final int dialog_title_text_shade_style = 2131361806;
  public static final int dialogunfullscreen = 2131361807;
  public static final int download_btn_text_shade_style = 2131361808;
  public static final int download_text_style = 2131361809;
  public static final int login_btn_text_shade_style = 2131361810;
  public static final int menuDialog = 2131361811;
  public static final int menuDialog1 = 2131361812;
  public static final int progressdialog = 2131361813;
  public static final int push_dialog = 2131361814;
  public static final int reget_text_shade_style = 2131361815;
  public static final int select_crop_style = 2131361816;
  public static final int send_text_shade_style = 2131361817;
  public static final int set_color_text_style = 2131361818;
  public static final int set_text_shade_style = 2131361819;
  /**
   * set_text_style sorts before setting_content_style because the underscore has a lower character
   * code than the letter t.
   */
  public static final int set_text_style = 2131361820;
  public static final int setting_content_style = 2131361821;
  public static final int setting_login_style = 2131361822;
  public static final int setting_middle_subline_style = 2131361823;
  public static final int setting_middleline_style = 2131361824;
  public static final int setting_text_style = 2131361825;
  public static final int setting_title_style = 2131361826;
  public static final int share_dialog = 2131361827;
  public static final int share_tablerow = 2131361828;
  public static final int share_tablerow_line = 2131361829;
  public static final int tabbar_3btn_item_l = 2131361830;
  public static final int tabbar_3btn_item_m = 2131361831;
  public static final int tabbar_3btn_item_r = 2131361832;
  public static final int text_common = 2131361833;
  public static final int theme = 2131361834;
  public static final int title_text_shade_style = 2131361835;
  public static final int title_text_style = 2131361836;
  public static final int top_button_right_normal_style = 2131361837;
  public static final int top_button_right_style = 2131361838;
  /**
   * yellow4 sorts before yellow_ because the digit 4 is lower than the underscore, which gives it
   * the smaller value.
   */
  public static final int top_button_right_yellow4_style = 2131361839;
  public static final int top_button_right_yellow_style = 2131361840;
  public static final int top_button_style = 2131361841;
  public static final int top_header_bg = 2131361842;
  public static final int translucent = 2131361843;
  /**
   * The eight constants from here on share one prefix and sit together because their names sort
   * next to each other.
   */
  public static final int umeng_xp_dialog_animations = 2131361844;
  public static final int umeng_xp_dialog_but = 2131361845;
  public static final int umeng_xp_dialog_cancel = 2131361846;
  public static final int umeng_xp_dialog_download = 2131361847;
  public static final int umeng_xp_dialog_download_window = 2131361848;
  public static final int umeng_xp_download_but = 2131361849;
  public static final int umeng_xp_grad_but = 2131361850;
  public static final int umeng_xp_more_but = 2131361851;
  public static final int updateDialog = 2131361852;
  public static final int webview = 2131361853;
  /**
   * Highest value: the first value plus 62, for the 63rd name.
   */
  public static final int webview_text_style = 2131361854;
}
