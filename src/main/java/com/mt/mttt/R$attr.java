/*
 * Gives each attribute name a fixed int identifier in the 0x7f01 range, for lookup by constant
 * rather than by number. Declaration order does not follow value order: the first block runs from
 * 0x18 to 0x42, and the later blocks fill 0x00 to 0x17 out of sequence. Taken together, the 67
 * constants cover every value from 0x7f010000 to 0x7f010042 exactly once. A new attribute
 * therefore needs a value outside that range, such as 0x7f010043.
 */
package com.mt.mttt;

public final class R$attr {
	/**
	 * The attributes from background to overScrollMode take 43 consecutive values, 0x18 through
	 * 0x42, one per line in declaration order.
	 */
	public static final int background = 0x7f010018;
	public static final int padding = 0x7f010019;
	public static final int paddingLeft = 0x7f01001a;
	public static final int paddingTop = 0x7f01001b;
	public static final int paddingRight = 0x7f01001c;
	public static final int paddingBottom = 0x7f01001d;
	public static final int focusable = 0x7f01001e;
	public static final int focusableInTouchMode = 0x7f01001f;
	public static final int visibility = 0x7f010020;
	public static final int fitsSystemWindows = 0x7f010021;
	public static final int scrollbars = 0x7f010022;
	public static final int scrollbarStyle = 0x7f010023;
	public static final int isScrollContainer = 0x7f010024;
	public static final int fadeScrollbars = 0x7f010025;
	public static final int scrollbarFadeDuration = 0x7f010026;
	public static final int scrollbarDefaultDelayBeforeFade = 0x7f010027;
	public static final int scrollbarSize = 0x7f010028;
	public static final int scrollbarThumbHorizontal = 0x7f010029;
	public static final int scrollbarThumbVertical = 0x7f01002a;
	public static final int scrollbarTrackHorizontal = 0x7f01002b;
	public static final int scrollbarTrackVertical = 0x7f01002c;
	public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f01002d;
	public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f01002e;
	public static final int fadingEdge = 0x7f01002f;
	public static final int fadingEdgeLength = 0x7f010030;
	public static final int nextFocusLeft = 0x7f010031;
	public static final int nextFocusRight = 0x7f010032;
	public static final int nextFocusUp = 0x7f010033;
	public static final int nextFocusDown = 0x7f010034;
	public static final int clickable = 0x7f010035;
	public static final int longClickable = 0x7f010036;
	public static final int saveEnabled = 0x7f010037;
	public static final int filterTouchesWhenObscured = 0x7f010038;
	public static final int drawingCacheQuality = 0x7f010039;
	public static final int keepScreenOn = 0x7f01003a;
	public static final int duplicateParentState = 0x7f01003b;
	public static final int minHeight = 0x7f01003c;
	public static final int minWidth = 0x7f01003d;
	public static final int soundEffectsEnabled = 0x7f01003e;
	public static final int hapticFeedbackEnabled = 0x7f01003f;
	public static final int contentDescription = 0x7f010040;
	public static final int onClick = 0x7f010041;
	public static final int overScrollMode = 0x7f010042;
	
	/**
	 * The values here run 0x09, 0x0a and 0x0b and then drop to 0x06, so sorting by value would
	 * move cacheColorHint ahead of entries.
	 */
	public static final int entries = 0x7f010009;
	public static final int divider = 0x7f01000a;
	public static final int dividerWidth = 0x7f01000b;
	public static final int cacheColorHint = 0x7f010006;
	
	/**
	 * This block takes 0x00 to 0x05, skips 0x06 (held by cacheColorHint above) and resumes at 0x07
	 * and 0x08. It then jumps to 0x0c through 0x0e, past the 0x09 to 0x0b taken by entries,
	 * divider and dividerWidth.
	 */
	public static final int listSelector = 0x7f010000;
	public static final int drawSelectorOnLeft = 0x7f010001;
	public static final int stackFromRight = 0x7f010002;
	public static final int scrollingCache = 0x7f010003;
	public static final int textFilterEnabled = 0x7f010004;
	public static final int transcriptMode = 0x7f010005;
	public static final int fastScrollEnabled = 0x7f010007;
	public static final int smoothScrollbar = 0x7f010008;
	public static final int choiceMode = 0x7f01000c;
	public static final int headerDividersEnabled = 0x7f01000d;
	public static final int footerDividersEnabled = 0x7f01000e;
	
	/**
	 * The last block is contiguous, 0x0f through 0x17, and closes the gap up to background at
	 * 0x18. Names such as id, tag, scrollX and scrollY are plain int constants here that only
	 * identify attributes and hold no other state.
	 */
	public static final int overScrollHeader = 0x7f01000f;
	public static final int overScrollFooter = 0x7f010010;
	public static final int cornerSrc = 0x7f010011;
	public static final int cornerSrcV = 0x7f010012;
	public static final int cornerSrcH = 0x7f010013;
	public static final int id = 0x7f010014;
	public static final int tag = 0x7f010015;
	public static final int scrollX = 0x7f010016;
	public static final int scrollY = 0x7f010017;
}
