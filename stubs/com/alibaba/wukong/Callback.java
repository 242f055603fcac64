// Stand-in for the IM SDK's callback: the members that the app calls.
package com.alibaba.wukong;

public interface Callback<T> {
	void onSuccess(T result);

	void onProgress(T data, int progress);

	void onException(String code, String reason);
}
