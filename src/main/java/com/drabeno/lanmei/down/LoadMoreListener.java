/*
 * When the chapter list asks for more, sets the footer to state 0 and requests the next 20
 * chapters starting at loadedCount; scrolls are ignored.
 */
package com.drabeno.lanmei.down;

import com.drabeno.widget.OnMoreListener;

class LoadMoreListener
  implements OnMoreListener
{
  final DownActivity activity;

  LoadMoreListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMore()
  {
    this.activity.chapterList.setFooterState(0);
    this.activity.loadChapters(this.activity.loadedCount, 20);
  }

  @Override
  public void onScroll(int left, int top, int oldLeft, int oldTop)
  {
  }
}
