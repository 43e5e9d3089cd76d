/*
 * Tests the cmh reader through its two views in Robolectric with native graphics. CmhWriter
 * generates the files, ComicUtil.startPlay plays them into a cache folder per id, and the checks
 * read the recording Listener and private view fields through reflection. play sets the static
 * content and chapter ids, so each call overwrites what the previous one set.
 */
package com.android.zkyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.ImgDataDownload;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.minolio.ppg_696_282372.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.CmhWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmhReaderTest {

	/** Records what the reader reports. */
	public static class Listener implements ComicStateListener {
		/**
		 * Stays -1 unless onAnalySuccess fires, which is how the failure test tells that no
		 * analysis succeeded. It is volatile because the reader thread writes it while waitFor
		 * polls.
		 */
		public volatile int pages = -1;
		/**
		 * Each entry is {currCId, currCount} in call order; tests read the first entry after a
		 * failure and the last one after a page turn.
		 */
		public final List<int[]> queries = new ArrayList<int[]>();
		public void queryData(int currCId, int currCount) { queries.add(new int[]{currCId, currCount}); }
		public void onAnalySuccess(int localPage) { pages = localPage; }
		public void onUpChapter() { }
		public void onDownChapter() { }
		public void onTouchCenter() { }
	}

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	/** Plays src in the two views under a cache folder of its own; waits until every page is in the cache. */
	public static Listener play(String src, String id, CartoonView car, RollPaperView roll) throws Exception {
		// The cache folder is ROOT + id + "01/", matching ChapterID, so id "http2002" caches into
		// ROOT/http200201/, as the HTTP test expects.
		ComicConfig.ContentID = id;
		ComicConfig.ChapterID = "01";
		final Listener listener = new Listener();
		car.setCartoonViewPlayListener(listener);
		roll.setRollViewPlayLinstener(listener);
		ComicUtil.getInstance().startPlay(src, FileManager.ROOT + id + "01/", listener, roll, car, 0);
		// Success shows as pages above 0 and failure as any queryData call, and either ends the
		// wait only once F.isOverTask is also true. The result of waitFor is ignored, so callers
		// assert on the listener.
		AppRun.waitFor(() -> (listener.pages > 0 || !listener.queries.isEmpty()) && F.isOverTask, 15000);
		return listener;
	}

	public static File writeCmh(String name, int pages) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(CmhWriter.build(pages, 480, 640, new Color(60, 120, 200), 75));
		out.close();
		return file;
	}

	@Test
	public void localCmhShowsItsPagesAndTurns() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CartoonView car = new CartoonView(activity);
		RollPaperView roll = new RollPaperView(activity);
		Listener listener = play(writeCmh("local.cmh", 3).getAbsolutePath(), "local", car, roll);
		assertEquals(3, listener.pages);
		// Attaching gives the view a size and a canvas, and mBitmap is then polled through
		// reflection.
		new BitmapSurface(480, 800).attach(car);
		assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(car, "mBitmap") != null, 5000));
		Bitmap page0 = ReflectionHelpers.getField(car, "mBitmap");
		assertEquals(480, page0.getWidth());
		assertEquals(640, page0.getHeight());

		car.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(car, "mBitmap") != null && car.mCurrPage == 1, 5000));
		// The turn is expected to report 1101 together with the new page index 1 as its latest
		// queryData call.
		assertEquals(1101, listener.queries.get(listener.queries.size() - 1)[0]);
		assertEquals(1, listener.queries.get(listener.queries.size() - 1)[1]);
		assertNotSame(page0, ReflectionHelpers.getField(car, "mBitmap"));
		assertNotNull(ComicUtil.getInstance().getPreviewMap(2));
	}

	@Test
	public void httpCmhIsReadWithRanges() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a picture answered once for the chapter's file fails, and is not kept as its head
		Listener wrong = play("http://img.example/cover/2002.png", "http2002", new CartoonView(activity), new RollPaperView(activity));
		assertEquals(1103, wrong.queries.get(0)[0]);
		// This uses the same id, and so the same cache folder, as the failed picture, yet all four
		// pages must still be read.
		Listener listener = play("http://img.example/cmh/2002.cmh", "http2002", new CartoonView(activity), new RollPaperView(activity));
		assertEquals(4, listener.pages);
		for (int i = 0; i < 4; i++) {
			// Each page image must land non-empty in the chapter folder under its F.findImgName
			// name.
			assertTrue(new File(FileManager.ROOT + "http200201/", F.findImgName(i)).length() > 0);
		}
	}

	@Test
	public void notACmhFileReportsAnalyzeFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.cmh");
		FileOutputStream out = new FileOutputStream(bad);
		out.write("this is not a cmh comic, only some text".getBytes("UTF-8"));
		out.close();
		Listener listener = play(bad.getAbsolutePath(), "bad", new CartoonView(activity), new RollPaperView(activity));
		// Text is no cmh file, so onAnalySuccess never fires and the first query is 1103 with
		// count 0.
		assertEquals(-1, listener.pages);
		assertEquals(1103, listener.queries.get(0)[0]);
		assertEquals(0, listener.queries.get(0)[1]);
		// a cache folder that can't be made: a file stands in its path
		new FileOutputStream(FileManager.ROOT + "blocked").close();
		// Id "blocked/x" puts the folder at ROOT/blocked/x01/ beneath the plain file just made, so
		// the folder can't be created.
		Listener noFolder = play(writeCmh("blocked.cmh", 2).getAbsolutePath(), "blocked/x", new CartoonView(activity), new RollPaperView(activity));
		assertEquals(1103, noFolder.queries.get(0)[0]);
	}

	@Test
	public void rollViewDrawsOnWhenItsSurfaceComesBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final RollPaperView roll = new RollPaperView(activity);
		play(writeCmh("roll.cmh", 3).getAbsolutePath(), "roll", new CartoonView(activity), roll);
		final BitmapSurface surface = new BitmapSurface(480, 800);
		surface.attach(roll);
		roll.initRollPaperView(0);
		assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(roll, "mDrawTask") == null, 5000));

		// a fling while the surface is away: the draw thread ends, and the fling goes on once the surface is back
		surface.gone = true;
		long t = android.os.SystemClock.uptimeMillis();
		roll.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 700, 0),
				MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 100, 0), 0, -6000);
		// While gone is set, lockCanvas returns null, and the draw thread is expected to end
		// rather than wait.
		assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(roll, "mDrawTask") == null, 3000));
		surface.gone = false;
		// surfaceChanged signals the return, and isMoveing false means the fling has run to its
		// end.
		roll.surfaceChanged(surface, 0, 480, 800);
		assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(roll, "mDrawTask") == null
				&& !(Boolean) ReflectionHelpers.getField(roll, "isMoveing"), 5000));

		// a page arriving as the surface goes: once the surface is back the view draws again
		roll.surfaceDestroyed(surface);
		roll.refresh();
		Thread draw = ReflectionHelpers.getField(roll, "mDrawTask");
		if (draw != null) {
			// Joining makes sure the draw started by refresh is over before the bitmap is cleared
			// and the surface reattached.
			draw.join(3000);
		}
		// Clearing to 0 means any non-zero centre pixel afterwards comes from a draw after the
		// reattach.
		surface.bitmap.eraseColor(0);
		surface.attach(roll);
		assertTrue(AppRun.waitFor(() -> surface.bitmap.getPixel(240, 400) != 0, 5000));
	}

	@Test
	public void builtHeadRestoresAStrippedJpeg() throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(200, 60, 40));
		g.fillRect(0, 0, 200, 90);
		g.dispose();
		java.lang.reflect.Method strip = CmhWriter.class.getDeclaredMethod("strippedJpeg", java.awt.image.BufferedImage.class, int.class);
		strip.setAccessible(true);
		for (int quality : new int[]{40, 100}) {
			SourceContent sc = new SourceContent();
			sc.fileName = "k00000";
			sc.quaPos = quality;
			// Sizes go in as two bytes each, 200 and 90 first with 0 second, matching the 200 by
			// 90 image.
			sc.width = new byte[]{(byte) 200, 0};
			sc.height = new byte[]{90, 0};
			ImgDataDownload down = new ImgDataDownload(null, sc, "", "");
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			// builtHead supplies the header bytes that strippedJpeg leaves out, and together they
			// must decode to the full image at both quality 40 and quality 100.
			jpeg.write(down.builtHead(sc));
			jpeg.write((byte[]) strip.invoke(null, img, quality));
			Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
			assertEquals(200, bitmap.getWidth());
			assertEquals(90, bitmap.getHeight());
			int pixel = bitmap.getPixel(100, 45);
			// A tolerance of 12 in red and green allows for JPEG loss on the fill colour 200, 60,
			// 40.
			assertTrue(Math.abs(android.graphics.Color.red(pixel) - 200) < 12 && Math.abs(android.graphics.Color.green(pixel) - 60) < 12);
		}
	}
}
