/*
 * Serializable holder that pairs an ad with its title, description, image and url.
 */
package com.renvozo.ad;

import java.io.Serializable;

class AdWrapper implements Serializable {

	AdWrapper(AdInfo ad) {
		this.ad = ad;
	}
	
	final AdInfo ad;

	public String adTitle;

	public String adDesc;

	public String adImage;

	public String adUrl;
}
