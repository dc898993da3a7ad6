/*
 * Receives the recommend page data, marks host.loaded, and hands the data to bindData after
 * casting the list to PageList. Failure code "-1" shows a toast and makes the list visible with
 * footer state 1; other codes do nothing.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;
import com.drabeno.entity.PageList;

import java.util.ArrayList;

class RecommendLoadCallback implements ListCallback {
            final Recommend host;

            RecommendLoadCallback(Recommend recommend) {
                this.host = recommend;
            }

            @Override
            public void OnAsynRequestFail(String code, String message) {
                if(code.equals("-1")) {
                    this.host.Toast(message);
                    this.host.listView.setVisibility(View.VISIBLE);
                    this.host.contentView.setVisibility(View.GONE);
                    this.host.listView.setFooterState(1);
                }

            }

            @Override
            public void OnGetListDone(ArrayList<BookItem> items) {
                this.host.loaded = true;
                // A null list passes the cast and reaches bindData as a null pageList.
                this.host.pageList = (PageList)items;
                this.host.bindData();
            }
        }
