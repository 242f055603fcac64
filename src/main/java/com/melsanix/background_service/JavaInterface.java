/*
 * Bridges a WebView page's script to native code. Each @JavascriptInterface method either returns
 * a setting from the GlobalConfigure singleton and its ConfigureService, or starts an activity
 * with arguments from the page. The screen-opening methods put the HTML file name and its argument
 * array under the shared HTMLFILE and HTMLARGS keys. WebView calls these methods on a background
 * thread, so the ones that change the title or show a toast post that work to the activity's UI
 * thread. Opening a chat checks the stored security key, then the IM login, and then creates the
 * conversation asynchronously.
 */
package com.melsanix.background_service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.melsanix.R;
import com.melsanix.common_ui.MultiPictureViewActivity;
import com.melsanix.common_utils.ConfigureService;
import com.melsanix.common_utils.FaceMapLoader;
import com.melsanix.common_utils.GlobalConfigure;
import com.melsanix.h5_activity.CommonH5Activity;
import com.melsanix.h5_activity.ForumPostActivity;
import com.melsanix.h5_activity.InnerH5Activity;
import com.melsanix.h5_activity.TopicPostActivity;
import com.melsanix.h5_activity.WapShareActivity;
import com.melsanix.im.ChatActivity;
import com.melsanix.user_login.LoginActivity;
import com.melsanix.user_post.PostDetailActivity;
import com.melsanix.user_post.PostReplyActivity;

// 定义JS需要调用的方法
// 被JS调用的方法必须加入@JavascriptInterface注解
public class JavaInterface {
	/**
	 * The hosting activity. It is the context for every Intent and Toast and the target for
	 * UI-thread posts.
	 */
	protected Activity mactivity;
	private GlobalConfigure mgc;
	private ConfigureService mcs;
	private FaceMapLoader mloader;
	/**
	 * Holds the nickname for the asynchronous success callback, which reads it after
	 * openConversationActivity has already returned.
	 */
	private String mnickName;
	
	/**
	 * These extra keys are shared by the screen-opening methods below, and each started activity
	 * must read the same keys back.
	 */
	public final static String HTMLFILE = "html_file";         // HTML文件名称参数
	public final static String HTMLARGS = "html_args";         // HTML文件参数
	public final static String PARAM_TITLE = "page_title";
	
	public JavaInterface(Activity activity) {
		mactivity = activity;
		
    	mgc = GlobalConfigure.getInstance();
    	mcs = GlobalConfigure.getInstance().getConfigureService(); 
		mloader = FaceMapLoader.getInstance();
	}
	
	@JavascriptInterface
	public void setTitle(String str) {
		// Script calls do not arrive on the UI thread, so the title change is posted to it.
		mactivity.runOnUiThread(() -> mactivity.setTitle(str));
	}
	
	@JavascriptInterface
	public String getWebSite() {
		return mcs.getWebsiteURL();
	}
	
	@JavascriptInterface
	public String getPHPWindSite() {
		return mgc.getPhpwindUrl();
	}
	
	@JavascriptInterface
	public int getFirstPage() {
		return mgc.getFirstPage();
	}
	
	@JavascriptInterface
	public int getUID() {
		return mcs.getLoginUserID();
	}
	
	@JavascriptInterface
	public String getSecurityKey() {
		String reval = mcs.getSecurityKey();
		// A null key becomes an empty string so that the page always receives a string.
		if ( reval == null ) reval = "";		
		return reval;
	}
	
	@JavascriptInterface
	public String getFaceFile(String path) {		
		return mloader.getFaceFile(path);
	}
	
	@JavascriptInterface
	public void showTip(String tipInfo) {		
		mactivity.runOnUiThread(() -> Toast.makeText(mactivity, tipInfo, Toast.LENGTH_SHORT).show());
	}
	
	@JavascriptInterface
	public void startLoginActivity() {		
		Intent act = new Intent(mactivity, LoginActivity.class);	
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void sharePostToAPP(String action, String url) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, url);
		sendIntent.setType("text/plain");
		// The page's action text becomes the chooser's title.
		mactivity.startActivity(Intent.createChooser(sendIntent, action));		
	}
	
	@JavascriptInterface
	public void sharePicToAPP(String action, String url) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The url string is parsed into a Uri and sent as a stream extra rather than as text.
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		sendIntent.setType("image/*");
		mactivity.startActivity(Intent.createChooser(sendIntent, action));
	}
	
	/**
	 * A null security key counts as logged out. In that case the login screen is started and false
	 * is returned so that the caller can stop.
	 */
	protected boolean checkLogin() {
		boolean isLogin = true;
		String key = GlobalConfigure.getInstance().getConfigureService().getSecurityKey();
		
		if ( key == null ) {
			isLogin = false;
			Intent loginActivity = new Intent(mactivity, LoginActivity.class);

			mactivity.startActivity(loginActivity);
		}
		
		return isLogin;
	}
	
	@JavascriptInterface	
	public void showPictures(String urls, int start) {
		Intent picActivity = new Intent(mactivity, MultiPictureViewActivity.class);	
		// The bar is escaped so the regex treats it literally. For example, "a.jpg|b.jpg" with
		// start 1 gives two URLs, and the viewer opens on the second.
		String[] picURLs = urls.split("\\|");
		
		picActivity.putExtra("show_position", start);
		picActivity.putExtra("picture_url_list", picURLs);	
		
		mactivity.startActivity(picActivity);
	}

	@JavascriptInterface
	public void openNewActivity(String fileName, String[] fileArgs) {
		Intent act = new Intent(mactivity, CommonH5Activity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void openInnerH5Activity(String fileName, String[] fileArgs) {
		Intent act = new Intent(mactivity, InnerH5Activity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void wapShareActivity(String fileName, String[] fileArgs, String title) {
		Intent act = new Intent(mactivity, WapShareActivity.class);	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		act.putExtra(PARAM_TITLE, title);
		
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void openPostActivity(String fileName, String[] fileArgs, String title, String fid, String fidName) {
		Intent act = new Intent(mactivity, ForumPostActivity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		act.putExtra(PARAM_TITLE, title);
		act.putExtra("forum_id", fid);
		act.putExtra("forum_name", fidName);
		
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void openTopicActivity(String fileName, String[] fileArgs, String title, String topic) {
		Intent act = new Intent(mactivity, TopicPostActivity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		act.putExtra(PARAM_TITLE, title);
		act.putExtra("topic", topic);
		
		mactivity.startActivity(act);
	}
	
	@JavascriptInterface
	public void openPostDetailActivity(String fileName, String[] fileArgs) {
		Intent act = new Intent(mactivity, PostDetailActivity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		
		mactivity.startActivity(act);
	}
	
	
	@JavascriptInterface
	public void openPostReplyActivity(String fileName, String[] fileArgs) {
		Intent act = new Intent(mactivity, PostReplyActivity.class);	
	
		act.putExtra(HTMLFILE, fileName);
		act.putExtra(HTMLARGS, fileArgs);
		
		mactivity.startActivity(act);
	}
	
	// 打开会话
	@JavascriptInterface
	public void openConversationActivity(final String uid, String nickName) {
		// The login check runs first and may open the login screen. After that, a null uid or one
		// that does not parse as a long makes the method return without any message.
		if (!checkLogin()) return;
		if (uid == null) return;
		long targetId = 0;
		
		try {
			targetId = Long.parseLong(uid);
			if ( nickName != null ) {
				mnickName = nickName;
			} else {
				mnickName = "";
			}
		} catch (NumberFormatException e) {
			return;
		}
		
		// Even with a stored key, the IM engine needs its own login. Without it a toast is shown
		// and no conversation is created.
		if (!IMEngine.getIMService(AuthService.class).isLogin()) {
			mactivity.runOnUiThread(() -> Toast.makeText(mactivity, R.string.unlogin_message, Toast.LENGTH_SHORT).show());
			return;
		}
		
		// 建立会话
		IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
			@Override
			public void onSuccess(Conversation conversation) {
				// 会话创建成功后打开该会话界面
				Intent intent = new Intent(mactivity, ChatActivity.class);
				intent.putExtra("conversation", conversation);
				intent.putExtra("nickName", mnickName);
				
				mactivity.startActivity(intent);
			}

			@Override
			public void onProgress(Conversation data, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				// The IM service's error reason is shown to the user unchanged.
				Toast.makeText(mactivity, reason, Toast.LENGTH_SHORT).show();
			}
		
		}, null, null, null, 1, Long.valueOf(targetId));
	}
}
