/*
 * Shows one book's detail screen, built from the BookStownEntity passed in the "bookDetail" extra.
 * After a network check it starts separate async requests for the book detail, three comments,
 * latest books of the same type and the first chapters. The detail answer is kept in bookJson, and
 * later steps read it: storing the book's local row, adding to the shelf and the buy-and-read
 * flow. Shelf state is read again from the local BookStownEntity table on each check, and
 * refreshButtons turns it into the visible button pair and into addedFlag. addedFlag is then sent
 * on to the chapter list, comment list and reader screens.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.ChapterAdapter;
import com.drabeno.lanmei.adapter.CommentAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.BookApi;
import com.drabeno.service.api.ChapterService;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.NetworkUtil;
import com.drabeno.util.StringUtil;
import com.drabeno.widget.BuyBookDialog;
import com.drabeno.widget.ListViewNoScroll;
import com.drabeno.widget.RemoteImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetail extends DrabenoActivity{


    /**
     * Lets the anonymous listeners and callbacks below refer to this activity without writing
     * BookDetail.this.
     */
    BookDetail self = this;
    View loadingView;
    ScrollView scrollView;
    UserEntity currentUser = null;
    /**
     * Set to 1 or 0 by each refreshButtons call, from the local shelf row. It is sent as the
     * "isAddBook" extra, so it reflects the shelf state as of the last refreshButtons call.
     */
    int addedFlag=0;
    private RelativeLayout backLayout;

    @Override
    public void onResume(){
        super.onResume();
        // Reads the login user again on each resume, so the field matches the login state after
        // the user comes back from another screen.
        currentUser = DrabenoService.getInstance().getLoginUser(self);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        currentUser = DrabenoService.getInstance().getLoginUser(self);
        setContentView(R.layout.bookstown_detail);

        backLayout = (RelativeLayout)findViewById(R.id.header_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.header_title)).setText("图书详情");
        errorView=self.findViewById(R.id.errorView);

        scrollView=(ScrollView)self.findViewById(R.id.detailcontent);
        // The content stays hidden until loadBookInfo gets a detail answer with errorcode 0.
        scrollView.setVisibility(View.GONE);
        // The extra's bid, bookname, typeid, chapters and coin are read directly in the code
        // below. Only bid and bookname are filled in when the banner in BookStown opens this
        // screen.
        bookEntity = (BookStownEntity)getIntent().getSerializableExtra("bookDetail");

        loadData();
    }

    /**
     * Offline, the error view is shown and its refresh button calls this method again. Online, the
     * loading dialog opens and initViews runs. The dialog is closed only in loadBookInfo's
     * callback.
     */
    final void loadData(){
        if (!NetworkUtil.isNetworkAvailable()) {
            errorView.setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });

            Toast("网络错误");
            return;
        }else{
            errorView.setVisibility(View.GONE);
        }

        DrabenoAlertDialog.loadDialog(self);
        // A retry after going offline runs initViews again, which rebinds listeners, builds new
        // adapters and sends every request again.
        self.initViews();
    }
    View errorView;

    BookStownEntity bookEntity;

    public void initViews(){
        coverImage=(RemoteImageView)findViewById(R.id.bookCover);

        nameLabel=(TextView)findViewById(R.id.bookName);
        authorLabel=(TextView)findViewById(R.id.bookAuthor);
        statusLabel=(TextView)findViewById(R.id.bookStatus);
        hiddenLabel=(TextView)findViewById(R.id.bookHiddenLabel);
        // Shown again only when the detail answer carries a nonzero errorcode.
        hiddenLabel.setVisibility(View.GONE);

        priceLabel=(TextView)findViewById(R.id.bookPrice);
        visitLabel=(TextView)findViewById(R.id.bookVisit);

        addShelfButton=(Button)findViewById(R.id.bookAddShelf);
        readButton=(Button)findViewById(R.id.bookRead);
        readFreeButton=(Button)findViewById(R.id.bookReadFree);
        unshelfButton=(Button)findViewById(R.id.bookUnshelf);

        introLabel=(TextView)findViewById(R.id.bookIntro);
        favoriteIcon=(ImageView)findViewById(R.id.bookFavorite);

        commentCountLabel=(TextView)findViewById(R.id.bookDetailCommentCountLabel);
        chapterListView=(ListViewNoScroll)findViewById(R.id.CS);
        chapterDivider=findViewById(R.id.chapterDivider);
        moreChaptersButton=(Button)findViewById(R.id.chapter_more);
        moreChaptersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chapters and coin are taken from bookEntity, the intent's copy, not from
                // bookJson. The chapter screen gets whatever values the caller passed.
                Intent itn = new Intent(self, ChapterList.class);
                itn.putExtra("bid", bookEntity.bid);
                itn.putExtra("isAddBook", addedFlag);
                itn.putExtra("bookname", bookEntity.bookname);
                itn.putExtra("chapters", bookEntity.chapters);
                itn.putExtra("coin", bookEntity.coin);
                self.startActivity(itn);
            }
        });

        updateLabel=(TextView)findViewById(R.id.update_label);
        commentListView=(ListViewNoScroll)findViewById(R.id.bookDetailCommentList);
        loadingView = findViewById(R.id.loadingView);

        moreCommentsButton=(Button)findViewById(R.id.comment_more);
        moreCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itn = new Intent(self, CommentList.class);
                itn.putExtra("bid", bookEntity.bid);
                itn.putExtra("isAddBook", addedFlag);
                itn.putExtra("bookname", bookEntity.bookname);
                self.startActivity(itn);
            }
        });
        writeCommentButton=(Button)findViewById(R.id.editCommentButton);
        writeCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting needs a shelved book. Confirming the dialog first runs addToShelf,
                // which reads bookJson, and then opens PostComment with request code 1. Cancelling
                // does nothing.
                if (!isOnShelf()) {
                    new DrabenoAlertDialog(self, "评论前请先收藏书籍。\n选中\"确定\"会自动加入书架", new DrabenoAlertDialog.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            addToShelf();
                            Intent itn = new Intent(self, PostComment.class);
                            itn.putExtra("bid", bookEntity.bid);
                            self.startActivityForResult(itn, 1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    Intent itn = new Intent(self, PostComment.class);
                    itn.putExtra("bid", bookEntity.bid);
                    self.startActivityForResult(itn, 1);
                }
            }
        });

        updateListView=(ListViewNoScroll)findViewById(R.id.loading);
        extraLabel=(TextView)findViewById(R.id.detailExtraLabel);
        buttonBar=findViewById(R.id.buttonWrapper);

        // Only refreshButtons completes before this method returns, because it reads the local
        // table. The four loads answer in any order. The buttons therefore show the stored shelf
        // state before any detail arrives.
        loadBookInfo();
        loadComments();
        loadUpdates();
        refreshButtons();
        loadChapters();

    }

    private RemoteImageView coverImage;
    private TextView nameLabel;
    private TextView authorLabel;
    private TextView statusLabel;
    private TextView hiddenLabel;
    private TextView priceLabel;
    private TextView visitLabel;
    private Button addShelfButton;
    private Button readButton;
    private Button readFreeButton;
    private Button unshelfButton;

    TextView introLabel;
    ImageView favoriteIcon;


    private  Button moreChaptersButton;

    View buttonBar;
    TextView commentCountLabel;
    private ListViewNoScroll chapterListView;
    View chapterDivider;
    private ListViewNoScroll commentListView;
    private Button moreCommentsButton;
    private Button writeCommentButton;

    TextView updateLabel;
    TextView extraLabel;
    private ListViewNoScroll updateListView;

    protected JSONObject bookJson;

    /**
     * Opens the reader at one given chapter. It adds the chapter's id, narrowed to int, and its
     * name to the extras built by readerIntent.
     */
    public void openReader(BookChaptersEntity ce){
        Intent itn= readerIntent();
        itn.putExtra("chapterId", (int)ce.chapterid);
        itn.putExtra("chapterName", ce.chaptername);
        self.startActivity(itn);
    }

    /**
     * The reader for this book with no chapter given, so it resumes at the saved chapter and
     * position, else the first chapter.
     */
    Intent readerIntent(){
        Intent itn= new Intent(self, ReadBook.class);
        itn.putExtra("isAddBook", addedFlag);
        itn.putExtra("bid", bookEntity.bid);
        itn.putExtra("bookname", bookEntity.bookname);
        itn.putExtra("chapters", bookEntity.chapters);
        return itn;
    }

    /**
     * Each call reads the shelf state again, sets addedFlag and swaps the visible pair: read and
     * unshelf when shelved, add and read-free when not. Listeners are set again every time, and
     * both buttons of the unshelved pair run addToShelf. For example, after addToShelf saves a row
     * with isAdd 1, the next call finds it, sets addedFlag to 1 and shows read and unshelf.
     */
    public void refreshButtons(){
        if(isOnShelf()){
            addedFlag=1;
            readButton.setVisibility(View.VISIBLE);
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBuyAndRead();
                }
            });
            unshelfButton.setVisibility(View.VISIBLE);
            addShelfButton.setVisibility(View.GONE);
            readFreeButton.setVisibility(View.GONE);
            unshelfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only confirming changes the row. Cancelling just closes the dialog.
                    final DrabenoAlertDialog dialog = new DrabenoAlertDialog(self, "确认删除？");
                    dialog.setOnDialogConfirmListener(new DrabenoAlertDialog.OnDialogConfirmListener() {
                        @Override
                        public void onCancel() {
                            dialog.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            // Writes the stored row back with isAdd = 0. Then
                            // refreshButtons below brings back the add buttons.
                            EntityDao dao = new EntityDao(self, BookStownEntity.class);
                            // This button is visible only after isOnShelf found a row with this
                            // bid, so the query returns that row at index 0.
                            BookStownEntity be = (BookStownEntity) dao.query("bid = " + bookEntity.bid, 1, "bid desc").get(0);
                            be.isAdd = 0;
                            dao.update(be, "bid = " + bookEntity.bid);
                            refreshButtons();
                            Toast("删除成功");

                        }
                    });
                }
            });
        }else{
            addedFlag=0;
            readButton.setVisibility(View.GONE);
            unshelfButton.setVisibility(View.GONE);
            addShelfButton.setVisibility(View.VISIBLE);
            readFreeButton.setVisibility(View.VISIBLE);
            addShelfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToShelf();
                }
            });

            readFreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToShelf();
                }
            });
        }
    }

    public void bindBookInfo(){
        // A missing key throws at that label, and the labels after it keep their old text. The
        // favorite listener and the scroll below sit after the catch, so they still run.
        if(bookJson!=null){
            try {
                // fullflag 1 picks the first status text. Any other value picks the second.
                statusLabel.setText("状态："+((bookJson.getInt("fullflag")==1)?"全本":"连载中"));
                authorLabel.setText("作者："+bookJson.getString("author"));
                nameLabel.setText(bookJson.getString("bookname"));
                coverImage.setImageUrl(bookJson.getString("pic"));
                visitLabel.setText("点击："+bookJson.getInt("allvisit")+"次");
                // StringUtil.truncate is called with 60, which bounds the intro text shown here.
                introLabel.setText(StringUtil.truncate(bookJson.getString("intro"), 60));
                priceLabel.setText("墨玉：3墨玉/千字");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //set favorite click action
            favoriteIcon.setTag("1");
            favoriteIcon.setOnClickListener(new BookDetailIntroToggle(self));
            scrollView=(ScrollView)findViewById(R.id.detailcontent);
            // The view is looked up again and scrolled to the top, so a filled detail starts at
            // the top of the page.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void loadBookInfo(){

        BookApi.getInstance().getBookDetail(bookEntity.bid, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                // Closes the dialog opened in loadData on every answer, including failed ones. On
                // a failed status the content stays hidden and only a toast appears.
                DrabenoAlertDialog.closeDialog();
                if (!status) {
                    Toast("网络错误，请点击重试");
                    return;
                }
                try {
                    // bookJson is assigned before errorcode is checked, so it holds whatever
                    // object the server sent, error answers included. If the text does not parse,
                    // bookJson keeps its previous value.
                    bookJson = new JSONObject((String) result);
                    int errorCode=bookJson.getInt("errorcode");
                    if (errorCode != 0) {
                        Toast("无此书籍");
                        // An unknown book hides the content, buttons, update label and extra
                        // label, and shows only hiddenLabel.
                        scrollView.setVisibility(View.GONE);
                        buttonBar.setVisibility(View.GONE);
                        hiddenLabel.setVisibility(View.VISIBLE);
                        updateLabel.setVisibility(View.GONE);
                        extraLabel.setVisibility(View.GONE);
                        return;
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    bindBookInfo();
                    // The reader and the download manager read the price from the local row.
                    EntityDao dao = new EntityDao(self, BookStownEntity.class);
                    // A row is inserted only when none exists for this bid. A row that is already
                    // shelved is left alone, so opening the detail does not reset its isAdd.
                    if (dao.query("bid = ?", 1, null, bookEntity.bid + "").isEmpty()) {
                        // isAdd 0 caches the book's values locally without putting the book on the
                        // shelf.
                        storeBook(dao, new BookStownEntity(), 0);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Acts only when this book is not yet shelved; a book with no local row gets one. It reads keys from
     * bookJson, so it expects loadBookInfo to have answered. It always ends with refreshButtons.
     */
    final void addToShelf(){
        EntityDao dao = new EntityDao(self, BookStownEntity.class);
        final ArrayList<BookStownEntity> beList = dao.query("bid = " + bookEntity.bid, 1, "bid desc");
        // A fresh entity stands in for a missing row, so storeBook fills it and saves a new one.
        if (beList.isEmpty()) beList.add(new BookStownEntity());
        if (beList != null && beList.size() > 0) {
            // A book already shelved skips both the save and the chapter prefetch and goes
            // straight to refreshButtons.
            if (beList.get(0).isAdd != 1) {
                try {
                    // storeBook writes the bid first and saves last. A key missing from bookJson
                    // stops it before the save, and the chapter request below is still sent.
                    storeBook(dao, beList.get(0), 1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // Prefetches chapters from ChapterService into the BookChaptersEntity table. A
                // failed status, an absent or empty "Vols" array, or unparsable text stores
                // nothing.
                ChapterService.getInstance().loadChapters(bookEntity.bid, 10, 0, false, new AsyncHttpRequest.CallBack() {
                    @Override
                    public void execute(boolean status, Object result) {
                        if(!status){
                            return;
                        }
                        JSONArray list = null;
                        try {
                            JSONObject j = new JSONObject((String)result);

                            list = j.getJSONArray("Vols");
                            if(list==null||list.length()<=0){
                                return;
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            return;
                        }
                        EntityDao chapterDao = new EntityDao(self, BookChaptersEntity.class);
                        try {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject c = list.getJSONObject(i);
                                // The entity's bid was set at the start of storeBook, or came from
                                // the stored row, so it equals bookEntity.bid in both cases.
                                BookChaptersEntity chapter = BookChaptersEntity.makeBookChaptersEntity(c, beList.get(0).bid);
                                // Only chapters not stored yet, as ChapterListHandler does, so the
                                // reader's stored list holds each chapter once.
                                if (chapterDao.query("bid = ? and chapterid = ?", 1, null, chapter.bid + "", chapter.chapterid + "").isEmpty()) {
                                    chapterDao.save(chapter);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        }
        // Runs at once, without waiting for the chapter prefetch. The buttons switch as soon as
        // the local row says isAdd 1.
        refreshButtons();
    }

    /**
     * Writes the detail's values from bookJson into the book's local row, on the shelf when isAdd
     * is 1, and saves it.
     */
    private void storeBook(EntityDao dao, BookStownEntity be, int isAdd) throws JSONException {
        // bid, bookname and typeid come from the intent entity. Every other value comes from
        // bookJson.
        be.bid = bookEntity.bid;
        be.bookname = bookEntity.bookname;
        be.typeid = bookEntity.typeid;
        be.author = bookJson.getString("author");
        be.fullflag = bookJson.getInt("fullflag");
        be.allvisit = bookJson.getInt("allvisit");
        be.chapters = bookJson.getInt("chapters");
        be.freenum = bookJson.getInt("freenum");
        be.coin = bookJson.getInt("coin");
        be.lastupdate = bookJson.getInt("lastupdate");
        be.pic = bookJson.getString("pic");
        be.intro = bookJson.getString("intro");
        be.size = bookJson.getLong("size");
        // ctime records the save time in milliseconds, and isdown starts at 0 on every save.
        be.ctime = System.currentTimeMillis();
        be.isdown = 0;
        be.isAdd = isAdd;
        dao.save(be);
    }

    /**
     * Opens a new EntityDao on each call and asks for at most one row with this bid and isAdd 1.
     * The book counts as shelved exactly when such a row exists.
     */
    public boolean isOnShelf(){
        EntityDao dao = new EntityDao(self, BookStownEntity.class);
        ArrayList<BookStownEntity> beList = dao.query("bid = " + bookEntity.bid+" and isAdd = 1", 1, "bid desc");
        return (beList != null &&beList.size()>0);
    }

    ChapterAdapter chapterAdapter;

    /**
     * Shows a preview of chapters with viewMode 1. selectMode becomes 1 only when the intent
     * entity's coin is above 0, as ChapterList does.
     */
    public void loadChapters(){
        chapterAdapter = new ChapterAdapter(self);
        chapterAdapter.viewMode = 1;
        if(bookEntity.coin>0){
            chapterAdapter.selectMode=1;
        }
        chapterListView.setAdapter(chapterAdapter);

        // The answer is parsed before status is checked, so a non-empty "Vols" list fills the
        // adapter whatever the status. A failed status with no usable list gives a toast. A
        // successful but empty answer collapses the more-chapters button and hides the divider.
        BookApi.getInstance().loadChapters(bookEntity.bid, 20, 0, true, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                JSONArray list = null;
                JSONObject json = null;
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("Vols");
                    if(list!=null&&list.length()>0){
                        chapterAdapter.initData(list);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!status){
                    Toast("网络错误，请点击重试");
                    return;
                }
                // A height of 0 hides the button while keeping it in the layout.
                moreChaptersButton.getLayoutParams().height=0;
                chapterDivider.setVisibility(View.GONE);
            }
        });
    }


    CommentAdapter commentAdapter;

    public void loadComments(){
        commentAdapter = new CommentAdapter(self);
        commentListView.setAdapter(commentAdapter);

        // Asks for 3 comments from offset 0, a preview. The full list is in CommentList.
        BookApi.getInstance().getCommentList(bookEntity.bid, 3, 0, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                JSONArray list = null;
                JSONObject json = null;
                if(!status){
                    Toast("网络错误，请点击重试");
                    return;
                }
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("resources");
                    if(list!=null&&list.length()>0){
                        // The count label changes only when at least one comment came back. An
                        // empty answer leaves its text as it was.
                        int count = json.getInt("total");
                        commentAdapter.initData(list);
                        commentCountLabel.setText("晒书评("+count+")");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a good status even when parsing failed, so the loading view is
                // removed and the list and more button appear, possibly empty.
                commentListView.setVisibility(View.VISIBLE);
                moreCommentsButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    BookListAdapter updateAdapter;



    /**
     * Fills the extra list with books of the same typeid, ordered by lastupdate descending.
     */
    public void loadUpdates(){
        updateAdapter = new BookListAdapter(self, SortMode.Lastupdate);
        updateListView.setAdapter(updateAdapter);

        BookApi.getInstance().getBookListByType(0, "lastupdate", "desc", 0, bookEntity.typeid + "", new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                JSONArray list = null;
                JSONObject json = null;
                if(!status){
                    Toast("网络错误，请点击重试");
                    return;
                }
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("resources");
                    if(list!=null&&list.length()>0){
                        updateAdapter.initData(list);
                        // extraLabel is shown only for a non-empty answer and hidden for an empty
                        // one. A parse failure leaves it as it was.
                        extraLabel.setVisibility(View.VISIBLE);
                    }else{
                        extraLabel.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * isbuy stays 0 if either "isbuy" or "coin" is missing, and coin falls back to 0 only when the
     * read fails. A book not yet bought opens the buy dialog and, once bought, the reader; a bought
     * or free one goes to the shelf and opens the reader at once.
     */
    public void checkBuyAndRead(){
        int isbuy=0, coin;
        try {
            int buyFlag=bookJson.getInt("isbuy");
            coin=bookJson.getInt("coin");
            isbuy=buyFlag;
        } catch (JSONException e) {
            e.printStackTrace();
            coin=0;
        }
        if(isbuy==0){
            // BuyBookDialog receives the price read above and the bid. On a good answer, errorcode
            // 0 shelves the book and opens the reader, and any other errorcode shows the server's
            // "msg".
            new BuyBookDialog(self, coin, bookEntity.bid, new AsyncHttpRequest.CallBack() {
                @Override
                public void execute(boolean status, Object result) {
                    JSONObject json=null;
                    if(status){
                        try {
                            json = new JSONObject((String)result);
                            if(json.getInt("errorcode")==0){
                                Toast("购买成功");
                                addToShelf();
                                // addToShelf runs refreshButtons before readerIntent is built, so
                                // the reader gets addedFlag 1 whenever the row was saved.
                                self.startActivity(readerIntent());
                            }else{
                                ToastExtra(json.getString("msg"));
                            }
                            // Both parsed outcomes return here. The generic toast below is reached
                            // only on a failed status or unparsable text.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    Toast("网络错误");
                }
            });
        }else{
            // A bought or free book takes the same path. The shelf is updated first, so
            // readerIntent carries the new addedFlag.
            addToShelf();
            self.startActivity(readerIntent());
        }
    }

}
