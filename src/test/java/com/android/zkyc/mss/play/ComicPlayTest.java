package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.android.maqi.lib.core.BitmapLoader;
import com.android.maqi.lib.view.ReaderView;
import com.android.maqi.lib.view.ViewData;
import com.minolio.ppg_696_282372.AppRun;
import com.minolio.ppg_696_282372.ComicDetailTest;
import com.minolio.ppg_696_282372.ui.ComicDetailActivity;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicPlayTest {

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	@Test
	public void freeChapterShowsItsFirstPage() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		ComicDetailActivity detail = ComicDetailTest.openComic(0);
		Intent intent = ComicDetailTest.tapChapter(detail, 0);
		final ComicPlayActivity play = Robolectric.buildActivity(ComicPlayActivity.class, intent).setup().get();
		assertTrue(AppRun.waitFor(() -> play.findViewById(R.id.layout_loading).getVisibility() == View.GONE, 15000));
		Thread.sleep(3000);
		AppRun.waitFor(() -> false, 3000);
		AppRun.screenshot(play, "reader");
	}
}
