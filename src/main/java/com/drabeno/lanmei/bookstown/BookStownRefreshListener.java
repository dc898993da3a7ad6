/*
 * Forwards a pull-to-refresh on a BookStown screen to its loadCategories call and keeps no state
 * of its own.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.widget.OnRefreshListener;

class BookStownRefreshListener
  implements OnRefreshListener
{
  final BookStown bookStown;

  BookStownRefreshListener(BookStown activity)
  {
    this.bookStown = activity;
  }

  @Override
  public void onRefresh()
  {
    bookStown.loadCategories();
  }
}
