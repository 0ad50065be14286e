/*
 * A serializable bag of fields that the share clients fill as they need, plus a toString that
 * prints each declared field as name=value.
 */
package com.mt.mttt.share.data;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class ShareInfo
implements Serializable {
    public String albumName;
    public String coverUrl;
    public String extra;
    public String uid;
    public int total;
    public List<ShareItem> items;
    public String albumId;
    public String ownerName = "";
    public String token = "";
    public String remark = "";
    public String nickname = "";
    public String location = null;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Class type = this.getClass();
            // getDeclaredFields includes private and static fields but not inherited ones, and its
            // order is not guaranteed.
            Field[] fields = type.getDeclaredFields();
            int n = fields.length;
            int n2 = 0;
            while (n2 < n) {
                Field field = fields[n2];
                stringBuilder.append(String.valueOf(field.getName()) + "=" + field.get(this) + "  ");
                ++n2;
            }
            return stringBuilder.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Returns null rather than throwing when a field cannot be read.
            return null;
        }
    }
}
