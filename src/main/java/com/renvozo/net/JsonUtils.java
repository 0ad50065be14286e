/*
 * Reports whether the text parses as a JSON object; null, invalid text and top-level arrays all
 * give false.
 */
package com.renvozo.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static boolean isValidJson(String content) {
        if (content != null)
            try {
                new JSONObject(content);
                return true;
            } catch (JSONException jsonexception) {
            }
        return false;
    }
}
