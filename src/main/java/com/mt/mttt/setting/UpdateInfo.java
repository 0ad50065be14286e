/*
 * Holds one update offer parsed from the update server's JSON; the private constructor leaves
 * fromJson as the only way to create one.
 */
package com.mt.mttt.setting;

import org.json.JSONException;
import org.json.JSONObject;

//更新信息类
public class UpdateInfo
{
    public String content;
    public boolean forceUpdate;
    public String extraData;
    public String extraInfo;
    public String subtitle;
    public String title;
    public String url;
    public int version;

    private UpdateInfo()
    {
        version = -1;
        forceUpdate = false;
        extraInfo = null;
        extraData = null;
        title = null;
        subtitle = null;
        url = null;
        content = null;
    }

    /**
     * Reads the object under updatedata: version, url and content are required, updatetype 1 means
     * a forced update, and a missing title or subtitle becomes an empty string, while extraInfo
     * and extraData stay null. A JSONException is printed and whatever was built so far is
     * returned. A missing updatedata therefore gives null, while
     * {updatedata:{version:121,updatetype:1}} gives version 121, forceUpdate true, empty titles,
     * and null url and content.
     */
    public static UpdateInfo fromJson(JSONObject jsonobject)
    {
        JSONObject obj = null;
        String s1 = null;

        UpdateInfo updateinfo = null;
        try
        {
            obj = jsonobject.getJSONObject("updatedata");
            if(obj != null)
            {
                updateinfo = new UpdateInfo();

                updateinfo.version = obj.getInt("version");

                int i = obj.getInt("updatetype");

                if(i == 1)
                    updateinfo.forceUpdate = true;
                else
                    updateinfo.forceUpdate = false;

                if(obj.has("title"))
                    s1 = obj.getString("title");
                else
                    s1 = "";
                updateinfo.title = s1;

                if(obj.has("subtitle"))
                    s1 = obj.getString("subtitle");
                else
                    s1 = "";
                updateinfo.subtitle = s1;

                updateinfo.url = obj.getString("url");
                updateinfo.content = obj.getString("content");
            }
            return updateinfo;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return updateinfo;
    }
}
