/*
 * Rebuilds a MaterialThemeEntity from a Parcel by reading its fields in the exact order
 * MaterialThemeEntity.writeToParcel writes them. Adding, removing or reordering a field on one
 * side but not the other shifts every later read.
 */
package com.mt.mttt.material.database;

import android.os.Parcel;
import android.os.Parcelable;

final class MaterialThemeCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		MaterialThemeEntity theme = new MaterialThemeEntity();
		theme.setThemeId(source.readInt());
		theme.setName(source.readString());
		theme.setThumbnailUrl(source.readString());
		theme.setTopThumbnailUrl((source.readString()));
		theme.setPreviewUrl(source.readString());
		theme.setZipUrl(source.readString());
		theme.setZipSize(source.readInt());
		theme.setTopWeight(source.readInt());
		theme.setUpdateTime(source.readString());
		theme.setNewTheme(source.readInt());
		theme.setDownloadState(source.readInt());
		theme.setMaterialCount(source.readInt());
		theme.setIsShow(source.readInt());
		theme.setIsAd(source.readInt());
		theme.setIsShowTheme(source.readInt());
		return theme;
	}

	@Override
	public Object[] newArray(int size) {
		// Returns a MaterialThemeEntity array, so callers can cast it to that type.
		return new MaterialThemeEntity[size];
	}

}
