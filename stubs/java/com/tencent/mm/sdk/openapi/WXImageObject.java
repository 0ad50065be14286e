// Stand-in for the old WeChat SDK's WXImageObject: an image, given by the path of its file.
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
