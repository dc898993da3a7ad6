/*
 * Opens ReadBook at the tapped chapter of DownActivity's list. The intent carries the book's bid,
 * name and chapter count, plus the chapter's id and name.
 */
package com.drabeno.lanmei.down;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.lanmei.bookstown.ReadBook;

class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownActivity activity;

  ChapterItemClickListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position 0 is the list header
    BookChaptersEntity chapter = (BookChaptersEntity)this.activity.chapterAdapter.getItem(position - 1);
    Intent intent = new Intent(this.activity, ReadBook.class);
    // This screen always passes isAddBook as 1.
    intent.putExtra("isAddBook", 1);
    intent.putExtra("bid", this.activity.book.bid);
    intent.putExtra("bookname", this.activity.book.bookname);
    intent.putExtra("chapters", this.activity.book.chapters);
    // chapterid is narrowed to int here, the same cast DownActivity uses with ContentCache.
    intent.putExtra("chapterId", (int)chapter.chapterid);
    intent.putExtra("chapterName", chapter.chaptername);
    this.activity.startActivity(intent);
  }
}
