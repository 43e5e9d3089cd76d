/*
 * Lets the user pay for one chapter, either through the radio_huafei route or through Alipay,
 * picked with two radio buttons. onCreate reads a channel record from the assets and the purchase
 * details from the intent. The next button then starts a worker thread that posts its server reply
 * to the shared handler. The handler either opens DDOPayActivity with the returned URL, whose
 * result closes this screen, or passes the Alipay sign string to the Alipay SDK and then reads the
 * SDK's result. Order numbers are kept in static fields, so they outlive this instance.
 */
package com.minolio.ppg_696_282372.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.Alipay;
import com.alipay.sdk.pay.demo.PayResult;
import com.talmemex.ppg_696_282372.hjmh.R;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.ppg_696_282372.UserInfo;
import com.minolio.ppg_696_282372.jsonbean.AliPayInfoBean;
import com.minolio.ppg_696_282372.jsonbean.PayInfoBean;
import com.minolio.ppg_696_282372.thread.AliPayThread;
import com.minolio.ppg_696_282372.thread.ErdoPayThread;

import java.io.IOException;
import java.io.InputStream;

public class RechargeActivity extends Activity {
	/**
	 * Set from each radio_huafei reply and kept as a static field, so the last value stays
	 * readable from other classes after this activity finishes.
	 */
	public static String order_no;//抵扣订单号
	public static String alipay_order_no;//支付宝订单号
	private RadioGroup group;
	private RadioButton radio_huafei;
	private RadioButton radio_zhifubao;
	private Button btn_recharge_next;
	private String user_id;
	private String opus_id;
	private String chapter_id;
	private String market_price;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String distribution_user_id;
	private String app_type;
	private String app_relateid;
	/**
	 * Created during construction, so it handles messages on the main thread; each case casts
	 * msg.obj to the type its sender posts, and a wrong type would throw ClassCastException.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ErdoPayThread.OK:
				PayInfoBean payInfoBean = (PayInfoBean) msg.obj;
				String url = payInfoBean.data.url;
				order_no=payInfoBean.data.order_no;
				Intent intent = new Intent(RechargeActivity.this, DDOPayActivity.class);
				intent.putExtra("url", url);
				// Request code 2000 is matched in onActivityResult, which finishes this activity
				// whatever the result code.
				startActivityForResult(intent, 2000);
				break;
			case AliPayThread.OK:
				AliPayInfoBean info = (AliPayInfoBean) msg.obj;
				alipay_order_no = info.data.order_no;
				// The same handler is passed in; the SDK_PAY_FLAG case below reads msg.obj as a
				// raw result string.
				Alipay.getInstance().pay(info.data.sign, handler, RechargeActivity.this);
				break;
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// Only "9000" shows the success toast and records the chapter through
				// BaseStaticstics; "8000" just closes the screen, and any other status leaves it
				// open for another try.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					BaseStaticstics.getInstance().costChapter(opus_id,chapter_id);
					finish();
				} else {
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						finish();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private void ddoPay() {
		ErdoPayThread erdoPayThread = new ErdoPayThread(handler);
		erdoPayThread.setID("user_id", user_id);
		// This route sends market_price unchanged under "mxb", while the Alipay path sends it
		// divided by 100.
		erdoPayThread.setID("mxb", market_price);
		erdoPayThread.setID("opus_id", opus_id);
		erdoPayThread.setID("chapter_id", chapter_id);
		erdoPayThread.setID("distribution_user_id", distribution_user_id);
		erdoPayThread.setID("app_type", app_type);
		erdoPayThread.setID("app_relateid", app_relateid);
		erdoPayThread.start();
	}

	public void alipay(String user_id, String money, String opus_id, String chapter_id) {
		AliPayThread aliPayThread = new AliPayThread(handler);
		aliPayThread.setID("user_id", user_id);
		aliPayThread.setID("money", money);
		aliPayThread.setID("opus_id", opus_id);
		aliPayThread.setID("chapter_id", chapter_id);
		aliPayThread.setID("distribution_user_id", distribution_user_id );
		aliPayThread.setID("app_type",app_type);
		aliPayThread.setID("app_relateid",app_relateid);
		aliPayThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {// 开启支付的后的回调
			finish();
		}
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		//读取渠道号
		try {
			InputStream in = getAssets().open("author");
			// available() is taken as the whole asset length, and a single read call fills the
			// buffer.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			String strData = new String(buffer, "UTF-8");
			// A single field (no comma) gives empty IDs and app_type "2"; otherwise the second and
			// third fields become the distributor and relate IDs with app_type "4", so that form
			// needs at least three fields, e.g. "x,15,7" gives 15 and 7.
			String[] strArr = strData.split(",");
			if (strArr.length==1){
				distribution_user_id = "";
				app_type = "2";
				app_relateid = "";
			}else{
				distribution_user_id = strArr[1];
				app_type = "4";
				app_relateid = strArr[2];
			}
		} catch (IOException e) {
			// A missing or unreadable asset stops creation with an unchecked exception.
			throw new RuntimeException(e);
		}
		user_id = getIntent().getStringExtra("user_id");
		opus_id = getIntent().getStringExtra("opus_id");
		chapter_id = getIntent().getStringExtra("chapter_id");
		market_price = getIntent().getStringExtra("market_price");

		// The user_id extra read above is always replaced by the global UserInfo.userId.
		user_id = UserInfo.userId;// 重写user_id
		group = (RadioGroup) findViewById(R.id.radioGroup1);
		radio_huafei = (RadioButton) findViewById(R.id.radio_huafei);
		radio_zhifubao = (RadioButton) findViewById(R.id.radio_zhifubao);
		btn_recharge_next = (Button) findViewById(R.id.btn_recharge_next);
		btn_recharge_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radio_huafei.isChecked()) {
					ddoPay();
				} else {
					// 支付宝支付
					String aliMoney = String.valueOf(Integer.valueOf(market_price) * 1.0 / 100);
					alipay(user_id, aliMoney, opus_id, chapter_id);
				}
			}
		});
	}
}
