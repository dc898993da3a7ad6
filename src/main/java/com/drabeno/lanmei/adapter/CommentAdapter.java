/*
 * Lists book comments from a PageList, showing the user name, post time and content of each.
 * Comments come in through addComments or through initData, which wraps each JSON object in a
 * CommentEntity. Both methods refresh the list.
 */
package com.drabeno.lanmei.adapter;

import org.json.JSONArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.CommentEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;
import com.drabeno.util.TimeUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	PageList comments;
	CommentAdapter self = this;
	DrabenoActivity activity;

	public CommentAdapter(DrabenoActivity activity) {
		comments = new PageList();
		self.activity = activity;
	}

	/**
	 * With atHead the batch goes in front of the existing comments, keeping the batch's own order.
	 */
	public void addComments(ArrayList<BookItem> comments, boolean atHead) {
		if (atHead) {
			self.comments.addAll(0, comments);
		} else {
			self.comments.addAll(comments);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// Every entry must be a CommentEntity, or this cast throws.
		CommentEntity comment = (CommentEntity) comments.get(position);
		// A new row is inflated on every call and convertView is ignored. No state carries between
		// rows, at the cost of one inflation per bind.
		view = self.activity.getLayoutInflater().inflate(
				R.layout.new_commentitem, null);
		TextView userNameText = (TextView) view
				.findViewById(R.id.newCommentUserName);
		TextView postTimeText = (TextView) view
				.findViewById(R.id.newCommentpostTime);
		TextView contentText = (TextView) view
				.findViewById(R.id.newCommentContent);
		userNameText.setText(comment.username);
		// posttime is taken as seconds and scaled with 1000L into a long millisecond value before
		// formatting.
		postTimeText.setText(TimeUtil.formatTime(comment.posttime * 1000L));
		contentText.setText(comment.content);
		return view;
	}


	/**
	 * 追加页面取回的书评 JSON
	 */
	public void initData(JSONArray list) {
		// Appends after the existing comments; an empty array only triggers a refresh.
		for (int i = 0; i < list.length(); i++) {
			self.comments.add(new CommentEntity(list.optJSONObject(i)));
		}
		self.notifyDataSetChanged();
	}
}
