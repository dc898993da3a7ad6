/*
 * On click, opens the comment screen's login dialog and passes it a CurrentUserSetter built from
 * this listener.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

/**
 * 未登录提示：点击后登录，登录的用户记入评论页
 */
class LoginPromptListener implements View.OnClickListener {
	final PostComment owner;

	LoginPromptListener(PostComment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dialogLogin(new CurrentUserSetter(this));
	}
}
