/*
 * Holds the process-wide application context and one ConfigureService, plus the phpwind URL and
 * the first page number read from resources.
 */
package com.melsanix.common_utils;

import android.content.Context;

import com.melsanix.R;

// 设置取自res/values/settings.xml
public class GlobalConfigure {
	private static GlobalConfigure minstance;
	private Context mcontext;
	private ConfigureService mcs;

	private GlobalConfigure(Context context) {
		mcontext = context;
		mcs = new ConfigureService(context);
	}

	public static void init(Context context) {
		// Each call replaces the instance, and getInstance returns null until this runs; keeping
		// the application context avoids holding an activity.
		minstance = new GlobalConfigure(context.getApplicationContext());
	}

	public static GlobalConfigure getInstance() {
		return minstance;
	}

	public Context getContext() {
		return mcontext;
	}

	public ConfigureService getConfigureService() {
		return mcs;
	}

	public String getPhpwindUrl() {
		return mcontext.getString(R.string.phpwind_url);
	}

	public int getFirstPage() {
		return mcontext.getResources().getInteger(R.integer.first_page);
	}
}
