/*
 * Receives the content of one chapter in a bulk download queued through ChapterDownloadHandler. A
 * success is counted through updateProgress; a failure with code "-1" clears downloading,
 * refreshes the list and shows the message.
 */
package com.drabeno.lanmei.down;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;

class ChapterDownloadCallback
  implements ContentCallback
{
  final ChapterDownloadHandler handler;

  ChapterDownloadCallback(ChapterDownloadHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
    {
      this.handler.activity.downloading = false;
      this.handler.activity.chapterAdapter.notifyDataSetChanged();
      this.handler.activity.Toast(message);
    }
  }

  @Override
  public void OnGetOneDone(BookItem item)
  {
    this.handler.activity.updateProgress();
  }
}
