package com.minolio.ppg_696_282372;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start: the stand-in server, then the app as Android starts it (App, then the
 * launcher activity from the manifest); waits for the brand hall and saves a PNG of the screen.
 * Then, as a user would, it taps the first cover, a free chapter, and (back) a paid chapter
 * paid by phone bill, saving each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	/**
	 * Builds and sets up the activity that from started last, because Robolectric records the
	 * start but never launches it.
	 */
	private static Activity next(Activity from) throws Exception {
		AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Prints where AppRun.screenshot wrote the picture of the screen.
	 */
	private static void save(Activity activity, String name) throws Exception {
		System.out.println("Screen of " + activity.getClass().getName() + " saved to " + AppRun.screenshot(activity, name));
	}

	@Test
	public void start() throws Exception {
		// the device plays any sound file the reader hands it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final Activity launcher = AppRun.launch();
		final GridView grid = (GridView) launcher.findViewById(R.id.gridview);
		// Waits for the covers and the author photo so that the saved screen is complete. The
		// result is not checked, so a slow run still saves a picture.
		AppRun.waitFor(() -> grid.getChildCount() > 0
				&& ((ImageView) launcher.findViewById(R.id.author_photo)).getDrawable() != null, 15000);
		// A fixed 1.5-second pause lets the remaining images settle before the picture is taken.
		AppRun.waitFor(() -> false, 1500);
		save(launcher, "start");

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity detail = next(launcher);
		final ListView chapters = (ListView) detail.findViewById(R.id.lv_mulu);
		AppRun.waitFor(() -> chapters.getAdapter() != null, 10000);
		save(detail, "detail");

		// Row 0 is a free chapter, so the tap opens the reader.
		chapters.performItemClick(null, 0, 0);
		final Activity reader = next(detail);
		AppRun.waitFor(() -> reader.findViewById(R.id.layout_loading).getVisibility() == View.GONE, 15000);
		save(reader, "reader");
		reader.finish();

		// Row 2 is a paid chapter, so the tap opens the recharge screen.
		chapters.performItemClick(null, 2, 0);
		Activity recharge = next(detail);
		save(recharge, "recharge");
		recharge.findViewById(R.id.btn_recharge_next).performClick();
		Activity pay = next(recharge);
		save(pay, "pay");
		System.out.println("Pay page (no web renderer here) loads " + shadowOf((WebView) pay.findViewById(R.id.ddo_pay_view)).getLastLoadedUrl());
	}
}
