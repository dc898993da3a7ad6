/*
 * Bookmark entity; neither field is annotated, so the reflective JSON and column mapping skips
 * both.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;

/**
 * @功能 书签
 */
public class BookMarkEntity extends DrabenoEntity {
	private static final long serialVersionUID = 1L;
	public String bookMarkName;
	public String chapterName;
}
