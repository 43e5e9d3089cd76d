/*
 * Shows a header (name, description and image) and a grid of works for the bh_id read from the
 * "author" asset. getData starts a device login and a home-data request that run independently.
 * Their replies set UserInfo.userId and UrlManager.api_host_uri, and fill the header and the grid.
 * Tapping a cell opens ComicDetailActivity with that work's opus_id.
 */
package com.minolio.ppg_696_282372.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmemex.ppg_696_282372.hjmh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.ppg_696_282372.UserInfo;
import com.minolio.ppg_696_282372.fragment.PAdapter;
import com.minolio.ppg_696_282372.http.UrlManager;
import com.minolio.ppg_696_282372.jsonbean.HomeBean;
import com.minolio.ppg_696_282372.jsonbean.UserBean;
import com.minolio.ppg_696_282372.thread.HomeInfoThread;
import com.minolio.ppg_696_282372.thread.UserLoginThread;

import java.io.IOException;
import java.io.InputStream;

public class PinPaiGuanActivity extends Activity {
	private ImageView author_photo;
	private TextView author_name, author_jj;
	private MyGridView gridview;
	private HomeBean homeBean;
	/**
	 * Public and static, and set in onCreate. It must be set before getData, because the home
	 * request sends it.
	 */
	public static String bh_id;

	/**
	 * Neither reply waits for the other, so they may arrive in either order. Nothing here holds
	 * grid taps until the login has answered.
	 */
	private void getData() {
		String imei = getImei();
		// The login sends the device id from getImei as open_id, with type "device".
		UserLoginThread userLoginThread = new UserLoginThread(handle);
		userLoginThread.setID("open_id", imei);
		userLoginThread.setID("type", "device");
		userLoginThread.start();

		HomeInfoThread homeInfoThread = new HomeInfoThread(handle);
		// Asks for the first page of 20 works.
		homeInfoThread.setID("num", "20");
		homeInfoThread.setID("page", "1");
		homeInfoThread.setID("bh_id", bh_id);
		homeInfoThread.setID("flush", "1");
		homeInfoThread.setID("is_info", "1");
		homeInfoThread.start();
	}
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UserLoginThread.OK:
				UserBean userInfo = (UserBean) msg.obj;
				UserInfo.userId = userInfo.data.user_id;
				break;
			case HomeInfoThread.OK:
				homeBean = (HomeBean) msg.obj;
				// The host is stored globally before initData, which adds it in front of the
				// header image path.
				UrlManager.api_host_uri=homeBean.data.api_host_uri;
				initData();
				break;
			}
		}

	};

	private void initData() {
		author_name.setText(homeBean.data.bh_info.bh_name);
		author_jj.setText(homeBean.data.bh_info.des);
		ImageLoader.getInstance().displayImage(UrlManager.api_host_uri+homeBean.data.bh_info.hori_image_url,
				author_photo);
		
		PAdapter gridviewAdapter = new PAdapter(this,
				homeBean.data.list);
		gridview.setAdapter(gridviewAdapter);
	}

	private void initView() {
		author_name = (TextView) findViewById(R.id.author_name);
		author_jj = (TextView) findViewById(R.id.author_jj);
		author_photo = (ImageView) findViewById(R.id.author_photo);
		gridview = (MyGridView) findViewById(R.id.gridview);
		// 点击事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PinPaiGuanActivity.this,
						ComicDetailActivity.class);
				intent.putExtra("opus_id", homeBean.data.list.get(position).opus_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取手机的 IMEI 码
	 */
	public String getImei() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// getDeviceId may return null; the Settings.Secure ANDROID_ID is then used instead.
		if (imei == null) {
			imei = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		try {
			// The asset is read in one read sized by available(). Only the text before the first
			// comma is kept, or all of it when there is no comma. An IOException is rethrown
			// unchecked, so a missing asset stops onCreate.
			InputStream is = getAssets().open("author");
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			String result = new String(buffer, "UTF-8");
			String[] str = result.split(",");
			bh_id = str[0];
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		BaseStaticstics.getInstance().uploadGuide("1");
		// bh_id is set above before getData runs.
		initView();
		getData();
	}
}
