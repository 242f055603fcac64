// Stand-in for the IM SDK's conversation: its type and member ids; it travels in an Intent.
package com.alibaba.wukong.im;

import java.io.Serializable;

public class Conversation implements Serializable {
	public final int type;
	public final Long[] openIds;

	Conversation(int type, Long[] openIds) {
		this.type = type;
		this.openIds = openIds;
	}
}
