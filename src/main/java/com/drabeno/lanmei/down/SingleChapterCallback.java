/*
 * Completes a single-chapter download confirmed through SingleChapterConfirmListener. A success
 * and a failure with code "-1" both refresh the chapter list so the row's status updates, and both
 * clear downloading so the next download can start. The failure also shows the message.
 */
package com.drabeno.lanmei.down;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;

class SingleChapterCallback
  implements ContentCallback
{
  final SingleChapterConfirmListener parent;

  SingleChapterCallback(SingleChapterConfirmListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
    {
      this.parent.activity.chapterAdapter.notifyDataSetChanged();
      this.parent.activity.downloading = false;
      this.parent.activity.Toast(message);
    }
  }

  @Override
  public void OnGetOneDone(BookItem item)
  {
    this.parent.activity.chapterAdapter.notifyDataSetChanged();
    this.parent.activity.downloading = false;
  }
}
