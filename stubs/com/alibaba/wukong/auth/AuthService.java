// Stand-in for the IM SDK's sign-in service: any non-empty account and password sign in,
// each account keeps the user id it was first given, and every sign-in gets a new security key.
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthService {
	private final Map<String, Integer> mopenIds = new HashMap<>();
	private boolean mlogin;

	public boolean isLogin() {
		return mlogin;
	}

	public void login(String account, String password, Callback<AuthInfo> callback) {
		if (account.isEmpty() || password.isEmpty()) {
			callback.onException("401", "account and password are required");
			return;
		}
		int openId = mopenIds.computeIfAbsent(account, newAccount -> 10001 + mopenIds.size());
		mlogin = true;
		callback.onSuccess(new AuthInfo(openId, UUID.randomUUID().toString()));
	}
}
