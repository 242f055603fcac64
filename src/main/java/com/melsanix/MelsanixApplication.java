/*
 * Initializes GlobalConfigure with the application when the process starts, before any activity.
 */
package com.melsanix;

import android.app.Application;

import com.melsanix.common_utils.GlobalConfigure;

public class MelsanixApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		GlobalConfigure.init(this);
	}
}
