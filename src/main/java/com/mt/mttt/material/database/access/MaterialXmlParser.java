/*
 * Turns a materials.xml stream into MaterialRecord objects with a pull parser, one record per
 * <material> element. The <id> text fills path, <name> fills thumbnailPath and <thumbnailname>
 * fills materialType, the last two prefixed with the given folder. Every record is stamped with
 * the caller's online flag and theme id.
 */
package com.mt.mttt.material.database.access;

import android.util.Xml;

import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MaterialXmlParser {

	/***
	 * 解析material资源xml文件,譬如materials.xml
	 * 
	 * @param is
	 *            资源文件读入流
	 * @return List列表
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	List<MaterialRecord> parseMaterials(InputStream is, int isOnline, String thumbnailPath, int themeId) throws IOException,
			XmlPullParserException {
		// 材质列表对象，在文档开始时创建
		List<MaterialRecord> list = null;
		MaterialRecord material = null;
		// 获得解析xml文件的序列化替代器XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();

		// 输入读取资源
		parser.setInput(is, "UTF-8");

		// 取得当前解析处对象
		int eventType = parser.getEventType();

		// START_DOCUMENT is the first event, so the list exists before any record is added.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<MaterialRecord>();
				break;

			case XmlPullParser.START_TAG:
				// The <id>, <name> and <thumbnailname> tags must sit inside a <material> element,
				// since material is null outside one.
				if (parser.getName().equals("material")) {
					material = new MaterialRecord();
				} else if (parser.getName().equals("id")) {
					// Moves to the tag's text event so getText returns the element's content.
					parser.next();
					material.setPath(parser.getText());
				} else if (parser.getName().equals("name")) {
					parser.next();
					material.setThumbnailPath(thumbnailPath + parser.getText());
				} else if (parser.getName().equals("thumbnailname")) {
					parser.next();
					material.setMaterialType(thumbnailPath + parser.getText());
				}
				break;

			case XmlPullParser.END_TAG:
				if (parser.getName().equals("material")) {
					Logger.info("============================== " + material.getPath());
					Logger.info("============================== " + material.getThumbnailPath());
					Logger.info("============================== " + material.getMaterialType());
					Logger.info("============================== " + material.getThemeId());
					
					// The caller's isOnline and themeId always overwrite whatever the record held.
					material.setIsOnline(isOnline);
					material.setThemeId(themeId);
					
					list.add(material);
					// Resetting material means a child tag after </material> fails instead of
					// changing a record already in the list.
					material = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
