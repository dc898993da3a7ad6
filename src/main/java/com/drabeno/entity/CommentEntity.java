/*
 * Comment entity filled from JSON keys equal to its column names, since no field sets jsonName. It
 * can be built empty or from a reply object, and id is never read from the JSON.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;

import org.json.JSONObject;

/**
 * @功能 书评
 */
public class CommentEntity extends DrabenoEntity {
	private static final long serialVersionUID = 1L;
	@FieldInfo(fieldName = "bid")
	public int bid;
	@FieldInfo(fieldName = "content")
	public String content;
	@FieldInfo(fieldName = "title")
	public String title;
	/** 发表时间（秒） **/
	@FieldInfo(fieldName = "posttime")
	public long posttime;
	@FieldInfo(fieldName = "size")
	public long size;
	@FieldInfo(fieldName = "uid")
	public int uid;
	@FieldInfo(fieldName = "username")
	public String username;

	public CommentEntity() {
	}

	public CommentEntity(JSONObject json) {
		super(json);
	}
}
