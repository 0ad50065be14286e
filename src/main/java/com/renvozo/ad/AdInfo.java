/*
 * Serializable ad record whose public fields callers fill directly or through the three-argument
 * constructor; GetRequestActivity reads one from the "mtAd" intent extra.
 */
package com.renvozo.ad;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdInfo implements Serializable {
	public int type = 1;
	public int adId;
	public boolean forced;
	public String packageName;
	public String imageUrl;
	public String iconUrl;
	public int position;
	public String link;
	public String title;
	public String description;
	public String pageUrl;
	public boolean enabled;

	public int status;

	public String sourceTag;

	public String extraData;

	public int defaultValue;

	public int alternateValue;

	public ArrayList<AdButton> functionList;

	public AdWrapper extraInfo;

	public ArrayList<AdMaterial> materials;

	public int sortOrder;
	public String htmlUrl;

	/**
	 * Picks alternateValue for a clicked ad and defaultValue otherwise.
	 */
	public int getWeight(boolean clicked) {
		if (clicked) {
			return alternateValue;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Ads match on adId alone, and a null argument gives false.
	 */
	public boolean isSameAd(AdInfo adInfo) {
		return adInfo != null && adInfo.adId == adId;
	}

	/**
	 * Lists name=value pairs for the fields declared by the runtime class itself, in the order
	 * reflection returns them, which is unspecified; if reflection throws, the result is null
	 * rather than a partial string.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		Field[] fields = null;
		String str = null;

		try {
			Class clazz = getClass();
			fields = clazz.getDeclaredFields();

			for (Field field : fields) {
				buffer.append(field.getName() + "=" + field.get(this) + "  ");
			}

			str = buffer.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return str;
	}

	public AdInfo() {
	}

	public AdInfo(int _type, String _packageName, int _position) {
		type = _type;
		// type 3 carries a package name, every other type a page address
		if (_type == 3) {
			packageName = _packageName;
		} else {
			htmlUrl = _packageName;
		}
		position = _position;
	}
}
