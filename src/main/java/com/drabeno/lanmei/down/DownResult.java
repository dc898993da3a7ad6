/*
 * Carries a chapter-list result from ListLoadCallback to DownListHandler: code and message on
 * failure, chapters on success.
 */
package com.drabeno.lanmei.down;

import com.drabeno.callback.BookItem;

import java.util.ArrayList;

public class DownResult
{
  final DownActivity activity;
  String code;
  String message;
  ArrayList<BookItem> chapters;

  public DownResult(DownActivity activity)
  {
    this.activity = activity;
    this.code = "";
    this.message = "";
    this.chapters = null;
  }
}
