// Stand-in for the IM SDK's conversation service: a signed-in user gets a conversation with the given members.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;

public class ConversationService {
	public void createConversation(Callback<Conversation> callback, String title, String icon, String message, int type, Long... openIds) {
		if (!IMEngine.getIMService(AuthService.class).isLogin()) {
			callback.onException("401", "not signed in");
			return;
		}
		callback.onSuccess(new Conversation(type, openIds));
	}
}
