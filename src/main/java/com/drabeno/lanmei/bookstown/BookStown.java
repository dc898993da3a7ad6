/*
 * Runs the book-town fragment: four ViewPager pages (top-time, last-update, all-visit and
 * categories) kept in step with a RadioGroup of tabs. Swiping a page checks its tab, and checking
 * a tab loads that page's data on first use and moves the pager. Each book page builds its adapter
 * once, then pages through the server with an offset field. The offset grows by the length of each
 * answer and goes back to 0 on pull-to-refresh. The top-time page also carries a banner gallery
 * header. Its auto-scroll is a Runnable reposted on uiHandler every 3000 ms while the active flag
 * is true. The touch listener, loadBanners and onDestroy change that flag. A static getInstance
 * hands out one shared instance.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabeno.entity.BookSortEntity;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.PageList;
import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.lanmei.BaseFragment;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.BookSortAdapter;
import com.drabeno.lanmei.adapter.MyPagerAdapter;
import com.drabeno.lanmei.adapter.SlideGalleryAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.api.BookApi;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.AutoGallery;
import com.drabeno.widget.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookStown extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    private static BookStown instance;
    /**
     * Creates the fragment on the first call and then returns the same object. instance is never
     * cleared in this class, so later calls get that object even after onDestroy.
     */
    public static BookStown getInstance(){
        if(instance!=null){
            return instance;
        }
        instance = new BookStown();
        return instance;
    }

    private ViewPager pager;
    private ArrayList<View> pageViews;
    private ViewGroup toptimePage;
    private ViewGroup lastupdatePage;
    private ViewGroup allvisitPage;
    private ViewGroup categoryPage;

    BookStown self = this;

    private View errorView;
    private LayoutInflater inflater;
    private MyPagerAdapter pagerAdapter;

    View rootView;
    private RadioGroup tabGroup;
    MyListView toptimeList;
    MyListView lastupdateList;
    MyListView allvisitList;
    MyListView categoryList;

    View toptimeEmpty;
    View lastupdateEmpty;
    View allvisitEmpty;
    View categoryEmpty;
    View bannerView;

    SlideGalleryAdapter bannerAdapter;
    PageList pageList = new PageList();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.bookstown, null);

        initViews();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onDestroy() {

        // Clearing active ends the banner chain at its next run. With the adapters set to null,
        // each load…Tab method builds its adapter and listeners again the next time it runs on
        // this reused instance.
        active = false;
        lastupdateAdapter=null;
        toptimeAdapter=null;
        allvisitAdapter =null;
        categoryAdapter =null;
        super.onDestroy();
    }

    private ImageView backIcon;
    void initViews(){
        backIcon = (ImageView)rootView.findViewById(R.id.header_back_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        ((TextView)rootView.findViewById(R.id.header_title)).setText("书城");
        // Hides the header's back layout and keeps only the back icon, which hands the press to
        // the activity.
        rootView.findViewById(R.id.header_back).setVisibility(View.GONE);

        tabGroup=(RadioGroup)rootView.findViewById(R.id.tabGroup);
        tabGroup.setOnCheckedChangeListener(this);

        inflater = activity.getLayoutInflater();
        pager=(ViewPager)rootView.findViewById(R.id.tabPager);
        errorView = rootView.findViewById(R.id.errorView);
        // The pages are added in a fixed order (top-time, last-update, all-visit, categories), so
        // pager positions 0 to 3 match the switch in onPageSelected and the setCurrentItem calls
        // in onCheckedChanged.
        pageViews=new ArrayList<View>();

        toptimePage = (ViewGroup) inflater.inflate(R.layout.page_listview, null);

        lastupdatePage = (ViewGroup) inflater.inflate(R.layout.page_listview, null);
        allvisitPage = (ViewGroup) inflater.inflate(R.layout.page_listview, null);
        categoryPage = (ViewGroup) inflater.inflate(R.layout.page_listview, null);

        pageViews.add(toptimePage);
        pageViews.add(lastupdatePage);
        pageViews.add(allvisitPage);
        pageViews.add(categoryPage);


        pagerAdapter = new MyPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, every position 0 to 3 maps to a tab id. -1 is kept only for
                // positions outside that range.
                int id = -1;
                switch (position){
                    case 0:
                        id=R.id.tabSelect9;
                        break;
                    case 1:
                        id=R.id.tabLastUpdate1;
                        break;
                    case 2:
                        id=R.id.tabAllvisit;
                        break;
                    case 3:
                        id=R.id.tabSelect;
                        break;
                }
                // Checking the tab fires onCheckedChanged, so a swipe triggers the same lazy load
                // as a tap.
                tabGroup.check(id);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toptimeList = (MyListView) toptimePage.findViewById(R.id.loading);
        bannerView = activity.getLayoutInflater().inflate(R.layout.adapter_gallery,null);


        bannerGallery=(AutoGallery)bannerView.findViewById(R.id.gallery);
        bannerGallery.setOnItemClickListener(itemClickListener);
        bannerGallery.setOnItemSelectedListener(itemSelectedListener);
        bannerGallery.setFocusableInTouchMode(true);
        // Pressing down stops the auto-scroll. Releasing resumes it after a fresh 3000 ms delay.
        // Removing the pending run first keeps a single chain running. The listener returns false,
        // so the gallery still gets the touch itself.
        bannerGallery.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    active=false;
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    active=true;
                    if(uiHandler!=null) {
                        uiHandler.removeCallbacks(scrollTask);
                        uiHandler.postDelayed(scrollTask, 3000);
                    }
                }
                return false;
            }

        });

        // Three indicator radios are used whatever the banner count. onItemSelected maps a gallery
        // position onto them by remainder.
        bannerRadios=new RadioButton[3];
        bannerRadios[0]=(RadioButton)bannerView.findViewById(R.id.indicate_radio1);
        bannerRadios[1]=(RadioButton)bannerView.findViewById(R.id.indicate_radio2);
        bannerRadios[2]=(RadioButton)bannerView.findViewById(R.id.indicate_radio3);

        for(int i=0,j=bannerRadios.length;i<j;i++){
            // The radios only reflect the selected banner and cannot be tapped.
            bannerRadios[i].setClickable(false);
        }
        // Hidden until loadBanners receives a non-empty array.
        bannerView.setVisibility(View.GONE);
        toptimeList.addHeaderView(bannerView);

        toptimeEmpty=toptimePage.findViewById(R.id.contentView);
        toptimeList.setMode(2);
        lastupdateList = (MyListView) lastupdatePage.findViewById(R.id.loading);
        lastupdateEmpty=lastupdatePage.findViewById(R.id.contentView);
        lastupdateList.setMode(2);
        allvisitList = (MyListView) allvisitPage.findViewById(R.id.loading);

        allvisitEmpty=allvisitPage.findViewById(R.id.contentView);
        categoryList = (MyListView) categoryPage.findViewById(R.id.loading);
        categoryEmpty=categoryPage.findViewById(R.id.contentView);
        refresh();
    }

    /**
     * Offline, the error view is shown and its refresh button calls this method again. Online,
     * only the top-time tab is loaded; the other tabs load when their tab is checked.
     */
    final void refresh(){
        if (!NetworkUtil.isNetworkAvailable()) {
            errorView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
            showToast("网络错误");
            return;
        }
        errorView.setVisibility(View.GONE);
        // Does nothing once the top-time adapter exists, so a retry after a successful load
        // fetches nothing new.
        self.loadToptimeTab();
    }

    int toptimeOffset = 0;
    BookListAdapter toptimeAdapter;
    /**
     * Goes offline-safe by returning before creating the adapter, so a later call can still set
     * the tab up. A pull refresh resets the offset, empties the adapter and reloads both the list
     * and the banners. Load-more continues from the current offset.
     */
    final void loadToptimeTab(){
        if(toptimeAdapter==null){
            if (!NetworkUtil.isNetworkAvailable()) {
                return;
            }
            toptimeAdapter = new BookListAdapter(activity, SortMode.Toptime);
            toptimeList.setAdapter(toptimeAdapter);
            toptimeOffset = 0;
            toptimeList.setonRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //refresh
                    toptimeOffset=0;
                    toptimeAdapter.clear();
                    loadToptime();
                    loadBanners();
                }
            });

            toptimeList.setOnMoreListener(new MyListView.OnMoreListener() {
                @Override
                public void onMore() {
                    //load more
                    loadToptime();
                }
            });

            loadBanners();
            loadToptime();
        }
    }
    final void loadToptime(){
        BookApi.getInstance().getBookList(1, "toptime", toptimeOffset, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                // Called before the status check, so it runs for failed answers too.
                toptimeList.onRefreshComplete();
                if(status){
                    JSONArray list = null;
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String)result);
                        list = json.getJSONArray("resources");
                        if(list!=null&&list.length()>0){
                            // Example: an answer of 20 items with total 45 moves the offset from 0
                            // to 20, and 45 > 20 leaves load-more on. When later pages bring the
                            // offset to 45, total <= offset and the footer reports no more.
                            toptimeOffset += list.length();
                            toptimeAdapter.initData(list);
                            if(json.getInt("total")<=toptimeOffset){
                                toptimeList.FooterNoMore("没有更多");
                            }else{
                                toptimeList.onLoadComplete();
                            }
                            if(toptimeOffset<1){
                                toptimeEmpty.setVisibility(View.VISIBLE);
                                toptimeList.setVisibility(View.GONE);
                            }else{
                                toptimeEmpty.setVisibility(View.GONE);
                                toptimeList.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A failed status, unparsable text and an empty list all end at this toast.
                showToast("网络错误，请下拉刷新");
            }
        });
    }

    BookListAdapter lastupdateAdapter;
    int lastupdateOffset = 0;
    /**
     * Same lazy setup as loadToptimeTab, but a pull refresh reloads only this list.
     */
    final void loadLastupdateTab(){
        if(lastupdateAdapter==null){
            if (!NetworkUtil.isNetworkAvailable()) {
                return;
            }
            lastupdateAdapter = new BookListAdapter(activity, SortMode.Lastupdate);
            lastupdateOffset=0;
            lastupdateList.setAdapter(lastupdateAdapter);
            lastupdateList.setonRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //refresh
                    lastupdateOffset=0;
                    lastupdateAdapter.clear();
                    loadLastupdate();
                }
            });

            lastupdateList.setOnMoreListener(new MyListView.OnMoreListener() {
                @Override
                public void onMore() {
                    //load more
                    loadLastupdate();
                }
            });

            loadLastupdate();
        }
    }
    final void loadLastupdate(){
        // Same paging as loadToptime, using the "lastupdate" order and 0 as the first argument.
        BookApi.getInstance().getBookList(0, "lastupdate", lastupdateOffset, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                lastupdateList.onRefreshComplete();
                if(status){
                    JSONArray list = null;
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String)result);
                        list = json.getJSONArray("resources");
                        if(list!=null&&list.length()>0){
                            lastupdateOffset += list.length();
                            lastupdateAdapter.initData(list);
                            if(json.getInt("total")<=lastupdateOffset){
                                lastupdateList.FooterNoMore("没有更多");
                            }else{
                                lastupdateList.onLoadComplete();
                            }
                            if(lastupdateOffset<1){
                                lastupdateEmpty.setVisibility(View.VISIBLE);
                                lastupdateList.setVisibility(View.GONE);
                            }else{
                                lastupdateEmpty.setVisibility(View.GONE);
                                lastupdateList.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showToast("网络错误，请下拉刷新");
            }
        });
    }

    BookListAdapter allvisitAdapter;
    int allvisitOffset = 0;
    /**
     * Same lazy setup as loadLastupdateTab, for the all-visit list.
     */
    final void loadAllvisitTab(){
        if(allvisitAdapter==null){
            if (!NetworkUtil.isNetworkAvailable()) {
                return;
            }
            allvisitAdapter = new BookListAdapter(activity, SortMode.Allvisit);
            allvisitOffset=0;
            allvisitList.setAdapter(allvisitAdapter);
            allvisitList.setonRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //refresh
                    allvisitOffset=0;
                    allvisitAdapter.clear();
                    loadAllvisit();
                }
            });

            allvisitList.setOnMoreListener(new MyListView.OnMoreListener() {
                @Override
                public void onMore() {
                    //load more
                    loadAllvisit();
                }
            });

            loadAllvisit();
        }
    }

    final void loadAllvisit(){
        // Same paging as loadLastupdate, with "allvisit" as the order.
        BookApi.getInstance().getBookList(0, "allvisit", allvisitOffset, new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                allvisitList.onRefreshComplete();
                if(status){
                    JSONArray list = null;
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String)result);
                        list = json.getJSONArray("resources");
                        if(list!=null&&list.length()>0){
                            allvisitOffset += list.length();
                            allvisitAdapter.initData(list);
                            if(json.getInt("total")<=allvisitOffset){
                                allvisitList.FooterNoMore("没有更多");
                            }else{
                                allvisitList.onLoadComplete();
                            }
                            if(allvisitOffset<1){
                                allvisitEmpty.setVisibility(View.VISIBLE);
                                allvisitList.setVisibility(View.GONE);
                            }else{
                                allvisitEmpty.setVisibility(View.GONE);
                                allvisitList.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showToast("网络错误，请下拉刷新");
            }
        });
    }
    BookSortAdapter categoryAdapter;
    /**
     * The category list has no offset. Load-more does nothing, and a pull refresh empties the
     * adapter and fetches the whole list again.
     */
    final void loadCategoryTab(){

        if(categoryAdapter==null){
            if (!NetworkUtil.isNetworkAvailable()) {
                return;
            }
            categoryAdapter = new BookSortAdapter(activity);
            categoryList.setAdapter(categoryAdapter);

            categoryList.setonRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //refresh
                    categoryAdapter.clear();
                    loadCategories();
                }
            });

            categoryList.setOnMoreListener(new MyListView.OnMoreListener() {
                @Override
                public void onMore() {
                }
            });

            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tapped category opens StownTabPage at tab 0 with the category's typename
                    // and tid.
                    BookSortEntity sort = (BookSortEntity) adapterView.getItemAtPosition(i);
                    Intent itn = new Intent(activity, StownTabPage.class);
                    itn.putExtra("tabIndex", 0);
                    itn.putExtra("categoryName", sort.typename);
                    itn.putExtra("categoryId", sort.tid);
                    activity.startActivity(itn);

                }
            });
            loadCategories();
        }
    }

    final void loadCategories(){
        BookApi.getInstance().getTypeList(new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                // No status check here. The result is parsed whatever the status, and any failure
                // falls through to the toast.
                categoryList.onRefreshComplete();
                JSONArray list = null;
                JSONObject json = null;
                try {
                    json = new JSONObject((String)result);
                    list = json.getJSONArray("resources");
                    if(list!=null&&list.length()>0){
                        categoryAdapter.initData(list);
                        // The type list comes in one answer, so the footer reports no more as soon
                        // as it is filled.
                        categoryList.FooterNoMore("没有更多");
                        if(categoryAdapter.getCount()<1){
                            categoryEmpty.setVisibility(View.VISIBLE);
                            categoryList.setVisibility(View.GONE);
                        }else{
                            categoryEmpty.setVisibility(View.GONE);
                            categoryList.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToast("网络错误，请下拉刷新");
            }
        });
    }


    AutoGallery bannerGallery;
    RadioButton[] bannerRadios;

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only bookname and bid are copied into a new entity. Every other field of the entity
            // passed to BookDetail keeps its default.
            BookStownEntity slide = (BookStownEntity) adapterView.getItemAtPosition(i);
            int bid = slide.bid;
            Intent itn = new Intent(activity, BookDetail.class);
            BookStownEntity be = new BookStownEntity();
            be.bookname=slide.bookname;
            be.bid = bid;
            itn.putExtra("bookDetail",be);
            activity.startActivity(itn);

        }
    };

    AdapterView.OnItemSelectedListener itemSelectedListener=new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            int len = bannerRadios.length;
            // Example: gallery position 4 with 3 radios gives index 1, so the second radio is
            // checked.
            int index = arg2 % len;
            bannerRadios[index].setChecked(true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };
    public void loadBanners(){
        BookApi.getInstance().getSlideList(new AsyncHttpRequest.CallBack() {
            @Override
            public void execute(boolean status, Object result) {
                if(status){
                    try {
                        // The slide list is a top-level JSON array, unlike the book lists, which
                        // are objects with a "resources" array.
                        JSONArray list = new JSONArray((String) result);
                        if(list!=null&&list.length()>0){
                            bannerAdapter = new SlideGalleryAdapter(activity,list);
                            bannerGallery.setAdapter(bannerAdapter);
                            int count = list.length();
                            bannerView.setVisibility(View.VISIBLE);
                            // Removing the pending run before posting keeps a pull refresh from
                            // starting a second scroll chain.
                            uiHandler.removeCallbacks(scrollTask);
                            uiHandler.postDelayed(scrollTask, 3000);
                            // With one banner, active goes false so the chain stops at its next
                            // run, and all three radios are hidden.
                            if(count==1){
                                active=false;
                                bannerRadios[0].setVisibility(View.GONE);
                                bannerRadios[1].setVisibility(View.GONE);
                                bannerRadios[2].setVisibility(View.GONE);
                                return;
                            }
                            if(count>1){
                                // Example: 2 banners show radios 0 and 1 and hide radio 2. With 3
                                // or more banners, all three radios show.
                                for(int i=0,j=bannerRadios.length;i<j;i++){

                                    if(i<count){
                                        bannerRadios[i].setVisibility(View.VISIBLE);
                                    }else{
                                        bannerRadios[i].setVisibility(View.GONE);
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public int tabIndex=1;
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.tabLastUpdate1:
                loadLastupdateTab();
                pager.setCurrentItem(1);
                break;
            case R.id.tabSelect9:
                loadToptimeTab();
                pager.setCurrentItem(0);
                break;
            case R.id.tabSelect:
                pager.setCurrentItem(3);
                loadCategoryTab();
                break;
            case R.id.tabAllvisit:
                pager.setCurrentItem(2);
                loadAllvisitTab();
                break;
        }

    }
    /**
     * Shared between the touch listener, loadBanners, onDestroy and scrollTask. Only scrollTask
     * reads it.
     */
    boolean active=true;

    /**
     * While active, feeds the gallery a scroll of 3f along x and reposts itself every 3000 ms.
     * Once active is false the chain stops, and only a touch release posts it again. Loaded banners
     * start it.
     */
    Runnable scrollTask=new Runnable() {
        @Override
        public void run() {
            if(active){
                bannerGallery.onScroll(null,null,3f,0f);
                uiHandler.postDelayed(this, 3000);
            }
        }
    };


    /**
     * Built when the fragment object is constructed, so it posts to that thread's Looper. Posted
     * Runnables run directly, and the callback only absorbs plain messages.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });

}
