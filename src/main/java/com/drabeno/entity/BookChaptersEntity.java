/*
 * Maps one chapter row of the chapters table to fields through @FieldInfo, with content kept in a
 * Text column. makeBookChaptersEntity builds an entity from a chapter JSON object plus a book id
 * that the caller supplies.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfo;
import com.drabeno.basic.DrabenoEntity.FieldType;
import com.drabeno.basic.DrabenoEntity.TableInfo;

import org.json.JSONObject;

/**
 * @功能 小说章节信息表
 */
@TableInfo(tableName = "chapters")
public class BookChaptersEntity extends DrabenoEntity{

	/** @Fields serialVersionUID : 序列号 */
	private static final long serialVersionUID = 1L;

	/** 章节ID **/
	@FieldInfo(fieldName = "chapterid")
	public long chapterid;
	/** 小说ID **/
	@FieldInfo(fieldName = "bid")
	public int bid;
	/** 章节名称 **/
	@FieldInfo(fieldName = "chaptername")
	public String chaptername;
	/** 章节排序 **/
	@FieldInfo(fieldName = "chapterorder")
	public String chapterorder;
	/** 章节类型 **/
	@FieldInfo(fieldName = "chaptertype")
	public int chaptertype;
	/** 大小 **/
	@FieldInfo(fieldName = "size")
	public long size;
	/** 是否购买 **/
	@FieldInfo(fieldName = "isbuy")
	public int isbuy;
	/** 内容地址 **/
	@FieldInfo(fieldName = "contenturl")
	public String contenturl;
	/** 内容 **/
	@FieldInfo(fieldName = "content",fieldType = FieldType.Text)
	public String content;

	/**
	 * 由章节 JSON 生成
	 */
	public static BookChaptersEntity makeBookChaptersEntity(JSONObject json, int bid) {
		BookChaptersEntity entity = new BookChaptersEntity();
		// The book id comes from the argument, not from the JSON, so each chapter carries whatever
		// id its caller gives.
		entity.bid = bid;
		// When a key is missing, optLong and optInt give 0 and optString gives an empty string.
		entity.chapterid = json.optLong("chapterid");
		entity.chaptername = json.optString("chaptername");
		entity.chapterorder = json.optString("chapterorder");
		entity.chaptertype = json.optInt("chaptertype");
		entity.size = json.optLong("size");
		entity.isbuy = json.optInt("isbuy");
		// The content address and text are always blank here, because this method never reads them
		// from the JSON.
		entity.contenturl = "";
		entity.content = "";
		return entity;
	}
}
