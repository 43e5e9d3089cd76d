package com.minolio.ppg_696_282372;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start: the stand-in server, then the app as Android starts it (App, then the
 * launcher activity from the manifest); waits for the brand hall and saves a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	@Test
	public void start() throws Exception {
		final Activity launcher = AppRun.launch();
		final GridView grid = (GridView) launcher.findViewById(R.id.gridview);
		AppRun.waitFor(() -> grid.getChildCount() > 0
				&& ((ImageView) launcher.findViewById(R.id.author_photo)).getDrawable() != null, 15000);
		Thread.sleep(1500);
		AppRun.waitFor(() -> false, 500);
		File png = AppRun.screenshot(launcher, "start");
		System.out.println("Screen of " + launcher.getClass().getName() + " saved to " + png);
	}
}
