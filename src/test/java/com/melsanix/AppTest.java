/*
 * Robolectric tests that start the launcher screen, take its bridge from the WebView shadow and
 * call it as a page would. Most checks then take the next intent the screen started, launch it
 * with Launch.start and inspect the resulting title, loaded URL, views or toast. Intents are read
 * one at a time through next(), so each bridge call that opens a screen is matched by exactly one
 * next().
 */
package com.melsanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;

import com.alibaba.wukong.im.Conversation;
import com.melsanix.background_service.JavaInterface;
import com.melsanix.common_ui.MultiPictureViewActivity;
import com.melsanix.common_utils.GlobalConfigure;
import com.melsanix.h5_activity.*;
import com.melsanix.im.ChatActivity;
import com.melsanix.user_login.LoginActivity;
import com.melsanix.user_post.*;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

// The jobs, as a page script calls the bridge of a running H5 screen and a person taps the screens it opens.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private CommonH5Activity mscreen;
	private JavaInterface mbridge;

	@Before
	public void setUp() {
		mscreen = Launch.start(CommonH5Activity.class, Launch.launcher());
		mbridge = (JavaInterface) Launch.web(mscreen).getJavascriptInterface(CommonH5Activity.BRIDGE_NAME);
	}

	private Intent next() {
		// Takes started intents oldest first and returns null when none are left.
		return shadowOf(mscreen).getNextStartedActivity();
	}

	private void signIn(String account, String password) {
		mbridge.startLoginActivity();
		ViewGroup form = (ViewGroup) Launch.content(Launch.start(LoginActivity.class, next()));
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText(password);
		form.getChildAt(2).performClick();
	}

	// A page's script calls the bridge on a thread of its own.
	private void fromPage(Runnable call) throws Exception {
		Thread page = new Thread(call);
		page.start();
		page.join();
		// After join the call has finished, and idling runs whatever it posted to the main thread,
		// such as toasts or the title, before the asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launcherPageReadsSettingsAndTalksBack() throws Exception {
		assertEquals(CommonH5Activity.class.getName(), Launch.launcher().getComponent().getClassName());
		// The launch intent has no HTMLFILE extra, so the default index.html loads with no query.
		assertEquals("file:///android_asset/index.html", Launch.web(mscreen).getLastLoadedUrl());
		fromPage(() -> { mbridge.setTitle("Board"); mbridge.showTip("saved"); });
		assertEquals("Board", mscreen.getTitle());
		assertEquals("http://localhost:8080/", mbridge.getWebSite());
		assertEquals("http://localhost:8080/phpwind/", mbridge.getPHPWindSite());
		assertEquals(1, mbridge.getFirstPage());
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		// The second URL names no face file, so it comes back unchanged.
		assertEquals("file:///android_asset/faces/f03.png", mbridge.getFaceFile("http://localhost/img/f03.png"));
		assertEquals("http://localhost/x.png", mbridge.getFaceFile("http://localhost/x.png"));
	}

	@Test
	public void sharingOpensAChooser() {
		mbridge.sharePostToAPP("Share post", "http://localhost/p/1");
		Intent chooser = next();
		assertEquals("Share post", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser carries the title and wraps the send intent, which holds the post link as
		// text.
		assertEquals("http://localhost/p/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		mbridge.sharePicToAPP("Share picture", "http://localhost/1.png");
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse("http://localhost/1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void picturesAreLoadedFromTheirUrls() throws Exception {
		// A local file URI lets the loader thread's URL.openStream read the face image without a
		// network.
		String url = new File("src/main/assets/faces/f01.png").toURI().toString();
		mbridge.showPictures(url + "|" + url, 1);
		ViewPager pager = (ViewPager) Launch.content(Launch.start(MultiPictureViewActivity.class, next()));
		// The test passes two URLs joined with |, and position 1 shows the second page.
		assertEquals(1, pager.getCurrentItem());
		ImageView first = (ImageView) pager.getChildAt(0), second = (ImageView) pager.getChildAt(1);
		// Polls up to 200 times, 10 ms apart, idling the main looper so the posted setImageBitmap
		// calls run.
		for (int i = 0; i < 200 && (first.getDrawable() == null || second.getDrawable() == null); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(48, first.getDrawable().getIntrinsicWidth());
		assertEquals(48, second.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void h5ScreensLoadTheirPages() {
		String[] args = {"a=1"};
		mbridge.openNewActivity("n.html", args);
		assertPage(CommonH5Activity.class, "n.html?a=1", "Melsanix");
		mbridge.openInnerH5Activity("i.html", null);
		assertPage(InnerH5Activity.class, "i.html", "Melsanix");
		mbridge.wapShareActivity("w.html", args, "Wap");
		assertPage(WapShareActivity.class, "w.html?a=1", "Wap");
		mbridge.openPostActivity("p.html", args, "Board", "7", "Tea room");
		// Subclass arguments follow the base ones, and the space in Tea room is encoded as %20.
		assertPage(ForumPostActivity.class, "p.html?a=1&forum_id=7&forum_name=Tea%20room", "Board");
		mbridge.openTopicActivity("t.html", args, "Topic", "cats");
		assertPage(TopicPostActivity.class, "t.html?a=1&topic=cats", "Topic");
		mbridge.openPostDetailActivity("d.html", args);
		assertPage(PostDetailActivity.class, "d.html?a=1", "Melsanix");
		mbridge.openPostReplyActivity("r.html", args);
		assertPage(PostReplyActivity.class, "r.html?a=1", "Melsanix");
	}

	private void assertPage(Class<? extends CommonH5Activity> type, String page, String title) {
		Intent intent = next();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		CommonH5Activity screen = Launch.start(type, intent);
		assertEquals("file:///android_asset/" + page, Launch.web(screen).getLastLoadedUrl());
		assertEquals(title, screen.getTitle());
	}

	@Test
	public void signInAndConversation() throws Exception {
		// Nothing is stored yet: the ID is 0, and the bridge reports the missing key as an empty
		// string.
		assertEquals(0, mbridge.getUID());
		assertEquals("", mbridge.getSecurityKey());
		mbridge.openConversationActivity("42", "Bob");
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		signIn("ann", "");
		assertEquals(mscreen.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, mbridge.getUID());
		// The ID is only written to the preferences, with no IM sign-in, so the conversation
		// request ends in the unlogin_message toast.
		GlobalConfigure.getInstance().getConfigureService().setLoginUser(7, "key");
		fromPage(() -> mbridge.openConversationActivity("42", "Bob"));
		assertEquals(mscreen.getString(R.string.unlogin_message), ShadowToast.getTextOfLatestToast());
		signIn("ann", "pw");
		// A real sign-in replaces the stored user with the ID that the sign-in service returns.
		assertNotEquals(7, mbridge.getUID());
		mbridge.openConversationActivity("Bob", "Bob");
		// A member ID that is not a number starts no screen.
		assertNull(next());
		mbridge.openConversationActivity("42", "Bob");
		Intent intent = next();
		// The numeric ID 42 becomes the conversation's only member, and the nickname becomes the
		// chat title.
		assertArrayEquals(new Long[] {42L}, ((Conversation) intent.getSerializableExtra("conversation")).openIds);
		assertEquals("Bob", Launch.start(ChatActivity.class, intent).getTitle());
	}

	@Test
	public void facePanelInChat() {
		ChatActivity chat = Launch.start(ChatActivity.class, new Intent());
		ViewPager tab1 = chat.findViewById(R.id.tab1).findViewById(R.id.face_viewPager);
		assertEquals(2, tab1.getAdapter().getCount());   // 30 faces: 23 and the delete face a page
		assertEquals(1, ((ViewPager) chat.findViewById(R.id.tab2).findViewById(R.id.face_viewPager)).getAdapter().getCount());
		GridView page1 = (GridView) tab1.getChildAt(0), page2 = (GridView) tab1.getChildAt(1);
		assertEquals(24, page1.getCount());
		assertEquals(6, page1.getNumColumns());
		TextView label1 = chat.findViewById(R.id.tab1_textView), label2 = chat.findViewById(R.id.tab2_textView);
		label2.performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.tab1).getVisibility());
		assertEquals(chat.getColor(R.color.blue_style), label2.getCurrentTextColor());
		assertEquals(chat.getColor(R.color.grey_style), label1.getCurrentTextColor());

		EditText box = (EditText) ((ViewGroup) Launch.content(chat)).getChildAt(0);
		box.setText("hi");
		box.setSelection(1);
		page1.performItemClick(null, 0, 0);
		// Face 30 is the seventh on page two, at cell 6, after page one's 23 faces.
		page2.performItemClick(null, 6, 0);
		assertEquals("h[f01][f30]i", box.getText().toString());
		assertEquals(2, box.getText().getSpans(0, box.length(), ImageSpan.class).length);
		page2.performItemClick(null, 7, 0);   // the last cell: delete
		// Delete removes the whole [f30] span before the cursor.
		assertEquals("h[f01]i", box.getText().toString());
		page1.performItemClick(null, 23, 0);
		page1.performItemClick(null, 23, 0);
		// Cell 23 on page one is delete: the first press removes [f01], and the second removes the
		// h.
		assertEquals("i", box.getText().toString());
	}
}
