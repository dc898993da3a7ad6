/*
 * Handles the chapter-text reply for ChapterService. When state is 1 and content is present, it
 * finds the chapter row by chapterid and refreshes it from the reply's chapter object. With cache
 * on, it saves that row without the text and writes the text to ContentCache. The callback gets
 * the entity with the text attached, or null when the reply has no content. Failures report "-1",
 * and every callback call checks for null.
 */
package com.drabeno.service.api;

import com.drabeno.callback.ContentCallback;
import com.drabeno.http.JsonResponse;
import com.drabeno.util.ContentCache;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class ContentHandler extends AsyncHttpResponseHandler {

    private final boolean cache;
    private final long chapterId;
    private final int bookId;
    private final ContentCallback callback;
    final ChapterService owner;

    ContentHandler(ChapterService owner, final ContentCallback callback,
                   int bookId, boolean cache, long chapterId) {
        this.owner = owner;
        this.callback = callback;
        this.bookId = bookId;
        this.cache = cache;
        this.chapterId = chapterId;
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

    @SuppressWarnings("unchecked")
    public void handleResponse(String text) {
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

            BookChaptersEntity item = null;

            // A missing or null content skips all lookups, so OnGetOneDone receives null.
            if (!reply.isNull("content")) {
                String content = reply.getString("content");
                String contenturl = reply.getString("contenturl");

                JSONObject child = reply.getJSONObject("chapter");

                // 缓存
                EntityDao chaptersdao = new EntityDao(
                        BookChaptersEntity.class);
                // The lookup uses chapterid alone, not the book id.
                ArrayList items = chaptersdao
                        .find("chapterid=" + child.getLong("chapterid"),
                                1, "");

                if (items != null && items.size() >= 1) {
                    item = (BookChaptersEntity) items.get(0);
                } else {
                    item = new BookChaptersEntity();
                }
                // Existing and new rows alike get their fields overwritten from the reply, with
                // bid taken from the request.
                item.bid = this.bookId;
                item.chapterid = child.getLong("chapterid");
                item.chaptername = child.getString("chaptername");
                item.chapterorder = child.getString("chapterorder");
                item.size = child.getLong("size");
                item.chaptertype = child.getInt("chaptertype");
                // The text is blanked before any save, so the database row keeps only metadata and
                // contenturl; the text itself goes to ContentCache.
                item.content = "";
                item.contenturl = contenturl;
                item.isbuy = child.getInt("isbuy");
                if (this.cache) {
                    // A positive id marks a row found by the lookup, which is updated; any other
                    // entity is inserted as a new row.
                    if (item.id > 0) {
                        chaptersdao.update(item);
                    } else {

                        chaptersdao.insert(item);
                    }

                    if (content.length() > 0) {
                        // The cache key uses the requested chapterId cast to int, not the id in
                        // the reply. An empty text is not written.
                        ContentCache.save(this.bookId, (int) chapterId, content);
                    }

                }

                // The text is attached only after saving, so the caller gets the full chapter
                // while the stored row stays empty.
                item.content = content;

                chaptersdao.close();
            }
            if (callback != null)
                callback.OnGetOneDone(item);
            // Requests a garbage collection after delivery, since the chapter text string can be
            // large.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.OnAsynRequestFail("-1", "访问数据失败");
        }
    }

    public void handleFailure(Throwable error) {
        if (callback != null)
            callback.OnAsynRequestFail("-1", "访问数据失败");
    }
}
