/*
 * Wraps a chapter-page response in a DownResult and posts it with what 1 to
 * DownActivity.listHandler, so DownListHandler updates the views on its own thread. Of the
 * failures, only code "-1" is posted. A success is posted even when the list is null or empty.
 */
package com.drabeno.lanmei.down;

import android.os.Message;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

class ListLoadCallback
  implements ListCallback
{
  final DownActivity activity;

  ListLoadCallback(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void OnAsynRequestFail(String code, String message)
  {
    if (code.equals("-1"))
    {
      DownResult result = new DownResult(this.activity);
      result.code = code;
      result.message = message;
      Message msg = new Message();
      msg.obj = result;
      msg.what = 1;
      this.activity.listHandler.sendMessage(msg);
    }
  }

  @Override
  public void OnGetListDone(ArrayList<BookItem> list)
  {
    DownResult result = new DownResult(this.activity);
    result.chapters = list;
    Message msg = new Message();
    msg.obj = result;
    msg.what = 1;
    this.activity.listHandler.sendMessage(msg);
  }
}
