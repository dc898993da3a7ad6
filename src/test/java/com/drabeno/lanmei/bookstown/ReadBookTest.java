/*
 * Reader tests run with native graphics so that chapter text is really laid out into pages. open
 * builds the intent a shelf entry would send, and shelve inserts the stored row ReadBook restores
 * its chapter and position from. showing waits until a chapter is current, paginated and matches
 * its cached download. tap fakes an edge tap that turns pages. showing and tap are package-private
 * because BookDetailTest reuses them.
 */
package com.drabeno.lanmei.bookstown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabeno.ServerTest;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.CommentCallback;
import com.drabeno.callback.ContentCallback;
import com.drabeno.callback.ListCallback;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.api.ChapterService;
import com.drabeno.service.api.UserApi;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.ContentCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadBookTest extends ServerTest {

	/**
	 * Inserts a shelved row (isAdd 1) holding the saved chapterId and readerChapterBuffBegin. A
	 * chapterId of 0 leads the reader to start at the first chapter, as in the page-turn test.
	 */
	private static BookStownEntity shelve(int bid, String name, int chapters, int coin, int freenum, int chapterId, int position) {
		BookStownEntity book = new BookStownEntity();
		book.bid = bid;
		book.bookname = name;
		book.chapters = chapters;
		book.coin = coin;
		book.freenum = freenum;
		book.isAdd = 1;
		book.chapterId = chapterId;
		book.readerChapterBuffBegin = position;
		new EntityDao<BookStownEntity>(BookStownEntity.class).insert(book);
		return book;
	}

	/**
	 * The chapter name comes from chapterId % 1000, so 2002 gives "第2章". With a null chapterId
	 * both extras are left out and ReadBook picks the chapter itself.
	 */
	private static ReadBook open(int bid, String name, int chapters, Integer chapterId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBook.class);
		intent.putExtra("isAddBook", 1);
		intent.putExtra("bid", bid);
		intent.putExtra("bookname", name);
		intent.putExtra("chapters", chapters);
		if (chapterId != null) {
			intent.putExtra("chapterId", (int) chapterId);
			intent.putExtra("chapterName", "第" + (chapterId % 1000) + "章");
		}
		return Robolectric.buildActivity(ReadBook.class, intent).setup().get();
	}

	/**
	 * Matching the factory's text against ContentCache proves the shown text came from the
	 * downloaded file and not from an earlier chapter.
	 */
	static void showing(ReadBook reader, int chapterId) throws InterruptedException {
		waitFor(() -> reader.currentChapterId == chapterId && !reader.pageFactory.pages.isEmpty()
				&& reader.pageFactory.text.equals(cached(reader.bookId, chapterId)));
	}

	/**
	 * Returns null on any exception, for example before the chapter is cached, so showing keeps
	 * waiting instead of failing.
	 */
	private static String cached(int bid, int chapterId) {
		try {
			return ContentCache.read(bid, chapterId);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A down and an up at the same time and point, 5 px in from the right or left edge, make a
	 * tap. Right moves forward and left moves back.
	 */
	static void tap(ReadBook reader, boolean right) {
		PageWidget page = reader.pageWidget;
		float x = right ? page.getWidth() - 5 : 5;
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
	}

	@Test
	public void aChapterRowOpensThatChapterWithBookAndChapterNamesAndItsText() throws Exception {
		ReadBook reader = open(2, "青云剑歌", 3, 2002);
		showing(reader, 2002);
		assertEquals("青云剑歌", ((TextView) reader.findViewById(R.id.readBookName)).getText().toString());
		assertEquals("第2章", ((TextView) reader.findViewById(R.id.readChapterName)).getText().toString());
		String text = cached(2, 2002);
		// The first line of the current page must start the cached chapter text, which shows that
		// page 0 begins at the chapter start.
		assertTrue(text.startsWith(reader.pageFactory.pageText().split("\n")[0]));
		assertEquals(3, reader.chapterAdapter.getCount());
	}

	@Test
	public void pagesTurnThroughChaptersAndThePositionIsRestoredFromTheShelf() throws Exception {
		shelve(2, "青云剑歌", 3, 0, 3, 0, 0);
		ReadBook reader = open(2, "青云剑歌", 3, null);
		showing(reader, 2001);
		int pages = reader.pageFactory.pages.size();
		assertTrue("a chapter spans several pages", pages > 1);
		// One forward tap gives pageIndex 1 and a readPosition above 0. A back tap returns to page
		// 0.
		tap(reader, true);
		assertEquals(1, reader.pageFactory.pageIndex);
		int position = reader.pageFactory.readPosition;
		assertTrue(position > 0);
		tap(reader, false);
		assertEquals(0, reader.pageFactory.pageIndex);
		// As many forward taps as the chapter has pages, starting from page 0, move past the last
		// page into 2002. A back tap on 2002's first page returns to 2001.
		for (int i = 0; i < pages; i++) {
			tap(reader, true);
		}
		showing(reader, 2002);
		tap(reader, false);
		showing(reader, 2001);
		for (int i = 0; i < pages; i++) {
			tap(reader, true);
		}
		showing(reader, 2002);
		tap(reader, true);
		// No explicit save is called, yet the stored row holds chapter 2002 and this position, so
		// ReadBook writes its place to the shelf while reading.
		int saved = reader.pageFactory.readPosition;

		BookStownEntity stored = new EntityDao<BookStownEntity>(BookStownEntity.class).query("bid = 2", 1, null).get(0);
		assertEquals(2002, stored.chapterId);
		assertEquals(saved, stored.readerChapterBuffBegin);
		// Reopening without a chapterId resumes at exactly the saved position.
		ReadBook again = open(2, "青云剑歌", 3, null);
		showing(again, 2002);
		assertEquals("resumed on the saved page", saved, again.pageFactory.readPosition);
	}

	@Test
	public void theClockShowsTheTimeAndUpdates() throws Exception {
		ReadBook reader = open(2, "青云剑歌", 3, 2001);
		TextView clock = (TextView) reader.findViewById(R.id.readTime);
		// "kk" gives hours from 1 to 24. The check also accepts the time one second earlier in
		// case the minute rolls over between rendering and checking.
		SimpleDateFormat format = new SimpleDateFormat("kk:mm");
		long now = System.currentTimeMillis();
		assertTrue(clock.getText().toString().equals(format.format(new Date(now)))
				|| clock.getText().toString().equals(format.format(new Date(now - 1000))));
		// The text is cleared, then 3100 ms of looper time pass; the clock showing the time again
		// proves a timer rewrites it.
		clock.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		now = System.currentTimeMillis();
		assertTrue("updated", clock.getText().toString().equals(format.format(new Date(now)))
				|| clock.getText().toString().equals(format.format(new Date(now - 1000))));
	}

	@Test
	public void chapterListShowsStoredChaptersFetchesTheRestAndOpensATappedOne() throws Exception {
		final boolean[] stored = { false };
		// Chapters for book 1 are loaded before the reader opens. The reader then shows all 25, so
		// it fetches any it lacks.
		ChapterService.getInstance().loadChapters(1, 20, 0, false, new ListCallback() {
			public void OnAsynRequestFail(String code, String msg) {
			}

			public void OnGetListDone(ArrayList<BookItem> list) {
				stored[0] = true;
			}
		});
		waitFor(() -> stored[0]);
		ReadBook reader = open(1, "星河远征", 25, 1023);
		waitFor(() -> reader.chapterAdapter != null && reader.chapterAdapter.getCount() == 25);
		showing(reader, 1023);
		// Once all 25 chapters are listed the more label reads the end text. Tapping row 4 opens
		// chapter 1005.
		assertEquals("已到最后", ((TextView) reader.findViewById(R.id.chapterMore)).getText().toString());
		ListView list = (ListView) reader.findViewById(R.id.chapterList);
		ListAdapter adapter = list.getAdapter();
		adapter.getView(4, null, list).performClick();
		showing(reader, 1005);
		assertEquals("第5章", ((TextView) reader.findViewById(R.id.readChapterName)).getText().toString());
	}

	@Test
	public void aSavedChapterThatIsGoneEndsTheSearchAtTheFirstChapter() throws Exception {
		// Chapter 2999 is not in book 2, so the reader falls back to 2001.
		shelve(2, "青云剑歌", 3, 0, 3, 2999, 0);
		ReadBook reader = open(2, "青云剑歌", 3, null);
		showing(reader, 2001);
	}

	@Test
	public void aPaidChapterAsksFirstAndTheServerDecides() throws Exception {
		// With freenum 1, chapter 3002 is paid and the prompt asks 15 coins. Cancelling leaves
		// currentChapterId at 0, so no chapter opens.
		shelve(3, "龙城旧事", 3, 30, 1, 0, 0);
		ReadBook reader = open(3, "龙城旧事", 3, 3002);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(findText(ask.getWindow().getDecorView(), "本章节是收费章节将消耗15个墨玉，是否继续？"));
		clickInDialog(ask, "取消");
		assertEquals(0, reader.currentChapterId);

		// Reopening the paid chapter and confirming, while logged out, is refused by the server:
		// the failure toast shows and nothing is cached.
		reader.openChapter((com.drabeno.entity.BookChaptersEntity) reader.chapters.get(1));
		shadowOf(Looper.getMainLooper()).idle();
		clickInDialog(ShadowDialog.getLatestDialog(), "确定");
		waitFor(() -> "下载失败,无法读取内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ContentCache.isDownloaded(3, 3002));

		// The free chapter opens while the latest dialog stays the same instance, so no prompt was
		// shown.
		Dialog before = ShadowDialog.getLatestDialog();
		reader.openChapter((com.drabeno.entity.BookChaptersEntity) reader.chapters.get(0));
		showing(reader, 3001);
		assertTrue("a free chapter never asks", ShadowDialog.getLatestDialog() == before);
	}

	@Test
	public void aVipReadsAPaidChapterWithoutBeingAsked() throws Exception {
		shelve(3, "龙城旧事", 3, 30, 1, 0, 0);
		// Credits user 1 and then chains login, buyVip and getUserInfo, each started from the
		// previous success callback. steps[0] gets the isvip value, and the test waits for 1.
		server.credit(1, 300);
		final int[] steps = { 0 };
		UserApi.getInstance().login("reader1", "secret1", new ContentCallback() {
			public void OnAsynRequestFail(String code, String msg) {
			}

			public void OnGetOneDone(BookItem item) {
				UserApi.getInstance().buyVip(1, new CommentCallback() {
					public void OnAsynRequestFail(String code, String msg) {
					}

					public void OnGetResultDone(String result) {
						UserApi.getInstance().getUserInfo(new ContentCallback() {
							public void OnAsynRequestFail(String code, String msg) {
							}

							public void OnGetOneDone(BookItem user) {
								steps[0] = ((UserEntity) user).isvip;
							}
						});
					}
				});
			}
		});
		waitFor(() -> steps[0] == 1);
		ReadBook reader = open(3, "龙城旧事", 3, 3003);
		showing(reader, 3003);
		// Relies on an earlier dialog existing. The paid chapter opens for the VIP, and that
		// dialog lacks the price prompt.
		assertEquals("no prompt", null, findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"本章节是收费章节将消耗15个墨玉，是否继续？"));
	}

	@Test
	public void aDownloadedChapterOpensOffline() throws Exception {
		// The first open downloads 2003 into the cache, which the second open, made offline, must
		// read from.
		ReadBook first = open(2, "青云剑歌", 3, 2003);
		showing(first, 2003);
		network(false);
		ReadBook again = open(2, "青云剑歌", 3, 2003);
		showing(again, 2003);
	}

	@Test
	public void recommendedBooksPageAndOpenAndACommentComesBackToTheReader() throws Exception {
		ReadBook reader = open(2, "青云剑歌", 3, 2001);
		// Recommendations page from 10 to 11, after which the label changes to the end text. A row
		// opens the detail screen.
		waitFor(() -> reader.recommendAdapter.getCount() == 10);
		TextView more = (TextView) reader.findViewById(R.id.recommendMore);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> reader.recommendAdapter.getCount() == 11);
		assertEquals("已到最后", more.getText().toString());
		ListView list = (ListView) reader.findViewById(R.id.recommendList);
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(BookDetail.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

		// The comment button starts PostComment for a result with fromPage "ReadBook". Going back
		// returns code 101 with action "success", and feeding that result to the reader shows the
		// success toast.
		reader.findViewById(R.id.postComment).performClick();
		Intent write = shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals("ReadBook", write.getStringExtra("fromPage"));
		PostComment post = Robolectric.buildActivity(PostComment.class, write).setup().get();
		post.findViewById(R.id.header_back).performClick();
		assertEquals(101, shadowOf(post).getResultCode());
		Intent result = shadowOf(post).getResultIntent();
		assertEquals("success", result.getAction());
		shadowOf(reader).receiveResult(write, 101, result);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}
}
