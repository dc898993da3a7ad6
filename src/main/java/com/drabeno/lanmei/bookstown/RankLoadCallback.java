/*
 * Applies the result of a ranking page request to the host Rank. It appends books to rankAdapter
 * and adds their count to host.offset, so the next loadRank continues after them. A failure reacts
 * only when the code is "-1", showing a toast and footer state 1.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

class RankLoadCallback implements ListCallback {
            final Rank host;

            RankLoadCallback(Rank rank) {
                this.host = rank;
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
                // A null list is treated as 0 books; a page of 0 sets footer state -1 and leaves
                // offset unchanged.
                int size = items != null?items.size():0;
                this.host.listView.setVisibility(View.VISIBLE);
                this.host.contentView.setVisibility(View.GONE);
                if(size > 0) {
                    this.host.offset += size;
                    this.host.rankAdapter.addBooks(items, false);
                    this.host.listView.setFooterState(1);
                } else {
                    this.host.listView.setFooterState(-1);
                }

            }
        }
