package com.melsanix.h5_activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melsanix.background_service.JavaInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonH5Activity extends Activity {
	public final static String BRIDGE_NAME = "JavaInterface";   // 页面脚本中桥的名称
	protected WebView mwebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mwebView = new WebView(this);
		mwebView.getSettings().setJavaScriptEnabled(true);
		mwebView.addJavascriptInterface(new JavaInterface(this), BRIDGE_NAME);
		setContentView(mwebView);

		String title = getIntent().getStringExtra(JavaInterface.PARAM_TITLE);
		if (title != null) setTitle(title);

		String file = getIntent().getStringExtra(JavaInterface.HTMLFILE);
		String url = "file:///android_asset/" + (file == null ? "index.html" : file);
		ArrayList<String> args = getPageArgs();
		mwebView.loadUrl(args.isEmpty() ? url : url + "?" + TextUtils.join("&", args));
	}

	protected ArrayList<String> getPageArgs() {
		String[] args = getIntent().getStringArrayExtra(JavaInterface.HTMLARGS);
		// The array is copied into an ArrayList because Arrays.asList is fixed-size and subclasses
		// append to the result.
		return args == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(args));
	}
}
