/*
 * Loads chapter lists and chapter text for its callers. loadChapters with a ListCallback serves a
 * full page from the local table, or else requests the page through ChapterListHandler.
 * loadContent requests one chapter through ContentHandler. The CallBack form of loadChapters is
 * forwarded to BookApi. Offline requests fail at once with "-1" when a callback is given.
 */
package com.drabeno.service.api;

import android.util.Log;

import com.drabeno.callback.ContentCallback;
import com.drabeno.callback.ListCallback;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.http.HttpClient;
import com.drabeno.util.NetworkUtil;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.PageList;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ChapterService {

    /**
     * Shared instance, created on the first getInstance call. self is handed to each handler as
     * its owner.
     */
    static ChapterService instance = null;
    public ChapterService self = this;

    public static ChapterService getInstance() {
        if (instance == null) {
            instance = new ChapterService();

        }
        return instance;
    }


    /*
     * 请求章节列表
     */
    private void requestChapters(final int bid, final int num, final int offset,
                                 ListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("bid", bid + "");
        params.put("num", num + "");
        params.put("start", offset + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getChapterList", true, params,
                    new ChapterListHandler(self, callback, bid));

        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }


    /*
     * 从数据库读取章节列表
     */
    public Object queryChapters(int bid, int size, int offset) {
        EntityDao d = new EntityDao(BookChaptersEntity.class);
        ArrayList items = d.findPage("bid = " + bid, offset, size,
                "chapterid asc");
        d.close();
        return items;
    }

    /*
     * 加载章节列表
     */
    public void loadChapters(final int bid, final int num, final int offset,
                             boolean useCache, ListCallback callback) {
        if (useCache) {

            ArrayList items = (ArrayList) queryChapters(bid, num, offset);
            // A local hit needs exactly num stored rows: with num 10, ten rows are served locally,
            // while nine go to the server.
            if (items.size() > 0 && items.size() == num) {
                PageList pageitems = new PageList();
                pageitems.addAll(items);
                callback.OnGetListDone(pageitems);
            } else {
                requestChapters(bid, num, offset, callback);
            }
        } else {
            // Even with useCache false, ChapterListHandler still inserts chapters it has not seen,
            // so the table keeps filling.
            requestChapters(bid, num, offset, callback);
        }
    }


    /*
     * 加载章节内容
     */
    public void loadContent(final int bookId, final long chapterId,
                            final boolean useCache,
                            ContentCallback callback) {
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        params.put("chapterid", chapterId + "");
        // The log line joins the endpoint, the book id and the chapter id, e.g. bookId 7 and
        // chapterId 120 log "Index/getContent7=120".
        Log.v("加载章节内容", "Index/getContent" + bookId + "=" + chapterId);
        if (NetworkUtil.isNetworkAvailable()) {

            // useCache is forwarded, and it decides whether ContentHandler writes the chapter row
            // and the text cache.
            HttpClient.request("Index/getContent", true, params,
                    new ContentHandler(self, callback, bookId, useCache,
                            chapterId));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 页面使用的 CallBack 形式，与 BookApi 的同名方法相同
     */
    public void loadChapters(final int bid, final int num, final int offset,
                             boolean useCache, AsyncHttpRequest.CallBack callBack) {
        BookApi.getInstance().loadChapters(bid, num, offset, useCache, callBack);
    }
}
