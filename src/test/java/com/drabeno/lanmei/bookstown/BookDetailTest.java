/*
 * Robolectric tests that drive the book detail screen against the test server set up by
 * ServerTest. Each test opens the screen with a partial book in the "bookDetail" extra and waits
 * until the fetched JSON and every list have arrived. The tests then check the displayed fields,
 * the intro toggle, shelving and unshelving, and navigation to the chapter, comment and reader
 * screens. They also cover comment posting behind a login prompt, priced purchases and offline
 * retry. Shelf state is read straight from the local EntityDao, so assertions see exactly what the
 * activity wrote rather than what its views show.
 */
package com.drabeno.lanmei.bookstown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabeno.ServerTest;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.CommentCallback;
import com.drabeno.callback.ContentCallback;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.api.BookApi;
import com.drabeno.service.api.UserApi;
import com.drabeno.service.db.EntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends ServerTest {

	/**
	 * Sets only bid, typeid and coin, as a list row would. Name, author and intro are left for the
	 * detail screen to fetch, which the first test relies on when it checks the stored author.
	 */
	private static BookStownEntity listed(int bid, int typeid, int coin) {
		BookStownEntity book = new BookStownEntity();
		book.bid = bid;
		book.typeid = typeid;
		book.coin = coin;
		return book;
	}

	/**
	 * Waits until all four conditions hold at once: JSON parsed, chapters present, loading view
	 * hidden and same-type books present. Waiting on only one of them would let assertions race
	 * the other requests still in flight.
	 */
	private static BookDetail open(BookStownEntity book) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetail.class);
		intent.putExtra("bookDetail", book);
		BookDetail detail = Robolectric.buildActivity(BookDetail.class, intent).setup().get();
		waitFor(() -> detail.bookJson != null && detail.chapterAdapter.getCount() > 0
				&& detail.loadingView.getVisibility() == View.GONE && detail.updateAdapter.getCount() > 0);
		return detail;
	}

	private static String text(BookDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Counts as shelved only when exactly one row with this bid has isAdd = 1. A duplicate shelved
	 * row would also make this false, so it catches double inserts.
	 */
	private static boolean shelved(int bid) {
		return new EntityDao<BookStownEntity>(BookStownEntity.class).query("bid = " + bid + " and isAdd = 1", 1, null).size() == 1;
	}

	/**
	 * The one-element array lets the anonymous callback flip a flag that waitFor polls. The fail
	 * callback does nothing, so a failed login never sets done[0] and the wait never succeeds on
	 * it.
	 */
	private static void login(String name, String password) throws InterruptedException {
		final boolean[] done = { false };
		UserApi.getInstance().login(name, password, new ContentCallback() {
			public void OnAsynRequestFail(String code, String msg) {
			}

			public void OnGetOneDone(BookItem item) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
	}

	@Test
	public void detailShowsTheBookTogglesTheIntroAndShelvesAndUnshelves() throws Exception {
		BookDetail detail = open(listed(2, 2, 0));
		assertEquals("青云剑歌", text(detail, R.id.bookName));
		assertEquals("作者：苏晴", text(detail, R.id.bookAuthor));
		assertEquals("状态：连载中", text(detail, R.id.bookStatus));
		assertEquals("点击：963次", text(detail, R.id.bookVisit));
		// The fetched intro is the reference. Collapsed text is its first 60 characters plus an
		// ellipsis, so this assumes the intro has at least 60 characters; substring throws
		// otherwise.
		String intro = detail.bookJson.getString("intro");
		assertEquals(intro.substring(0, 60) + "…", text(detail, R.id.bookIntro));
		ImageView toggle = (ImageView) detail.findViewById(R.id.bookFavorite);
		// The first click expands to the full intro and swaps the icon to intro_expanded. The
		// second click collapses back to the 60-character form.
		toggle.performClick();
		assertEquals(intro, text(detail, R.id.bookIntro));
		assertEquals(R.drawable.intro_expanded, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		assertEquals(intro.substring(0, 60) + "…", text(detail, R.id.bookIntro));

		// With coin 0 the free-read button shelves the book. Afterwards read and unshelve are
		// visible and add-to-shelf is hidden.
		detail.findViewById(R.id.bookReadFree).performClick();
		assertTrue(shelved(2));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bookRead).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bookUnshelf).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bookAddShelf).getVisibility());

		// Cancelling the confirm dialog must leave the row shelved. Only the confirm button
		// deletes it and shows the success toast, after which add-to-shelf reappears.
		detail.findViewById(R.id.bookUnshelf).performClick();
		clickInDialog(ShadowDialog.getLatestDialog(), "取消");
		assertTrue(shelved(2));
		detail.findViewById(R.id.bookUnshelf).performClick();
		clickInDialog(ShadowDialog.getLatestDialog(), "确定");
		assertFalse(shelved(2));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bookAddShelf).getVisibility());
		detail.findViewById(R.id.bookAddShelf).performClick();
		assertTrue(shelved(2));
		// The author comes from the stored row, which shows that shelving saves the fetched
		// details and not just the three fields set by listed.
		assertEquals("苏晴", new EntityDao<BookStownEntity>(BookStownEntity.class).query("bid = 2", 1, null).get(0).author);
	}

	@Test
	public void chaptersCommentsAndSameTypeBooksOpenTheirScreens() throws Exception {
		// Comments are posted as reader1 so that book 1 gains 12 entries. The later label total of
		// 16 means the fixture already holds 4.
		login("reader1", "secret1");
		final int[] posted = { 0 };
		for (int i = 0; i < 12; i++) {
			BookApi.getInstance().addComment("评论" + i, 1, new CommentCallback() {
				public void OnAsynRequestFail(String code, String msg) {
				}

				public void OnGetResultDone(String result) {
					posted[0]++;
				}
			});
		}
		// Each success callback bumps the counter. A failed post is silently ignored, so the wait
		// only ends if all 12 posts succeed.
		waitFor(() -> posted[0] == 12);
		BookDetail detail = open(listed(1, 1, 0));
		// The count label updates separately from the conditions open waits on, so it needs its
		// own wait. The detail then shows just 3 comments, 20 chapters and 4 same-type books.
		waitFor(() -> text(detail, R.id.bookDetailCommentCountLabel).equals("晒书评(16)"));
		assertEquals(3, detail.commentAdapter.getCount());
		assertEquals(20, detail.chapterAdapter.getCount());
		assertEquals(4, detail.updateAdapter.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(1, ((BookStownEntity) detail.updateAdapter.getItem(i)).typeid);
		}

		// Chapter row position 2 starts ReadBook with chapterId 1003. In ChapterList, position 24
		// gives 1025.
		detail.chapterAdapter.getView(2, null, null).performClick();
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReadBook.class.getName(), read.getComponent().getClassName());
		assertEquals(1003, read.getIntExtra("chapterId", 0));

		detail.findViewById(R.id.chapter_more).performClick();
		// The started intent is replayed into a fresh ChapterList. Its first page holds 20
		// chapters, and the footer loads 5 more for 25.
		ChapterList chapters = Robolectric.buildActivity(ChapterList.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> chapters.chapterAdapter.getCount() == 20);
		assertEquals(View.VISIBLE, chapters.chapterListView.getVisibility());
		footerClick(chapters.chapterListView.getAdapter());
		waitFor(() -> chapters.chapterAdapter.getCount() == 25);
		chapters.chapterAdapter.getView(24, null, null).performClick();
		assertEquals(1025, shadowOf(chapters).getNextStartedActivity().getIntExtra("chapterId", 0));

		detail.findViewById(R.id.comment_more).performClick();
		// CommentList first shows 15 comments. The footer then loads the 16th, matching the count
		// label on the detail screen.
		CommentList comments = Robolectric.buildActivity(CommentList.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> comments.commentAdapter.getCount() == 15);
		assertEquals(View.VISIBLE, comments.commentListView.getVisibility());
		footerClick(comments.commentListView.getAdapter());
		waitFor(() -> comments.commentAdapter.getCount() == 16);
	}

	/**
	 * The adapter comes from ListView.getAdapter, so footer views count as rows and the last
	 * position is the load-more footer.
	 */
	private static void footerClick(ListAdapter adapter) {
		adapter.getView(adapter.getCount() - 1, null, null).performClick();
	}

	@Test
	public void writingACommentOffersTheShelfChecksTheTextAsksToLogInAndPosts() throws Exception {
		// The comment button first offers to shelve the book. Confirming shelves book 2 and then
		// starts PostComment for a result.
		BookDetail detail = open(listed(2, 2, 0));
		detail.findViewById(R.id.editCommentButton).performClick();
		clickInDialog(ShadowDialog.getLatestDialog(), "确定");
		assertTrue("offered and added", shelved(2));
		Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PostComment.class.getName(), write.getComponent().getClassName());

		PostComment post = Robolectric.buildActivity(PostComment.class, write).setup().get();
		// The padded text is later read back as the stored comment without its outer spaces.
		post.contentInput.setText("  一本好书  ");
		post.findViewById(R.id.submitComment).performClick();
		// Submitting while logged out shows a login dialog instead of posting. Finding loginBtn in
		// the latest dialog proves it is that dialog.
		Dialog loginDialog = ShadowDialog.getLatestDialog();
		assertNotNull("not logged in: asked to log in, nothing sent", loginDialog.findViewById(R.id.loginBtn));
		((EditText) loginDialog.findViewById(R.id.username_input)).setText("reader2");
		((EditText) loginDialog.findViewById(R.id.password_input)).setText("secret2");
		loginDialog.findViewById(R.id.loginBtn).performClick();
		// currentUser is set only after the login request completes, so the next submit runs as a
		// logged-in user.
		waitFor(() -> post.currentUser != null);

		// Whitespace-only input is rejected with the comment_empty toast, so the emptiness check
		// applies after trimming.
		post.contentInput.setText("  ");
		post.findViewById(R.id.submitComment).performClick();
		assertEquals(post.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
		post.contentInput.setText("  一本好书  ");
		post.findViewById(R.id.submitComment).performClick();
		// A successful post finishes PostComment.
		waitFor(post::isFinishing);

		// A fresh detail screen refetches comments, and the new trimmed comment comes first.
		BookDetail again = open(listed(2, 2, 0));
		assertEquals("一本好书", ((com.drabeno.entity.CommentEntity) again.commentAdapter.getItem(0)).content);
	}

	@Test
	public void buyingAPricedBookAsksTheServerAndACreditLetsItThrough() throws Exception {
		login("reader1", "secret1");
		// Book 3 costs 30 coins, and its chapter at position 1 shows the VIP lock icon.
		BookDetail detail = open(listed(3, 3, 30));
		View lockRow = detail.chapterAdapter.getView(1, null, null);
		assertEquals(R.drawable.icon_vip_channel_in,
				shadowOf(((ImageView) lockRow.findViewById(R.id.ChapterListState)).getDrawable()).getCreatedFromResId());
		// Once the book is shelved, the read button asks to buy the whole book for 30 coins.
		// Without funds the server refuses and the toast reports a low balance.
		detail.findViewById(R.id.bookAddShelf).performClick();
		detail.findViewById(R.id.bookRead).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		assertNotNull(findText(buy.getWindow().getDecorView(), "购买本书需要30个墨玉，是否购买？"));
		clickInDialog(buy, "确定");
		waitFor(() -> "墨玉余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

		// Crediting user 1 with exactly the 30-coin price lets the same purchase succeed and open
		// ReadBook.
		server.credit(1, 30);
		detail.findViewById(R.id.bookRead).performClick();
		clickInDialog(ShadowDialog.getLatestDialog(), "确定");
		waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ReadBook.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		final BookChaptersEntity[] chapter = { null };
		// Loads chapter 3003 of book 3 separately through ChapterService. Its isbuy of 1 shows
		// that buying the book covered later chapters too.
		com.drabeno.service.api.ChapterService.getInstance().loadContent(3, 3003, true, new ContentCallback() {
			public void OnAsynRequestFail(String code, String msg) {
			}

			public void OnGetOneDone(BookItem item) {
				chapter[0] = (BookChaptersEntity) item;
			}
		});
		waitFor(() -> chapter[0] != null);
		assertEquals(1, chapter[0].isbuy);
	}

	@Test
	public void aPaidChapterOfAnUnshelvedPricedBookAsksItsPrice() throws Exception {
		// Logged out and not shelved: tapping a paid chapter opens ReadBook, which asks the
		// 15-coin chapter price rather than the 30-coin book price.
		BookDetail detail = open(listed(3, 3, 30));
		detail.chapterAdapter.getView(1, null, null).performClick();
		Robolectric.buildActivity(ReadBook.class, shadowOf(detail).getNextStartedActivity()).setup();
		// The prompt appears only after the reader's async loading, so the test polls until a
		// dialog is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本章节是收费章节将消耗15个墨玉，是否继续？"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBookReadThenShelvedOpensFromTheReadButtonAndPagesOnIntoChapterTwo() throws Exception {
		// Chapter 2001 is read first from a chapter row, then the book is shelved. The read button
		// later starts ReadBook without a chapterId, so the reader must resume on its own.
		BookDetail detail = open(listed(2, 2, 0));
		detail.chapterAdapter.getView(0, null, null).performClick();
		ReadBookTest.showing(Robolectric.buildActivity(ReadBook.class, shadowOf(detail).getNextStartedActivity()).setup().get(), 2001);
		detail.findViewById(R.id.bookAddShelf).performClick();
		// Waits half a second of real time for background work after shelving. No state is polled
		// here, so a slower reply would outlast the wait.
		long fetched = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > fetched);
		detail.findViewById(R.id.bookRead).performClick();
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertFalse(read.hasExtra("chapterId"));
		ReadBook reader = Robolectric.buildActivity(ReadBook.class, read).setup().get();
		ReadBookTest.showing(reader, 2001);
		// Taps forward once per page of the current chapter, which moves past its last page into
		// chapter 2002.
		for (int i = reader.pageFactory.pages.size(); i > 0; i--) {
			ReadBookTest.tap(reader, true);
		}
		ReadBookTest.showing(reader, 2002);
	}

	@Test
	public void offlineShowsTheErrorViewAndRetries() throws Exception {
		// The network is off before the activity is built, so the first load fails and shows the
		// error view. After the network returns, the refresh button reloads the book.
		network(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetail.class);
		intent.putExtra("bookDetail", listed(2, 2, 0));
		BookDetail detail = Robolectric.buildActivity(BookDetail.class, intent).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.errorView).getVisibility());
		network(true);
		detail.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> detail.bookJson != null);
		assertEquals(View.GONE, detail.findViewById(R.id.errorView).getVisibility());
		assertEquals("青云剑歌", text(detail, R.id.bookName));
	}
}
