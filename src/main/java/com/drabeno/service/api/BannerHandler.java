/*
 * Turns the banner response from the async HTTP client into a PageList of BookStownEntity items
 * and passes it to a ListCallback. The client calls onSuccess with the raw body, which is decoded
 * as UTF-8 and sent to handleResponse. Transport failures go through onFailure to handleError. A
 * JSON state other than 1 reports the server's msg. Any parse error reports a generic failure. A
 * missing or null slides array gives an empty list.
 */
package com.drabeno.service.api;

import android.util.Log;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.PageList;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.drabeno.callback.ListCallback;
import com.drabeno.http.JsonResponse;

/**
 * 轮播图列表的返回处理
 */
class BannerHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    /**
     * May be null; every callback call in this class is guarded, so a null callback just drops the
     * result.
     */
    private final ListCallback callback;
    final BookApi service;

    BannerHandler(BookApi service, ListCallback callback) {
        super();
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Only writes a verbose log entry when the request starts; nothing else happens before the
        // response.
        Log.v("nihao","2222222");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // If decoding fails, the exception is only printed and the callback is never
                // called.
                handleResponse(new String(responseBody, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        handleError(error);
    }

    /**
     * 处理成功后返回的数据
     * @param message
     */
    public void handleResponse(String message) {
        try {
            JsonResponse rs=new JsonResponse(message);
            JSONObject json=rs.getJson();

            //出现了异常
            if(json.getInt("state")!=1) {
                if (callback != null) {
                    callback.OnAsynRequestFail("-1",json.getString("msg"));
                }
            } else {
                // 检查返回数据
                PageList pl=new PageList();
                // Without a usable slides array the loop is skipped and OnGetListDone still
                // receives an empty PageList.
                if(json.has("slides")&&!json.isNull("slides")){
                    JSONArray arr=json.getJSONArray("slides");
                    for(int i=0;i<arr.length();i++){
                        BookStownEntity entity=new BookStownEntity();
                        JSONObject book=arr.getJSONObject(i);
                        // These getters throw if a key is missing, so one incomplete slide fails
                        // the whole response instead of giving a partial list.
                        entity.bid=book.getInt("bid");
                        entity.bookname=book.getString("bookname");
                        entity.slide=book.getString("slide");
                        entity.typeid=book.getInt("typeid");
                        pl.add(entity);
                    }
                }
                if (callback != null)
                    callback.OnGetListDone(pl);
            }
        }  catch (Exception error) {
            // Parse errors and bad types all end here with state "-1" and the generic message.
            if (callback != null)
                callback.OnAsynRequestFail("-1","访问数据失败");
        }
    }

    /**
     * 处理失败后的错误
     * @param error
     */
    public void handleError(Throwable error) {
        if (callback != null)
            callback.OnAsynRequestFail("-1","访问数据失败");
    }
}
