package com.mt.mttt.account;

/**
 * Holds one external-platform bind request; every field starts null.
 */
public class BindInfo {
	public String clientId = null;
	public String platform = null;
	public String accessToken = null;
	public String weiboId = null;
	public String weiboName = null;
}
