/*
 * Base activity offering short and long toasts and a login dialog. The dialog sends the typed
 * username and password through UserApi. On failure the server message is toasted and the dialog
 * stays open; on success the dialog closes and the returned item goes to the SetCurrMe callback.
 */
package com.drabeno.basic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.api.UserApi;

/**
 * @功能 所有界面的基类：提示与登录对话框
 */
public class DrabenoActivity extends Activity {

	/** 登录结果 **/
	public static interface SetCurrMe {
		void onSetCurrMe(UserEntity user);
	}

	public void Toast(String msg) {
		android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	public void ToastExtra(String msg) {
		android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_LONG).show();
	}

	/**
	 * 登录对话框，登录成功后把用户交给回调
	 */
	public void dialogLogin(final SetCurrMe callback) {
		final Dialog dialog = new Dialog(this, R.style.dialog_login);
		dialog.setContentView(R.layout.dialog_login);
		final EditText usernameInput = (EditText) dialog.findViewById(R.id.username_input);
		final EditText passwordInput = (EditText) dialog.findViewById(R.id.password_input);
		dialog.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are read at click time, so each tap sends the current text, and
				// repeated taps send repeated login requests.
				UserApi.getInstance().login(usernameInput.getText().toString(), passwordInput.getText().toString(),
						new ContentCallback() {
							@Override
							public void OnAsynRequestFail(String code, String msg) {
								Toast(msg);
							}

							@Override
							public void OnGetOneDone(BookItem item) {
								dialog.dismiss();
								// The item is cast to UserEntity; a null item passes through as
								// null.
								callback.onSetCurrMe((UserEntity) item);
							}
						});
			}
		});
		dialog.show();
	}
}
