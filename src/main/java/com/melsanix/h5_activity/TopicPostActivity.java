/*
 * Appends a Uri-encoded topic argument, such as topic=cats, after the base page arguments.
 */
package com.melsanix.h5_activity;

import android.net.Uri;

import java.util.ArrayList;

public class TopicPostActivity extends CommonH5Activity {
	@Override
	protected ArrayList<String> getPageArgs() {
		ArrayList<String> args = super.getPageArgs();
		args.add("topic=" + Uri.encode(getIntent().getStringExtra("topic")));
		return args;
	}
}
