/*
 * Walks the chapter list on its own thread, posting each chapter to the activity's chapterHandler.
 * It then polls ContentCache every 50 ms, up to 200 times, until that chapter's file has content.
 * The activity's downloading flag is read before each chapter, and the thread ends once it is
 * true. An interrupt while waiting also ends it.
 */
package com.drabeno.lanmei.down;

import com.drabeno.callback.BookItem;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.util.ContentCache;

import java.util.ArrayList;

/**
 * 逐章交给 chapterHandler 下载，每章等到存入缓存（最多 10 秒）再下一章；暂停后停止
 */
class DownloadThread extends Thread {
	final DownActivity activity;
	private final ArrayList<BookItem> chapters;

	DownloadThread(DownActivity activity, ArrayList<BookItem> chapters) {
		this.activity = activity;
		this.chapters = chapters;
	}

	@Override
	public void run() {
		for (BookItem item : chapters) {
			if (activity.downloading) {
				return;
			}
			BookChaptersEntity chapter = (BookChaptersEntity) item;
			activity.chapterHandler.obtainMessage(activity.chapterMessageWhat, chapter).sendToTarget();
			try {
				// 200 polls of 50 ms cap the wait at 10 seconds; after that the next chapter is
				// sent whether or not the file exists.
				for (int i = 0; i < 200 && !ContentCache.isDownloaded(chapter.bid, (int) chapter.chapterid); i++) {
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
