/*
 * Callback for a request that ends either in a failure code and message or in one result object.
 */
package com.drabeno.callback;

/**
 * Result of a request whose reply is handed on as JSON.
 */
public interface BookCallback {
	void OnAsynRequestFail(String code, String msg);

	void OnGetJsonDone(Object result);
}
