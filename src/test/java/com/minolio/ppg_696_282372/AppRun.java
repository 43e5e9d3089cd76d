package com.minolio.ppg_696_282372;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.PlatformServer;

/** Test helper: the stand-in server, the launcher started as Android starts it, waiting, screenshots. */
public class AppRun {

	/**
	 * Shared by every test class in the JVM run.
	 */
	private static PlatformServer server;

	/** One stand-in server for the whole run (the JVM's proxy points at it). */
	public static synchronized PlatformServer server() throws Exception {
		// Synchronized, so two callers at once cannot start two servers.
		if (server == null) {
			server = new PlatformServer().start();
		}
		return server;
	}

	/** The launcher activity from the manifest, created, started and resumed. */
	public static Activity launch() throws Exception {
		// the device's id, as a real device has one (Robolectric's has none)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// The class named by the manifest's launch intent, not a fixed one.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A form POST, as the app sends one, answered as JSON. */
	public static JsonObject post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		// From 400 upward the body is on the error stream; reading it keeps JSON error answers
		// readable.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
	}

	/** Runs the main looper, its clock keeping up with real time, until the condition holds; false after timeoutMs. */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		// Wall-clock deadline; each round advances the looper 20 ms and sleeps 20 ms, so
		// background threads progress too. 1000 ms gives about 25 rounds.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// One last idle and check after the deadline, so a condition met at the very end still
		// counts.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.call();
	}

	/** Draws the window (views load their pictures when first drawn), lets them load, draws it again. */
	public static Bitmap draw(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out: createBitmap throws on a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		waitFor(() -> false, 1000);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Draws the activity's window into a PNG under target/. */
	public static File screenshot(Activity activity, String name) throws Exception {
		Bitmap bitmap = draw(activity);
		File file = new File("target", name + ".png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		// The quality argument is ignored for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
