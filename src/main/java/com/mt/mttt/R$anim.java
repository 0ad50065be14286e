/*
 * Maps each animation name to a fixed int identifier, so other code can refer to an animation by
 * constant instead of by raw number. Every field is a public static final int with a constant
 * initializer, which Java copies into each class that reads it, so a changed value here reaches
 * callers only after they are recompiled. All 47 values share the 0x7f04 upper half, and the low
 * half counts up by one per line in ASCII order of the names, from 0x0000 for the first entry to
 * 0x002e for the last.
 */
package com.mt.mttt;

/**
 * 动画
 *
 */
public final class R$anim {
	public static final int accelerate_interpolator = 0x7f040000;
	public static final int alpha_startupad = 0x7f040001;
	public static final int anim_scale_to_big = 0x7f040002;
	public static final int anim_scale_to_normal = 0x7f040003;
	public static final int decelerate_interpolator = 0x7f040004;
	public static final int decopic_pop_dismiss = 0x7f040005;
	public static final int decopic_pop_show = 0x7f040006;
	public static final int fade_in = 0x7f040007;
	public static final int fade_out = 0x7f040008;
	public static final int grow_fade_in_center = 0x7f040009;
	public static final int push_down_in = 0x7f04000a;
	public static final int push_left_in = 0x7f04000b;
	public static final int push_left_out = 0x7f04000c;
	public static final int push_right_in = 0x7f04000d;
	public static final int push_right_out = 0x7f04000e;
	public static final int push_up_in = 0x7f04000f;
	public static final int push_up_out = 0x7f040010;
	public static final int save_ok = 0x7f040011;
	public static final int shrink_fade_out_center = 0x7f040012;
	/**
	 * slide_in_right at 0x13 comes before slide_left_in at 0x14, and slide_out_left at 0x16 sits
	 * between the left and right pairs, because entries follow ASCII name order rather than being
	 * grouped by direction.
	 */
	public static final int slide_in_right = 0x7f040013;
	public static final int slide_left_in = 0x7f040014;
	public static final int slide_left_out = 0x7f040015;
	public static final int slide_out_left = 0x7f040016;
	public static final int slide_right_in= 0x7f040017;
	public static final int slide_right_out= 0x7f040018;
	public static final int spring = 0x7f040019;
	/**
	 * The umeng_xp entries fill seventeen consecutive values, 0x1a through 0x2a, between spring at
	 * 0x19 and view_to_bottom at 0x2b.
	 */
	public static final int umeng_xp_fade_in = 0x7f04001a;
	public static final int umeng_xp_fade_out = 0x7f04001b;
	public static final int umeng_xp_large_gallery_in = 0x7f04001c;
	public static final int umeng_xp_progressbar = 0x7f04001d;
	public static final int umeng_xp_push_down_out = 0x7f04001e;
	public static final int umeng_xp_push_up_in = 0x7f04001f;
	public static final int umeng_xp_push_up_out = 0x7f040020;
	public static final int umeng_xp_slide_in_from_bottom = 0x7f040021;
	public static final int umeng_xp_slide_in_from_left = 0x7f040022;
	public static final int umeng_xp_slide_in_from_right = 0x7f040023;
	public static final int umeng_xp_slide_in_from_top = 0x7f040024;
	public static final int umeng_xp_slide_out_from_bottom = 0x7f040025;
	public static final int umeng_xp_slide_out_from_left = 0x7f040026;
	public static final int umeng_xp_slide_out_from_right = 0x7f040027;
	public static final int umeng_xp_slide_out_from_top = 0x7f040028;
	public static final int umeng_xp_zoom_in = 0x7f040029;
	public static final int umeng_xp_zoom_out = 0x7f04002a;
	public static final int view_to_bottom = 0x7f04002b;
	public static final int view_to_top = 0x7f04002c;
	/**
	 * widget_push_up ends the list at 0x2e, so the next unused animation value is 0x7f04002f.
	 */
	public static final int widget_push_down=0x7f04002d;
	public static final int widget_push_up=0x7f04002e;
}
