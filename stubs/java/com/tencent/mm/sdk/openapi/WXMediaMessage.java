// Stand-in for the old WeChat SDK's WXMediaMessage: the message sent with a request.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXImageObject mediaObject;
	public byte[] thumbData;
}
