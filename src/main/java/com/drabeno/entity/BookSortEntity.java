/*
 * Category entity filled from JSON: typeid goes to tid, sortname to typename, and books to the
 * JSONArray books. books is transient, so serializing the entity drops the book list.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能 书籍分类，books 为该分类的前几本书
 */
public class BookSortEntity extends DrabenoEntity {
	private static final long serialVersionUID = 1L;
	@FieldInfo(fieldName = "tid", jsonName = "typeid")
	public int tid;
	@FieldInfo(fieldName = "typename", jsonName = "sortname")
	public String typename;
	@FieldInfo(fieldName = "books")
	public transient JSONArray books;

	public BookSortEntity() {
	}

	public BookSortEntity(JSONObject json) {
		super(json);
	}
}
