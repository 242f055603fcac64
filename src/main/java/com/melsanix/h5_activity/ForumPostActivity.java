/*
 * Appends Uri-encoded forum_id and forum_name after the base page arguments, so Tea room is passed
 * as Tea%20room.
 */
package com.melsanix.h5_activity;

import android.net.Uri;

import java.util.ArrayList;

public class ForumPostActivity extends CommonH5Activity {
	@Override
	protected ArrayList<String> getPageArgs() {
		ArrayList<String> args = super.getPageArgs();
		args.add("forum_id=" + Uri.encode(getIntent().getStringExtra("forum_id")));
		args.add("forum_name=" + Uri.encode(getIntent().getStringExtra("forum_name")));
		return args;
	}
}
