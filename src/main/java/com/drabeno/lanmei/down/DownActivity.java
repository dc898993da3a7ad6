/*
 * Lists a book's chapters page by page and downloads them: one chapter, the whole book, a resumed
 * run or a numbered range. onCreate reads the book from the intent, turns coin into a per-chapter
 * price and calls refreshState. refreshState shows an error layout with a retry button when
 * offline, or otherwise calls initViews, which wires the listeners and requests the first page of
 * 20. Pages come back through ListLoadCallback and DownListHandler; runs are started by
 * ChapterLoadCallback and counted by updateProgress. The downloading flag stops a single chapter
 * or a new run from starting while another is under way.
 */
package com.drabeno.lanmei.down;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.callback.BookItem;
import com.drabeno.basic.DrabenoActivity;
import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.util.ContentCache;
import com.drabeno.util.NetworkUtil;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.DownloadAdapter;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.ChapterService;
import com.drabeno.service.db.EntityDao;
import com.drabeno.widget.DefineListView;

import java.util.ArrayList;

public class DownActivity extends DrabenoActivity
{
  private View errorLayout;
  View contentView;
  ProgressBar progressBar;
  DefineListView chapterList;
  TextView downloadAllButton;
  /**
   * Book passed in as "bookinfo"; onCreate overwrites its coin field with the per-chapter price.
   */
  BookStownEntity book;
  TextView resumeButton;
  TextView pauseButton;
  EditText startChapterInput;
  EditText endChapterInput;
  int totalChapters = 0;
  /**
   * loadedCount is the offset of the next list page. totalChapters counts the listed chapters;
   * a download run sets it to the run's size, the progress denominator.
   */
  int loadedCount = 0;
  UserEntity user = null;
  DownloadAdapter chapterAdapter = null;
  /**
   * Set while a single chapter or a run is in progress and checked before another one starts; the
   * pause button also sets it.
   */
  boolean downloading = false;
  /**
   * Chapters finished in the current run, counted by updateProgress.
   */
  int downloadedCount = 0;
  ArrayList<BookItem> chapters = new ArrayList<BookItem>();

  private final int defaultFlag = 1;
  private RelativeLayout headerLayout;
  private TextView rangeButton;
  /**
   * Both listeners are created in field initializers, so they exist before onCreate and initViews
   * use them.
   */
  Handler listHandler = new DownListHandler(this);
  View.OnClickListener clickListener = new DownClickListener(this);

  void loadChapters(int offset, int limit)
  {
    // The service takes limit before offset, the reverse of this method's parameter order.
    ChapterService.getInstance().loadChapters(this.book.bid, limit, offset, true, new ListLoadCallback(this));
  }

  /**
   * Requests limit chapters from offset and passes them to ChapterLoadCallback in the given mode;
   * the whole-book calls use limit 100000 and offset 0. With markDownloaded, the first
   * BookStownEntity row found for this bid gets isdown 1 and is saved. This happens as soon as the
   * request is sent, not when the download finishes.
   */
  final void downloadChapters(int limit, int offset, boolean markDownloaded, int mode)
  {
    ChapterService.getInstance().loadChapters(this.book.bid, limit, offset, true, new ChapterLoadCallback(this, mode, offset));
    if (markDownloaded)
    {
      EntityDao entityDao = new EntityDao(this, BookStownEntity.class);
      ArrayList list = entityDao.query("bid = " + this.book.bid, 1, "bid desc");
      // When no stored row matches, nothing is marked.
      if ((list != null) && (list.size() > 0))
      {
        BookStownEntity entity = (BookStownEntity)list.get(0);
        entity.isdown = 1;
        entityDao.update(entity);
      }
    }
  }

  final void refreshState()
  {
    if (!NetworkUtil.isNetworkAvailable())
    {
      this.chapterList.setVisibility(View.GONE);
      this.errorLayout.setVisibility(View.VISIBLE);
      this.contentView.setVisibility(View.GONE);
      // The retry listener calls refreshState again, which checks the network once more.
      findViewById(R.id.gt_reload).setOnClickListener(new RetryClickListener(this));
      Toast("网络错误");
      return;
    }
    // The chapter list stays hidden until DownListHandler applies the first page.
    this.chapterList.setVisibility(View.GONE);
    this.errorLayout.setVisibility(View.GONE);
    this.contentView.setVisibility(View.VISIBLE);
    this.initViews();
  }

  /**
   * Must run after onCreate has looked up the views, because it uses those fields. It creates a
   * new adapter each time, so a retry starts from an empty list but keeps the current loadedCount.
   */
  public void initViews()
  {
    this.headerLayout = ((RelativeLayout)this.findViewById(R.id.gt_back));
    this.headerLayout.setOnClickListener(this.clickListener);
    this.downloadAllButton.setOnClickListener(this.clickListener);
    this.resumeButton.setOnClickListener(this.clickListener);
    this.pauseButton.setOnClickListener(this.clickListener);
    this.rangeButton.setOnClickListener(this.clickListener);
    // isdown is set to 1 by downloadChapters with markDownloaded, so a book marked earlier gets a
    // continue label.
    if (this.book.isdown >= 1)
      this.downloadAllButton.setText("继续同步");
    this.chapterAdapter = new DownloadAdapter(this);
    this.chapterList.setAdapter(this.chapterAdapter);
    this.chapterList.setOnMoreListener(new LoadMoreListener(this));
    this.chapterList.setOnItemClickListener(new ChapterItemClickListener(this));
    loadChapters(this.loadedCount, 20);
  }

  /**
   * The what code that ChapterDownloadHandler handles.
   */
  public final int chapterMessageWhat = 100;

  Handler chapterHandler = new ChapterDownloadHandler(this);

  /**
   * Downloads one tapped chapter. A cached chapter is skipped without a message and a busy state
   * shows a toast. A paid chapter asks for confirmation through SingleChapterConfirmListener
   * before it is downloaded.
   */
  public void downloadChapter(BookChaptersEntity chapter, View view)
  {
    if (ContentCache.isDownloaded(chapter.bid, (int)chapter.chapterid))
      return;
    if (this.downloading)
    {
      Toast("下载未完成  请稍后……");
      return;
    }
    int now = (int)(System.currentTimeMillis() / 1000L);
    // A chapter is paid when the per-chapter coin is positive, the user is absent, not VIP (isvip
    // != 1) or past overtime (in seconds), and its chapterorder is above freenum; e.g. with
    // freenum 10, chapter 11 is paid.
    if ((this.book.coin > 0) && ((this.user == null) || (this.user.isvip != 1) || (this.user.overtime <= now)) && (Integer.parseInt(chapter.chapterorder) > this.book.freenum))
    {
      DrabenoAlertDialog.title = "提示";
      DrabenoAlertDialog.msg = ("下载将消耗" + this.book.coin + "个墨玉，是否继续？");
      DrabenoAlertDialog.confirm = "确定";
      DrabenoAlertDialog.show(this, new SingleChapterConfirmListener(this, view, chapter));
      return;
    }
    // The flag is set before the request, so a second tap is refused until ChapterClickCallback
    // clears it.
    this.downloading = true;
    ((TextView)view.findViewById(R.id.down_status)).setText("下载中...");
    ChapterService.getInstance().loadContent(chapter.bid, chapter.chapterid, true, new ChapterClickCallback(this));
  }

  /**
   * Called once per finished chapter of a run. Progress is downloadedCount over totalChapters as a
   * percentage, e.g. 3 of 8 gives 37. Reaching the total clears downloading, shows download-all as
   * finished, hides pause and resume and forces the bar to 100.
   */
  public void updateProgress()
  {
    this.chapterAdapter.notifyDataSetChanged();
    this.downloadedCount += 1;
    int progress = (int)((float)this.downloadedCount / this.totalChapters * 100.0F);
    if (this.downloadedCount >= this.totalChapters)
    {
      this.downloading = false;
      this.downloadAllButton.setVisibility(View.VISIBLE);
      this.downloadAllButton.setText("已下载完");
      this.pauseButton.setVisibility(View.GONE);
      this.resumeButton.setVisibility(View.GONE);
      progress = 100;
    }
    this.progressBar.setProgress(progress);
  }

  @Override
  public void onBackPressed()
  {
    showExitDialog();
  }

  /**
   * Back and the header both go through this dialog; only its positive button finishes the
   * activity.
   */
  void showExitDialog()
  {
    new AlertDialog.Builder(this).setMessage("确定要离开?确保下载完成?").setPositiveButton("确定", new ExitClickListener(this)).setNeutralButton("取消", new CancelClickListener(this)).create().show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.book_down);
    this.user = DrabenoService.getInstance().getLoginUser(this);
    this.errorLayout = this.findViewById(R.id.errorlayout);
    this.contentView = this.findViewById(R.id.contentLayout);
    this.progressBar = ((ProgressBar)this.findViewById(R.id.down_progress));
    this.chapterList = ((DefineListView)this.findViewById(R.id.downChapterList));
    this.downloadAllButton = ((TextView)this.findViewById(R.id.download_all));
    this.resumeButton = ((TextView)this.findViewById(R.id.down_resume));
    this.pauseButton = ((TextView)this.findViewById(R.id.down_pause));
    this.startChapterInput = ((EditText)this.findViewById(R.id.downStartChapter));
    this.endChapterInput = ((EditText)this.findViewById(R.id.downEndChapter));
    this.rangeButton = ((TextView)this.findViewById(R.id.rangeDownload));
    // The intent must carry a serializable BookStownEntity under "bookinfo", because its fields
    // are read straight away.
    this.book = ((BookStownEntity)getIntent().getSerializableExtra("bookinfo"));
    // coin becomes the price of a single paid chapter, and 0 when every chapter is free
    this.book.coin = this.book.chapters > this.book.freenum ? this.book.coin / (this.book.chapters - this.book.freenum) : 0;
    refreshState();
  }
}
