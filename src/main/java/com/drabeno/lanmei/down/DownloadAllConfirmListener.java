/*
 * When the download-all cost prompt is confirmed, requests the whole book in mode 0 and marks it
 * downloaded; cancelling does nothing.
 */
package com.drabeno.lanmei.down;

import com.drabeno.basic.DrabenoAlertDialog;

class DownloadAllConfirmListener
  implements DrabenoAlertDialog.OnSelectClickListener
{
  final DownClickListener listener;

  DownloadAllConfirmListener(DownClickListener listener)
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
    this.listener.activity.downloadChapters(100000, 0, true, 0);
  }
}
