/*
 * Plain holder for one push or update entry. PushManager fills it, PushUtils filters on its
 * control fields and PushDialog shows its texts; its two methods only render it for debug logging.
 */
package com.renvozo.push;

import java.util.ArrayList;

/**
 * 推送条目数据
 */
public class PushData {
	/**
	 * parsePushData sets -1 when the JSON has no id, and parseUpdateData sets 0; recordPush only
	 * stores ids above 0.
	 */
	public int id;
	public String title;// 推送title
	public String subtitle; 
	public String version;// 版本号
	public String osVersion; // 系统版本号
	public String content = "";// 推送内容
	public String url;// 点击链接
	public int vertype;// 版本控制类型：不大于0：不控制版本；1：高于此版本；2：低于此版本
	public int osType; // 系统控制类型：不大于0：不控制系统；1：高于osVersion；2：低于osVersion
	public int deviceType; // 机型控制类型：不大于0：不控制机型；1：包括如下型号；2：排除如下型号
	public int openType;// 打开方式：1：内置浏览器；3：应用内下载；其他：系统打开
	public ArrayList<String> deviceList;// 设备型号列表
	public ArrayList<String> btnTexts;// 按钮文字列表
	public int updateType; // 更新类型,0,可选，1，强制

	/**
	 * Renders the list as bracketed items, e.g. [A][B]; an absent list gives the word null and an
	 * empty list gives an empty string.
	 */
	public String formatDeviceList() {
		String listStr = "";
		if (deviceList == null) {
			listStr = "null";
		} else {
			for (String s : deviceList) {
				listStr += "[" + s + "]";
			}
		}
		return listStr;
	}

	@Override
	public String toString() {
		String str = " id=" + id + " title=" + title + " subtitle=" + subtitle
				+ " vertype=" + vertype + " version=" + version + " osType="
				+ osType + " osversion=" + osVersion + " content=" + content
				+ " openType=" + openType + " url=" + url;
		// 机器列表
		str += " deviceType=" + deviceType;
		str += " deviceList=" + formatDeviceList();
		str += " btnTextList=";
		if (btnTexts == null) {
			str += "null";
		} else {
			for (String s : btnTexts) {
				str += "[" + s + "]";
			}
		}
		return str;
	}
}
