/*
 * Runs the resume action once its cost prompt is confirmed. It shows the pause button with the
 * continue label, hides resume and download-all, clears downloading and fetches the whole list
 * again in mode 1 without marking the book. Cancelling leaves the paused state in place.
 */
package com.drabeno.lanmei.down;

import android.view.View;

import com.drabeno.basic.DrabenoAlertDialog;

class ResumeConfirmListener
  implements DrabenoAlertDialog.OnSelectClickListener
{
  final DownClickListener listener;

  ResumeConfirmListener(DownClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClickNegativeButton()
  {
  }

  @Override
  public void onClickPositiveButton()
  {
    this.listener.activity.resumeButton.setVisibility(View.GONE);
    this.listener.activity.pauseButton.setVisibility(View.VISIBLE);
    this.listener.activity.pauseButton.setText("继续下载");
    this.listener.activity.downloadAllButton.setVisibility(View.GONE);
    this.listener.activity.downloading = false;
    this.listener.activity.downloadChapters(100000, 0, false, 1);
  }
}
