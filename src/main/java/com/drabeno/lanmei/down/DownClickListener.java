/*
 * Handles clicks on DownActivity's header and download controls, chosen by view id. Download-all,
 * resume and range each check for a paid book and a user who is absent, not VIP or past overtime.
 * In that case they show a DrabenoAlertDialog with the coin cost and a confirm listener that
 * repeats the action; otherwise they call downloadChapters directly. Pause only swaps the buttons
 * and sets downloading, which blocks new single-chapter, download-all and range requests.
 */
package com.drabeno.lanmei.down;

import android.view.View;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.lanmei.R;

class DownClickListener
  implements View.OnClickListener
{
  final DownActivity activity;

  DownClickListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.download_all:
      // totalChapters counts the chapters listed so far, so download-all is refused until the
      // first page has arrived.
      if (this.activity.totalChapters <= 0)
      {
        this.activity.Toast("图书没有章节内容");
        return;
      }
      if (this.activity.downloading)
      {
        this.activity.Toast("下载未完成  请稍后……");
        return;
      }
      int now = (int)(System.currentTimeMillis() / 1000L);
      if ((this.activity.book.coin > 0) && ((this.activity.user == null) || (this.activity.user.isvip != 1) || (this.activity.user.overtime <= now)))
      {
        DrabenoAlertDialog.title = "提示";
        // The prompt multiplies the per-chapter price by the paid chapter count, e.g. 100 coins
        // over 30 chapters with 10 free gives 5 per chapter and a prompt of 100.
        DrabenoAlertDialog.msg = ("下载将消耗" + this.activity.book.coin * (this.activity.book.chapters - this.activity.book.freenum) + "个墨玉，是否继续？");
        DrabenoAlertDialog.confirm = "确定";
        DrabenoAlertDialog.show(this.activity, new DownloadAllConfirmListener(this));
        return;
      }
      // Offset 0 and limit 100000 fetch the whole book as one list for mode 0, and the book is
      // marked as downloaded.
      this.activity.downloadChapters(100000, 0, true, 0);
      return;
    case R.id.gt_back:
      this.activity.showExitDialog();
      return;
    case R.id.down_resume:
      int resumeTime = (int)(System.currentTimeMillis() / 1000L);
      if ((this.activity.book.coin > 0) && ((this.activity.user == null) || (this.activity.user.isvip != 1) || (this.activity.user.overtime <= resumeTime)))
      {
        DrabenoAlertDialog.title = "提示";
        DrabenoAlertDialog.msg = ("下载将消耗" + this.activity.book.coin * (this.activity.book.chapters - this.activity.book.freenum) + "个墨玉，是否继续？");
        DrabenoAlertDialog.confirm = "确定";
        DrabenoAlertDialog.show(this.activity, new ResumeConfirmListener(this));
        return;
      }
      // Resume clears downloading and fetches the whole list again in mode 1, which neither marks
      // the book nor replaces the displayed chapters.
      this.activity.resumeButton.setVisibility(View.GONE);
      this.activity.pauseButton.setVisibility(View.VISIBLE);
      this.activity.pauseButton.setText("继续下载");
      this.activity.downloadAllButton.setVisibility(View.GONE);
      this.activity.downloading = false;
      this.activity.downloadChapters(100000, 0, false, 1);
      return;
    case R.id.down_pause:
      this.activity.pauseButton.setVisibility(View.GONE);
      this.activity.resumeButton.setVisibility(View.VISIBLE);
      this.activity.downloadAllButton.setVisibility(View.GONE);
      // Setting downloading makes later download requests show the busy toast until resume clears
      // it.
      this.activity.downloading = true;
      return;
    case R.id.rangeDownload:
      int startIndex;
      int endIndex;
      try
      {
        startIndex = Integer.parseInt(this.activity.startChapterInput.getText().toString());
        endIndex = Integer.parseInt(this.activity.endChapterInput.getText().toString());
      }
      catch (NumberFormatException e)
      {
        // empty or non-numeric input is reported like a zero
        startIndex = 0;
        endIndex = 0;
      }
      // Zero, negative, empty and non-numeric input all end up here.
      if ((startIndex <= 0) || (endIndex <= 0))
      {
        this.activity.Toast("请输入大于0的整数!");
        return;
      }
      if (startIndex > endIndex)
      {
        this.activity.Toast("起始章节应小于结束章节!");
        return;
      }
      if (this.activity.downloading)
      {
        this.activity.Toast("下载未完成  请稍后……");
        return;
      }
      int currentTime = (int)(System.currentTimeMillis() / 1000L);
      int paidChapters = 0;
      // Only chapters past freenum are charged. With freenum 10, 12..20 gives 9 and 5..20 gives
      // 10. An end at or below freenum gives 0 and no prompt.
      if ((endIndex > this.activity.book.freenum) && (startIndex > this.activity.book.freenum))
        paidChapters = endIndex - startIndex + 1;
      else
        if ((endIndex > this.activity.book.freenum) && (startIndex <= this.activity.book.freenum))
          paidChapters = endIndex - this.activity.book.freenum;
      // For example, with coin 5, freenum 10 and the range 5..20, the prompt shows 50.
      if ((this.activity.book.coin > 0) && ((this.activity.user == null) || (this.activity.user.isvip != 1) || (this.activity.user.overtime <= currentTime)) && (paidChapters > 0))
      {
        DrabenoAlertDialog.title = "提示";
        DrabenoAlertDialog.msg = ("下载将消耗" + paidChapters * this.activity.book.coin + "个墨玉，是否继续？");
        DrabenoAlertDialog.confirm = "确定";
        DrabenoAlertDialog.show(this.activity, new RangeDownloadConfirmListener(this, endIndex, startIndex));
        return;
      }
      // Chapter numbers are one-based, so the range 5..20 becomes offset 4 and limit 16.
      this.activity.downloadChapters(endIndex - startIndex + 1, startIndex - 1, true, 0);
    }
  }
}
