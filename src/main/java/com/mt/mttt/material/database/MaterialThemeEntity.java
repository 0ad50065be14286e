/*
 * Holds one theme's metadata and carries it between components as a Parcelable, with
 * MaterialThemeCreator reading back what writeToParcel writes. equals and hashCode use the same
 * eight fields: the id, name, material count, zip size and four URLs. Themes that differ only in
 * weight, update time, new flag, download state or the display flags therefore count as equal.
 * toString lists every declared field through reflection.
 */
package com.mt.mttt.material.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.mt.mttt.util.Logger;

import java.lang.reflect.Field;

public class MaterialThemeEntity implements Parcelable{
	int themeId;
	String name;
	String thumbnailUrl;
	String topThumbnailUrl;
	String previewUrl;
	String zipUrl;
	int zipSize;
	int topWeight;
	String updateTime;
	int newTheme;
	int downloadState;
	int materialCount;
	// 是否显示主题
	int isShow;
	// 是否是广告主题
	int isAd = 0;
	// 是否是展示主题图集
	int isShowTheme = 0;
	
	public int getIsAd() {
		return isAd;
	}
	public void setIsAd(int isAd) {
		this.isAd = isAd;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIsShowTheme() {
		return isShowTheme;
	}
	public void setIsShowTheme(int isShowTheme) {
		this.isShowTheme = isShowTheme;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public int getThemeId() {
		return themeId;
	}
	public void setTopThumbnailUrl(String topThumbnailUrl) {
		this.topThumbnailUrl = topThumbnailUrl;
	}
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
	public String getName() {
		return name;
	}
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	public void setZipSize(int zipSize) {
		this.zipSize = zipSize;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}
	public void setTopWeight(int topWeight) {
		this.topWeight = topWeight;
	}
	public String getTopThumbnailUrl() {
		return topThumbnailUrl;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setNewTheme(int newTheme) {
		this.newTheme = newTheme;
	}
	public String getPreviewUrl() {
		return previewUrl;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public String getZipUrl() {
		return zipUrl;
	}
	public void setMaterialCount(int materialCount) {
		this.materialCount = materialCount;
	}
	public int getZipSize() {
		return zipSize;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public int getTopWeight() {
		return topWeight;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getNewTheme() {
		return newTheme;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public int getMaterialCount() {
		return materialCount;
	}
	public int getIsShow() {
		return isShow;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof MaterialThemeEntity) {
			MaterialThemeEntity theme = (MaterialThemeEntity) o;
			// This object's string fields must be non-null, since equals is called on them
			// directly; a null field on the other object just compares unequal.
			if ((this.getMaterialCount() == theme.getMaterialCount()) && 
					(this.getPreviewUrl().equals(theme.getPreviewUrl())) && 
					(this.getThemeId() == theme.getThemeId()) && 
					(this.getName().equals(theme.getName())) && 
					(this.getThumbnailUrl().equals(theme.getThumbnailUrl())) && 
					(this.getTopThumbnailUrl().equals(theme.getTopThumbnailUrl())) &&
					(this.getZipSize() == theme.getZipSize()) &&
					(this.getZipUrl().equals(theme.getZipUrl()))) {
				result = true;
			}
		}
		return result;
	}	
	
	@Override
	public int hashCode() {
		// Folds the fields with the usual multiply-by-31 scheme, null strings counting as 0:
		// themeId 3, materialCount 2 and zipSize 0 give 3, then 95, then 2945 before the strings.
		// Larger values wrap on int overflow as Java defines.
		int result = themeId;
		result = 31 * result + materialCount;
		result = 31 * result + zipSize;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (previewUrl == null ? 0 : previewUrl.hashCode());
		result = 31 * result + (thumbnailUrl == null ? 0 : thumbnailUrl.hashCode());
		result = 31 * result + (topThumbnailUrl == null ? 0 : topThumbnailUrl.hashCode());
		result = 31 * result + (zipUrl == null ? 0 : zipUrl.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		String retStr = null;
		try {
			// getDeclaredFields also returns the static CREATOR, and its order is not fixed, so
			// the output reads like "themeId=7  name=abc  " in whatever order the fields come
			// back. Any reflection failure is logged and null is returned.
			Field[] fields = getClass().getDeclaredFields();
			StringBuilder sb = new StringBuilder();
			for (Field field : fields) {
				sb.append(field.getName() + "=" + field.get(this) + "  ");
			}
			retStr = sb.toString();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return retStr;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order must also be made in MaterialThemeCreator.createFromParcel.
		dest.writeInt(themeId);
		dest.writeString(name);
		dest.writeString(thumbnailUrl);
		dest.writeString(topThumbnailUrl);
		dest.writeString(previewUrl);
		dest.writeString(zipUrl);
		dest.writeInt(zipSize);
		dest.writeInt(topWeight);
		dest.writeString(updateTime);
		dest.writeInt(newTheme);
		dest.writeInt(downloadState);
		dest.writeInt(materialCount);
		dest.writeInt(isShow);
		dest.writeInt(isAd);
		dest.writeInt(isShowTheme);
	}
	
	/**
	 * Parcelable needs this public static CREATOR to read instances back out of a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MaterialThemeCreator();

}
