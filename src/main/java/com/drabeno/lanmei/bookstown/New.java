/*
 * Shows a paged list of books ordered by last update, in the page_listview layout. The adapter is
 * created once in onCreate. refresh then either shows the error view with a retry or shows
 * contentView and requests the first page. The first non-empty page replaces contentView with the
 * list. offset grows by each page's length until it reaches "total".
 */
package com.drabeno.lanmei.bookstown;

import android.os.Bundle;
import android.view.View;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.api.BookApi;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.DefineListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New extends DrabenoActivity {
    private View loadingView;
    DefineListView listView;
    BookListAdapter lastupdateAdapter;
    View contentView;
    public New self = this;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        self.setContentView(R.layout.page_listview);
        loadingView = self.findViewById(R.id.errorView);
        listView = (DefineListView)self.findViewById(R.id.loading);
        contentView = self.findViewById(R.id.contentView);
        // Built once, so a retry through refresh reuses this adapter and the current offset.
        lastupdateAdapter = new BookListAdapter(self, SortMode.Lastupdate);
        refresh();
    }
    int offset = 0;
    private void initList(){
        listView.setAdapter(lastupdateAdapter);
        listView.setOnMoreListener(new DefineListView.OnMoreListener() {
            @Override
            public void onMore() {
                loadLastupdate();
            }
        });
        loadLastupdate();
    }

    final void loadLastupdate(){
        BookApi.getInstance().getBookList(0, "lastupdate", offset, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {

                // A failed status, unparsable text or an empty page changes nothing and shows no
                // toast. Before any page arrives, contentView stays in view.
                JSONArray list = null;
                JSONObject json = null;
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("resources");
                    if(list!=null&&list.length()>0){
                        offset += list.length();
                        lastupdateAdapter.initData(list);
                        listView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        // Example: with total 30, a page of 20 gives offset 20 and load-more stays
                        // on. A page of 10 gives 30, and the footer reports no more.
                        if(json.getInt("total")<=offset){
                            listView.FooterNoMore();
                        }else{
                            listView.onLoadComplete();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * The list is hidden in both branches. Online, contentView is shown and the first page is
     * requested; a page that arrives shows the list in its place.
     */
    final void refresh(){
        if (!NetworkUtil.isNetworkAvailable()) {
            listView.setVisibility(View.GONE);
            // loadingView holds the errorView, so offline this shows the error view with its
            // refresh button.
            loadingView.setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            Toast("网络错误");
            return;
        }
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        self.initList();
    }
}
