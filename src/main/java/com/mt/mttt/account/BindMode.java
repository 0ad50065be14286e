/*
 * Chooses whether a Weibo authorization logs the user in through connectUser (CONNECT) or binds
 * Weibo to the saved account through bindWeiboUser (BIND).
 */
package com.mt.mttt.account;

public enum BindMode {
	BIND, CONNECT;

	public boolean isConnect() {
		return this == CONNECT;
	}

	public boolean isBind() {
		return this == BIND;
	}
}
