/*
 * Drives the comic detail screen the way a user reaches it, from a cover in the brand hall. The
 * helpers openComic, flag and tapChapter are public and static so RechargeTest can reuse them. The
 * tests check the loaded fields and chapter flags, the intro, play and back buttons, and where a
 * chapter tap leads depending on payment. They also check how MuluAdapter chooses a flag from a
 * chapter's data.
 */
package com.minolio.ppg_696_282372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.play.ComicChapterList;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.minolio.ppg_696_282372.ui.ComicDetailActivity;
import com.minolio.ppg_696_282372.ui.MuluAdapter;
import com.minolio.ppg_696_282372.ui.RechargeActivity;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	/** The brand hall, then a tap on cover n: the detail screen it starts, loaded. */
	public static ComicDetailActivity openComic(int n) throws Exception {
		Activity hall = AppRun.launch();
		final GridView grid = (GridView) hall.findViewById(R.id.gridview);
		// Both the three cover views and the user id must be present before a cover is tapped.
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() == 3 && UserInfo.userId != null, 10000));
		grid.performItemClick(grid.getChildAt(n), n, 0);
		Intent intent = shadowOf(hall).getNextStartedActivity();
		// Robolectric only records the started intent, so the detail activity is built from it
		// here.
		final ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
		// The chapter list getting an adapter is what marks the detail as loaded.
		assertTrue(AppRun.waitFor(() -> ((ListView) detail.findViewById(R.id.lv_mulu)).getAdapter() != null, 10000));
		return detail;
	}

	/**
	 * Returns the resource id the row's flag image was created from, or 0 when the flag is hidden;
	 * the row is built fresh each call because no view is passed in for reuse.
	 */
	public static int flag(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		ImageView img = (ImageView) row.findViewById(R.id.img_price_flag);
		return img.getVisibility() == View.VISIBLE ? shadowOf(img.getDrawable()).getCreatedFromResId() : 0;
	}

	/**
	 * Returns the intent the tap started, or null if the tap started nothing.
	 */
	public static Intent tapChapter(Activity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.lv_mulu);
		list.performItemClick(null, position, 0);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void coverOpensTheComicWithItsChapters() throws Exception {
		ComicDetailActivity detail = openComic(0);
		assertEquals("星河旅人", ((TextView) detail.findViewById(R.id.comic_name)).getText().toString());
		assertEquals("林一", ((TextView) detail.findViewById(R.id.comic_author)).getText().toString());
		assertEquals("完结", ((TextView) detail.findViewById(R.id.comic_state)).getText().toString());
		ListView list = (ListView) detail.findViewById(R.id.lv_mulu);
		// Comic 0 has four chapters, flagged in order free, free, ten and five.
		assertEquals(4, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_chapter_title);
		assertEquals("第3话.灯塔", title.getText().toString());
		assertEquals(R.drawable.free_flag, flag(list, 0));
		assertEquals(R.drawable.free_flag, flag(list, 1));
		assertEquals(R.drawable.ten, flag(list, 2));
		assertEquals(R.drawable.five, flag(list, 3));
		// The loading bar is hidden once the chapters are shown.
		assertEquals(View.GONE, detail.findViewById(R.id.probar_detail_load).getVisibility());

		TextView intro = (TextView) detail.findViewById(R.id.comic_introduce);
		intro.performClick();
		// Tapping the intro raises its line limit to 10.
		assertEquals(10, intro.getMaxLines());
		detail.findViewById(R.id.comic_play).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComicPlayActivity.class.getName(), play.getComponent().getClassName());
		// Play starts the reader at the first chapter, "300101".
		assertEquals("300101", play.getStringExtra("zj_id"));
		detail.findViewById(R.id.back_btn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void chapterTapOpensReaderOrRechargeByPayState() throws Exception {
		ComicDetailActivity detail = openComic(1);
		Intent free = tapChapter(detail, 0);
		assertEquals(ComicPlayActivity.class.getName(), free.getComponent().getClassName());
		// A free chapter opens the reader with the comic id, the chapter id, its number "1" and
		// the whole chapter list, which holds three chapters for comic 1.
		assertEquals("2002", free.getStringExtra("content_id"));
		assertEquals("300201", free.getStringExtra("zj_id"));
		assertEquals("1", free.getStringExtra("num"));
		assertEquals(3, free.<ComicChapterList>getParcelableArrayListExtra("mulu").size());

		Intent paid = tapChapter(detail, 1);
		// A chapter not yet paid for opens the recharge screen, carrying its chapter id and price
		// "100".
		assertEquals(RechargeActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("300202", paid.getStringExtra("chapter_id"));
		assertEquals("100", paid.getStringExtra("market_price"));

		// once an order for it is paid, the same chapter opens the reader
		String order = AppRun.post("https://api.example/api/pay/ddo", "user_id=" + UserInfo.userId
				+ "&mxb=50&opus_id=2002&chapter_id=300203").getAsJsonObject("data").get("order_no").getAsString();
		// The order for the third chapter is created by a direct POST and marked paid at the
		// server, bypassing the recharge screens.
		AppRun.server().markPaid(order);
		// The comic is opened again because flags are read when the chapters load, so the already
		// open screen would still show the old flag.
		ComicDetailActivity again = openComic(1);
		assertEquals(R.drawable.paied_flag, flag((ListView) again.findViewById(R.id.lv_mulu), 2));
		Intent bought = tapChapter(again, 2);
		assertEquals(ComicPlayActivity.class.getName(), bought.getComponent().getClassName());
	}

	@Test
	public void muluAdapterFlags() {
		ArrayList<ComicChapterList> list = new ArrayList<ComicChapterList>();
		// With these rows, a price of "0" or a fourth field of "1" or "2" shows free, a last field
		// of "1" shows paid, and 100, 50 and 30 show ten, five and no flag.
		list.add(new ComicChapterList("1", "a", "1", "1", "", "0", "0"));
		list.add(new ComicChapterList("2", "b", "2", "2", "", "100", "0"));
		list.add(new ComicChapterList("3", "c", "3", "3", "", "100", "1"));
		list.add(new ComicChapterList("4", "d", "4", "3", "", "100", "0"));
		list.add(new ComicChapterList("5", "e", "5", "3", "", "50", "0"));
		list.add(new ComicChapterList("6", "f", "6", "3", "", "30", "0"));
		ListView view = new ListView(RuntimeEnvironment.getApplication());
		MuluAdapter adapter = new MuluAdapter(RuntimeEnvironment.getApplication(), list, 1);
		view.setAdapter(adapter);
		int[] expected = {R.drawable.free_flag, R.drawable.free_flag, R.drawable.paied_flag, R.drawable.ten, R.drawable.five, 0};
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, expected[i], flag(view, i));
		}
		// today-free: every chapter shows free
		adapter.isTodayFree("1");
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, R.drawable.free_flag, flag(view, i));
		}
		// on the player's list only the current chapter's row is highlighted, a recycled row included
		MuluAdapter player = new MuluAdapter(RuntimeEnvironment.getApplication(), list, 2);
		// In player mode, only the row of chapter "2" (position 1) is highlighted.
		player.setType(true, "2");
		View row = player.getView(1, null, view);
		assertTrue(row.getBackground() != null);
		// The highlighted row is passed back for position 2 and must come back with its background
		// cleared.
		assertNull(player.getView(2, row, view).getBackground());
	}
}
