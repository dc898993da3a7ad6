/*
 * Parses a chapter-list reply for ChapterService and hands the chapters to a ListCallback as a
 * plain ArrayList. Each chapter is tagged with the requested bookId, because the entries do not
 * carry it. Each chapter not yet stored is inserted, whatever cache setting the caller used.
 * Content fields are left blank, and all failures report "-1".
 */
package com.drabeno.service.api;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;
import com.drabeno.http.JsonResponse;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ChapterListHandler extends AsyncHttpResponseHandler {

    private final ListCallback callback;
    private final int bookId;
    final ChapterService owner;

    ChapterListHandler(ChapterService owner, final ListCallback callback,
                       int bookId) {
        this.owner = owner;
        this.callback = callback;
        this.bookId = bookId;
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
                    callback.OnAsynRequestFail("-1", reply.getString("msg"));
                }
                return;
            }
            ArrayList items = new ArrayList<BookItem>();

            // org.json's isNull is true for both a missing key and a JSON null. Either case is a
            // failure here, whereas ChapterPageHandler treats it as an empty success.
            if (reply.isNull("chapters")) {
                callback.OnAsynRequestFail("-1", "访问数据失败");
                return;
            }

            JSONArray list = reply.getJSONArray("chapters");

            chaptersdao = new EntityDao(
                    BookChaptersEntity.class);

            for (int i = 0; i < list.length(); i++) {
                BookChaptersEntity item = new BookChaptersEntity();

                JSONObject child = list.getJSONObject(i);
                // The bid comes from the request, not from the reply entry.
                item.bid = this.bookId;
                item.chapterid = child.getLong("chapterid");
                item.chaptername = child.getString("chaptername");
                item.chapterorder = child.getString("chapterorder");
                item.size = child.getLong("size");
                item.chaptertype = child.getInt("chaptertype");
                item.isbuy = child.getInt("isbuy");
                // Stored rows start with empty content and contenturl. ContentHandler fills in
                // contenturl when the chapter text is fetched.
                item.content = "";
                item.contenturl = "";
                items.add(item);
                // Presence is checked by the bid and chapterid pair, so the same chapterid under
                // another book still gets inserted.
                ArrayList bookinfo = chaptersdao.find(
                        "bid=" + this.bookId + " and  chapterid="
                                + item.chapterid, 1, "chapterid asc");

                if (bookinfo == null || bookinfo.size() <= 0) {
                    chaptersdao.insert(item);
                }
            }

            // The items go out as a plain ArrayList, not a PageList as in the cache-hit path of
            // ChapterService.loadChapters.
            callback.OnGetListDone(items);
        } catch (Exception e) {
            e.printStackTrace();
            // Chapters inserted before the failing entry stay in the database.
            callback.OnAsynRequestFail("-1", "访问数据失败");
        } finally {
            if (chaptersdao != null) {
                chaptersdao.close();
            }
        }
    }

    public void handleFailure(Throwable error) {
        callback.OnAsynRequestFail("-1", "访问数据失败");
    }
}
