/*
 * Lists every chapter of one book, 20 per request, in the comment-list layout with its comment
 * controls hidden. onCreate reads the bid, shelf flag, name, chapter count and price that
 * BookDetail sends. refresh then either shows the error view with a retry or builds the adapter
 * and requests the first page. Each load-more request continues from offset, which grows by the
 * length of each page. openReader passes the stored book values and the picked chapter to
 * ReadBook.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.ChapterAdapter;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.BookApi;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.DefineListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterList extends DrabenoActivity {
    public ChapterList self = this;
    UserEntity currentUser = null;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        currentUser = DrabenoService.getInstance().getLoginUser(self);
        self.setContentView(R.layout.bookstown_comment_list);
        loadingView = self.findViewById(R.id.errorView);
        contentView = self.findViewById(R.id.contentView);
        chapterListView = (DefineListView)self.findViewById(R.id.loading);
        chapterListView.setVisibility(View.GONE);

        titleBar = (RelativeLayout)findViewById(R.id.header_back);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.header_title)).setText("所有章节");
        Intent itn = getIntent();
        // Missing int extras read as 0, for the bid and for the defaults given below.
        bookId=itn.getExtras().getInt("bid");
        isAddBook=itn.getIntExtra("isAddBook", 0);
        bookName=itn.getStringExtra("bookname");
        chapterCount=itn.getIntExtra("chapters", 0);
        coinPrice=itn.getIntExtra("coin", 0);

        // The layout is shared with CommentList, so the comment search and edit controls are
        // hidden here.
        findViewById(R.id.commentFind).setVisibility(View.GONE);
        findViewById(R.id.commentEdit).setVisibility(View.GONE);
        moreButton=(Button)findViewById(R.id.loadMoreCommentButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        refresh();
    }
    public int chapterCount;
    public int coinPrice;
    private String bookName;
    private Button moreButton;
    private View loadingView;
    int bookId;
    int offset = 0;
    private int isAddBook=0;
    DefineListView chapterListView;
    ChapterAdapter chapterAdapter;
    private RelativeLayout titleBar;
    View contentView;

    final void refresh(){
        if (!NetworkUtil.isNetworkAvailable()) {
            // loadingView holds the errorView, so offline this shows the error view and hides the
            // content.
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
            Toast("网络错误");
            return;
        }
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        self.initList();
    }

    public void initList(){
        chapterAdapter = new ChapterAdapter(self);
        chapterAdapter.viewMode=2;
        // Priced books (coin above 0) get selectMode 1, as in BookDetail. Here viewMode is 2
        // instead of the preview's 1.
        if(coinPrice>0){
            chapterAdapter.selectMode=1;
        }
        chapterListView.setVisibility(View.VISIBLE);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnMoreListener(new DefineListView.OnMoreListener() {
            @Override
            public void onMore() {
                loadChapters();
            }
        });
        loadChapters();
    }

    public void openReader(BookChaptersEntity ce){
        Intent itn= new Intent(self, ReadBook.class);
        itn.putExtra("isAddBook", isAddBook);
        itn.putExtra("bid", bookId);
        itn.putExtra("bookname", bookName);
        itn.putExtra("chapters", chapterCount);
        itn.putExtra("chapterId", (int)ce.chapterid);
        itn.putExtra("chapterName", ce.chaptername);
        self.startActivity(itn);
    }


    public void loadChapters(){
        BookApi.getInstance().loadChapters(bookId, 20, offset, false, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                JSONArray list = null;
                JSONObject json = null;
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("Vols");
                    if(list!=null&&list.length()>0){
                        offset+=list.length();
                        chapterAdapter.initData(list);
                        // Example: with total 55, two pages of 20 bring offset to 40 and load-more
                        // stays on. A last page of 15 makes offset 55, which is not below 55, so
                        // the footer reports no more.
                        if(offset<json.getInt("total")){
                            chapterListView.onLoadComplete();
                        }else{
                            chapterListView.FooterNoMore();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The answer is parsed before status is checked. Only an answer with no usable
                // list reaches this test: a failed status gives a toast, and a successful empty
                // answer ends the list.
                if(!status){
                    Toast("网络错误");
                    return;
                }
                chapterListView.FooterNoMore();
            }
        });
    }
}
