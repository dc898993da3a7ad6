/*
 * A dialog built in code, with a message above a row holding a cancel and a confirm button.
 * Callers chain the two listener setters, then showMessage sets the text and shows it. The buttons
 * never dismiss the dialog themselves, so each listener decides whether to call dismiss.
 */
package com.drabeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带“取消”“确定”两个按钮的提示框；按钮的监听自己关闭对话框
 */
public class ConfirmDialog extends Dialog {

	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;

	public ConfirmDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, not dp.
		root.setPadding(30, 30, 30, 30);
		messageView = new TextView(context);
		root.addView(messageView);
		// The default horizontal orientation puts cancel to the left of confirm.
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		root.addView(buttons);
		setContentView(root);
	}

	public ConfirmDialog setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		return this;
	}

	public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Can be called again on the same instance to replace the text; listeners set earlier stay
	 * attached.
	 */
	public void showMessage(String message) {
		messageView.setText(message);
		show();
	}
}
