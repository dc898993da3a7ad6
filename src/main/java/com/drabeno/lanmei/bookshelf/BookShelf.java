/*
 * Shows the user's bookshelf as a grid of books read from the local database, holding only rows
 * with isAdd = 1, newest ctime first. Tap, long-press and action-button listeners share this
 * fragment's selectedBook, selectedPosition and dialog fields: the first two set the selection,
 * and the action handlers read it. After loading, each book not marked complete gets a detail
 * request when the network is available. ChapterUpdateCallback marks books whose server chapter
 * count is higher than the stored one.
 */
package com.drabeno.lanmei.bookshelf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.BaseFragment;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookGridAdapter;
import com.drabeno.service.api.BookApi;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.NetworkUtil;

import java.util.ArrayList;

public class BookShelf extends BaseFragment {

	BookShelf self = this;
	private View rootView;
	private GridView gridView;
	protected Dialog dialog;
	private TextView titleView;
	ArrayList<BookStownEntity> books;
	BookGridAdapter adapter;
	protected BookStownEntity selectedBook;
	protected Integer selectedPosition;

	private static BookShelf instance;

	/**
	 * Creates the fragment on the first call and returns that same one on every later call.
	 */
	public static BookShelf getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new BookShelf();
			return instance;
		}
	}

	/**
	 * The listeners are built during field setup and keep a reference to this fragment, so they
	 * reach its current selection and adapter.
	 */
	AdapterView.OnItemLongClickListener longClickListener = new BookLongClickListener(this);

	View.OnClickListener clickListener = new BookActionClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.a_bookshelf, null);
		self.initViews();
		return rootView;
	}

	void initViews() {
		RelativeLayout topLinerLayout = (RelativeLayout) rootView.findViewById(R.id.top_container);
		topLinerLayout.setVisibility(View.GONE);
		titleView = (TextView) rootView.findViewById(R.id.top_title);
		titleView.setText("我的书架");
		gridView = (GridView) rootView.findViewById(R.id.bookshelf_gv);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnItemClickListener(itemClickListener);
		// A new adapter is built on each call. Because onResume also calls initViews, the grid is
		// rebuilt and reloaded from the database every time the fragment resumes, including right
		// after onCreateView.
		adapter = new BookGridAdapter(activity);
		gridView.setAdapter(adapter);
		loadBooks();
	}

	private void loadBooks() {
		EntityDao<BookStownEntity> entityDao = new EntityDao<BookStownEntity>(activity, BookStownEntity.class);
		// The stored flag excludes removed books, because removal sets isAdd to 0 rather than
		// deleting the row.
		books = entityDao.query("isAdd = 1", 0, "ctime desc");
		adapter.addBooks(books, false);
		fetchUnfinishedBooks();
	}

	// asks the server for the latest chapter count of every book still being serialized
	private void fetchUnfinishedBooks() {
		// With no network, or an empty shelf, no server requests are made.
		if (!NetworkUtil.isNetworkAvailable() || books.size() <= 0) {
			return;
		}

		for (int i = 0; i < books.size(); i++) {
			BookStownEntity entity = books.get(i);
			// One request goes out for each book not marked complete; a shelf with three
			// serialized books sends three.
			if (entity.fullflag != 1) {
				refreshBook(entity.bid);
			}
		}
	}

	private void refreshBook(int bid) {
		// Each request gets its own callback, which finds the matching shelf book by the bid in
		// the response.
		BookApi.getInstance().getBookDetail(bid, new ChapterUpdateCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		self.initViews();
	}
}
