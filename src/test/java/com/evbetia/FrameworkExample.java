/*
 * Drives the framework as an app would and prints the results instead of asserting. It covers a
 * note table through NoteStore, a BaseTask and a looping SqlThreadBase joined by a latch, and a
 * fragment with an injected view and click method. It also covers BaseHandler delivery before and
 * after the host finishes, a StringChaos round trip, and a debug log line read back from its file.
 */
package com.evbetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetia.base.BaseFragment;
import com.evbetia.base.BaseHandler;
import com.evbetia.base.MethodSet;
import com.evbetia.base.ViewSet;
import com.evbetia.base.core.BaseTask;
import com.evbetia.base.sql.SqlThreadBase;
import com.evbetia.bass.tool.F;
import com.evbetia.bass.tool.SDCardLog;
import com.evbetia.bass.tool.StringChaos;
import com.evbetia.frame.Config;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The framework used as a caller would; prints what each part gave back. Run: mvn test -Dtest=FrameworkExample */
@RunWith(RobolectricTestRunner.class)
public class FrameworkExample {

	/** A fragment whose views and click method are injected. */
	public static class NameFragment extends BaseFragment {
		/**
		 * Filled by initInjectedView from the view with that id, and null until then.
		 */
		@ViewSet(id = R.id.author_name)
		TextView name;
		int clicks;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			View view = inflater.inflate(R.layout.main_activity, container, false);
			initInjectedView(view);
			return view;
		}

		/**
		 * Bound as the click handler of the listed id during injection, so performClick below runs
		 * it.
		 */
		@MethodSet(clickIds = {R.id.author_name})
		void onNameClick(View v) {
			clicks++;
			name.setText("clicked " + clicks);
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println("BaseHandler -> fragment got message " + msg.what);
		}
	}

	@org.junit.BeforeClass
	public static void server() throws Exception {
		com.minolio.ppg_696_282372.AppRun.server();
	}

	@Test
	public void run() throws Exception {
		// Config is set before the store or the log is first used.
		Config.setRootPath(new File("target/evbetia-example").getAbsolutePath());
		Config.setDebug(true);
		Config.setLogName("com.evbetia:example");

		NoteStore store = new NoteStore("example.db");
		// Clearing first makes each run start from an empty table.
		store.deleteAll();
		store.put(new NoteStore.Note(1, "first", System.currentTimeMillis(), "hello".getBytes("UTF-8")));
		store.put(new NoteStore.Note(2, "second", 42L, new byte[]{1, 2, 3}));
		NoteStore.Note first = store.get(1);
		System.out.println("SQL getItem(1): " + first.title + ", bytes " + new String(first.data, "UTF-8"));
		first.title = "first, changed";
		store.modify(first);
		System.out.println("SQL after modify, getList(10, 0): " + store.list(10, 0).size() + " notes, newest key " + store.list(10, 0).get(0).id
				+ ", note 1 is \"" + store.get(1).title + "\", note 2 time " + store.get(2).time);
		store.delete(store.get(2));
		System.out.println("SQL after delete(2): " + store.list(10, 0).size() + " note");
		store.close();

		// Counted down once by the task and once by the SQL thread when it finishes.
		final CountDownLatch done = new CountDownLatch(2);
		new BaseTask() {
			public void run() {
				System.out.println("BaseTask ran on " + Thread.currentThread().getName());
				done.countDown();
			}
		}.start();
		new SqlThreadBase() {
			int loops;
			public void loop() {
				// The third call finishes the thread and counts down the latch.
				if (++loops == 3) {
					System.out.println("SqlThreadBase looped " + loops + " times, finishing");
					finish();
					done.countDown();
				}
			}
		}.start();
		System.out.println("tasks finished: " + done.await(5, TimeUnit.SECONDS));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NameFragment fragment = new NameFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so onCreateView has injected name before it is clicked.
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.name.performClick();
		System.out.println("injected fragment view: " + fragment.name.getText());
		BaseHandler handler = new BaseHandler(fragment);
		handler.sendEmptyMessage(7);
		// Idling the main looper delivers the queued message to the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		host.finish();
		// Sent after finish(); the printed line expects this message to be dropped.
		handler.sendEmptyMessage(8);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("BaseHandler activity of the fragment: " + handler.getActivity().getClass().getSimpleName() + " (message 8 dropped: host finishing)");

		String chaos = StringChaos.getChaos("token=abc123");
		// getString is expected to turn the chaos text back into the input.
		System.out.println("StringChaos: " + chaos + " -> " + StringChaos.getString(chaos));

		F.out("example log line");
		// Flushed so the log file holds the line before it is read back.
		SDCardLog.flush();
		Config.setDebug(false);
		System.out.println("log file " + SDCardLog.getFilePath() + ":\n" + new String(Files.readAllBytes(new File(SDCardLog.getFilePath()).toPath()), "UTF-8"));
	}
}
