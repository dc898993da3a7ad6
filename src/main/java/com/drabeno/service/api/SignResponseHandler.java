/*
 * Parses a sign-in reply for UserApi and passes the reply's sign object to
 * BookCallback.OnGetJsonDone. The body is decoded as UTF-8 and state must be 1. Otherwise the
 * server message is reported, and parse or transport errors give "-1" with a fixed message.
 */
package com.drabeno.service.api;

import java.io.UnsupportedEncodingException;

import com.drabeno.callback.BookCallback;
import com.drabeno.http.JsonResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SignResponseHandler extends AsyncHttpResponseHandler {

    private final BookCallback callback;
    final UserApi parent;

    SignResponseHandler(UserApi parent, final BookCallback callback) {
        this.parent = parent;
        this.callback = callback;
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
            JSONObject signInfo = null;
            // A missing or null sign is not a failure: the callback is still called, with null.
            if (reply.has("sign") && !reply.isNull("sign")) {
                signInfo = reply.getJSONObject("sign");
            }
            callback.OnGetJsonDone(signInfo);
        } catch (Exception e) {
            // Any parse error, including a sign value that is not an object, ends here with the
            // generic message.
            callback.OnAsynRequestFail("-1", "访问数据失败");
        }
    }

    public void handleFailure(Throwable error) {
        callback.OnAsynRequestFail("-1", "访问数据失败");
    }
}
