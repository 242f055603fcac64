/*
 * Test helpers that AppTest uses to launch screens the way Android would and to reach their
 * content, plus a runnable start test. launcher() asks the package manager for the launch intent,
 * so it depends on the manifest's launcher entry. start() runs an activity through create, start
 * and resume via setup, and web() reads the WebView shadow for the last loaded URL.
 */
package com.melsanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsanix.background_service.JavaInterface;
import com.melsanix.h5_activity.CommonH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

// The host's part of the start (README): launches the launcher screen as Android does, with -Dhtml_file
// and -Dhtml_args (a,b) as extras, and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melsanix");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View content(Activity screen) {
		// The first child of the content frame is the view handed to setContentView.
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ShadowWebView web(Activity screen) {
		return shadowOf((WebView) content(screen));
	}

	@Test
	public void start() {
		Intent intent = launcher();
		intent.putExtra(JavaInterface.HTMLFILE, System.getProperty("html_file"));
		// The list is split on commas, so -Dhtml_args=a=1,b=2 loads the page with ?a=1&b=2.
		// Without html_file the extra stays null and index.html loads.
		if (System.getProperty("html_args") != null) intent.putExtra(JavaInterface.HTMLARGS, System.getProperty("html_args").split(","));
		Activity screen = start(CommonH5Activity.class, intent);
		System.out.println("title: " + screen.getTitle() + "\npage: " + web(screen).getLastLoadedUrl() + "\nbridge: " + CommonH5Activity.BRIDGE_NAME);
	}
}
