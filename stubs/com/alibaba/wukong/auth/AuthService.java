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
		if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
			callback.onException("401", "account and password are required");
			return;
		}
		Integer openId = mopenIds.get(account);
		if (openId == null) {
			openId = 10000 + mopenIds.size() + 1;
			mopenIds.put(account, openId);
		}
		mlogin = true;
		callback.onSuccess(new AuthInfo(openId, UUID.randomUUID().toString()));
	}
}
