/*
 * Receives the chapter list requested by DownActivity.downloadChapters and starts a DownloadThread
 * over it. Both modes show the progress bar and the pause button and hide the resume and
 * download-all buttons. They reset downloadedCount and set totalChapters to the list size, which
 * updateProgress uses as its denominator. Mode 0 also replaces the adapter's chapters and
 * DownActivity.chapters with the list; mode 1 leaves the displayed list alone. A failure with code
 * "-1" only shows a toast.
 */
package com.drabeno.lanmei.down;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

class ChapterLoadCallback
  implements ListCallback
{
  final DownActivity activity;
  // 0: start a new download and show the loaded chapters, 1: resume a download
  private final int mode;
  /**
   * Zero-based offset that was passed to the chapter request.
   */
  private final int startIndex;

  ChapterLoadCallback(DownActivity activity, int mode, int startIndex)
  {
    this.activity = activity;
    this.mode = mode;
    this.startIndex = startIndex;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
      this.activity.Toast("获取章节信息失败，请重试……");
  }

  @Override
  public void OnGetListDone(ArrayList<BookItem> list)
  {
    if (this.mode == 0)
    {
      this.activity.progressBar.setVisibility(View.VISIBLE);
      this.activity.pauseButton.setVisibility(View.VISIBLE);
      this.activity.pauseButton.setText("下载中...");
      this.activity.resumeButton.setVisibility(View.GONE);
      this.activity.downloadAllButton.setVisibility(View.GONE);
      this.activity.chapterAdapter.clearChapters();
      // The adapter is given a one-based start, e.g. offset 4 for a range that begins at chapter 5
      // gives 5.
      this.activity.chapterAdapter.startIndex = (this.startIndex + 1);
      this.activity.chapterAdapter.addChapters(list, false);
      this.activity.chapters = list;
      this.activity.downloadedCount = 0;
      this.activity.totalChapters = list.size();
      new DownloadThread(this.activity, list).start();
      return;
    }
    if (this.mode == 1)
    {
      this.activity.progressBar.setVisibility(View.VISIBLE);
      this.activity.pauseButton.setVisibility(View.VISIBLE);
      this.activity.pauseButton.setText("下载中...");
      this.activity.resumeButton.setVisibility(View.GONE);
      this.activity.downloadAllButton.setVisibility(View.GONE);
      this.activity.downloadedCount = 0;
      this.activity.totalChapters = list.size();
      new DownloadThread(this.activity, list).start();
    }
  }
}
