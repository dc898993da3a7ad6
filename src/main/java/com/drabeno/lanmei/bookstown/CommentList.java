/*
 * Lists the comments of the book whose bid arrives in the intent, 15 per request, in the same
 * shared layout as ChapterList. refresh either shows the error view with a retry or builds the
 * adapter and asks for the first page. Each non-empty answer advances offset by its length. It
 * then either keeps load-more on or ends the list once offset reaches "total".
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.UserEntity;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.CommentAdapter;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.BookApi;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.DefineListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList extends DrabenoActivity {
    public CommentList self = this;
    UserEntity currentUser = null;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        currentUser = DrabenoService.getInstance().getLoginUser(self);
        self.setContentView(R.layout.bookstown_comment_list);
        loadingView = self.findViewById(R.id.errorView);
        contentView = self.findViewById(R.id.contentView);
        commentListView = (DefineListView)self.findViewById(R.id.loading);
        commentListView.setVisibility(View.GONE);

        titleBar = (RelativeLayout)findViewById(R.id.header_back);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.header_title)).setText("评论列表");
        Intent itn = getIntent();
        // A missing "bid" extra reads as 0.
        bookId=itn.getExtras().getInt("bid");

        moreButton=(Button)findViewById(R.id.loadMoreCommentButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        refresh();
    }
    private Button moreButton;
    CommentAdapter commentAdapter;
    private View loadingView;
    int bookId;
    int offset = 0;
    DefineListView commentListView;
    private RelativeLayout titleBar;
    View contentView;

    final void refresh(){
        if (!NetworkUtil.isNetworkAvailable()) {
            // loadingView holds the errorView, so offline the error view replaces the content
            // until retry succeeds.
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        commentAdapter = new CommentAdapter(self);
        commentListView.setVisibility(View.VISIBLE);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnMoreListener(new DefineListView.OnMoreListener() {
            @Override
            public void onMore() {
                loadComments();
            }
        });
        loadComments();
    }


    public void loadComments(){
        // Asks for 15 comments starting at offset, which counts every comment received so far.
        BookApi.getInstance().getCommentList(bookId, 15, offset, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                JSONArray list = null;
                JSONObject json = null;
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("resources");
                    if(list!=null&&list.length()>0){
                        offset+=list.length();
                        commentAdapter.initData(list);
                        // Example: with total 20, a first page of 15 gives offset 15 and load-more
                        // stays on. A second page of 5 gives 20, and the footer reports no more.
                        if(offset<json.getInt("total")){
                            commentListView.onLoadComplete();
                        }else{
                            commentListView.FooterNoMore();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Parsing runs before the status check. Only an answer with no usable list reaches
                // here: a failed status gives a toast, and a successful empty answer ends the list
                // and sets the more button's text to the nodata string.
                if(!status){
                    Toast("网络错误");
                    return;
                }
                commentListView.FooterNoMore();
                moreButton.setText(R.string.nodata);
            }
        });
    }
}
