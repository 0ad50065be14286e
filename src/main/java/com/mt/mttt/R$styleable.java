/*
 * Describes four attribute groups, each as an int array of attribute identifiers plus int index
 * constants named group_attribute that give a position in that group's array. An index only has
 * meaning against its own array: View_paddingLeft = 6 selects View[6] = 2130771994, while
 * IMGEditClipView_cornerSrcV = 1 selects IMGEditClipView[1] = 2130771986. Together the four arrays
 * cover one unbroken run of identifiers, 2130771968 to 2130772034, with no value repeated between
 * them. Nothing here is computed; the class only holds constants.
 */
package com.mt.mttt;

public final class R$styleable
{
  /**
   * Indices 0 to 8 into the nine-entry AbsHorizontalListView array, each used once, so
   * listSelector = 0 reads 2130771968 and smoothScrollbar = 8 reads 2130771976.
   */
  public static final int AbsHorizontalListView_cacheColorHint = 6;
  public static final int AbsHorizontalListView_drawSelectorOnLeft = 1;
  public static final int AbsHorizontalListView_fastScrollEnabled = 7;
  public static final int AbsHorizontalListView_listSelector = 0;
  public static final int AbsHorizontalListView_scrollingCache = 3;
  public static final int AbsHorizontalListView_smoothScrollbar = 8;
  public static final int AbsHorizontalListView_stackFromRight = 2;
  public static final int AbsHorizontalListView_textFilterEnabled = 4;
  public static final int AbsHorizontalListView_transcriptMode = 5;
  /**
   * Indices 0 to 7 into the eight-entry HorizontalListView array, whose values start at
   * 2130771977, right after the last AbsHorizontalListView entry.
   */
  public static final int HorizontalListView_choiceMode = 3;
  public static final int HorizontalListView_divider = 1;
  public static final int HorizontalListView_dividerWidth = 2;
  public static final int HorizontalListView_entries = 0;
  public static final int HorizontalListView_footerDividersEnabled = 5;
  public static final int HorizontalListView_headerDividersEnabled = 4;
  public static final int HorizontalListView_overScrollFooter = 7;
  public static final int HorizontalListView_overScrollHeader = 6;
  /**
   * cornerSrcV is 1 and cornerSrcH is 2, so the vertical entry comes before the horizontal one in
   * the three-entry array.
   */
  public static final int IMGEditClipView_cornerSrc = 0;
  public static final int IMGEditClipView_cornerSrcH = 2;
  public static final int IMGEditClipView_cornerSrcV = 1;
  /**
   * The View indices are split around the View array declaration; together they use every position
   * from 0 to 46 exactly once, matching the array's 47 entries.
   */
  public static final int View_background = 4;
  public static final int View_clickable = 33;
  public static final int View_contentDescription = 44;
  public static final int View_drawingCacheQuality = 37;
  public static final int View_duplicateParentState = 39;
  /**
   * 47 consecutive identifiers, 2130771988 to 2130772034, so position n holds 2130771988 plus n.
   */
  public static final int[] View = { 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034 };
  public static final int View_fadeScrollbars = 17;
  public static final int View_fadingEdge = 27;
  public static final int View_fadingEdgeLength = 28;
  public static final int View_filterTouchesWhenObscured = 36;
  public static final int View_fitsSystemWindows = 13;
  public static final int View_focusable = 10;
  public static final int View_focusableInTouchMode = 11;
  public static final int View_hapticFeedbackEnabled = 43;
  public static final int View_id = 0;
  public static final int View_isScrollContainer = 16;
  public static final int View_keepScreenOn = 38;
  public static final int View_longClickable = 34;
  public static final int View_minHeight = 40;
  public static final int View_minWidth = 41;
  public static final int View_nextFocusDown = 32;
  public static final int View_nextFocusLeft = 29;
  public static final int View_nextFocusRight = 30;
  public static final int View_nextFocusUp = 31;
  public static final int View_onClick = 45;
  public static final int View_overScrollMode = 46;
  public static final int View_padding = 5;
  public static final int View_paddingBottom = 9;
  public static final int View_paddingLeft = 6;
  public static final int View_paddingRight = 8;
  public static final int View_paddingTop = 7;
  public static final int View_saveEnabled = 35;
  public static final int View_scrollX = 2;
  public static final int View_scrollY = 3;
  public static final int View_scrollbarAlwaysDrawHorizontalTrack = 25;
  public static final int View_scrollbarAlwaysDrawVerticalTrack = 26;
  public static final int View_scrollbarDefaultDelayBeforeFade = 19;
  public static final int View_scrollbarFadeDuration = 18;
  public static final int View_scrollbarSize = 20;
  public static final int View_scrollbarStyle = 15;
  public static final int View_scrollbarThumbHorizontal = 21;
  public static final int View_scrollbarThumbVertical = 22;
  public static final int View_scrollbarTrackHorizontal = 23;
  public static final int View_scrollbarTrackVertical = 24;
  public static final int View_scrollbars = 14;
  public static final int View_soundEffectsEnabled = 42;
  public static final int View_tag = 1;
  public static final int View_visibility = 12;
  /**
   * Position n holds 2130771968 plus n for n from 0 to 8, the lowest run of the four arrays.
   */
  public static final int[] AbsHorizontalListView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
  public static final int[] HorizontalListView = { 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
  /**
   * Three entries, 2130771985 to 2130771987, which fall between the HorizontalListView and View
   * ranges.
   */
  public static final int[] IMGEditClipView = { 2130771985, 2130771986, 2130771987 };
}
