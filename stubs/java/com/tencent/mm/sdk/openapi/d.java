// Stand-in for the old WeChat SDK's message request (com.tencent.mm.sdk.openapi.SendMessageToWX.Req,
// ProGuard-renamed to d): the request the app fills and hands to b_2.a(d).
package com.tencent.mm.sdk.openapi;

public class d {
	/** transaction */
	public String a;
	/** message */
	public WXMediaMessage b;
	/** scene: 0 session (friends), 1 timeline */
	public int c_3;
}
