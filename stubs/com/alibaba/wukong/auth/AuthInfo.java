// Stand-in for the IM SDK's sign-in answer: the user's id and security key.
package com.alibaba.wukong.auth;

public class AuthInfo {
	private final int mopenId;
	private final String msecurityKey;

	public AuthInfo(int openId, String securityKey) {
		mopenId = openId;
		msecurityKey = securityKey;
	}

	public int getOpenId() {
		return mopenId;
	}

	public String getSecurityKey() {
		return msecurityKey;
	}
}
