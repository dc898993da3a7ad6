/*
 * A plain ArrayList of BookItems, given its own type with a fixed serialVersionUID.
 */
package com.drabeno.entity;

import com.drabeno.callback.BookItem;

import java.util.ArrayList;

/**
 * @功能 一页列表数据
 */
public class PageList extends ArrayList<BookItem> {
	private static final long serialVersionUID = 1L;
}
