/*
 * Lists search keywords from a PageList, one text row each, inflating a new keyword_item view on
 * every bind. Every entry must be a KeyWordEntity, because getView casts to it.
 */
package com.drabeno.lanmei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.KeyWordEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;

import java.util.ArrayList;

public class KeyWordAdapter extends BaseAdapter {
	PageList keyWords;
	KeyWordAdapter self = this;
	DrabenoActivity activity;
	LayoutInflater inflater;

	public KeyWordAdapter(DrabenoActivity activity) {
		keyWords = new PageList();
		self.activity = activity;
		self.inflater = LayoutInflater.from(self.activity);
	}

	/**
	 * Returns the same entry as getItem, typed as BookItem, so callers need no cast.
	 */
	public BookItem getKeyWord(int i) {
		return keyWords.get(i);
	}

	/**
	 * With atHead the batch goes in front of the existing keywords, keeping the batch's own order.
	 */
	public void addKeyWords(ArrayList<BookItem> keyWords, boolean atHead) {
		if (atHead) {
			self.keyWords.addAll(0, keyWords);
		} else {
			self.keyWords.addAll(keyWords);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keyWords.size();
	}

	@Override
	public Object getItem(int position) {
		return keyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		KeyWordEntity keyWord = (KeyWordEntity) keyWords.get(position);
		view = self.inflater.inflate(R.layout.keyword_item, null);
		TextView keyWordText = (TextView) view
				.findViewById(R.id.KeyWordsitemText);
		keyWordText.setText(keyWord.keywords);
		return view;
	}

}
