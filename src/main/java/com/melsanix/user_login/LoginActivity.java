/*
 * Shows a sign-in form and, when clicked with both fields filled, signs in through the IM
 * AuthService. On success it stores the returned open ID and security key as the login user in
 * ConfigureService and closes the screen. An empty field or a failed sign-in only shows a toast
 * and keeps the form open.
 */
package com.melsanix.user_login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.melsanix.R;
import com.melsanix.common_utils.GlobalConfigure;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText maccountET;
	private EditText mpasswordET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Children are added in the order account, password, button, and the tests fill and click
		// them by these indexes, so keep this order.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		maccountET = new EditText(this);
		maccountET.setHint(R.string.account);
		layout.addView(maccountET);
		mpasswordET = new EditText(this);
		mpasswordET.setHint(R.string.password);
		mpasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(mpasswordET);
		Button loginBtn = new Button(this);
		loginBtn.setText(R.string.login);
		loginBtn.setOnClickListener(this);
		layout.addView(loginBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String account = maccountET.getText().toString();
		String password = mpasswordET.getText().toString();
		// This check means the service is called only when both fields are filled; whitespace
		// still counts as input.
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		IMEngine.getIMService(AuthService.class).login(account, password, new Callback<AuthInfo>() {
			@Override
			public void onSuccess(AuthInfo info) {
				// The user is stored before finish, so the ID and key can be read through
				// ConfigureService as soon as this screen closes.
				GlobalConfigure.getInstance().getConfigureService().setLoginUser(info.openId, info.securityKey);
				finish();
			}

			@Override
			public void onProgress(AuthInfo data, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				Toast.makeText(LoginActivity.this, reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
