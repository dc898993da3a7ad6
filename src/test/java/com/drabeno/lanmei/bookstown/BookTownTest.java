/*
 * Tests for the book-town home page hosted in ZhuyeActivity and for the New, Rank and Recommend
 * screens, all against the test server. They cover the banner gallery with its radio indicators
 * and auto-advance, paged lists with a load-more footer, pull-to-refresh through synthesized touch
 * events, two-way sync between tabs and pager with lazy tab loading, category row recycling and
 * offline retry. openTown must run first: it stores the host activity in main, and
 * started-activity intents are read from main.
 */
package com.drabeno.lanmei.bookstown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabeno.ServerTest;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.ZhuyeActivity;
import com.drabeno.widget.DefineListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookTownTest extends ServerTest {

	/**
	 * The host activity for BookStown. Intents the page starts are recorded on it, so they are
	 * read from here rather than from the fragment.
	 */
	private ZhuyeActivity main;

	private BookStown openTown() throws InterruptedException {
		main = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		// Dismisses the dialog the main activity shows at launch, which must exist or this throws.
		// BookStown.getInstance then returns the page that activity created.
		ShadowDialog.getLatestDialog().dismiss();
		return BookStown.getInstance();
	}

	/** The adapter's last row is the list's footer. */
	private static TextView footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Passing the list as the parent lets the adapter build the footer with the list's layout
		// parameters.
		return (TextView) adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static Intent clickRow(Activity host, ListAdapter adapter, int position, ListView parent) {
		adapter.getView(position, null, parent).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/** Drags down from the first book row and lets go, as a finger would. */
	private static void pullFromARow(ListView list) {
		// Skips header views to reach the first book row. The assertion makes sure the drag starts
		// on a clickable row, so the test proves a pull works even when the touch begins on a view
		// that takes clicks.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertTrue("a book row takes the touch", row.hasOnClickListeners());
		// Four moves of 50 px each drag 200 px down over 80 ms of event time, then release 100 ms
		// after the down event. The distance needed to trigger a refresh is left to the list.
		float y = row.getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int step = 1; step <= 4; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, 50, y + step * 50, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, y + 200, 0));
	}

	@Test
	public void topListWithBannerPagesRefreshesAndOpensDetails() throws Exception {
		BookStown town = openTown();
		waitFor(() -> town.toptimeAdapter != null && town.toptimeAdapter.getCount() == 10 && town.bannerAdapter != null);
		assertEquals(View.VISIBLE, town.bannerView.getVisibility());

		// Selects item 1 and idles the looper so the gallery settles. The listener is then called
		// directly so the matching radio button gets checked.
		town.bannerGallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		town.itemSelectedListener.onItemSelected(town.bannerGallery, null, town.bannerGallery.getSelectedItemPosition(), 0);
		assertTrue(town.bannerRadios[1].isChecked());
		// Advancing 3100 ms of looper time moves the banner from 1 to 2, so the auto-advance
		// interval is at most 3.1 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals("advances by itself", 2, town.bannerGallery.getSelectedItemPosition());

		// Clicking banner position 4 opens the detail screen for bid 4.
		town.bannerGallery.performItemClick(null, 4, 4);
		Intent slide = shadowOf(main).getNextStartedActivity();
		assertEquals(4, ((BookStownEntity) slide.getSerializableExtra("bookDetail")).bid);

		// The first page holds 10 books. One footer click adds the 11th, and the footer switches
		// to the no-more text.
		TextView more = footer(town.toptimeList);
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> town.toptimeAdapter.getCount() == 11);
		assertEquals("没有更多", footer(town.toptimeList).getText().toString());

		// A pull clears the adapter at once (count 0) and then refills the first page of 10.
		pullFromARow(town.toptimeList);
		assertEquals("refresh starts from the beginning", 0, town.toptimeAdapter.getCount());
		waitFor(() -> town.toptimeAdapter.getCount() == 10);
		// A second pull with a real-time half-second wait. Ten distinct bids in ten rows show the
		// reply was applied once, not appended twice, and the footer offers more again.
		pullFromARow(town.toptimeList);
		long replied = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > replied);
		Set<Integer> books = new HashSet<>();
		for (int i = 0; i < town.toptimeAdapter.getCount(); i++) {
			books.add(((BookStownEntity) town.toptimeAdapter.getItem(i)).bid);
		}
		assertEquals("a pull with more pages loads the first page once", 10, books.size());
		assertEquals(10, town.toptimeAdapter.getCount());
		assertEquals("点击加载更多", footer(town.toptimeList).getText().toString());

		BookStownEntity first = (BookStownEntity) town.toptimeAdapter.getItem(0);
		Intent detail = clickRow(main, town.toptimeAdapter, 0, town.toptimeList);
		assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.bid, ((BookStownEntity) detail.getSerializableExtra("bookDetail")).bid);
	}

	@Test
	public void tabsLoadOnFirstSelectionAndFollowThePager() throws Exception {
		BookStown town = openTown();
		ViewPager pager = (ViewPager) town.rootView.findViewById(R.id.tabPager);
		RadioGroup tabs = (RadioGroup) town.rootView.findViewById(R.id.tabGroup);
		// The visits tab has no adapter until it is first selected, which shows the tab loads
		// lazily.
		assertEquals(null, town.allvisitAdapter);
		// Checking a tab moves the pager (index 2 here). Later, moving the pager to 1 checks
		// tabLastUpdate1, so the sync works in both directions.
		tabs.check(R.id.tabAllvisit);
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> town.allvisitAdapter.getCount() == 10);
		BookStownEntity mostVisited = (BookStownEntity) town.allvisitAdapter.getItem(0);
		assertEquals("sorted by visits", 1, mostVisited.bid);

		pager.setCurrentItem(1);
		assertEquals(R.id.tabLastUpdate1, tabs.getCheckedRadioButtonId());
		waitFor(() -> town.lastupdateAdapter.getCount() == 10);

		tabs.check(R.id.tabSelect);
		assertEquals(3, pager.getCurrentItem());
		// Three categories arrive. Row 0 shows the type name and book titles in book_view1 and
		// book_view3.
		waitFor(() -> town.categoryAdapter.getCount() == 3);
		View row = town.categoryAdapter.getView(0, null, town.categoryList);
		assertEquals("玄幻奇幻", ((TextView) row.findViewById(R.id.type_view)).getText().toString());
		assertEquals("星河远征", ((TextView) row.findViewById(R.id.book_view1)).getText().toString());
		assertEquals("天外来客", ((TextView) row.findViewById(R.id.book_view3)).getText().toString());
		// After initData with one category, position 3 is valid, so the call adds to the three
		// existing rows rather than replacing them.
		town.categoryAdapter.initData(new JSONArray("[{\"typeid\":4,\"sortname\":\"科幻\",\"books\":[{\"bookname\":\"星海\"}]}]"));
		// Reusing row 0 as the convertView for a category with one book must hide book_view3, so
		// the old title does not linger.
		View recycled = town.categoryAdapter.getView(3, row, town.categoryList);
		assertEquals("星海", ((TextView) recycled.findViewById(R.id.book_view1)).getText().toString());
		assertEquals("no stale titles", View.GONE, recycled.findViewById(R.id.book_view3).getVisibility());

		// List positions include headers, so the header count is added. Id 1 is the second
		// category, whose categoryId is 2 and whose StownTabPage lists 4 books of typeid 2.
		town.categoryList.performItemClick(row, 1 + town.categoryList.getHeaderViewsCount(), 1);
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(StownTabPage.class.getName(), category.getComponent().getClassName());
		assertEquals(2, category.getIntExtra("categoryId", 0));
		StownTabPage page = Robolectric.buildActivity(StownTabPage.class, category).setup().get();
		assertEquals("都市言情", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
		waitFor(() -> page.adapter.getCount() == 4);
		for (int i = 0; i < 4; i++) {
			assertEquals(2, ((BookStownEntity) page.adapter.getItem(i)).typeid);
		}
	}

	@Test
	public void offlineShowsTheErrorViewAndRetryLoadsOnceBack() throws Exception {
		network(false);
		BookStown town = openTown();
		View error = town.rootView.findViewById(R.id.errorView);
		assertEquals(View.VISIBLE, error.getVisibility());
		network(true);
		town.rootView.findViewById(R.id.btnRefresh).performClick();
		// The error view hides as soon as refresh is clicked, before data arrives; the first page
		// of 10 follows later.
		assertEquals(View.GONE, error.getVisibility());
		waitFor(() -> town.toptimeAdapter != null && town.toptimeAdapter.getCount() == 10);
	}

	@Test
	public void newRankAndRecommendPageTheirBooksAndOpenDetails() throws Exception {
		// New pages from 10 to 12 books, after which its footer shows the no-more text. Rank pages
		// from 10 to 12 with bid 1 first, and its last row opens a detail screen.
		New latest = Robolectric.buildActivity(New.class).setup().get();
		waitFor(() -> latest.lastupdateAdapter.getCount() == 10);
		assertEquals(View.VISIBLE, latest.listView.getVisibility());
		footer(latest.listView).performClick();
		waitFor(() -> latest.lastupdateAdapter.getCount() == 12);
		assertEquals("没有更多", footer(latest.listView).getText().toString());
		assertEquals(BookDetail.class.getName(),
				clickRow(latest, latest.lastupdateAdapter, 0, latest.listView).getComponent().getClassName());

		Rank rank = Robolectric.buildActivity(Rank.class).setup().get();
		waitFor(() -> rank.rankAdapter.getCount() == 10);
		assertEquals(1, ((BookStownEntity) rank.rankAdapter.getItem(0)).bid);
		footer(rank.listView).performClick();
		waitFor(() -> rank.rankAdapter.getCount() == 12);
		assertEquals(BookDetail.class.getName(), clickRow(rank, rank.rankAdapter, 11, rank.listView).getComponent().getClassName());

		// Recommend pages from 10 to 11 books. Its banner listener checks the matching indicator,
		// and gallery position 1 opens bid 4, unlike position 4 on the home banner.
		Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
		waitFor(() -> recommend.recommendAdapter.getCount() == 10 && recommend.bannerAdapter != null);
		DefineListView list = recommend.listView;
		footer(list).performClick();
		waitFor(() -> recommend.recommendAdapter.getCount() == 11);
		recommend.gallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		new RecommendItemSelectedListener(recommend).onItemSelected(recommend.gallery, null, 2, 0);
		assertTrue(recommend.indicators[2].isChecked());
		recommend.gallery.performItemClick(null, 1, 1);
		Intent slide = shadowOf(recommend).getNextStartedActivity();
		assertEquals(4, ((BookStownEntity) slide.getSerializableExtra("bookDetail")).bid);
		assertNotNull(clickRow(recommend, recommend.recommendAdapter, 0, list));
		// Turns off the Recommend screen's autoScroll flag once the checks are done.
		recommend.autoScroll = false;
	}
}
