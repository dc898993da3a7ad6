/*
 * Callback for a request that ends either in a failure code and message or in one BookItem, which
 * may be null.
 */
package com.drabeno.callback;

/**
 * Result of a request for one item (a chapter or a user); the item may be null.
 */
public interface ContentCallback {
	void OnAsynRequestFail(String code, String msg);

	void OnGetOneDone(BookItem item);
}
