/*
 * Binds 18 dimension names to identifiers 0x7f090000 through 0x7f090011, one apart and in name
 * order. These are compile-time constants, so callers keep copies of the numbers and must be
 * rebuilt after any value changes.
 */
package com.mt.mttt;

public final class R$dimen {
	public static final int alert_dialog_height = 0x7f090000;
	public static final int cutTextSize = 0x7f090001;
	public static final int decopic_widget_height = 0x7f090002;
	public static final int fastscroll_overlay_size = 0x7f090003;
	public static final int fastscroll_thumb_height = 0x7f090004;
	public static final int fastscroll_thumb_width = 0x7f090005;
	public static final int guid_dot_spacing = 0x7f090006;
	public static final int image_detail_pager_margin = 0x7f090007;
	public static final int image_thumbnail_size = 0x7f090008;
	public static final int image_thumbnail_spacing = 0x7f090009;
	public static final int lineStroke = 0x7f09000a;

	/**
	 * The blank line above does not break the numbering: padding_large continues at 0x0b, right
	 * after lineStroke at 0x0a.
	 */
	public static final int padding_large = 0x7f09000b;
	public static final int padding_medium = 0x7f09000c;
	public static final int padding_small = 0x7f09000d;
	public static final int top_title_height = 0x7f09000e;
	public static final int widget_height = 0x7f09000f;
	public static final int widget_margin = 0x7f090010;
	public static final int widget_width = 0x7f090011;
}
