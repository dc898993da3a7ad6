/*
 * Completes a single-chapter download started by DownActivity.downloadChapter. Both a success and
 * a failure with code "-1" refresh the chapter list and clear the downloading flag, so another
 * chapter can be started; the failure also shows the message.
 */
package com.drabeno.lanmei.down;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;

class ChapterClickCallback
  implements ContentCallback
{
  final DownActivity activity;

  ChapterClickCallback(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
    {
      this.activity.chapterAdapter.notifyDataSetChanged();
      this.activity.downloading = false;
      this.activity.Toast(message);
    }
  }

  @Override
  public void OnGetOneDone(BookItem item)
  {
    this.activity.chapterAdapter.notifyDataSetChanged();
    this.activity.downloading = false;
  }
}
