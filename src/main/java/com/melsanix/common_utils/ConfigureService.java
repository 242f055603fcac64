/*
 * Wraps the private configure SharedPreferences and the app resources: it reads and writes the
 * signed-in user's ID and security key, and looks up the website URL and the font family string.
 */
package com.melsanix.common_utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.melsanix.R;

// 登录用户保存在SharedPreferences中，未登录时ID为0、安全码为null
public class ConfigureService {
	private Context mcontext;
	private SharedPreferences mprefs;

	public ConfigureService(Context context) {
		mcontext = context;
		mprefs = context.getSharedPreferences("configure", Context.MODE_PRIVATE);
	}

	public String getWebsiteURL() {
		return mcontext.getString(R.string.website_url);
	}

	public int getLoginUserID() {
		return mprefs.getInt("login_uid", 0);
	}

	public String getSecurityKey() {
		return mprefs.getString("security_key", null);
	}

	public void setLoginUser(int uid, String key) {
		// apply updates the in-memory values at once and writes to disk later, so the getters see
		// the new user immediately.
		mprefs.edit().putInt("login_uid", uid).putString("security_key", key).apply();
	}

	public Typeface getFont() {
		return Typeface.create(mcontext.getString(R.string.font_family), Typeface.NORMAL);
	}
}
