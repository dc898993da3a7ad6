/*
 * Callback for a request that ends either in a failure code and message or in a list of BookItems.
 */
package com.drabeno.callback;

import java.util.ArrayList;

/**
 * Result of a list request.
 */
public interface ListCallback {
	void OnAsynRequestFail(String code, String msg);

	void OnGetListDone(ArrayList<BookItem> list);
}
