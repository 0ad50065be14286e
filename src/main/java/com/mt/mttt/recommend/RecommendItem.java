package com.mt.mttt.recommend;

/**
 * One recommended app: its package, where its apk is downloaded from and saved to, the download
 * notification id and the dialog's background and button images.
 */
public class RecommendItem {
	public String name;
	public String packageName;
	public String url;
	public String title;
	public String description;
	public String buttonText;
	public String savePath;
	public int notificationId;
	public int backgroundRes;
	public int cancelRes;
	public int downloadRes;

	public RecommendItem(String name, String packageName, String url, String title,
			String description, String buttonText, String savePath, int notificationId,
			int backgroundRes, int cancelRes, int downloadRes) {
		this.name = name;
		this.packageName = packageName;
		this.url = url;
		this.title = title;
		this.description = description;
		this.buttonText = buttonText;
		this.savePath = savePath;
		this.notificationId = notificationId;
		this.backgroundRes = backgroundRes;
		this.cancelRes = cancelRes;
		this.downloadRes = downloadRes;
	}
}
