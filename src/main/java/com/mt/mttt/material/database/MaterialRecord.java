/*
 * Holds one material row as plain fields with getters and setters and no further logic. The two
 * display flags start at 0 when a record is built without setting them.
 */
package com.mt.mttt.material.database;

public class MaterialRecord {

	private int materialId;
	private int themeId;
	private int isOnline;
	private String path;
	private String thumbnailPath;
	private String materialType;

	// 是否是展示图集，也就是在主题图集中展示的素材图集，如果是 1，就展示
	private int isShowTheme = 0;
	// 是否在主主题中展示这个素材，如果展示1，不展示0
	private int isShow = 0;


	public int getIsShowTheme() {
		return isShowTheme;
	}

	public void setIsShowTheme(int isShowTheme) {
		this.isShowTheme = isShowTheme;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setThumbnailPath(String url) {
		this.thumbnailPath = url;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getPath() {
		return path;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public void setMaterialId(int materialId) {
		this.materialId = materialId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getThemeId() {
		return themeId;
	}

	public int getIsOnline() {
		return isOnline;
	}

	/** The thumbnail image, held crosswise in materialType. */
	public String getIconPath() {
		return materialType;
	}

	/** A material is identified by its image path, the value screens pass back as the selected id. */
	public String getMaterialId() {
		return thumbnailPath;
	}

}
