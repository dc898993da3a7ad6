/*
 * Holds a confirmed chapter range and, on the positive button, downloads it in mode 0 with the
 * book marked as downloaded.
 */
package com.drabeno.lanmei.down;

import com.drabeno.basic.DrabenoAlertDialog;

class RangeDownloadConfirmListener
  implements DrabenoAlertDialog.OnSelectClickListener
{
  final DownClickListener listener;
  private final int endChapter;
  private final int startChapter;

  /**
   * The end chapter comes before the start in this parameter list.
   */
  RangeDownloadConfirmListener(DownClickListener listener, int endChapter, int startChapter)
  {
    this.listener = listener;
    this.endChapter = endChapter;
    this.startChapter = startChapter;
  }

  @Override
  public void onClickNegativeButton()
  {
  }

  @Override
  public void onClickPositiveButton()
  {
    // The one-based range 5..20 becomes limit 16 from offset 4.
    this.listener.activity.downloadChapters(this.endChapter - this.startChapter + 1, this.startChapter - 1, true, 0);
  }
}
