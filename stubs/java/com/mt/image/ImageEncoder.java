// Stand-in for com.mt.image.ImageEncoder of the native library libandroid-image, which is not
// available. Its calls turn the app's hidden strings into credentials; here they decode nothing
// and hand back what they are given.
package com.mt.image;

public class ImageEncoder {
	public String decode(String data, boolean flag) {
		return data;
	}

	public String toolMtEncode(String data, boolean flag) {
		return data;
	}

	public String desEncode(String data) {
		return data;
	}
}
