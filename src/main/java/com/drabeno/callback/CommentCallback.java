/*
 * Callback for a request that ends either in a failure code and message or in one string result.
 */
package com.drabeno.callback;

/**
 * Result of a request whose reply is one string (a state, a message or an order).
 */
public interface CommentCallback {
	void OnAsynRequestFail(String code, String msg);

	void OnGetResultDone(String result);
}
