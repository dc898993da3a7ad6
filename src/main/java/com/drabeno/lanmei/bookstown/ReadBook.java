/*
 * Reading screen for one book. onCreate restores the saved chapter and position from the local
 * BookStownEntity table, or builds a new entity from the intent, and a chapterId extra overrides
 * both. The page spans the full width and two thirds of the screen height, and a clock task and a
 * chapter loader are posted to the handler. Chapters open through chapterHandler message 1. Page
 * turns go through BookPageFactory and redraw one bitmap shown by PageWidget, and each turn saves
 * the position back to the stored book.
 */
package com.drabeno.lanmei.bookstown;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.callback.BookItem;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.ChapterAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.BookApi;
import com.drabeno.service.api.ChapterService;
import com.drabeno.service.db.EntityDao;

import java.util.ArrayList;

/**
 * 阅读页。extra：bid、bookname、chapters、isAddBook，以及可选的 chapterId、chapterName（从章节列表打开时）。
 * 没有 chapterId 时从保存的章节与位置继续，否则从第一章开始
 */
public class ReadBook extends DrabenoActivity {
	/**
	 * Self-reference so anonymous listeners can pass the activity as a Context.
	 */
	ReadBook reader = this;
	Handler handler;
	ReadBookChapterHandler chapterHandler;
	/**
	 * Created with the field, before onCreate; onDestroy removes it from handler so its pending
	 * posts are dropped when the screen closes.
	 */
	Runnable clockTask = new ReadBookClockTask(this);
	BookStownEntity book;
	int bookId;
	UserEntity currentUser;
	String chapterName;
	ArrayList<BookItem> chapters = new ArrayList<BookItem>();
	ChapterAdapter chapterAdapter;
	ListView chapterListView;
	ListFooter chapterFooter;
	int chapterCount;
	int totalChapters;
	/**
	 * Chapter to open first: the saved one, or the chapterId extra when given.
	 */
	int lastChapterId;
	/**
	 * Character position to open at; a chapterId extra resets it to 0.
	 */
	int pendingPosition;
	int currentChapterId;
	/**
	 * Start of the current page, updated on each turn.
	 */
	int readPosition;
	BookPageFactory pageFactory;
	PageWidget pageWidget;
	Canvas currentCanvas;
	Bitmap currentBitmap;
	/** 翻页不做动画，下一页不另画，故为 null **/
	Bitmap nextBitmap;
	View recommendLoadingView;
	View recommendEmptyView;
	ListFooter recommendFooter;
	int recommendCount;
	BookListAdapter recommendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("bid", 0);
		totalChapters = intent.getIntExtra("chapters", 0);
		currentUser = DrabenoService.getInstance().getLoginUser(this);
		// Looks up at most one stored row for this book; the where clause is built by
		// concatenating the int id.
		ArrayList<BookStownEntity> stored = new EntityDao<BookStownEntity>(this, BookStownEntity.class)
				.query("bid = " + bookId, 1, "bid desc");
		// A stored book supplies the last chapter and the page-start position written by
		// saveReadPosition.
		if (stored.size() > 0) {
			book = stored.get(0);
			lastChapterId = book.chapterId;
			pendingPosition = book.readerChapterBuffBegin;
		} else {
			// A new entity has id 0, so saveReadPosition skips the database update for it.
			book = new BookStownEntity();
			book.bid = bookId;
			book.bookname = intent.getStringExtra("bookname");
			book.chapters = totalChapters;
		}
		if (intent.hasExtra("chapterId")) {
			lastChapterId = intent.getIntExtra("chapterId", 0);
			chapterName = intent.getStringExtra("chapterName");
			pendingPosition = 0;
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		// Two thirds of the screen height; the bitmap, the factory and the widget's layout height
		// all use this value, so drawing and pagination agree.
		int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
		pageFactory = new BookPageFactory(width, height);
		currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		currentCanvas = new Canvas(currentBitmap);
		pageWidget = new PageWidget(this, this);
		((LinearLayout) findViewById(R.id.readPage)).addView(pageWidget,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		chapterListView = (ListView) findViewById(R.id.chapterList);
		chapterFooter = new ListFooter((TextView) findViewById(R.id.chapterMore), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the next 30 chapters after those already held; loadMore false means no
				// chapter is opened afterwards.
				loadChapters(chapters.size(), 30, false);
			}
		});
		recommendLoadingView = findViewById(R.id.recommendLoading);
		recommendEmptyView = findViewById(R.id.recommendEmpty);
		recommendAdapter = new BookListAdapter(this, SortMode.Toptime);
		((ListView) findViewById(R.id.recommendList)).setAdapter(recommendAdapter);
		recommendFooter = new ListFooter((TextView) findViewById(R.id.recommendMore), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRecommend();
			}
		});
		findViewById(R.id.postComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent comment = new Intent(reader, PostComment.class);
				comment.putExtra("bid", bookId);
				comment.putExtra("fromPage", "ReadBook");
				// Sent with request code 101; onActivityResult checks the result code 101 and the
				// action "success" instead.
				startActivityForResult(comment, 101);
			}
		});
		// handler uses the looper of the thread running onCreate and passes messages to
		// ReadBookMessageCallback; chapterHandler is bound to the main looper explicitly.
		handler = new Handler(new ReadBookMessageCallback(this));
		chapterHandler = new ReadBookChapterHandler(this, getMainLooper());
		// Both tasks are posted rather than run, so they start only after onCreate returns.
		handler.post(clockTask);
		handler.post(new ReadBookChapterLoader(this));
		loadRecommend();
	}

	@Override
	protected void onDestroy() {
		// Only the clock task is removed; other queued messages are left in place.
		handler.removeCallbacks(clockTask);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 101 && data != null && "success".equals(data.getAction())) {
			Toast("评论成功");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same chapter-download progress dialog.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在下载章节...");
		return dialog;
	}

	/** 从 offset 起向服务端（或本地缓存）取 size 章；loadMore 为 true 时取回后打开要读的章 **/
	void loadChapters(int offset, int size, boolean loadMore) {
		// ChapterService takes size before offset, the reverse of this method's order.
		ChapterService.getInstance().loadChapters(bookId, size, offset, true,
				new ReadBookChapterListCallback(this, offset, loadMore));
	}

	void loadRecommend() {
		// recommendCount serves as the offset of the next recommendation page;
		// ReadBookRecommendCallback handles the reply.
		BookApi.getInstance().getBookList(1, "toptime", recommendCount, new ReadBookRecommendCallback(this));
	}

	/**
	 * Linear search by chapterid over the loaded chapters; it returns -1 when the chapter is not
	 * loaded yet, which keeps page turns from crossing chapters.
	 */
	int indexOfChapter(long chapterId) {
		for (int i = 0; i < chapters.size(); i++) {
			if (((BookChaptersEntity) chapters.get(i)).chapterid == chapterId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unlike openChapter, this leaves pendingPosition as it is.
	 */
	void openChapterAt(int index) {
		BookChaptersEntity entity = (BookChaptersEntity) chapters.get(index);
		chapterName = entity.chaptername;
		// Message 1 carries the entity to chapterHandler, which handles it on the main looper.
		chapterHandler.obtainMessage(1, entity).sendToTarget();
	}

	/** 在目录中点选的章 **/
	public void openChapter(BookChaptersEntity entity) {
		pendingPosition = 0;
		chapterName = entity.chaptername;
		chapterHandler.obtainMessage(1, entity).sendToTarget();
	}

	void downloadChapter(long chapterId) {
		// Message 102 goes to the activity handler before the download starts.
		handler.obtainMessage(102).sendToTarget();
		ChapterService.getInstance().loadContent(bookId, chapterId, true, new ReadBookDownloadCallback(this, chapterId));
	}

	/** 选定要显示的章和位置，由 115 读入并绘制 **/
	void showChapter(int chapterId, int position) {
		// pageFactory keeps the old pages until loadContent runs.
		currentChapterId = chapterId;
		pageFactory.open(bookId, chapterId, position);
	}

	void setBookName(String name) {
		pageFactory.bookName = name;
		((TextView) findViewById(R.id.readBookName)).setText(name);
	}

	void setChapterName(String name) {
		pageFactory.chapterName = name;
		((TextView) findViewById(R.id.readChapterName)).setText(name);
	}

	void setReadPosition(int position) {
		readPosition = position;
	}

	/** 记下本书读到的章与位置 **/
	void saveReadPosition(int position) {
		// Uses currentChapterId, so showChapter must have run for the saved chapter to be correct.
		book.chapterId = currentChapterId;
		book.readerChapterBuffBegin = position;
		// Only rows already in the database (id above 0) are updated; a book never stored is not
		// inserted here.
		if (book.id > 0) {
			new EntityDao<BookStownEntity>(this, BookStownEntity.class).update(book);
		}
	}

	void preparePage() {
		// Points the canvas at the same bitmap again.
		currentCanvas.setBitmap(currentBitmap);
	}

	void refreshPage() {
		// Draws only once pagination has run; otherwise the old bitmap is shown again.
		if (!pageFactory.pages.isEmpty()) {
			pageFactory.drawPage(currentCanvas);
		}
		pageWidget.invalidate();
	}

	/** 下一页，本章读完时打开下一章 **/
	void nextPage() {
		// Turns are ignored until a chapter's pages exist.
		if (pageFactory.pages.isEmpty()) {
			return;
		}
		if (pageFactory.hasNextPage()) {
			pageFactory.nextPage();
			turned();
		} else {
			int index = indexOfChapter(currentChapterId);
			// On the last page of the last loaded chapter, nothing happens.
			if (index >= 0 && index + 1 < chapters.size()) {
				openChapterAt(index + 1);
			}
		}
	}

	/** 上一页，在本章第一页时打开上一章 **/
	void prevPage() {
		if (pageFactory.pages.isEmpty()) {
			return;
		}
		if (pageFactory.hasPrevPage()) {
			pageFactory.prevPage();
			turned();
		} else {
			int index = indexOfChapter(currentChapterId);
			// At index 0 (the first chapter) or -1 (not in the list), the page stays as it is.
			if (index > 0) {
				openChapterAt(index - 1);
			}
		}
	}

	/**
	 * Every turn, not only leaving the screen, saves the new page start to the stored book and
	 * then redraws.
	 */
	private void turned() {
		setReadPosition(pageFactory.readPosition);
		saveReadPosition(pageFactory.readPosition);
		refreshPage();
	}
}
