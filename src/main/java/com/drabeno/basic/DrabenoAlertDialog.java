/*
 * Dialog helpers. A static two-button prompt is built from the static title, msg and confirm
 * fields, and a single shared loading spinner is tracked. A confirm dialog shows itself on
 * construction and forwards its buttons to an optional listener. Callers set title, msg and
 * confirm before calling show; because those fields are static, every later prompt reuses them
 * until they are changed.
 */
package com.drabeno.basic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @功能 确认框与加载框
 */
public class DrabenoAlertDialog extends AlertDialog {

	/** 两个按钮的选择 **/
	public static interface OnSelectClickListener {
		void onClickPositiveButton();

		void onClickNegativeButton();
	}

	/** 确认与取消 **/
	public static interface OnDialogConfirmListener {
		void onConfirm();

		void onCancel();
	}

	public static String title;
	public static String msg;
	public static String confirm;

	/**
	 * At most one loading dialog is tracked; loadDialog closes the previous one first so that one
	 * is never left showing untracked.
	 */
	private static Dialog loading;

	private OnDialogConfirmListener confirmListener;

	/**
	 * 以 title、msg、confirm 弹出两个按钮的对话框
	 */
	public static void show(Context context, final OnSelectClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickPositiveButton();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickNegativeButton();
					}
				}).show();
	}

	public static void loadDialog(Context context) {
		closeDialog();
		// The spinner is indeterminate and cancelable; once the user cancels it, it is no longer
		// showing, and closeDialog then only clears the reference.
		loading = ProgressDialog.show(context, null, "加载中...", true, true);
	}

	public static void closeDialog() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		loading = null;
	}

	/**
	 * 确认框，创建即显示
	 */
	public DrabenoAlertDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// With no listener, the button still closes the dialog and does nothing else.
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (confirmListener != null) {
					confirmListener.onCancel();
				}
			}
		});
		// The dialog is shown before the listener-taking constructor assigns confirmListener; this
		// works because the buttons read the field only when clicked.
		show();
	}

	public DrabenoAlertDialog(Context context, String message, OnDialogConfirmListener listener) {
		this(context, message);
		confirmListener = listener;
	}

	public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
		confirmListener = listener;
	}
}
