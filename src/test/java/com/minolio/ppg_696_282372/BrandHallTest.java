/*
 * Tests what the launcher screen shows once AppRun starts the app the way Android would. A launch
 * must fill the brand hall's title and a grid of three covers and assign a user id, and a tap on a
 * cover must start the detail screen. When requests cannot reach the server, the screen is left
 * blank but open. Launching must also record guide and initial events at the shared server.
 */
package com.minolio.ppg_696_282372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.minolio.ppg_696_282372.ui.ComicDetailActivity;
import com.minolio.ppg_696_282372.ui.PinPaiGuanActivity;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BrandHallTest {

	@BeforeClass
	public static void server() throws Exception {
		AppRun.server();
	}

	@Test
	public void appStartsAndLauncherShowsTheBrandHall() throws Exception {
		// The running application must be the App singleton.
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		// Cleared so that the wait below can only pass once this launch assigns an id.
		UserInfo.userId = null;
		final Activity launcher = AppRun.launch();
		assertTrue(launcher instanceof PinPaiGuanActivity);
		final GridView grid = (GridView) launcher.findViewById(R.id.gridview);
		assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null && UserInfo.userId != null, 10000));
		assertEquals("米诺漫画品牌馆", ((TextView) launcher.findViewById(R.id.author_name)).getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		// The assigned id is a 5 followed by four digits.
		assertTrue(UserInfo.userId.matches("5\\d{4}"));

		// a tap on a cover opens that comic's detail screen
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() == 3, 5000));
		// The cover views must exist before getChildAt(1) can be tapped; the second cover belongs
		// to comic "2002".
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2002", next.getStringExtra("opus_id"));
	}

	@Test
	public void hallRequestFailingLeavesTheScreenAsItIs() throws Exception {
		String port = System.getProperty("https.proxyPort");
		// Port 1 makes HTTPS requests through the proxy fail; the old value is restored in finally
		// for the other tests.
		System.setProperty("https.proxyPort", "1");
		try {
			Activity launcher = AppRun.launch();
			final GridView grid = (GridView) launcher.findViewById(R.id.gridview);
			// The wait is expected to time out, because the grid never gets an adapter.
			assertFalse(AppRun.waitFor(() -> grid.getAdapter() != null, 1500));
			assertEquals("", ((TextView) launcher.findViewById(R.id.author_name)).getText().toString());
			assertFalse(launcher.isFinishing());
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	@Test
	public void startSendsTheInitAndGuideEvents() throws Exception {
		final PlatformServer server = AppRun.server();
		final int before = server.events().size();
		AppRun.launch();
		// At least one new event must arrive; the guide event is then searched for among the new
		// ones only.
		assertTrue(AppRun.waitFor(() -> server.events().size() >= before + 1, 5000));
		List<PlatformServer.Event> events = server.events().subList(before, server.events().size());
		PlatformServer.Event guide = null;
		for (PlatformServer.Event e : events) {
			if (e.name.equals("guide")) guide = e;
		}
		assertNotNull(guide);
		assertEquals("1", guide.params.get("step"));
		boolean init = false;
		// All recorded events are searched for the initial event, because an earlier launch in the
		// same run may already have sent it.
		for (PlatformServer.Event e : server.events()) {
			init |= e.name.equals("initial") && RuntimeEnvironment.getApplication().getPackageName().equals(e.params.get("package"));
		}
		assertTrue(init);
	}
}
