/*
 * Share targets. AdCache.getShareText maps the first four to fields of the saved ad's share text
 * and returns null for WEIXIN.
 */
package com.renvozo.ad;

public enum SharePlatform {
  SINA, QZONE, RENREN, TENCENT, WEIXIN
}
