/*
 * Holds parsed ad settings: top-level response text plus startup, recommend and index sections,
 * each a nested type. The nested types are inner (non-static) classes, so each instance needs an
 * enclosing AdData. Every toString override here uses the same reflective loop, so adding a field
 * changes the printed text with no further edits.
 */
package com.renvozo.ad;

import com.renvozo.util.UnProguard;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdData implements UnProguard {

	public String responseText;

	public Startup startup;
	
	public Recommend recommend; 
	
	public Index index;

	/**
	 * Its fields are package-private with no accessors, so only code in this package or reflection
	 * can read them.
	 */
	public class Loreal implements UnProguard {
		String pic;
		String version;
		String color;
		String url;
		String ad_click;
		String tag_view;
		String tag_click;
		int model;
		int vertype;
		int timeout;
		String pic_view;
		int display;
		String open_type;
		
		@Override
		public String toString() {
			// Builds "name=value  " (two trailing spaces) for each declared field, in the order
			// reflection returns them, which the language does not fix; a null field prints as
			// "null".
			StringBuilder builder = new StringBuilder();
			String temp = null;
	        try {
	            for (Field field : getClass().getDeclaredFields()) {
                    builder.append(field.getName() + "=" + field.get(this)+"  ");
	            }
	            temp = builder.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Stays null if reflection throws partway, so callers can get null instead of partial
	        // text.
	        return temp;
		}
	}
	
	/**
	 * Has no fields; its toString is the default Object form.
	 */
	public class Index implements UnProguard {

	}

	public class Recommend implements UnProguard {
		//推荐
		String appid;
		String url;
		String title;
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			String temp = null;
	        try {
	            for (Field field : getClass().getDeclaredFields()) {
                    builder.append(field.getName() + "=" + field.get(this)+"  ");
	            }
	            temp = builder.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return temp;
		}
	}
	
	/**
	 * No toString override, so it prints as the default Object form even when nested in AdData's
	 * output.
	 */
	public class Startup implements UnProguard {
		int	area;
		ArrayList<StartupInfo> info;
	}

	/**
	 * Only the public fields are readable outside this package without reflection; the rest, such
	 * as pic, areacode and weight, stay package-private.
	 */
	public class StartupInfo implements UnProguard {
		public int id;
		public long start_time;
		public long end_time;
		public String block_show;
		public String block_click;
		String pic;
		String areacode;
		String channelopen;
		public String showPic;
		String pic_42;
		String pic_42b;
		public int click_action;
		public String click_url;
		public int timeout;
		int channeltype;
		String channelforbidden;
		public int osversion;
		String minversion;
		String maxversion;
		int weight;

		public String toString() {
            StringBuilder builder = new StringBuilder();
            String temp = null;
            try {
                for (Field field : getClass().getDeclaredFields()) {
                    builder.append(field.getName() + "=" + field.get(this)
                            + "  ");
                }
                temp = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return temp;
        }
	}

	public class Anwo implements UnProguard {
		int open;
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			String temp = null;
	        try {
	            for (Field field : getClass().getDeclaredFields()) {
                    builder.append(field.getName() + "=" + field.get(this)+"  ");
	            }
	            temp = builder.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return temp;
		}
	}
	
	/**
	 * Nested sections print through their own toString and null sections print "null"; a thrown
	 * exception makes the result null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		String temp = null;
        try {
            for (Field field : getClass().getDeclaredFields()) {
                builder.append(field.getName() + "=" + field.get(this)+"  ");
            }
            temp = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
	}

}
