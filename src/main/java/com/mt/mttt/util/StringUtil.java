package com.mt.mttt.util;

/**
 * String helpers.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Length in single-byte units: a character outside Latin-1 (e.g. CJK) counts 2. */
	public static int countLength(String s) {
		int length = 0;
		for (int i = 0; s != null && i < s.length(); i++)
			length += s.charAt(i) > 0xff ? 2 : 1;
		return length;
	}

	public static int getCharLength(String s) {
		return countLength(s);
	}

	/** 5 gives "05", 12 gives "12". */
	public static String padTwoDigits(int n) {
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}
}
