/*
 * Handles the load-more gesture for a BookStown list by setting the category footer to state 0 and
 * asking BookStown to load categories; scroll changes are ignored.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.widget.OnLoadMoreListener;

class BookStownLoadMoreListener
  implements OnLoadMoreListener
{
  final BookStown bookStown;

	BookStownLoadMoreListener(BookStown activity)
  {
    this.bookStown = activity;
  }

  @Override
  public void onLoadMore()
  {
    this.bookStown.categoryList.setFooterState(0);
    this.bookStown.loadCategories();
  }

  @Override
  public void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
  }
}
