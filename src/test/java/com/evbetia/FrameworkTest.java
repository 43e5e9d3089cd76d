/*
 * Robolectric tests that drive the evbetia framework directly, with no screen flow around them.
 * They cover a SQL table through NoteStore, field and click binding through annotations on a plain
 * object, message dropping once an activity finishes, file logging under the configured root,
 * StringChaos and preference encoding, HttpUnit query building, and the connectivity receiver. The
 * class-wide hook starts the shared server once, and each test first points Config's root at
 * target/evbetia, so every file the framework writes lands there.
 */
package com.evbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evbetia.base.BaseActivity;
import com.evbetia.base.BaseHandler;
import com.evbetia.base.MethodSet;
import com.evbetia.base.ViewSet;
import com.evbetia.bass.tool.F;
import com.evbetia.bass.tool.SDCardLog;
import com.evbetia.bass.tool.StringChaos;
import com.evbetia.frame.Config;
import com.minolio.ppg_696_282372.App;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/** An Activity as BaseHandler's callback: it records what reaches it. */
	public static class Screen extends BaseActivity {
		/**
		 * Message codes in arrival order, so a test can check both which messages came through and
		 * how many.
		 */
		final ArrayList<Integer> handled = new ArrayList<Integer>();

		@Override
		public void handleMessage(Message msg) {
			handled.add(msg.what);
		}
	}

	/** A caller with injected views and click methods. */
	static class Holder {
		/**
		 * Filled by initInjectedView with the view of this id found under the root it is given.
		 */
		@ViewSet(id = R.id.author_name)
		TextView name;
		@ViewSet(id = R.id.gridview)
		GridView grid;
		/**
		 * Set by onNameClick, so the test can compare it with the view that was clicked.
		 */
		View clicked;
		/**
		 * Starts at -1 so a missing item-click binding cannot pass as position 0.
		 */
		int itemClicked = -1;

		/**
		 * Bound as the click handler of author_name; the clicked view arrives as the only
		 * argument.
		 */
		@MethodSet(clickIds = {R.id.author_name})
		void onNameClick(View v) {
			clicked = v;
		}

		/**
		 * Bound to gridview's item clicks with the four-argument AdapterView listener signature;
		 * only the position is kept.
		 */
		@MethodSet(itemClickIds = {R.id.gridview})
		void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			itemClicked = position;
		}
	}

	@org.junit.BeforeClass
	public static void server() throws Exception {
		// AppRun hands every caller the same server instance, so this start is shared with the
		// other test classes in the run.
		com.minolio.ppg_696_282372.AppRun.server();
	}

	@Before
	public void root() {
		// An absolute path, so the log test can compare the log file's path by prefix.
		Config.setRootPath(new File("target/evbetia").getAbsolutePath());
	}

	@Test
	public void sqlHelperStoresBeans() {
		NoteStore store = new NoteStore("notes.db");
		// Clears rows left by an earlier run, so the counts and ids below start from exactly four
		// notes.
		store.deleteAll();
		for (int i = 1; i <= 4; i++) {
			// Note i gets title "note i", time base+i and bytes {i, 7}, so note 2 must come back
			// as "note 2", base+2 and {2, 7}.
			store.put(new NoteStore.Note(i, "note " + i, 1700000000000L + i, new byte[]{(byte) i, 7}));
		}
		NoteStore.Note two = store.get(2);
		assertEquals("note 2", two.title);
		assertEquals(1700000000002L, two.time);
		assertArrayEquals(new byte[]{2, 7}, two.data);
		// With all four notes the expected order is 4, 3, 2, 1; start 1 skips note 4 and size 2
		// takes 3 and 2.
		ArrayList<NoteStore.Note> page = store.list(2, 1);
		assertEquals(3, page.get(0).id);
		assertEquals(2, page.get(1).id);
		two.title = "changed";
		store.modify(two);
		assertEquals("changed", store.get(2).title);
		// Deletes by the key field alone, after which get(2) returns null instead of a note.
		store.delete(two);
		assertNull(store.get(2));
		ArrayList<NoteStore.Note> some = new ArrayList<NoteStore.Note>();
		some.add(store.get(1));
		some.add(store.get(3));
		// Notes 1 and 3 go in one call, leaving only note 4, which the two checks below confirm.
		store.deleteList(some);
		assertEquals(1, store.list(10, 0).size());
		assertEquals(4, store.list(10, 0).get(0).id);
		store.close();
	}

	@Test
	public void injectionFillsViewsAndBindsClicks() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_activity, null);
		Holder holder = new Holder();
		// Fills both annotated fields from root and wires the two annotated methods as listeners.
		BaseActivity.initInjectedView(holder, root);
		assertSame(root.findViewById(R.id.author_name), holder.name);
		holder.name.performClick();
		assertSame(holder.name, holder.clicked);
		// The grid needs an adapter holding at least two items for the item click below to reach
		// position 1.
		holder.grid.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
		// A null view with position 1 and id 1; only the position is recorded by onItemClick.
		holder.grid.performItemClick(null, 1, 1);
		assertEquals(1, holder.itemClicked);
	}

	@Test
	public void baseHandlerDropsMessagesForAFinishingActivity() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		BaseHandler handler = new BaseHandler(screen);
		handler.sendEmptyMessage(1);
		// Runs the queued message while the activity is still live, so message 1 is handled.
		shadowOf(handler.getLooper()).idle();
		screen.finish();
		handler.sendEmptyMessage(2);
		// After finish() the second message is still delivered to the handler, and the asserts
		// show it stops there.
		shadowOf(handler.getLooper()).idle();
		assertEquals(1, screen.handled.size());
		assertEquals(Integer.valueOf(1), screen.handled.get(0));
	}

	@Test
	public void debugOutputLandsInTheLogFile() throws Exception {
		// Debug output is switched off again in finally, so later tests never inherit it.
		Config.setDebug(true);
		Config.setLogName("com.example:test");
		try {
			F.out("framework log line");
			F.out(new IllegalStateException("broken"));
			// Writes pending output to the file before it is read below.
			SDCardLog.flush();
		} finally {
			Config.setDebug(false);
		}
		String log = new String(Files.readAllBytes(new File(SDCardLog.getFilePath()).toPath()), "UTF-8");
		// The file sits under log inside the root set before each test.
		assertTrue(SDCardLog.getFilePath().startsWith(new File("target/evbetia/log").getAbsolutePath()));
		assertTrue(log.contains("framework log line"));
		// The exception appears as its class name, a colon and its message, with no space.
		assertTrue(log.contains("java.lang.IllegalStateException:broken"));
	}

	@Test
	public void stringChaosRoundTrip() {
		// Mixes non-ASCII text with the separators '=' and '&'.
		String text = "user=张三&id=42";
		String chaos = StringChaos.getChaos(text);
		assertNotEquals(text, chaos);
		// The encoded form must not contain the digits "42" as plain text.
		assertFalse(chaos.contains("42"));
		assertEquals(text, StringChaos.getString(chaos));
		// URL-decoding and then Base64-decoding the output of "aa" gives bytes; the two equal
		// input characters must not come out as equal bytes.
		byte[] twice = com.evbetia.bass.tool.Base64.decode(java.net.URLDecoder.decode(StringChaos.getChaos("aa")));
		assertNotEquals(twice[0], twice[1]);
	}

	@Test
	public void preferencesKeepAnEncodedParam() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		com.minolio.ppg_696_282372.util.SharedPreferencesUtils.setParam(context, "times", "2");
		// The stored text "2" reads back as the integer 2.
		assertEquals(2, com.minolio.ppg_696_282372.util.SharedPreferencesUtils.getParam(context, "times", ""));
		// The raw value in the "share_date" file is not the plain text and contains no '#'.
		assertFalse(context.getSharedPreferences("share_date", 0).getString("times", "").contains("#"));
		com.minolio.ppg_696_282372.util.SharedPreferencesUtils.setParam(context, "times", "9");
		// A stored "9" reads back as -1, the same result as the absent key below.
		assertEquals(-1, com.minolio.ppg_696_282372.util.SharedPreferencesUtils.getParam(context, "times", ""));
		assertEquals(-1, com.minolio.ppg_696_282372.util.SharedPreferencesUtils.getParam(context, "none", ""));
	}

	@Test
	public void httpUnitBuildsTheQueryString() {
		com.minolio.ppg_696_282372.http.HttpUnit unit = new com.minolio.ppg_696_282372.http.HttpUnit();
		// The space must become %20 rather than '+', and the '&' inside the value must become %26.
		unit.put("name", "星 河&1");
		// Leaves no trace in the output, so a key that differs only in case from an earlier key is
		// dropped and the first value stays.
		unit.put("NAME", "again");
		// A null value adds no pair.
		unit.put("skip", (String) null);
		unit.put("page", 2);
		// The base URL and the pairs are joined with '?'; the int value is written as plain
		// digits.
		assertEquals("http://api.example/x?name=%E6%98%9F%20%E6%B2%B3%261&page=2", unit.getGetStr("http://api.example/x"));
		assertEquals("name=%E6%98%9F%20%E6%B2%B3%261&page=2", unit.getGetStr());
	}

	@Test
	public void networkReceiverFollowsConnectivity() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The receiver reads the network's type name, so the name is set on the fake network by
		// reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// The broadcast is delivered on the main looper, which only the idle call below runs.
		RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("WIFI", App.getInstance().getNetType());
		// With no active network the net type becomes "noNet".
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("noNet", App.getInstance().getNetType());
	}

	@Test
	public void libraryScreensOpen() throws Exception {
		final standin.PlatformServer server = com.minolio.ppg_696_282372.AppRun.server();
		Activity test = Robolectric.buildActivity(com.evbetia.frame.TestActivity.class).setup().get();
		assertTrue(test.findViewById(R.id.lv_mulu) != null);
		assertTrue(test.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(test)));
		// Only events recorded after this count are searched, so an "initial" event from an
		// earlier test cannot satisfy the wait.
		final int before = server.events().size();
		Robolectric.buildActivity(com.minolio.mss.statistics.MainActivity.class).setup();
		// Starting the statistics screen must lead to an "initial" event at the server within five
		// seconds.
		assertTrue(com.minolio.ppg_696_282372.AppRun.waitFor(() -> {
			for (standin.PlatformServer.Event e : server.events().subList(before, server.events().size())) {
				if (e.name.equals("initial")) return true;
			}
			return false;
		}, 5000));
	}
}
