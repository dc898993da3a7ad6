/*
 * Builds form parameters for the server's Index endpoints and passes them to HTTP helpers in two
 * styles. In the first style, a handler class parses the reply and drives a typed callback such as
 * BookCallback or ListCallback. In the second style, send forwards the raw reply to an
 * AsyncHttpRequest.CallBack. Every request checks network availability first; when offline,
 * nothing is sent and failure is reported at once with code "-1". The ListCallback form of
 * loadChapters can answer from the local chapter table, but only when a full page is stored.
 * Otherwise it fetches the page and lets ChapterPageHandler store chapters it has not seen.
 */
package com.drabeno.service.api;


import com.drabeno.callback.BookCallback;
import com.drabeno.callback.CommentCallback;
import com.drabeno.callback.ListCallback;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.http.HttpClient;
import com.drabeno.util.NetworkUtil;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.PageList;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BookApi {
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    static BookApi instance = null;

    public static BookApi getInstance() {
        if (instance == null)
            instance = new BookApi();

        return instance;
    }

    /**
     * Passed to every handler as its owner, so handlers refer back to this same instance.
     */
    public BookApi self = this;

    /*
     * 获取书籍信息
     */
    public void getBookDetail(final int bookId, final BookCallback callback) {

        // Integers are sent as decimal strings through concatenation with "", so bookId 42 becomes
        // "42". Detail, chapter-list and purchase requests pass true as the second request
        // argument. List, slide, type, keyword and comment requests pass false.
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getBookDetail", true, params,
                    new BookDetailHandler(self, callback));
        } else {
            // Offline requests never reach the server. A null callback is skipped here, so the
            // call then does nothing at all.
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 获取书籍列表
     */
    public void getBookList(final int top, final String by,
                            final String order, final int start, String type, final String key,
                            final int num, final ListCallback callback) {
        // All seven fields are always sent. Because of the + "" concatenation, a null by, order,
        // type or key is sent as the text "null" rather than being left out.
        RequestParams params = new RequestParams();
        params.put("num", num + "");
        params.put("top", top + "");
        params.put("by", by + "");
        params.put("order", order + "");
        params.put("type", type + "");
        params.put("start", start + "");
        params.put("keyword", key + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getBookList", false, params,
                    new BookListHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /**
     * Shorthand for order "desc", type "all", an empty keyword and 10 items per page.
     */
    public void getBookList(final int top, final String by, final int start,
                            final ListCallback callback) {
        self.getBookList(top, by, "desc", start, "all", "", 10, callback);
    }

    public void getBookList(final int top, final String by, final int start,
                            String type, final ListCallback callback) {
        // Same defaults as the shortest overload, except that the caller chooses the type.
        self.getBookList(top, by, "desc", start, type, "", 10, callback);
    }

    public void getBookList(final int top, final String by, final int start,
                            String type, final String key, final ListCallback callback) {
        self.getBookList(top, by, "desc", start, type, key, 10, callback);
    }

    /**
     * Unlike the other shorthands, this one asks for 5 items per page and lets the caller set the
     * order.
     */
    public void getBookList(final int top, final String by,
                            final String order, final int start, String type,
                            final ListCallback callback) {
        self.getBookList(top, by, order, start, type, "", 5, callback);
    }


    /*
     * 获取轮番图
     */
    public void getSlideList(final ListCallback callback) {
        RequestParams params = new RequestParams();
        // The slide count is fixed at three.
        params.put("num", 3 + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getSlideList", false, params,
                    new BannerHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 获取书籍类型
     */
    public void getTypeList(final ListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("showBookNum", 3 + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getTypeList", false, params,
                    new BookSortHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }


    /*
     * 获取热搜词
     */
    public void getSearchWords(final int start, final ListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        // Page size is fixed at 20; only the start offset comes from the caller.
        params.put("num", "20");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getSearchWords", false, params,
                    new KeywordHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 获取评论列表
     */
    public void getCommentList(final int bookId, final int size,
                               final int offset, final ListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        // The caller's size is sent as num and its offset as start, the same naming the chapter
        // requests use.
        params.put("num", size + "");
        params.put("start", offset + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/getCommentList", false, params,
                    new CommentListHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 从数据库读取章节列表
     */
    private Object queryChapters(int bid, int size, int offset) {
        EntityDao d = new EntityDao(BookChaptersEntity.class);
        // findPage takes the offset before the size. Ordering by ascending chapterid keeps pages
        // in a stable order across calls. The list is returned as Object, and loadChapters casts
        // it back.
        ArrayList items = d.findPage("bid = " + bid, offset, size,
                "chapterid asc");
        d.close();
        return items;
    }

    /*
     * 请求章节列表接口
     */
    private void fetchChapters(final int bid, final int size, final int offset,
                               final boolean useCache,

                               ResultListener callback) {
        RequestParams params = new RequestParams();
        params.put("bid", bid + "");
        params.put("num", size + "");
        params.put("start", offset + "");
        if (NetworkUtil.isNetworkAvailable()) {

            // bid lets the handler tag every parsed chapter with its book. useCache decides
            // whether the handler inserts the chapters into the database.
            HttpClient.request("Index/getChapterList", true, params,
                    new ChapterPageHandler(self, callback, bid, useCache));
        } else {
            if (callback != null)
                callback.onFail("-1", "网络错误");
        }
    }

    /*
     * 加载章节列表
     */
    public void loadChapters(final int bid, final int size, final int offset,
                             final boolean useCache, ListCallback callback) {
        if (useCache) {

            ArrayList items = (ArrayList) queryChapters(bid, size, offset);
            // The stored page is used only if it holds exactly size rows. For example, size 20
            // with 12 stored rows goes to the network, because the cache may be incomplete. A size
            // of 0 also always fetches, since an empty list fails the first test.
            if (items.size() > 0 && items.size() == size) {
                PageList pageitems = new PageList();
                pageitems.addAll(items);
                // The callback is called without a null check on this path, unlike the offline
                // branches.
                callback.OnGetListDone(pageitems);
            } else {
                // A cache miss wraps the callback in BookListListener, while the no-cache branch
                // below uses BookPageListener. Both wrappers receive the reply through
                // ChapterPageHandler.
                fetchChapters(bid, size, offset, useCache,
                        new BookListListener(self, callback));
            }
        } else {
            fetchChapters(bid, size, offset, useCache,
                    new BookPageListener(self, callback));
        }
    }

    /*
     * 购买书籍
     */
    public void buyBook(final int bookId, final int type,
                        final BookCallback callback) {

        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        // The caller's type argument is sent as the coin field.
        params.put("coin", type + "");
        if (NetworkUtil.isNetworkAvailable()) {

            HttpClient.request("Index/buyBook", true, params, new ObjectHandler(
                    self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 添加评论
     */
    public void addComment(final String content, final int bookid,
                           final CommentCallback callback) {

        RequestParams params = new RequestParams();
        params.put("bid", bookid + "");
        params.put("content", content + "");
        if (NetworkUtil.isNetworkAvailable()) {

            // Unlike the other endpoints, this one goes through HttpClient.submit, and the reply
            // is parsed by StateHandler.
            HttpClient.submit("Index/addComment", true, params,
                    new StateHandler(self, callback));
        } else {
            if (callback != null)
                callback.OnAsynRequestFail("-1", "网络错误");
        }
    }

    /*
     * 页面使用的 CallBack 形式：返回原始文本（列表为 resources 与 total，章节为 Vols 与 total，
     * 详情与购买带 errorcode，轮播图为数组），不联网时以失败回调
     */
    private void send(String path, boolean auth, RequestParams params,
                      AsyncHttpRequest.CallBack callBack) {
        // Offline calls hand the CallBack to AsyncHttpRequest.fail instead of dropping it, so the
        // page always gets a reply.
        if (NetworkUtil.isNetworkAvailable()) {
            AsyncHttpRequest.request(path, auth, params, callBack);
        } else {
            AsyncHttpRequest.fail(callBack);
        }
    }

    public void getBookDetail(final int bookId, AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        send("Index/getBookDetail", true, params, callBack);
    }

    public void getBookListByType(final int top, final String by, final String order,
                                  final int start, String type, AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        // num is fixed at "5" and the keyword is empty, matching the five-per-page ListCallback
        // overload.
        params.put("num", "5");
        params.put("top", top + "");
        params.put("by", by + "");
        params.put("order", order + "");
        params.put("type", type + "");
        params.put("start", start + "");
        params.put("keyword", "");
        send("Index/getBookList", false, params, callBack);
    }

    public void getBookList(final int top, final String by, final int start,
                            AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        // Uses the same fixed values as the shortest ListCallback overload: 10 per page, order
        // "desc", type "all", empty keyword.
        params.put("num", "10");
        params.put("top", top + "");
        params.put("by", by + "");
        params.put("order", "desc");
        params.put("type", "all");
        params.put("start", start + "");
        params.put("keyword", "");
        send("Index/getBookList", false, params, callBack);
    }

    public void getSlideList(AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("num", 3 + "");
        send("Index/getSlideList", false, params, callBack);
    }

    public void getTypeList(AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("showBookNum", 3 + "");
        send("Index/getTypeList", false, params, callBack);
    }

    public void getCommentList(final int bookId, final int size, final int offset,
                               AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        params.put("num", size + "");
        params.put("start", offset + "");
        send("Index/getCommentList", false, params, callBack);
    }

    public void loadChapters(final int bid, final int size, final int offset,
                             final boolean useCache, AsyncHttpRequest.CallBack callBack) {
        // This form always requests from the server through send; the local chapter table is
        // neither read nor written here.
        RequestParams params = new RequestParams();
        params.put("bid", bid + "");
        params.put("num", size + "");
        params.put("start", offset + "");
        send("Index/getChapterList", true, params, callBack);
    }

    public void buyBook(final int bookId, final int coin, AsyncHttpRequest.CallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("bid", bookId + "");
        // Here the value is named coin, but it lands in the same request field that the
        // BookCallback form fills from its type argument.
        params.put("coin", coin + "");
        send("Index/buyBook", true, params, callBack);
    }
}
