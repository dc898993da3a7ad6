/*
 * Handles the result of an asynchronous book-list request for a BookStown screen. It updates the
 * list, the empty view, the adapter and the paging offset. A failure with code "-1" shows the
 * message and sets footer state 2. A success appends the books and advances allvisitOffset, so the
 * next request continues after what is already shown.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

class BookStownLoadCallback
  implements ListCallback
{
  final BookStown bookStown;

  BookStownLoadCallback(BookStown bookStown)
  {
    this.bookStown = bookStown;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
    {
      this.bookStown.showMessage(message);
      this.bookStown.allvisitList.setVisibility(View.VISIBLE);
      this.bookStown.allvisitEmpty.setVisibility(View.GONE);
      this.bookStown.allvisitList.setFooterState(2);
      this.bookStown.allvisitList.onRefreshComplete();
    }
  }

  @Override
  public void OnGetListDone(ArrayList<BookItem> list)
  {
    // An offset of 0 means the first page, so the old books are cleared before the new ones are
    // added.
    if (this.bookStown.allvisitOffset == 0)
      this.bookStown.allvisitAdapter.clear();
    int size = 0;
    if (list != null)
      size = list.size();
    this.bookStown.allvisitList.onRefreshComplete();
    this.bookStown.allvisitList.setVisibility(View.VISIBLE);
    this.bookStown.allvisitEmpty.setVisibility(View.GONE);
    if (size > 0)
    {
      // The offset grows by the page size, e.g. 20 already shown plus 20 received gives 40.
      this.bookStown.allvisitOffset = (size + this.bookStown.allvisitOffset);
      this.bookStown.allvisitAdapter.addBooks(list, false);
      this.bookStown.allvisitList.setFooterState(1);
      return;
    }
    // An empty or null page sets footer state -1 and leaves the offset unchanged.
    this.bookStown.allvisitList.setFooterState(-1);
  }
}
