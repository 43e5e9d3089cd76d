/*
 * Runs the payment flows that start from a chapter tap on the detail screen: phone bill through
 * DDOPayActivity followed by polling, the radio_zhifubao option answered unpaid and then paid, and
 * the cap on polling. All tests share AppRun's server and read the orders and events it records.
 * Before each test the static order numbers on RechargeActivity are cleared, so an order left by
 * one test is never polled or checked in another.
 */
package com.minolio.ppg_696_282372;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.pay.demo.Alipay;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.minolio.ppg_696_282372.ui.ComicDetailActivity;
import com.minolio.ppg_696_282372.ui.DDOPayActivity;
import com.minolio.ppg_696_282372.ui.RechargeActivity;
import com.talmemex.ppg_696_282372.hjmh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Set again before each test to the shared server.
	 */
	private PlatformServer server;

	@BeforeClass
	public static void start() throws Exception {
		AppRun.server();
	}

	@Before
	public void noOrders() throws Exception {
		server = AppRun.server();
		RechargeActivity.order_no = null;
		RechargeActivity.alipay_order_no = null;
	}

	/**
	 * Counts "cost" events over every event the server has recorded so far, so callers compare
	 * counts taken before and after.
	 */
	private int costEvents() {
		int n = 0;
		for (PlatformServer.Event e : server.events()) {
			if (e.name.equals("cost")) n++;
		}
		return n;
	}

	@Test
	public void phoneBillPayThenPollUntilPaid() throws Exception {
		final ComicDetailActivity detail = ComicDetailTest.openComic(2);
		final ListView list = (ListView) detail.findViewById(R.id.lv_mulu);
		Intent toRecharge = ComicDetailTest.tapChapter(detail, 1);
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
		// No payment option is chosen, so the default path runs, ending at DDOPayActivity with the
		// order number in the page URL.
		recharge.findViewById(R.id.btn_recharge_next).performClick();
		assertTrue(AppRun.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null, 10000));
		Intent toPay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(DDOPayActivity.class.getName(), toPay.getComponent().getClassName());
		String orderNo = RechargeActivity.order_no;
		assertEquals("https://api.example/pay/page?order_no=" + orderNo, toPay.getStringExtra("url"));
		Activity pay = Robolectric.buildActivity(DDOPayActivity.class, toPay).setup().get();
		WebView web = (WebView) pay.findViewById(R.id.ddo_pay_view);
		assertEquals(toPay.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

		// back from the pay page closes the recharge screen; the detail screen polls the order
		pay.finish();
		// Results are delivered by hand in the order the screens close: the pay page's result
		// finishes the recharge screen, and the recharge screen's result makes the detail screen
		// start polling.
		shadowOf(recharge).receiveResult(toPay, Activity.RESULT_CANCELED, null);
		assertTrue(recharge.isFinishing());
		shadowOf(detail).receiveResult(toRecharge, Activity.RESULT_CANCELED, null);
		final PlatformServer.Order order = server.order(orderNo);
		// At least two polls must reach the unpaid order, and it must record pay mode "4";
		// meanwhile the flag stays at ten.
		assertTrue(AppRun.waitFor(() -> order.polls >= 2, 10000));
		assertEquals("4", order.payMode);
		assertEquals(R.drawable.ten, ComicDetailTest.flag(list, 1));

		// Once the order is marked paid, a later poll switches row 1's flag to paid, and the tap
		// then opens the reader.
		server.markPaid(orderNo);
		assertTrue(AppRun.waitFor(() -> ComicDetailTest.flag(list, 1) == R.drawable.paied_flag, 10000));
		Intent read = ComicDetailTest.tapChapter(detail, 1);
		assertEquals(ComicPlayActivity.class.getName(), read.getComponent().getClassName());
	}

	@Test
	public void alipayUnpaidKeepsTheScreenPaidClosesIt() throws Exception {
		ComicDetailActivity detail = ComicDetailTest.openComic(1);
		Intent toRecharge = ComicDetailTest.tapChapter(detail, 1);
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
		recharge.findViewById(R.id.radio_zhifubao).performClick();
		int costs = costEvents();
		recharge.findViewById(R.id.btn_recharge_next).performClick();
		assertTrue(AppRun.waitFor(() -> RechargeActivity.alipay_order_no != null, 10000));
		// Waits a further 1.5 s of looper time after the unpaid answer, to show that the screen
		// stays open and no cost event is sent.
		AppRun.waitFor(() -> false, 1500);
		assertFalse(recharge.isFinishing());
		assertEquals(costs, costEvents());
		assertFalse(server.order(RechargeActivity.alipay_order_no).paid);

		// Makes the next payment answer come back as paid, so the second press closes the screen
		// with a success toast and exactly one new cost event.
		Alipay.getInstance().answerPaidForTest();
		recharge.findViewById(R.id.btn_recharge_next).performClick();
		assertTrue(AppRun.waitFor(recharge::isFinishing, 10000));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.waitFor(() -> costEvents() == costs + 1, 5000));
	}

	@Test
	public void pollingStopsAfterThirtyTries() throws Exception {
		ComicDetailActivity detail = ComicDetailTest.openComic(0);
		Intent toRecharge = ComicDetailTest.tapChapter(detail, 3);
		// Creates the order directly and sets it as the current order, so the detail screen polls
		// it without the recharge screen being opened.
		RechargeActivity.order_no = AppRun.post("https://api.example/api/pay/ddo", "user_id=" + UserInfo.userId
				+ "&mxb=50&opus_id=2001&chapter_id=300104").getAsJsonObject("data").get("order_no").getAsString();
		PlatformServer.Order order = server.order(RechargeActivity.order_no);
		shadowOf(detail).receiveResult(toRecharge, Activity.RESULT_CANCELED, null);
		// each unpaid answer queues the next poll two seconds on
		final android.os.Handler handle = org.robolectric.util.ReflectionHelpers.getField(detail, "handle");
		// 34 rounds are more than 30, so exactly 30 polls shows that polling stopped by itself
		// rather than the loop running out; each round waits up to 1 s for a queued poll and then
		// moves the clock 2 s.
		for (int i = 0; i < 34; i++) {
			AppRun.waitFor(() -> handle.hasMessages(1015214), 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		assertEquals(30, order.polls);
	}
}
