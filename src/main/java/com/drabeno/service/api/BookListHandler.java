/*
 * Parses the book-list reply for BookApi and delivers the books to a ListCallback as a PageList.
 * Along the way it stores each book whose bid is not yet in the local database. The body is
 * decoded as UTF-8. A state other than 1 reports the server's message. Transport failures and any
 * parse error both report "-1" with a fixed message.
 */
package com.drabeno.service.api;

import android.util.Log;

import com.drabeno.callback.ListCallback;
import com.drabeno.http.JsonResponse;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.PageList;
import com.drabeno.service.db.EntityDao;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BookListHandler extends AsyncHttpResponseHandler {

    private final ListCallback callback;
    final BookApi owner;

    BookListHandler(BookApi owner, final ListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        Log.v("nihao", "111111111");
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
        EntityDao bookdao = null;
        try {
            JsonResponse json = new JsonResponse(text);
            JSONObject reply = json.getJson();
            int state = reply.getInt("state");
            // Only this early failure path checks the callback for null; later paths call it
            // directly.
            if (state != 1) {
                if (callback != null) {
                    callback.OnAsynRequestFail("-1", reply.getString("msg"));
                }
                return;
            }
            PageList pageitems = new PageList();
            // A missing or null bookList is not an error: the callback receives an empty page.
            if (reply.has("bookList") && !reply.isNull("bookList")) {
                JSONArray list = reply.getJSONArray("bookList");

                // 缓存数据
                bookdao = new EntityDao(BookStownEntity.class);
                for (int i = 0; i < list.length(); i++) {
                    BookStownEntity item = new BookStownEntity();

                    JSONObject book = list.getJSONObject(i);
                    item.bid = book.getInt("bid");
                    item.author = book.getString("author");
                    item.bookname = book.getString("bookname");
                    item.chapters = book.getInt("chapters");
                    item.fullflag = book.getInt("fullflag");
                    item.lastchapter = book.getString("lastchapter");
                    item.pic = book.getString("pic");
                    item.lastupdate = book.getInt("lastupdate");
                    item.typeid = book.getInt("typeid");
                    item.coin = book.getInt("coin");
                    item.freenum = book.getInt("freenum");
                    pageitems.add(item);

                    // Existence is checked by bid alone, with a limit of one row. Books already
                    // stored are not updated with newer fields from this reply.
                    ArrayList bookinfo = bookdao.find("bid=" + item.bid, 1,
                            "");

                    if (bookinfo == null || bookinfo.size() <= 0) {
                        bookdao.insert(item);
                    }

                }
            }
            callback.OnGetListDone(pageitems);
        } catch (Exception e) {
            callback.OnAsynRequestFail("-1", "访问数据失败");
        } finally {
            // Runs on every path, including failures after the database was opened. The early
            // state-check return leaves the DAO null, so there is nothing to close there.
            if (bookdao != null) {
                bookdao.close();
            }
        }
    }

    public void handleFailure(Throwable error) {
        callback.OnAsynRequestFail("-1", "访问数据失败");
    }
}
