/*
 * Splits one chapter's text into pages of wrapped lines and draws the current page. open records
 * the book, chapter and position. loadContent then reads the text from ContentCache, paginates it
 * and picks the page holding that position. After that, nextPage and prevPage move through the
 * pages and keep readPosition at the current page's first character. The width and height fixed at
 * construction govern both layout and drawing.
 */
package com.drabeno.lanmei.bookstown;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drabeno.util.ContentCache;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 把一章正文按页面大小分成页，并把当前页连同书名、章名与时间画到画布上。readPosition 为当前页首字在正文中的位置
 */
class BookPageFactory {
	private final int width;
	private final int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int margin = 20;
	private int bookId;
	private int chapterId;
	private String time = "";
	String bookName = "";
	String chapterName = "";
	String text = "";
	/** 每页首字的位置 **/
	final ArrayList<Integer> pageStarts = new ArrayList<Integer>();
	/** 每页的行 **/
	final ArrayList<ArrayList<String>> pages = new ArrayList<ArrayList<String>>();
	int pageIndex;
	int readPosition;

	BookPageFactory(int width, int height) {
		this.width = width;
		this.height = height;
		paint.setTextSize(24);
		paint.setColor(Color.BLACK);
		infoPaint.setTextSize(16);
		infoPaint.setColor(Color.DKGRAY);
	}

	void setTime(String time) {
		this.time = time;
	}

	/** 选定要读的章与位置 **/
	void open(int bookId, int chapterId, int position) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.readPosition = position;
	}

	/**
	 * 读入本章正文并分页，停在含 readPosition 的一页
	 */
	void loadContent() throws IOException {
		text = ContentCache.read(bookId, chapterId);
		paginate();
		pageIndex = 0;
		// Moves to the last page whose start is at or below readPosition; with starts 0, 120 and
		// 250 and position 130, it stops at page 1.
		while (pageIndex + 1 < pageStarts.size() && pageStarts.get(pageIndex + 1) <= readPosition) {
			pageIndex++;
		}
		// Snaps readPosition back to that page's first character, 120 in the example, so a saved
		// position always names a page start.
		readPosition = pageStarts.get(pageIndex);
	}

	private void paginate() {
		pages.clear();
		pageStarts.clear();
		float lineHeight = paint.getTextSize() * 1.5f;
		// Space left after the margins and two info lines, divided by line height. For example,
		// height 400 gives (400 - 60 - 32) / 36 = 8 lines; the result is never less than one.
		int linesPerPage = Math.max(1, (int) ((height - 3 * margin - 2 * infoPaint.getTextSize()) / lineHeight));
		int lineWidth = width - 2 * margin;
		ArrayList<String> page = new ArrayList<String>();
		int pageStart = 0;
		int index = 0;
		while (index < text.length()) {
			// A full page is closed only when another line is about to be added, so an empty text
			// still ends with one empty page starting at 0.
			if (page.size() == linesPerPage) {
				pages.add(page);
				pageStarts.add(pageStart);
				page = new ArrayList<String>();
				pageStart = index;
			}
			int end = text.indexOf('\n', index);
			if (end < 0) {
				end = text.length();
			}
			// breakText counts the characters that fit lineWidth up to the paragraph end. At least
			// one is taken so the loop always advances, and an empty paragraph yields one empty
			// line.
			int count = Math.max(1, paint.breakText(text, index, end, true, lineWidth, null));
			page.add(text.substring(index, Math.min(index + count, end)));
			index = Math.min(index + count, end);
			// Skips the newline that ended the paragraph so it never starts a line; a wrapped line
			// stops before the newline, so this step runs only once the paragraph is done.
			if (index < text.length() && text.charAt(index) == '\n') {
				index++;
			}
		}
		// The last page is always added, even when only partly filled.
		pages.add(page);
		pageStarts.add(pageStart);
	}

	boolean hasNextPage() {
		return pageIndex + 1 < pages.size();
	}

	boolean hasPrevPage() {
		return pageIndex > 0;
	}

	/**
	 * No bounds check here; callers test hasNextPage first.
	 */
	void nextPage() {
		pageIndex++;
		readPosition = pageStarts.get(pageIndex);
	}

	/**
	 * No bounds check here; callers test hasPrevPage first.
	 */
	void prevPage() {
		pageIndex--;
		readPosition = pageStarts.get(pageIndex);
	}

	/** 当前页的正文 **/
	String pageText() {
		StringBuilder builder = new StringBuilder();
		// Requires loadContent to have run; with no pages, get(0) throws.
		for (String line : pages.get(pageIndex)) {
			builder.append(line).append('\n');
		}
		return builder.toString();
	}

	void drawPage(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF5, 0xEB, 0xD0));
		canvas.drawText(bookName + "  " + chapterName, margin, margin + infoPaint.getTextSize(), infoPaint);
		// First baseline sits below the header line plus one text size, since drawText places text
		// on its baseline.
		float y = 2 * margin + infoPaint.getTextSize() + paint.getTextSize();
		if (!pages.isEmpty()) {
			for (String line : pages.get(pageIndex)) {
				canvas.drawText(line, margin, y, paint);
				y += paint.getTextSize() * 1.5f;
			}
			// Page counter such as 3/12, placed 4 margins from the right edge on the bottom line.
			canvas.drawText((pageIndex + 1) + "/" + pages.size(), width - 4 * margin, height - margin, infoPaint);
		}
		// The string given to setTime is drawn at the left of the same bottom line.
		canvas.drawText(time, margin, height - margin, infoPaint);
	}
}
