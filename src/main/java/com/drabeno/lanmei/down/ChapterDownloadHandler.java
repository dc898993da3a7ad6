/*
 * Handler that fetches chapter content for messages whose what is 100 and whose obj is a
 * BookChaptersEntity; any other what is ignored.
 */
package com.drabeno.lanmei.down;

import android.os.Handler;
import android.os.Message;

import com.drabeno.util.ContentCache;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.service.api.ChapterService;

class ChapterDownloadHandler extends Handler
{
  final DownActivity activity;

  ChapterDownloadHandler(DownActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 100:
      BookChaptersEntity chapter = (BookChaptersEntity)message.obj;
      // A chapter already in ContentCache is not fetched again but still counts toward progress,
      // so downloadedCount can still reach totalChapters.
      if (ContentCache.isDownloaded(chapter.bid, (int)chapter.chapterid))
      {
        this.activity.updateProgress();
        return;
      }
      // ChapterDownloadCallback advances the progress when this content arrives.
      ChapterService.getInstance().loadContent(chapter.bid, chapter.chapterid, true, new ChapterDownloadCallback(this));
    }
  }
}
