/*
 * Applies a page of chapters that ListLoadCallback posts with what 1, running on the handler's
 * thread. A failure with code "-1" shows the list with footer state 1 and a toast. A non-empty
 * page advances loadedCount and totalChapters by its size and is appended to the adapter. An empty
 * or null page sets footer state -1.
 */
package com.drabeno.lanmei.down;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabeno.callback.BookItem;

import java.util.ArrayList;

class DownListHandler extends Handler
{
  final DownActivity activity;

  DownListHandler(DownActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    DownResult result = (DownResult)message.obj;
    switch (message.what)
    {
    default:
      return;
    case 1:
      if (result.code.equals("-1"))
      {
        this.activity.contentView.setVisibility(View.GONE);
        this.activity.chapterList.setVisibility(View.VISIBLE);
        this.activity.chapterList.setFooterState(1);
        this.activity.Toast(result.message);
        return;
      }
      ArrayList<BookItem> loaded = result.chapters;
      this.activity.contentView.setVisibility(View.GONE);
      this.activity.chapterList.setVisibility(View.VISIBLE);
      int size = 0;
      if (loaded != null)
        size = loaded.size();
      if (size > 0)
      {
        // E.g. after two pages of 20, loadedCount is 40, the offset LoadMoreListener requests
        // next.
        this.activity.loadedCount += size;
        this.activity.totalChapters += size;
        this.activity.chapterAdapter.addChapters(loaded, false);
        this.activity.chapters = loaded;
        this.activity.chapterList.setFooterState(1);
        return;
      }
      this.activity.chapterList.setFooterState(-1);
      return;
    }
  }
}
