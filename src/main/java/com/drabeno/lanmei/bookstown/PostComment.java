/*
 * Screen for writing a book comment. onCreate reads the book id and source page from the intent
 * and shows a login prompt only when no user is logged in. It also wires the back, submit and
 * prompt clicks to helper listeners. submitComment shows the shared loading dialog and sends the
 * text and book id to BookApi, and PostCommentResponseCallback handles the reply.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.BookApi;

/**
 * 发表书评。extra：bid（书籍），fromPage（来自阅读页时为 "ReadBook"，成功后以 101/"success" 返回）
 */
public class PostComment extends DrabenoActivity {
	UserEntity currentUser;
	String fromPage;
	int bookId;
	EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_comment);
		// A missing bid extra gives 0.
		bookId = getIntent().getIntExtra("bid", 0);
		fromPage = getIntent().getStringExtra("fromPage");
		currentUser = DrabenoService.getInstance().getLoginUser(this);
		((TextView) findViewById(R.id.header_title)).setText("发表书评");
		contentInput = (EditText) findViewById(R.id.contentInput);
		findViewById(R.id.header_back).setOnClickListener(new PostCommentFinishClick(this));
		findViewById(R.id.submitComment).setOnClickListener(new PostCommentSubmitClick(this));
		View loginPrompt = findViewById(R.id.loginPrompt);
		loginPrompt.setVisibility(currentUser == null ? View.VISIBLE : View.GONE);
		// The listener is set even when the prompt is hidden, since a view set to GONE receives no
		// clicks.
		loginPrompt.setOnClickListener(new LoginPromptListener(this));
	}

	void submitComment(String content) {
		// The loading dialog appears before the request and stays until something calls
		// closeDialog.
		DrabenoAlertDialog.loadDialog(this);
		BookApi.getInstance().addComment(content, bookId, new PostCommentResponseCallback(this));
	}
}
