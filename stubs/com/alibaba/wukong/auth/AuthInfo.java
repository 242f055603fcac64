// Stand-in for the IM SDK's sign-in answer: the user's id and security key.
package com.alibaba.wukong.auth;

public class AuthInfo {
	public final int openId;
	public final String securityKey;

	AuthInfo(int openId, String securityKey) {
		this.openId = openId;
		this.securityKey = securityKey;
	}
}
