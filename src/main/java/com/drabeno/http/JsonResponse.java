/*
 * Wraps a response body parsed as one JSON object; a body that is not a JSON object makes the
 * constructor throw JSONException.
 */
package com.drabeno.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 接口返回的 JSON 正文
 */
public class JsonResponse {

	private final JSONObject json;

	public JsonResponse(String body) throws JSONException {
		json = new JSONObject(body);
	}

	public JSONObject getJson() {
		return json;
	}
}
