/*
 * Plays a generated four-page cmh file into both views and writes what each surface shows to PNG
 * files under target. Instead of asserting, it prints the page count, the last queryData pair
 * after a page turn and the preview size.
 */
package com.android.zkyc;

import android.app.Activity;
import android.view.KeyEvent;

import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.minolio.ppg_696_282372.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The cmh reader library as a caller uses it: a cmh file in a CartoonView and a RollPaperView. Run: mvn test -Dtest=CmhExample */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmhExample {

	private static void save(BitmapSurface surface, String name) throws Exception {
		// Files go under target relative to the working directory, and an existing PNG of that
		// name is overwritten.
		File file = new File("target", name + ".png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		surface.bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}

	@Test
	public void run() throws Exception {
		AppRun.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CartoonView car = new CartoonView(activity);
		RollPaperView roll = new RollPaperView(activity);
		File cmh = CmhReaderTest.writeCmh("example.cmh", 4);
		CmhReaderTest.Listener listener = CmhReaderTest.play(cmh.getAbsolutePath(), "example", car, roll);
		System.out.println("onAnalySuccess: " + listener.pages + " pages");

		BitmapSurface carSurface = new BitmapSurface(480, 800);
		carSurface.attach(car);
		// The condition never holds, so this call only pauses for its full timeout to give the
		// view time to draw.
		AppRun.waitFor(() -> false, 1500);
		save(carSurface, "cmh-cartoon-page0");
		// A volume-down key release turns the cartoon view to the next page, which the view
		// reports through queryData.
		car.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		AppRun.waitFor(() -> false, 1500);
		int[] last = listener.queries.get(listener.queries.size() - 1);
		System.out.println("page turn: queryData(" + last[0] + ", " + last[1] + ")");
		save(carSurface, "cmh-cartoon-page1");

		BitmapSurface rollSurface = new BitmapSurface(480, 800);
		rollSurface.attach(roll);
		// The surface is attached before initRollPaperView(0), the same order the roll test uses.
		roll.initRollPaperView(0);
		AppRun.waitFor(() -> false, 1500);
		save(rollSurface, "cmh-roll");
		System.out.println("preview of page 3: " + ComicUtil.getInstance().getPreviewMap(3).getWidth() + "x" + ComicUtil.getInstance().getPreviewMap(3).getHeight());
	}
}
