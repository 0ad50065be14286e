package com.renvozo.ad;

import java.io.Serializable;

/**
 * One function button of an ad: its type (1 selfie, 2 collage, 3 beauty camera, 5 stickers) and
 * text.
 */
public class AdButton implements Serializable {

	public int functionType;

	public String text;

	public AdButton() {
	}

	public AdButton(int functionType, String text) {
		this.functionType = functionType;
		this.text = text;
	}
}
