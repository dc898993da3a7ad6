/*
 * Tests the shelf grid, its long-press sheet, and DownActivity's chapter list, range checks and
 * bulk download. shelve writes a book straight into the local database with isAdd 1, so the tests
 * add no book through the screens. openShelf also closes the notice and the guide. The assertions
 * show that chapter n of book bid has id bid*1000+n. Chapter lists load 20 per page, and the
 * adapter count adds DefineListView's header and footer.
 */
package com.drabeno.lanmei.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabeno.ServerTest;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.ZhuyeActivity;
import com.drabeno.lanmei.bookstown.ReadBook;
import com.drabeno.lanmei.down.DownActivity;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.ContentCache;
import com.drabeno.widget.DefineListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShelfAndDownloadTest extends ServerTest {

	/**
	 * ctime sets the shelf order, higher first, as the first test shows; isdown and fullflag
	 * choose the badges and the sheet's options.
	 */
	private static BookStownEntity shelve(int bid, String name, int chapters, int coin, int freenum, int fullflag,
			int isdown, long ctime) {
		BookStownEntity book = new BookStownEntity();
		book.bid = bid;
		book.bookname = name;
		book.author = "作者" + bid;
		book.chapters = chapters;
		book.coin = coin;
		book.freenum = freenum;
		book.fullflag = fullflag;
		book.isdown = isdown;
		book.isAdd = 1;
		book.ctime = ctime;
		new EntityDao<BookStownEntity>(BookStownEntity.class).insert(book);
		return book;
	}

	private ZhuyeActivity openShelf() throws InterruptedException {
		ZhuyeActivity main = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.main_tab_bookself_radio).performClick();
		// Closes the guide overlay shown on the first visit to the shelf.
		main.findViewById(R.id.darkerBg).performClick();
		waitFor(() -> BookShelf.getInstance().getView() != null);
		return main;
	}

	private static View cell(GridView grid, int position) {
		// Builds a fresh cell from the adapter instead of reading the grid's on-screen children.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void shelfShowsBooksWithBadgesAndOpensTheReader() throws Exception {
		shelve(2, "青云剑歌", 1, 0, 3, 0, 0, 200);
		// Book 2 has the larger ctime, so it is cell 0; book 4, finished and downloaded, is cell
		// 1.
		shelve(4, "江南雨巷", 3, 0, 3, 1, 1, 100);
		ZhuyeActivity main = openShelf();
		BookShelf shelf = BookShelf.getInstance();
		GridView grid = (GridView) shelf.getView().findViewById(R.id.bookshelf_gv);
		// Two books are padded to nine cells, and cells past the books hide bookStownItem.
		assertEquals("padded to full rows", 9, grid.getAdapter().getCount());
		// isNew is set by the shelf's update check after loading, so the test waits for it before
		// reading badges.
		waitFor(() -> shelf.books.get(0).isNew == 1);
		View updated = cell(grid, 0);
		assertEquals(View.VISIBLE, updated.findViewById(R.id.bookimgCornerUpdate).getVisibility());
		View downloaded = cell(grid, 1);
		assertEquals(View.VISIBLE, downloaded.findViewById(R.id.bookimgCornerDownload).getVisibility());
		assertEquals(View.GONE, downloaded.findViewById(R.id.bookimgCornerUpdate).getVisibility());
		assertEquals(View.GONE, cell(grid, 5).findViewById(R.id.bookStownItem).getVisibility());

		// A plain tap opens ReadBook with the book id and no chapterId.
		grid.performItemClick(cell(grid, 1), 1, 1);
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadBook.class.getName(), read.getComponent().getClassName());
		assertEquals(4, read.getIntExtra("bid", 0));
		assertFalse(read.hasExtra("chapterId"));
	}

	@Test
	public void longPressSheetRemovesSharesAndOpensTheDownloads() throws Exception {
		shelve(4, "江南雨巷", 3, 0, 3, 1, 1, 100);
		// A cached chapter lets removal prove it also deletes cached text.
		ContentCache.save(4, 4001, "正文");
		ZhuyeActivity main = openShelf();
		BookShelf shelf = BookShelf.getInstance();
		GridView grid = (GridView) shelf.getView().findViewById(R.id.bookshelf_gv);
		View first = cell(grid, 0);
		// The listener returns true, consuming the long press, and fills shelf.dialog.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0));
		Dialog sheet = shelf.dialog;
		View sheetView = sheet.getWindow().getDecorView();
		assertNotNull(findText(sheetView, "江南雨巷"));
		assertNotNull(findText(sheetView, "作者:作者4"));
		assertNotNull(findText(sheetView, "状态:全本(3章节)"));
		// fullflag 1 gives 全本 with the chapter count, and isdown 1 offers sync instead of
		// download.
		assertNotNull(findText(sheetView, "同步图书"));

		findText(sheetView, "分享").performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps a text intent carrying share_content.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
		findText(shelf.dialog.getWindow().getDecorView(), "同步图书").performClick();
		Intent down = shadowOf(main).getNextStartedActivity();
		assertEquals(DownActivity.class.getName(), down.getComponent().getClassName());
		assertEquals(4, ((BookStownEntity) down.getSerializableExtra("bookinfo")).bid);

		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
		findText(shelf.dialog.getWindow().getDecorView(), "移出书架").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancel keeps the book on the shelf; the sheet's remove button is then used again.
		clickInDialog(confirm, "取消");
		assertEquals(1, new EntityDao<BookStownEntity>(BookStownEntity.class).query("isAdd = 1", 0, null).size());
		findText(shelf.dialog.getWindow().getDecorView(), "移出书架").performClick();
		clickInDialog(ShadowDialog.getLatestDialog(), "确定");
		assertEquals(0, new EntityDao<BookStownEntity>(BookStownEntity.class).query("isAdd = 1", 0, null).size());
		// Confirming clears isAdd, deletes the cached chapter, and leaves cell 0 as padding.
		assertFalse(ContentCache.isDownloaded(4, 4001));
		assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.bookStownItem).getVisibility());

		network(false);
		shelve(2, "青云剑歌", 3, 0, 3, 0, 0, 200);
		// onResume makes the shelf read the database again, which now shelves only book 2.
		shelf.onResume();
		grid = (GridView) shelf.getView().findViewById(R.id.bookshelf_gv);
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
		// isdown 0 offers download; offline, it shows errmsg_deatil_3 and starts no activity.
		findText(shelf.dialog.getWindow().getDecorView(), "下载图书").performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.errmsg_deatil_3), ShadowToast.getTextOfLatestToast());
	}

	private static DownActivity openDownloads(BookStownEntity book) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownActivity.class);
		intent.putExtra("bookinfo", book);
		return Robolectric.buildActivity(DownActivity.class, intent).setup().get();
	}

	@Test
	public void downloadManagerPagesChaptersAndDownloadsTheWholeBook() throws Exception {
		// 25 chapters, all free: coin 0 and freenum 25.
		BookStownEntity book = shelve(1, "星河远征", 25, 0, 25, 0, 0, 100);
		DownActivity down = openDownloads(book);
		DefineListView list = (DefineListView) down.findViewById(R.id.downChapterList);
		// The first page holds 20 chapters, and the header and footer bring the count to 22.
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Position 0 is the header, so position 1 is chapter 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1、第1章", ((TextView) row.findViewById(R.id.ChapterListTitle)).getText().toString());
		assertEquals("下载", ((TextView) row.findViewById(R.id.DownloadchapterDownloadBtn)).getText().toString());
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("点击加载更多", ((TextView) footer).getText().toString());
		// The footer click goes through loadMore, and the second page adds the last 5 chapters for
		// a count of 27.
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 25 + 2);

		// Position 3 is the third chapter, id 1003.
		list.performItemClick(null, 3, 3);
		Intent read = shadowOf(down).getNextStartedActivity();
		assertEquals(1003, read.getIntExtra("chapterId", 0));

		down.findViewById(R.id.download_all).performClick();
		ProgressBar progress = (ProgressBar) down.findViewById(R.id.down_progress);
		// Progress counts in percent, so 100 means every chapter was handled.
		waitFor(() -> progress.getProgress() == 100);
		for (int i = 1; i <= 25; i++) {
			assertTrue(ContentCache.isDownloaded(1, 1000 + i));
		}
		assertEquals("已下载完", ((TextView) down.findViewById(R.id.download_all)).getText().toString());
		// Downloading the whole book sets isdown to 1 in the database.
		assertEquals(1, new EntityDao<BookStownEntity>(BookStownEntity.class).query("bid = 1", 1, null).get(0).isdown);
		View done = list.getAdapter().getView(1, null, list);
		assertEquals("已下载", ((TextView) done.findViewById(R.id.DownloadchapterDownloadBtn)).getText().toString());
	}

	@Test
	public void rangeInputIsCheckedAndAPricedRangeAsksForItsPrice() throws Exception {
		// 3 chapters, coin 30, freenum 1.
		BookStownEntity book = shelve(3, "龙城旧事", 3, 30, 1, 0, 0, 100);
		DownActivity down = openDownloads(book);
		DefineListView list = (DefineListView) down.findViewById(R.id.downChapterList);
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		TextView start = (TextView) down.findViewById(R.id.downStartChapter);
		TextView end = (TextView) down.findViewById(R.id.downEndChapter);
		View range = down.findViewById(R.id.rangeDownload);
		// Each case gives start, end and the expected toast: zero and non-numbers are refused as
		// not positive, and a start above the end is refused.
		String[][] refused = { { "0", "2", "请输入大于0的整数!" }, { "a", "2", "请输入大于0的整数!" }, { "3", "2", "起始章节应小于结束章节!" } };
		for (String[] input : refused) {
			start.setText(input[0]);
			end.setText(input[1]);
			range.performClick();
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		// A range whose start equals its end is accepted.
		start.setText("3");
		end.setText("3");
		range.performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull("one paid chapter at 15 each", findText(prompt.getWindow().getDecorView(), "下载将消耗15个墨玉，是否继续？"));
		clickInDialog(prompt, "确定");
		ProgressBar progress = (ProgressBar) down.findViewById(R.id.down_progress);
		// Progress completes even though the server sends no text for a chapter that was not
		// bought.
		waitFor(() -> progress.getProgress() == 100);
		assertFalse("not bought, so the server sends no text", ContentCache.isDownloaded(3, 3003));
	}

	@Test
	public void pauseStopsTheRunResumeContinuesAndLeavingAsks() throws Exception {
		BookStownEntity book = shelve(1, "星河远征", 25, 0, 25, 0, 0, 100);
		DownActivity down = openDownloads(book);
		DefineListView list = (DefineListView) down.findViewById(R.id.downChapterList);
		waitFor(() -> list.getAdapter().getCount() == 22);
		down.findViewById(R.id.download_all).performClick();
		// Waits until chapter 1002 is cached, so the pause lands mid-run.
		waitFor(() -> ContentCache.isDownloaded(1, 1002));
		down.findViewById(R.id.down_pause).performClick();
		// The sleep lets in-flight requests finish, and the single idle delivers their results
		// before counting.
		Thread.sleep(300);
		waitFor(() -> true);
		int cached = 0;
		for (int i = 1; i <= 25; i++) {
			cached += ContentCache.isDownloaded(1, 1000 + i) ? 1 : 0;
		}
		assertTrue("paused before the end", cached < 25);
		assertEquals(View.VISIBLE, down.findViewById(R.id.down_resume).getVisibility());

		// Resuming carries on to the end, so the last chapter gets cached.
		down.findViewById(R.id.down_resume).performClick();
		ProgressBar progress = (ProgressBar) down.findViewById(R.id.down_progress);
		waitFor(() -> progress.getProgress() == 100);
		assertTrue(ContentCache.isDownloaded(1, 1025));

		// Back asks before leaving, and confirming finishes the activity.
		down.onBackPressed();
		Dialog leave = ShadowDialog.getLatestDialog();
		assertNotNull(findText(leave.getWindow().getDecorView(), "确定要离开?确保下载完成?"));
		clickInDialog(leave, "确定");
		assertTrue(down.isFinishing());
	}

	@Test
	public void offlineTheDownloadManagerShowsTheErrorViewAndReloads() throws Exception {
		network(false);
		DownActivity down = openDownloads(shelve(1, "星河远征", 25, 0, 25, 0, 0, 100));
		// Opened offline, the screen shows the error layout.
		assertEquals(View.VISIBLE, down.findViewById(R.id.errorlayout).getVisibility());
		network(true);
		down.findViewById(R.id.gt_reload).performClick();
		DefineListView list = (DefineListView) down.findViewById(R.id.downChapterList);
		// The adapter may stay unset until the reload succeeds, hence the null check.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		assertEquals(View.GONE, down.findViewById(R.id.errorlayout).getVisibility());
	}
}
