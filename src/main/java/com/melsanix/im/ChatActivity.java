/*
 * Builds a chat screen from the intent's serialized conversation and its nickName title: a message
 * EditText above a FaceControl panel. As the panel's listener, it turns each picked face into its
 * symbol text carrying an ImageSpan, and on delete it removes text before the cursor.
 */
package com.melsanix.im;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wukong.im.Conversation;
import com.melsanix.user_post.FaceControl;

public class ChatActivity extends Activity implements FaceControl.onSelectedFaceListener {
	private Conversation mconversation;
	private EditText mmessageET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mconversation = (Conversation) getIntent().getSerializableExtra("conversation");
		setTitle(getIntent().getStringExtra("nickName"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mmessageET = new EditText(this);
		layout.addView(mmessageET);
		FaceControl faceControl = new FaceControl(this);
		faceControl.setOnSelectedFaceListener(this);
		layout.addView(faceControl);
		setContentView(layout);
	}

	@Override
	public void onSelectedItem(Drawable face, String symbol) {
		SpannableString ss = new SpannableString(symbol);
		// A Drawable starts with empty bounds, so without this line the span would draw nothing.
		face.setBounds(0, 0, face.getIntrinsicWidth(), face.getIntrinsicHeight());
		ss.setSpan(new ImageSpan(face), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Replacing the selection inserts at the cursor when nothing is selected.
		mmessageET.getText().replace(mmessageET.getSelectionStart(), mmessageET.getSelectionEnd(), ss);
	}

	// 删除光标前的表情或字符
	@Override
	public void delete() {
		Editable text = mmessageET.getText();
		int end = mmessageET.getSelectionStart();
		if (end <= 0) return;
		int start = end - 1;
		for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
			// If an image span ends at the cursor, the start widens to the span's start. In
			// h[f01]i with the cursor after ], the span covers 1 to 6, so the whole symbol is
			// deleted, not just the ].
			if (text.getSpanEnd(span) == end) start = text.getSpanStart(span);
		}
		text.delete(start, end);
	}
}
