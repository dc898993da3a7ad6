/*
 * Robolectric tests of EntityDao on real tables. They cover paging, saving in place and deleting
 * by a where clause, the SQL delimiter chosen by field type, and entities filled from JSON.
 */
package com.drabeno.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookSortEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.UserEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EntityDaoTest {

	@Test
	public void pagesSkipTheOffsetBeforeTheLimitAndSaveUpdatesByRowId() {
		EntityDao<BookChaptersEntity> dao = new EntityDao<BookChaptersEntity>(BookChaptersEntity.class);
		for (int i = 1; i <= 5; i++) {
			BookChaptersEntity chapter = new BookChaptersEntity();
			chapter.bid = 9;
			chapter.chapterid = 9000 + i;
			chapter.chaptername = "第" + i + "章";
			dao.insert(chapter);
		}
		// Offset 3 and limit 20 over five rows ordered by chapterid leave rows four and five, so
		// the first row is 9004.
		ArrayList<BookChaptersEntity> page = dao.findPage("bid = 9", 3, 20, "chapterid asc");
		assertEquals(2, page.size());
		assertEquals(9004, page.get(0).chapterid);
		assertEquals("0 is no limit", 5, dao.query("bid = 9", 0, null).size());

		BookChaptersEntity second = dao.find("chapterid = 9002", 1, "").get(0);
		second.chaptername = "改名";
		// save on a row read back updates that row rather than inserting a new one: the count
		// stays 5 and 9003 keeps its name.
		dao.save(second);
		assertEquals("改名", dao.find("chapterid = 9002", 1, "").get(0).chaptername);
		assertEquals("only that row", "第3章", dao.find("chapterid = 9003", 1, "").get(0).chaptername);
		assertEquals(5, dao.query("bid = 9", 0, null).size());

		// The where text is used as given: chapterid 9004 and 9005 match, which leaves 3 rows.
		dao.delete("chapterid > 9003");
		assertEquals(3, dao.query("bid = 9", 0, null).size());
	}

	@Test
	public void textColumnsMatchUnquotedNumbersAndSqlDelimitersFollowTheType() {
		UserEntity user = new UserEntity();
		user.islogin = "1";
		user.uid = 4;
		new EntityDao<UserEntity>(UserEntity.class).save(user);
		// islogin is a String field, yet the unquoted 1 still matches the stored "1".
		assertEquals(4, new EntityDao<UserEntity>(UserEntity.class).find("islogin=1", 1, "id desc").get(0).uid);
		// Strings take a quote as their delimiter, while numbers take none.
		assertEquals("'", EntityDao.getSqlType(String.class));
		assertEquals("", EntityDao.getSqlType(int.class));
	}

	@Test
	public void jsonFillsAnnotatedFieldsByJsonNameAndLeavesMissingKeysAtDefaults() throws Exception {
		// The JSON keys typeid and sortname fill tid and typename, so field names and JSON keys
		// differ.
		BookSortEntity sort = new BookSortEntity(new JSONObject("{\"typeid\":3,\"sortname\":\"历史\",\"books\":[{\"bookname\":\"甲\"}]}"));
		assertEquals(3, sort.tid);
		assertEquals("历史", sort.typename);
		assertEquals(1, sort.books.length());
		// A JSON null and a missing key both leave the field at its Java default: 0 for coin and
		// null for bookname.
		BookStownEntity book = new BookStownEntity(new JSONObject("{\"bid\":7,\"coin\":null}"));
		assertEquals(7, book.bid);
		assertEquals(0, book.coin);
		assertNull(book.bookname);
	}
}
