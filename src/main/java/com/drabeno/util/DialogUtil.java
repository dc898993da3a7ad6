/*
 * Builds a progress dialog with a fixed loading message that the back key cannot cancel; the
 * caller shows and dismisses it.
 */
package com.drabeno.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * @功能 加载对话框
 */
public class DialogUtil {
	public static Dialog createLoadingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		return dialog;
	}
}
