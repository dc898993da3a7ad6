/*
 * Holds the tapped row and chapter while the cost prompt for a paid chapter is showing. On confirm
 * it sets downloading, changes the row's down_status text and requests the content through
 * ChapterService; SingleChapterCallback clears the flag when the request ends. Cancelling changes
 * nothing.
 */
package com.drabeno.lanmei.down;

import android.view.View;
import android.widget.TextView;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.api.ChapterService;

class SingleChapterConfirmListener
  implements DrabenoAlertDialog.OnSelectClickListener
{
  final DownActivity activity;
  /**
   * The row view is kept so that its status text can be changed after the dialog closes.
   */
  private final View view;
  private final BookChaptersEntity chapter;

  SingleChapterConfirmListener(DownActivity activity, View view, BookChaptersEntity chapter)
  {
    this.activity = activity;
    this.view = view;
    this.chapter = chapter;
  }

  @Override
  public void onClickNegativeButton()
  {
  }

  @Override
  public void onClickPositiveButton()
  {
    this.activity.downloading = true;
    ((TextView)this.view.findViewById(R.id.down_status)).setText("下载中...");
    ChapterService.getInstance().loadContent(this.chapter.bid, this.chapter.chapterid, true, new SingleChapterCallback(this));
  }
}
