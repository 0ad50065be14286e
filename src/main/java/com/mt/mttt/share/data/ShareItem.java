/*
 * Plain data holder whose toString joins id, title, size and summary with ", " and then adds
 * createTime, a bare "," and picUrl, for example "7, Trip, 1024, null, 0,null".
 */
package com.mt.mttt.share.data;

public class ShareItem {
    public String title;
    public long createTime;
    public String picUrl;
    public String summary;
    public String id;
    public long size;

    @Override
    public String toString() {
        String string = this.id + ", ";
        String string2 = this.title + ", ";
        String string3 = this.size + ", ";
        String string4 = this.summary + ", ";
        return String.valueOf(string) + string2 + string3 + string4 + this.createTime + "," + this.picUrl;
    }
}
