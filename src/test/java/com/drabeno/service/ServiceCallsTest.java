/*
 * Robolectric tests that drive BookApi, ChapterService, UserApi and DrabenoService through their
 * callbacks and check what comes back. They cover the entity classes in returned lists, rows kept
 * by EntityDao, chapter text in ContentCache, a login that survives dropping the in-memory user,
 * and failures when the network is off. Every call gets its own Result, whose await blocks through
 * the inherited waitFor until some callback has fired. openDatabaseFiles is read before and after
 * a call to show that the call left no database connection open.
 */
package com.drabeno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.drabeno.ServerTest;
import com.drabeno.callback.BookCallback;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.CommentCallback;
import com.drabeno.callback.ContentCallback;
import com.drabeno.callback.ListCallback;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookSortEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.CommentEntity;
import com.drabeno.entity.KeyWordEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.service.api.BookApi;
import com.drabeno.service.api.ChapterService;
import com.drabeno.service.api.UserApi;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.ContentCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest extends ServerTest {

	/** Records what a callback was given. */
	static class Result implements ListCallback, ContentCallback, BookCallback, CommentCallback {
		/**
		 * One object serves any API call because it implements all four callbacks. Whichever
		 * callback fires sets done, and the fields of the other callbacks stay null, which the
		 * tests use to tell success from failure. A failure is kept as its code and message joined
		 * by a colon, so code -1 with message 网络错误 reads -1:网络错误.
		 */
		ArrayList<BookItem> list;
		BookItem item;
		Object json;
		String text;
		String failure;
		boolean done;

		public void OnAsynRequestFail(String code, String msg) {
			failure = code + ":" + msg;
			done = true;
		}

		public void OnGetListDone(ArrayList<BookItem> list) {
			this.list = list;
			done = true;
		}

		public void OnGetOneDone(BookItem item) {
			this.item = item;
			done = true;
		}

		public void OnGetJsonDone(Object result) {
			json = result;
			done = true;
		}

		public void OnGetResultDone(String result) {
			text = result;
			done = true;
		}

		/**
		 * done is never reset, so a Result serves one call only; a reused one would return at once
		 * with its old answer.
		 */
		Result await() throws InterruptedException {
			waitFor(() -> done);
			return this;
		}
	}

	/** Open files of the app's database in this process: one for each connection not closed. */
	private static long openDatabaseFiles() {
		long open = 0;
		// Each descriptor whose link target ends in drabeno.db counts once. A descriptor closed
		// between listing and reading throws IOException and is simply not counted.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()).toString().endsWith("drabeno.db") ? 1 : 0;
			} catch (IOException closedMeanwhile) {
			}
		}
		return open;
	}

	private static Result login(String name, String password) throws InterruptedException {
		Result r = new Result();
		UserApi.getInstance().login(name, password, r);
		return r.await();
	}

	@Test
	public void listsComeBackAsEntitiesAndNewBooksAreStoredOnce() throws Exception {
		// Taken before the first request, so the check after it shows the list call kept no
		// connection of its own; <= allows other descriptors to have closed meanwhile.
		long open = openDatabaseFiles();
		Result books = new Result();
		BookApi.getInstance().getBookList(0, "lastupdate", 0, books);
		assertEquals(10, books.await().list.size());
		assertTrue("the list's store is closed", openDatabaseFiles() <= open);
		// The same page is fetched a second time, and the table still holds 10 rows afterwards, so
		// books already stored are not inserted again.
		Result again = new Result();
		BookApi.getInstance().getBookList(0, "lastupdate", 0, again);
		again.await();
		assertEquals(10, new EntityDao<BookStownEntity>(BookStownEntity.class).query(null, 0, null).size());
		BookStownEntity first = (BookStownEntity) books.list.get(0);
		assertNotNull(first.bookname);

		Result type = new Result();
		// The extra argument "2" filters by type, so every book returned must carry typeid 2.
		BookApi.getInstance().getBookList(0, "allvisit", 0, "2", type);
		for (BookItem item : type.await().list) {
			assertEquals(2, ((BookStownEntity) item).typeid);
		}

		Result detail = new Result();
		BookApi.getInstance().getBookDetail(3, detail);
		assertEquals("龙城旧事", ((JSONObject) detail.await().json).getString("bookname"));

		Result slides = new Result();
		BookApi.getInstance().getSlideList(slides);
		assertEquals(3, slides.await().list.size());
		assertEquals(1, ((BookStownEntity) slides.list.get(0)).bid);

		Result types = new Result();
		BookApi.getInstance().getTypeList(types);
		BookSortEntity sort = (BookSortEntity) types.await().list.get(0);
		assertEquals("玄幻奇幻", sort.typename);
		assertEquals(3, sort.books.length());

		Result words = new Result();
		BookApi.getInstance().getSearchWords(0, words);
		assertEquals("星河远征", ((KeyWordEntity) words.await().list.get(0)).keywords);

		Result comments = new Result();
		BookApi.getInstance().getCommentList(1, 2, 0, comments);
		assertEquals(2, comments.await().list.size());
		assertEquals("第一章就吸引人了", ((CommentEntity) comments.list.get(0)).content);
	}

	@Test
	public void chapterPagesAreStoredOnceAndAFullStoredPageIsServedLocally() throws Exception {
		Result page = new Result();
		ChapterService.getInstance().loadChapters(1, 20, 0, false, page);
		assertEquals(20, page.await().list.size());
		Result again = new Result();
		ChapterService.getInstance().loadChapters(1, 20, 0, false, again);
		again.await();
		EntityDao<BookChaptersEntity> dao = new EntityDao<BookChaptersEntity>(BookChaptersEntity.class);
		assertEquals(20, dao.query("bid = 1", 0, null).size());

		// With the server stopped, a request with the flag set to true must be answered from the
		// 20 stored rows. done is read without await, so the callback has to run before
		// loadChapters returns.
		server.stop();
		Result local = new Result();
		ChapterService.getInstance().loadChapters(1, 20, 0, true, local);
		assertTrue("answered without the server", local.done);
		assertEquals(20, local.list.size());

		// Chapters from 20 on were never stored and the server is gone, so this page can only
		// fail.
		Result partial = new Result();
		ChapterService.getInstance().loadChapters(1, 20, 20, true, partial);
		assertNotNull(partial.await().failure);
	}

	@Test
	public void contentIsCachedAndAPaidChapterIsRefusedUntilBought() throws Exception {
		Result free = new Result();
		ChapterService.getInstance().loadContent(3, 3001, true, free);
		assertTrue(((BookChaptersEntity) free.await().item).content.length() > 0);
		assertTrue(ContentCache.isDownloaded(3, 3001));

		// 3002 is a chapter not bought: the callback fires with no item, and nothing is cached for
		// it.
		Result paid = new Result();
		ChapterService.getInstance().loadContent(3, 3002, true, paid);
		assertNull("no text for a chapter not bought", paid.await().item);
		assertFalse(ContentCache.isDownloaded(3, 3002));
	}

	@Test
	public void loginIsKeptAcrossARestartAndLogoutClearsIt() throws Exception {
		assertEquals("-1:用户名或密码错误", login("reader1", "wrong").failure);
		// Counted after the failed login, so the check below covers only getLoginUser, which must
		// not leave the store open when nobody is logged in.
		long open = openDatabaseFiles();
		assertNull(DrabenoService.getInstance().getLoginUser(RuntimeEnvironment.getApplication()));
		assertTrue("nobody logged in: the store is closed", openDatabaseFiles() <= open);

		UserEntity user = (UserEntity) login("reader1", "secret1").item;
		assertEquals("1", user.islogin);
		// Dropping the in-memory user makes getLoginUser rebuild it from storage, as after a
		// restart. The same token coming back shows that it was stored.
		DrabenoService.getInstance().setLoginUser(null);
		UserEntity stored = DrabenoService.getInstance().getLoginUser(RuntimeEnvironment.getApplication());
		assertEquals("reader1", stored.username);
		assertEquals(user.access_token, stored.access_token);

		DrabenoService.getInstance().logout();
		// Cleared again after logout, so the next read goes to storage, which logout must have
		// emptied.
		DrabenoService.getInstance().setLoginUser(null);
		assertNull(DrabenoService.getInstance().getLoginUser(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void userCallsReachTheServerWithTheToken() throws Exception {
		login("reader2", "secret2");

		Result info = new Result();
		UserApi.getInstance().getUserInfo(info);
		UserEntity user = (UserEntity) info.await().item;
		assertEquals(0, user.score);
		assertNotNull("the token is kept", user.access_token);

		Result setting = new Result();
		UserApi.getInstance().getServerSetting(setting);
		assertEquals(300, ((JSONObject) setting.await().json).getInt("vipscore"));

		Result vip = new Result();
		// One VIP month is refused because reader2's balance, read as 0 above, is below the
		// vipscore of 300.
		UserApi.getInstance().buyVip(1, vip);
		assertEquals("-1:墨玉余额不足，请先充值", vip.await().failure);

		Result comment = new Result();
		BookApi.getInstance().addComment("写得真好", 2, comment);
		// The comment just posted is expected first in the list, so the list must come newest
		// first.
		assertEquals("1", comment.await().text);
		Result comments = new Result();
		BookApi.getInstance().getCommentList(2, 10, 0, comments);
		assertEquals("reader2", ((CommentEntity) comments.await().list.get(0)).username);
	}

	@Test
	public void offlineEveryCallFailsAtOnce() throws Exception {
		// Results are read without await: with the network off, every callback is expected to run
		// before its call returns.
		network(false);
		server.stop();
		Result list = new Result();
		BookApi.getInstance().getBookList(0, "lastupdate", 0, list);
		Result content = new Result();
		ChapterService.getInstance().loadContent(1, 1001, true, content);
		Result login = new Result();
		UserApi.getInstance().login("reader1", "secret1", login);
		for (Result r : new Result[] { list, content, login }) {
			assertEquals("-1:网络错误", r.failure);
		}
	}
}
