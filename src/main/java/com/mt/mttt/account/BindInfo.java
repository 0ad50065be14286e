/*
 * Plain holder for the values sent when binding an external platform account; every field starts
 * as null until bindWeiboUser fills it.
 */
package com.mt.mttt.account;

public class BindInfo {
	public String clientId = null;
	public String platform = null;
	public String accessToken = null;
	public String externalUid = null;
	public String externalName = null;
}
