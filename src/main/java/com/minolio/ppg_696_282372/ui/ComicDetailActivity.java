/*
 * Shows one work's details and chapter list, and sends each chapter tap either to
 * ComicPlayActivity or to RechargeActivity. onCreate reads opus_id, binds the views and starts a
 * ComicDetailInfoThread; its reply reaches the handler as a ComicDetailBean, and initData fills
 * the views from it. When RechargeActivity returns, onActivityResult starts an ErdoSyncPayThread
 * check for each order number left in RechargeActivity's static fields. The handler polls again
 * every 2 seconds while a check answers "2001", and reloads the details when it answers "2000".
 */
package com.minolio.ppg_696_282372.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.mss.play.ComicPlayActivity;
import com.talmemex.ppg_696_282372.hjmh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.ppg_696_282372.UserInfo;
import com.minolio.ppg_696_282372.jsonbean.ComicDetailBean;
import com.minolio.ppg_696_282372.jsonbean.SyncPayInfoBean;
import com.minolio.ppg_696_282372.thread.ComicDetailInfoThread;
import com.minolio.ppg_696_282372.thread.ErdoSyncPayThread;

public class ComicDetailActivity extends Activity {
	private ImageView img_comic_icon;
	private TextView comic_name, comic_author, comic_state, comic_time,
			comic_category, comic_introduce,comic_play;
	private ProgressBar probar_detail_load;
	private Button back_btn;
	private ScrollView sv_linear;
	private CustomListView lv_mulu;
	private ComicDetailBean comicDetailBean;
	private MuluAdapter adapter;
	private String opus_id, chap_id;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Number of retry polls in the current payment check. The DDO and ALIPAY paths share it, and
	 * it goes back to 0 on a "2000" reply or when it reaches 30.
	 */
	int count = 0;

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ComicDetailInfoThread.OK:
				comicDetailBean = (ComicDetailBean) msg.obj;
				initData();
				break;
			case ErdoSyncPayThread.DDO_OK:
				SyncPayInfoBean syncPayBean = (SyncPayInfoBean) msg.obj;
				if (syncPayBean.code.equals("2000")) {
					count = 0;
					// A "2000" reply fetches the details again with the same opus_id and user id,
					// so initData rebuilds the chapter list with its new state.
					ComicDetailInfoThread detailInfoThread = new ComicDetailInfoThread(
							handle);
					detailInfoThread.setID("opus_id", opus_id);
					detailInfoThread.setID("user_id", UserInfo.userId);
					detailInfoThread.start();
				} else if (syncPayBean.code.equals("2001")) {
					// A "2001" reply queues a DDO_FILED message 2000 ms later instead of polling
					// at once. Any other code ends the check, because no further message is sent.
					handle.sendEmptyMessageDelayed(ErdoSyncPayThread.DDO_FILED, 2000);
				}
				break;
			case ErdoSyncPayThread.ALIPAY_OK:
				SyncPayInfoBean syncPayBean2 = (SyncPayInfoBean) msg.obj;
				if (syncPayBean2.code.equals("2000")) {
					count = 0;
					ComicDetailInfoThread detailInfoThread = new ComicDetailInfoThread(
							handle);
					detailInfoThread.setID("opus_id", opus_id);
					detailInfoThread.setID("user_id", UserInfo.userId);
					detailInfoThread.start();
				} else if (syncPayBean2.code.equals("2001")) {
					handle.sendEmptyMessageDelayed(ErdoSyncPayThread.ALIPAY_FILED, 2000);
				}
				break;
			case ErdoSyncPayThread.DDO_FILED:
				// Example: the first retry sets count to 1 and polls. When count reaches 30 there
				// is no further poll and count is reset, so at most 29 retries follow the first
				// check.
				count++;
				if (count < 30) {
					erdoSyncPay("4", RechargeActivity.order_no, ErdoSyncPayThread.DDO_OK);
				} else {
					count = 0;
				}
				break;
			case ErdoSyncPayThread.ALIPAY_FILED:
				count++;
				if (count < 30) {
					// Same retry as the DDO case, but with pay mode "1" and the alipay order
					// number.
					erdoSyncPay("1", RechargeActivity.alipay_order_no, ErdoSyncPayThread.ALIPAY_OK);
				} else {
					count = 0;
				}
				break;
			}
		}
	};

	/**
	 * Starts one payment check. type1 goes to the thread with the handler; callers pass DDO_OK or
	 * ALIPAY_OK, the handler case that deals with that order's replies.
	 */
	private void erdoSyncPay(String pay_mode, String order_no, int type1) {
		ErdoSyncPayThread syncPayThread = new ErdoSyncPayThread(handle, type1);
		syncPayThread.setID("user_id", UserInfo.userId);
		syncPayThread.setID("type", "BUY_PAY");
		syncPayThread.setID("pay_mode", pay_mode);
		syncPayThread.setID("order_no", order_no);
		syncPayThread.start();
	}

	private void getData() {
		ComicDetailInfoThread detailInfoThread = new ComicDetailInfoThread(
				handle);
		detailInfoThread.setID("opus_id", opus_id);
		detailInfoThread.setID("user_id", UserInfo.userId);
		detailInfoThread.start();
	}

	/**
	 * Must run only after comicDetailBean is set. It runs again after every reload, and each time
	 * it builds a new adapter.
	 */
	private void initData() {
		// 获取网络图片加载到ImageView中
		ImageLoader.getInstance().displayImage(
				comicDetailBean.data.api_host_uri+comicDetailBean.data.cover_image,
				img_comic_icon);
		comic_name.setText(comicDetailBean.data.opus_name);
		comic_author.setText(comicDetailBean.data.original_author_name);
		// Only the first category is shown, and the text is left as it was when sort_list is
		// empty.
		if (comicDetailBean.data.sort_list.size() != 0)
			comic_category.setText(comicDetailBean.data.sort_list.get(0).title);
		String zt = "";
		// A progress value of "1" picks 完结; any other value picks 连载.
		if (comicDetailBean.data.progress.equals("1"))
			zt = "完结";
		else {
			zt = "连载";
		}
		comic_state.setText(zt);
		comic_time.setText(comicDetailBean.data.update_time);
		comic_introduce.setText(comicDetailBean.data.opus_des);
		back_btn.setText(comicDetailBean.data.opus_name);
		// 设置adapter
		adapter = new MuluAdapter(this,
				comicDetailBean.data.chapter_list, 1);
		// Style 1 gives the numbered "第N话." rows with alternating backgrounds in MuluAdapter.
		lv_mulu.setAdapter(adapter);
		probar_detail_load.setVisibility(View.GONE);
		sv_linear.smoothScrollTo(0, 20);

	}

	private void initView() {
		sv_linear = (ScrollView) findViewById(R.id.sv_linear);
		img_comic_icon = (ImageView) findViewById(R.id.img_comic_icon);
		comic_name = (TextView) findViewById(R.id.comic_name);
		comic_author = (TextView) findViewById(R.id.comic_author);
		comic_category = (TextView) findViewById(R.id.comic_category);
		comic_state = (TextView) findViewById(R.id.comic_state);
		comic_time = (TextView) findViewById(R.id.comic_time);
		comic_introduce = (TextView) findViewById(R.id.comic_introduce);
		comic_play = (TextView) findViewById(R.id.comic_play);
		probar_detail_load = (ProgressBar) findViewById(R.id.probar_detail_load);
		back_btn = (Button) findViewById(R.id.back_btn);
		lv_mulu = (CustomListView) findViewById(R.id.lv_mulu);
		// Wrap mode makes the list measure all its rows, so the whole list can scroll inside
		// sv_linear.
		lv_mulu.setDisplayMode(CustomListView.MODE_WRAP);

		lv_mulu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The player opens when read_type is "1", or when read_type is "3" and is_buy is
				// set and not "0". Every other row goes to RechargeActivity. Example: read_type
				// "3" with is_buy "0", or read_type "2", opens the purchase screen.
				if (comicDetailBean.data.chapter_list.get(position).read_type
						.equals("1")
						|| (comicDetailBean.data.chapter_list.get(position).read_type
								.equals("3") && comicDetailBean.data.chapter_list
								.get(position).is_buy != null && !comicDetailBean.data.chapter_list
								.get(position).is_buy.equals("0"))) {

					// 免费或已购买的章节，直接播放
					Intent intent = new Intent(ComicDetailActivity.this,
							ComicPlayActivity.class);
			        intent.putExtra("content_id", comicDetailBean.data.opus_id);
			        intent.putExtra("num", comicDetailBean.data.chapter_list.get(position).chapter_number);//当前集数
			        System.out.println("chapter_num=="+comicDetailBean.data.chapter_list.get(position).chapter_number);
			        intent.putExtra("zj_id", comicDetailBean.data.chapter_list.get(position).chapter_id);//数据接口需要的当前章节id
			        intent.putExtra("title",comicDetailBean.data.opus_name);	//标题
			        intent.putExtra("imgurl", "");	//标题图片链接
			        intent.putExtra("mulu", comicDetailBean.data.chapter_list);//章节列表
			        intent.putExtra("shareUrl", "");//分享地址
			        intent.putExtra("todayfree", comicDetailBean.data.is_today_free);//是否免费
					startActivity(intent);
				} else {
					// 收费章节，需要购买才许播放
					Intent intent = new Intent(ComicDetailActivity.this,
							RechargeActivity.class);
					intent.putExtra("opus_id", comicDetailBean.data.opus_id);// 作品ID
					intent.putExtra("chapter_id",
							comicDetailBean.data.chapter_list.get(position).chapter_id);// 章节ID
					intent.putExtra("market_price",
							comicDetailBean.data.chapter_list.get(position).market_price);// 零币
					// onActivityResult looks for request code 1000.
					startActivityForResult(intent, 1000);
					chap_id = comicDetailBean.data.chapter_list.get(position).chapter_id;
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rows are refreshed on every result, before the request code is checked.
		adapter.notifyDataSetChanged();
		if (requestCode == 1000) {
			// One check starts for each order number that is non-null, so both may run. The static
			// fields are only read here, not cleared.
			if (RechargeActivity.order_no != null) {
				erdoSyncPay("4", RechargeActivity.order_no, ErdoSyncPayThread.DDO_OK);
			}
			if (RechargeActivity.alipay_order_no != null) {
				erdoSyncPay("1", RechargeActivity.alipay_order_no, ErdoSyncPayThread.ALIPAY_OK);
			}
		}
	}

	/**
	 * Picks the action by view id, so one method serves several views. No listener is set for it
	 * in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.comic_introduce:
			comic_introduce.setMaxLines(10);
			break;
		case R.id.comic_play:
			// The guard stops a tap that comes before the first detail reply, or on a work with no
			// chapters, from reading a null bean or index 0. Play starts at the first chapter's id
			// but sends the work-level chapter_number.
			if (comicDetailBean == null || comicDetailBean.data.chapter_list.isEmpty())
				break;// 详情未返回或没有章节
			Intent intent = new Intent(ComicDetailActivity.this,
					ComicPlayActivity.class);
	        intent.putExtra("content_id", comicDetailBean.data.opus_id);
	        intent.putExtra("num",comicDetailBean.data.chapter_number );//当前集数
	        intent.putExtra("zj_id", comicDetailBean.data.chapter_list.get(0).chapter_id);//数据接口需要的当前章节id
	        intent.putExtra("title",comicDetailBean.data.opus_name);	//标题
	        intent.putExtra("imgurl", "");	//标题图片链接
	        intent.putExtra("shareUrl", "");//分享地址
	        intent.putExtra("todayfree", comicDetailBean.data.is_today_free);//是否免费
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_detail);
		// getData sends this value, so it must be set first; a missing extra leaves it null.
		opus_id = getIntent().getStringExtra("opus_id");
		initView();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
