/*
 * Handles the chapter-list reply for BookApi. It decodes the body as UTF-8 and checks that state
 * is 1. It then maps each entry to a BookChaptersEntity tagged with the requested bookId, with
 * empty content fields, and passes the list to ResultListener.onSuccess. A non-1 state, an
 * exception or a transport failure goes to onFail with code "-1". The DAO is closed in finally on
 * every path where it was opened.
 */
package com.drabeno.service.api;

import com.drabeno.callback.BookItem;
import com.drabeno.http.JsonResponse;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a chapter-list page for BookApi and reports through ResultListener. When cache is set,
 * every parsed chapter not stored yet is inserted.
 */
class ChapterPageHandler extends AsyncHttpResponseHandler {

    private final ResultListener callback;
    private final int bookId;
    private final boolean cache;
    final BookApi owner;

    ChapterPageHandler(BookApi owner, final ResultListener callback,
                       int bookId, boolean cache) {
        this.owner = owner;
        this.callback = callback;
        this.bookId = bookId;
        this.cache = cache;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String text = new String(responseBody, "UTF-8");
            handleResponse(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        handleFailure(error);
    }

    public void handleResponse(String text) {
        EntityDao chaptersdao = null;
        try {
            JsonResponse json = new JsonResponse(text);
            JSONObject reply = json.getJson();
            int state = reply.getInt("state");

            if (state != 1) {
                if (callback != null) {
                    callback.onFail("-1", reply.getString("msg"));
                }
                return;
            }
            ArrayList items = new ArrayList<BookItem>();

            // A missing or null chapters key yields onSuccess with an empty list, unlike
            // ChapterListHandler, which fails in that case.
            if (!reply.isNull("chapters")) {
                JSONArray list = reply.getJSONArray("chapters");

                // The DAO is opened whenever chapters are present, even with cache off, in which
                // case it is only closed again.
                chaptersdao = new EntityDao(
                        BookChaptersEntity.class);
                for (int i = 0; i < list.length(); i++) {
                    BookChaptersEntity item = new BookChaptersEntity();

                    JSONObject child = list.getJSONObject(i);
                    item.bid = bookId;
                    // chapterid and size are read as long, while chaptertype and isbuy are read as
                    // int.
                    item.chapterid = child.getLong("chapterid");
                    item.chaptername = child.getString("chaptername");
                    item.chapterorder = child.getString("chapterorder");
                    item.size = child.getLong("size");
                    item.chaptertype = child.getInt("chaptertype");
                    item.content = "";
                    item.contenturl = "";
                    item.isbuy = child.getInt("isbuy");
                    items.add(item);

                    // Only chapters not stored yet are inserted, the same check on bid and chapterid
                    // as ChapterListHandler's.
                    if (cache && chaptersdao.query("bid = ? and chapterid = ?", 1, null,
                            String.valueOf(bookId), String.valueOf(item.chapterid)).isEmpty()) {
                        chaptersdao.insert(item);
                    }

                }
            }
            callback.onSuccess(items);
        } catch (Exception e) {
            e.printStackTrace();
            // Rows already inserted for earlier entries remain stored when a later entry fails to
            // parse.
            callback.onFail("-1", "访问数据失败");
        } finally {
            if (chaptersdao != null) {
                chaptersdao.close();
            }
        }
    }

    public void handleFailure(Throwable error) {
        callback.onFail("-1", "访问数据失败");
    }
}
