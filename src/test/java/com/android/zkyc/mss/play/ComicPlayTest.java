/*
 * Tests the macf comic player in Robolectric against the server from AppRun. It covers opening a
 * free chapter and playing its animated page, a bad content answer, playing a local macf file
 * through ComicUtil, script failures in LoaderJsonForMacf, a frame sound that fails to load, a net
 * picture, and small Tools helpers. Every player's data source is recorded in played, so sounds
 * are checked by cache path, and several tests set the static FileManager.Unique that path depends
 * on.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.maqi.lib.anaylyze.macf.LoaderJsonForMacf;
import com.android.maqi.lib.anaylyze.macf.MacfLoaderListeer;
import com.android.maqi.lib.animator.FrameAudioPlay;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.core.BitmapLoader;
import com.android.maqi.lib.utils.BitmapUtils;
import com.android.maqi.lib.utils.ComicUtil;
import com.android.maqi.lib.utils.MD5;
import com.android.maqi.lib.utils.Tools;
import com.android.maqi.lib.view.CartoonView;
import com.android.maqi.lib.view.ReaderView;
import com.android.maqi.lib.view.ViewData;
import com.google.gson.JsonObject;
import com.minolio.ppg_696_282372.AppRun;
import com.minolio.ppg_696_282372.ComicDetailTest;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.MacfWriter;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicPlayTest {

	private final List<DataSource> played = new ArrayList<DataSource>();

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	@Before
	public void recordSounds() {
		// Robolectric asks this provider whenever a player gets a data source; the provider
		// records the source and answers with a 500 ms sound that prepares without delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	private ActivityController<ComicPlayActivity> openChapter(int comic, int chapter) throws Exception {
		Intent intent = ComicDetailTest.tapChapter(ComicDetailTest.openComic(comic), chapter);
		return Robolectric.buildActivity(ComicPlayActivity.class, intent).setup();
	}

	/**
	 * Compares against CACHE + Unique + "/" + fileName, so it only matches while Unique is what
	 * the player used.
	 */
	private boolean handed(String fileName) {
		return played.contains(DataSource.toDataSource(FileManager.CACHE + FileManager.Unique + "/" + fileName));
	}

	/** A finger drawn up the reader, then the list let settle. */
	private static void drag(ReaderView reader) throws Exception {
		// Starts 10 px above the bottom and moves up a twelfth of the height every 10 ms for ten
		// steps. It lifts at y 10, then pauses 1.5 s for the list to settle.
		long t = android.os.SystemClock.uptimeMillis();
		float x = reader.getWidth() / 2f, y = reader.getHeight() - 10;
		reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, y - i * reader.getHeight() / 12f, 0));
		}
		reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, 10, 0));
		AppRun.waitFor(() -> false, 1500);
	}

	@Test
	public void freeChapterShowsItsFirstPageAndAnimatedPage() throws Exception {
		final PlatformServer server = AppRun.server();
		ActivityController<ComicPlayActivity> controller = openChapter(0, 0);
		final ComicPlayActivity play = controller.get();
		assertTrue(AppRun.waitFor(() -> play.findViewById(R.id.layout_loading).getVisibility() == View.GONE, 15000));
		AppRun.draw(play);
		// Page pictures sit in the memory cache under the MD5 of their file name.
		Bitmap page = BitmapLoader.getInstance().memoryCache.get(MD5.encrypt("300101_p0.png"));
		assertNotNull(page);
		assertEquals(MacfWriter.WIDTH, page.getWidth());
		assertEquals(MacfWriter.HEIGHT, page.getHeight());

		// the second page is animated: a drag to it plays its frames step by step, then keeps them as "screen1"
		final ReaderView reader = (ReaderView) ((android.view.ViewGroup) play.findViewById(R.id.playlayout)).getChildAt(0);
		// The animated page is the second child, and its ViewData tag counts stateValue down from
		// ANIMATION_STEPS to 0.
		assertTrue(AppRun.waitFor(() -> reader.getChildCount() == 2, 3000));
		CartoonView animated = (CartoonView) reader.getChildAt(1);
		ViewData data = (ViewData) animated.getTag();
		assertEquals(MacfWriter.ANIMATION_STEPS, data.stateValue);
		drag(reader);
		Canvas canvas = new Canvas(Bitmap.createBitmap(animated.getWidth(), animated.getHeight(), Bitmap.Config.ARGB_8888));
		// Each draw may advance one step, and the cap of 200 draws 20 ms apart bounds the loop if
		// it stalls.
		for (int i = 0; i < 200 && data.stateValue > 0; i++) {
			animated.draw(canvas);
			AppRun.waitFor(() -> false, 20);
		}
		assertEquals(0, data.stateValue);
		// When the animation finishes, the page's name becomes the MD5 of "screen1", and the final
		// frame is cached under that key.
		assertEquals(MD5.encrypt("screen1"), data.name);
		Bitmap screen = BitmapLoader.getInstance().memoryCache.get(data.name);
		assertEquals(MacfWriter.WIDTH, screen.getWidth());
		assertTrue(handed("300101_p1_hit.wav"));
		assertTrue(AppRun.waitFor(() -> new File(FileManager.CACHE + FileManager.Unique, "300101_bg.wav").length() > 0, 3000));
		// once the animation has ended (the finished page drawn again reports it), one drag up reaches the page after it
		animated.draw(canvas);
		drag(reader);
		// Position 2 is the page after the animated one.
		assertTrue(AppRun.waitFor(() -> reader.getLastVisiblePosition() == 2, 3000));

		controller.pause().stop().destroy();
		// Destroying the activity must send both a read event and a close event for chapter 300101
		// to the server.
		assertTrue(AppRun.waitFor(() -> {
			boolean read = false, close = false;
			for (PlatformServer.Event e : server.events()) {
				read |= e.name.equals("read") && "300101".equals(e.params.get("chapter_id"));
				close |= e.name.equals("close") && "300101".equals(e.params.get("chapter_id"));
			}
			return read && close;
		}, 5000));
	}

	@Test
	public void badContentAnswerShowsErrorAndCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicPlayActivity.class);
		// Chapter 999999 of content 2001 gets an answer the activity can't use, so the activity
		// must finish and show exactly this toast text.
		intent.putExtra("content_id", "2001");
		intent.putExtra("zj_id", "999999");
		final ComicPlayActivity play = Robolectric.buildActivity(ComicPlayActivity.class, intent).setup().get();
		assertTrue(AppRun.waitFor(play::isFinishing, 10000));
		assertEquals("数据格式有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enginePlaysALocalMacfFile() throws Exception {
		// Three pages with animated set make MacfWriter add a mover picture and a hit sound for
		// page 1, as the checks below expect.
		JsonObject chapter = new JsonObject();
		chapter.addProperty("chapter_id", "local7");
		chapter.addProperty("chapter_number", "7");
		chapter.addProperty("chapter_name", "local");
		chapter.addProperty("pages", 3);
		chapter.addProperty("animated", true);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local7.macf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(MacfWriter.build(chapter, new Color(120, 60, 160)));
		out.close();

		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the Looper recycles the original message once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		ComicUtil.getInstance().init(RuntimeEnvironment.getApplication(), new ReaderView(RuntimeEnvironment.getApplication()), handler);
		ComicUtil.getInstance().startPlayComic(file.getAbsolutePath(), "local7", 0);
		// Waits for the first message and for the loader thread to end, so the checks below run
		// after loading stops.
		assertTrue(AppRun.waitFor(() -> !messages.isEmpty() && !ComicUtil.getInstance().isLoaderThreadAlive(), 10000));
		assertEquals(200, messages.get(0).what);
		assertEquals(3, ((FileStructure) messages.get(0).obj).getPageList().size());
		for (String pic : new String[]{"local7_p0.png", "local7_p1_mover.png", "local7_p2.png"}) {
			// Pictures are stored on disc under the MD5 of their names.
			assertNotNull(pic, BitmapUtils.getBitmapForDisc(MD5.encrypt(pic)));
		}
		assertTrue(new File(FileManager.CACHE + "local7", "local7_p1_hit.wav").length() > 0);
	}

	@Test
	public void unreadableMacfFailsTheScript() throws Exception {
		File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.macf");
		FileOutputStream out = new FileOutputStream(bad);
		// Header 0, 0, 0, 9 gives length 9 and exactly nine bytes follow, so the read succeeds and
		// the parse is what fails.
		out.write(new byte[]{0, 0, 0, 9, 'n', 'o', 't', ' ', 'm', 'a', 'c', 'f', '!'});
		out.close();
		final AtomicBoolean failed = new AtomicBoolean();
		MacfLoaderListeer listener = new MacfLoaderListeer() {
			public void onFailedAnalyzeJson() { failed.set(true); }
			public void onSuccessAnalyzeJson(FileStructure filebean) { }
			public void onFirstScreenLoaderComplet() { }
			public void onBitmapLoaderTaskComplet() { }
			public void onFailedBitmapLoader(int page) { }
		};
		LoaderJsonForMacf loader = new LoaderJsonForMacf(bad.getAbsolutePath(), FileManager.CACHE + "bad/", listener);
		loader.start();
		loader.join(5000);
		assertTrue(failed.get());
		// A path that doesn't exist must fail too, this time in the read rather than the parse.
		LoaderJsonForMacf missing = new LoaderJsonForMacf(bad.getAbsolutePath() + ".none", FileManager.CACHE + "none/", listener);
		failed.set(false);
		missing.start();
		missing.join(5000);
		assertTrue(failed.get());
		// The first loader wrote macf.js into bad/ before parsing, and the failure must have
		// deleted it.
		assertFalse(new File(FileManager.CACHE + "bad/", "macf.js").exists());
	}

	@Test
	public void missingFrameSoundReleasesItsPlayer() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		FileManager.Unique = "sounds";
		// Setting this data source throws IOException, yet the first player must still reach END,
		// meaning it was released.
		ShadowMediaPlayer.addException(DataSource.toDataSource(FileManager.CACHE + "sounds/missing.wav"), new IOException("missing"));
		FrameAudioPlay audio = new FrameAudioPlay();
		audio.startPlaySoundFile("missing.wav");
		assertEquals(ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(players.get(0)).getState());
		audio.startPlaySoundFile("hit.wav");
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void netPictureIsReadBackFromItsCacheFile() throws Exception {
		FileManager.Unique = "net";
		// Fetched from the server; the 240 px wide result must come back through the cache file
		// under Unique "net".
		Bitmap cover = BitmapUtils.getBitmapForNet("http://img.example/cover/2001.png");
		assertNotNull(cover);
		assertEquals(240, cover.getWidth());
	}

	@Test
	public void moveAReadsLongsAndReplaces() {
		// The expected values put the more significant byte at the higher index. 0x80 at index 3
		// gives 0x80000000 as a positive long, and 1 at index 4 gives 2^32, so five bytes fit.
		assertEquals(0x80000000L, Tools.byteToLong(new byte[]{0, 0, 0, (byte) 0x80}, 0, 3));
		assertEquals(0x0100000000L, Tools.byteToLong(new byte[]{0, 0, 0, 0, 1}, 0, 4));
		// Each "a" is replaced once, and the inserted text is not scanned again.
		assertEquals("x-aa-aa", Tools.replace("x-a-a", "a", "aa"));
	}
}
