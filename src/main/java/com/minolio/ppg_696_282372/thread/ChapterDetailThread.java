/*
 * Fetches chapter content on a background thread. Parameters added with setid are posted to the
 * comic content URL when run executes. callBack passes the reply's "data" JSONObject to the
 * Handler as what 123321, or sends 123322 when the status is not 200 or the body has no parseable
 * "data" object.
 */
package com.minolio.ppg_696_282372.thread;

import android.os.Handler;

import com.evbetia.bass.tool.F;
import com.minolio.ppg_696_282372.http.HttpUnit;
import com.minolio.ppg_696_282372.http.ThreadHttp;
import com.minolio.ppg_696_282372.http.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterDetailThread extends ThreadHttp {

	private HttpUnit mUnit;
	private String url;
	private Handler handler;

	public ChapterDetailThread(Handler handle) {
		handler = handle;
		url = UrlManager.getComicContentUrl();
		mUnit = new HttpUnit();
	}

	public void setid(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("play detail text =" + text + "    code =" + code + "  info=" + info);

		// There is no length check here; a short or malformed body instead raises JSONException
		// and ends in 123322.
		if (code == 200) {
			try {
				JSONObject jsonObject = new JSONObject(text).getJSONObject("data");
				handler.obtainMessage(123321, jsonObject).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(123322).sendToTarget();
			}
		} else {
			handler.obtainMessage(123322).sendToTarget();
		}
	}
}
