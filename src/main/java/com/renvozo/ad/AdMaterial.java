package com.renvozo.ad;

import java.io.Serializable;

/**
 * A material theme pack that an ad offers, as its "material" entry describes it.
 */
public class AdMaterial implements Serializable {

	AdMaterial(AdInfo ad, String materialId, String zipUrl) {
		this.ad = ad;
		this.materialId = materialId;
		this.zipUrl = zipUrl;
	}

	final AdInfo ad;

	public String materialId;

	public String zipUrl;

	public String name;

	public String thumbnailUrl;

	public String topThumbnailUrl;

	public String previewUrl;

	public int zipSize;

	public int count;

	public String task;

	public String compatible;
}
