/*
 * Robolectric tests that drive the order list, the order detail, the life-payment web page, the
 * call-state service and the idle timeout against the in-process PlatformServer held in the
 * inherited `server` field. home() registers and logs in an account and opens the home screen.
 * order() writes orders straight into the server's per-merchant lists, which the list screen then
 * fetches page by page. open() and back() move between screens by taking started intents and
 * resuming the controller below, so a test keeps each controller it will return to. Login state
 * passes between steps through static fields in AppGlobals and ServiceLocator.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.cswiper.CSwiperController.CSwiperControllerState;
import com.bbpos.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.LoginRequest;
import com.lanvilio.umspay.other.OrderBean;
import com.lanvilio.umspay.other.ServiceLocator;
import com.torsazo.handwriting.ProgressWebView;
import com.torsazo.zft.order.OrderActivity;
import com.torsazo.zft.service.CSwiperCallStateService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import platform.PlatformServer;

/** Orders, life payments, incoming call, idle timeout. */
public class OrdersAndSessionTest extends AppTestBase {

	/**
	 * The account every test here logs in with; order() looks it up in server.accounts by this
	 * mobile, so it must match what home() registered.
	 */
	private static final String MOBILE = "13800138000", PWD = "abc123";

	/** ShadowWebView records no postUrl; this one does, and lets that page load successfully. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Last URL handed to postUrl, null until the page posts; the life-payment test reads it as
		 * the site address.
		 */
		String postedUrl;
		/**
		 * Raw form body of that post, compared as a string by the life-payment test.
		 */
		byte[] postedData;

		/**
		 * Replaces WebView.postUrl under this shadow: it records both arguments, reports a
		 * successful load to the page's clients and leaves the URL in the history.
		 */
		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
			performSuccessfulPageLoadClientCallbacks();
			loadUrl(url);
			// The test later pushes a second entry and expects the return button to step back to
			// this URL, so the post must leave it in the history.
			pushEntryToHistory(url);
		}
	}

	/** What terminal init and login leave: the stand-in's approved account logged in on this reader, on the home screen. */
	private ActivityController<MainActivity> home() {
		// Registers the account and keeps the merchant id the server assigns; approve then marks
		// it as approved on the server.
		String merchantId = server.addAccount(MOBILE, PWD, "1", "0", "3", "张三", "6222020000000001").merchantId;
		server.approve(MOBILE);
		// Login reads the merchant id from this shared order bean, so the bean is set before the
		// LoginRequest is built.
		ServiceLocator.orderInfo = new OrderBean();
		ServiceLocator.orderInfo.setMerchantId(merchantId);
		// A bare activity serves as the screen login runs on; as AppGlobals.currentActivity it is
		// where open() later catches the home-screen start.
		Activity login = Robolectric.buildActivity(Activity.class).setup().get();
		AppGlobals.currentActivity = login;
		// Building the request is enough to send it; nothing keeps the object, and the home screen
		// started from `login` shows that it finished.
		new LoginRequest(KSN, MOBILE, PWD, "OK");
		ActivityController<MainActivity> main = open(login, MainActivity.class);
		// The merchant info from login and the global KSN must match what was seeded, or later
		// order queries would go out under another merchant or terminal.
		assertEquals(merchantId, ServiceLocator.merchantInfo.getMerchantId());
		assertEquals(KSN, AppGlobals.ksn);
		return main;
	}

	/** Waits until `from` starts cls, then opens it, keeping its controller to come back to it. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// The start can follow background work, so this waits with peek, which leaves the intent
		// queued, before taking it.
		await(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, so a later open() from the same activity sees
		// only newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands its extras to the new screen; setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The title bar's back button closes `top`; the screen below it comes back. */
	private static void back(Activity top, ActivityController<?> below) {
		click(top, "ib_dycf_shouye");
		// The screen must be finishing right after the click, not after a delay.
		assertTrue(top.isFinishing());
		// Pausing and resuming the kept controller replays what the screen below goes through when
		// it is uncovered, so its onResume work runs again.
		below.pause().resume();
	}

	/**
	 * Adds one order for the logged-in merchant directly on the server. The amount is in fen, so
	 * 1011 shows as "￥ 10.11". transId ("T" + time) and merchantOrderId (time + "01") both come
	 * from the 14-digit time, so each call needs a distinct time.
	 */
	private void order(String type, long fen, String time) {
		PlatformServer.Order o = new PlatformServer.Order();
		PlatformServer.Account a = server.accounts.get(MOBILE);
		o.merchantId = a.merchantId;
		o.merchantName = a.merchantName;
		o.transType = type;
		o.amount = fen;
		o.transTime = time;
		o.transId = "T" + time;
		o.merchantOrderId = time + "01";
		// Types "100002" and "100003" carry a payee card number and name, "100004" carries the
		// topped-up number, and any other type carries neither; this decides the extra lines on
		// the detail screen.
		if (type.equals("100002") || type.equals("100003")) {
			o.inCardNo = "6225880000000002";
			o.inCardName = "李四";
		} else if (type.equals("100004"))
			o.phoneNum = "13900000000";
		// computeIfAbsent creates the merchant's list on its first order; inserting at index 0
		// keeps the newest order first, the order the list screen shows.
		server.orders.computeIfAbsent(o.merchantId, k -> new ArrayList<>()).add(0, o);
	}

	private static ViewGroup rows(Activity list) {
		// The container holding one child per loaded order row, in display order.
		return view(list, "list_Layout");
	}

	private static String row(Activity list, int i, String name) {
		// Reads one named text view inside row i; it throws if fewer than i + 1 rows are loaded.
		return ((TextView) rows(list).getChildAt(i).findViewById(id("id", name))).getText().toString();
	}

	/**
	 * The click goes to the row's first child rather than to the row itself.
	 */
	private static void tapRow(Activity list, int i) {
		((ViewGroup) rows(list).getChildAt(i)).getChildAt(0).performClick();
	}

	/** The user drags the list to its bottom and lets go. */
	private static void swipeToBottom(Activity list) {
		// Scrolls until the content's bottom meets the viewport's bottom: content height minus
		// viewport height, e.g. 1500 - 800 = 700. A move and then an up 50 px higher and 10 ms
		// later follow, and idle() runs any page load the release posts.
		ScrollView sv = view(list, "sv_layout");
		sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getHeight());
		long t = SystemClock.uptimeMillis();
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 50, 0));
		idle();
	}

	private static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless the latest alert exists and is still showing, so an earlier dismissed alert
		// cannot satisfy an await.
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	private static String curPage(PlatformServer server) {
		// Page number sent by the latest list query; it stays the same when no further query is
		// made.
		return server.lastRequest("EnquiryList").get("curPage");
	}

	@Test
	public void ordersNewestFirstPageByPageThenDetailOfEachType() {
		MainActivity main = home().get();
		String[] types = { "100000", "100003", "100004", "100002" };
		// Twelve orders, i = 0..11: the type cycles through the four codes, the amount is 1000 + i
		// fen and the seconds field is i. The newest is i = 11, of type types[3] = "100002" with
		// 1011 fen, so row 0 shows a credit-card repayment of "￥ 10.11"; row 1 is i = 10, type
		// "100004", a phone top-up.
		for (int i = 0; i < 12; i++)
			order(types[i % 4], 1000 + i, String.format("202405011200%02d", i));

		click(main, "order_list");
		ActivityController<OrderActivity> listCtl = open(main, OrderActivity.class);
		OrderActivity list = listCtl.get();
		assertEquals("1", curPage(server));
		assertEquals(KSN, server.lastRequest("EnquiryList").get("terminalId"));
		// The first page holds 10 of the 12 orders.
		assertEquals(10, rows(list).getChildCount());
		assertEquals("信用卡还款", row(list, 0, "tv_dysj_title"));
		assertEquals("￥ 10.11", row(list, 0, "tv_dysj_money"));
		assertEquals("手机充值", row(list, 1, "tv_dysj_title"));
		ImageView icon = rows(list).getChildAt(1).findViewById(id("id", "iv_dysj_icon"));
		assertEquals(id("drawable", "dysj_order_icon_phone"), shadowOf(icon.getBackground()).getCreatedFromResId());

		swipeToBottom(list);
		// Page 2 brings the last two, i = 1 and i = 0; row 11 is i = 0, type "100000" with 1000
		// fen, hence "￥ 10.00".
		await("page 2", () -> rows(list).getChildCount() == 12);
		assertEquals("2", curPage(server));
		assertEquals("代收款", row(list, 11, "tv_dysj_title"));
		assertEquals("￥ 10.00", row(list, 11, "tv_dysj_money"));
		// A further swipe finds nothing left: only a toast, and curPage still "2" shows that no
		// page-3 query went out.
		swipeToBottom(list);
		assertEquals("暂无更多订单", ShadowToast.getTextOfLatestToast());
		assertEquals("2", curPage(server));

		// Row 0 is order i = 11, so the detail query carries its transId and type "100002", and
		// the detail lists the payee card and name.
		tapRow(list, 0);
		BpDysjOrderDesActivity des = open(list, BpDysjOrderDesActivity.class).get();
		assertEquals("T20240501120011", server.lastRequest("Enquiry").get("transId"));
		assertEquals("100002", server.lastRequest("Enquiry").get("transType"));
		assertEquals("T20240501120011", text(des, "tv_dysj_guishu1"));
		assertEquals("￥10.11元", text(des, "tv_dysj_guishu2"));
		assertEquals("支付成功", text(des, "tv_dysj_guishu3"));
		assertEquals(Color.parseColor("#009933"), ((TextView) view(des, "tv_dysj_guishu3")).getCurrentTextColor());
		assertEquals("2024-05-01 12:00:11", text(des, "tv_dysj_guishu5"));
		assertEquals("信用卡还款", text(des, "tv_dysj_guishu7"));
		assertEquals("转入卡号：6225880000000002\n转入卡姓名：李四\n查询成功", text(des, "tv_dysj_guishu6"));
		// Going back resumes the list so that row 1 can be tapped next.
		back(des, listCtl);

		// Row 1 is i = 10, type "100004": its detail shows the top-up number instead of a payee
		// card.
		tapRow(list, 1);
		des = open(list, BpDysjOrderDesActivity.class).get();
		assertEquals("手机充值", text(des, "tv_dysj_guishu7"));
		assertEquals("充值号码：13900000000\n查询成功", text(des, "tv_dysj_guishu6"));
	}

	@Test
	public void ordersRefusalsShowTheirMessage_noOrdersShowEmptyView_lastPageStopsLoading() {
		ActivityController<MainActivity> mainCtl = home();
		MainActivity main = mainCtl.get();
		// The first refusal carries a result code and the second a null code; each shows its
		// message in an alert, and neither opens the list screen.
		server.failNext("EnquiryList", "1004", "商户不存在");
		click(main, "order_list");
		await("refusal", () -> "商户不存在".equals(alertMessage()));
		server.failNext("EnquiryList", null, "系统维护中");
		click(main, "order_list");
		await("error reply", () -> "系统维护中".equals(alertMessage()));
		assertNull(shadowOf(main).getNextStartedActivity());

		// With no orders yet, the list opens showing its empty view, with the scroll view gone.
		click(main, "order_list");
		OrderActivity empty = open(main, OrderActivity.class).get();
		assertEquals(View.VISIBLE, view(empty, "rl_dysj_meiyou").getVisibility());
		assertEquals(View.GONE, view(empty, "sv_layout").getVisibility());
		back(empty, mainCtl);

		// Three orders fit on one page, so swiping to the bottom only toasts: no page-2 query is
		// made, curPage stays "1" and the row count stays 3.
		for (int i = 0; i < 3; i++)
			order("100000", 500, "2024050112000" + i);
		click(main, "order_list");
		OrderActivity list = open(main, OrderActivity.class).get();
		assertEquals(3, rows(list).getChildCount());
		swipeToBottom(list);
		assertEquals("暂无更多订单", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("1", curPage(server));
		assertEquals(3, rows(list).getChildCount());

		// A refused detail query shows its message and opens no detail screen.
		server.failNext("Enquiry", "1003", "订单不存在");
		tapRow(list, 0);
		await("enquiry refusal", () -> "订单不存在".equals(alertMessage()));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void lifePaymentPostsItsFormProgressBarFollowsReturnGoesBackThenCloses() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The device number is set with its +86 prefix; the posted mobileNum shows the prefix
		// dropped, "+8613800138000" becoming "13800138000".
		shadowOf(tm).setLine1Number("+8613800138000");
		MainActivity main = home().get();
		click(main, "btn_life_pay_cost");
		BpDysjLifePayCostActivity life = next(main, BpDysjLifePayCostActivity.class);
		ProgressWebView web = view(life, "wv_life_pay_cost");
		PostingWebView sw = Shadow.extract(web);
		String site = sw.postedUrl; // the outside site the code names
		assertTrue(site, site.startsWith("https://"));
		// the signing key in the code is a placeholder, so the signature is empty
		assertEquals("channelId=YOUR_CHANNEL_ID&customizeId=YOUR_CUSTOMIZE_ID&mobileNum=13800138000&uniqueId=&bizName=&signature=",
				new String(sw.postedData));

		// The bar is hidden at rest, shown with the reported value while progress is below 100,
		// and hidden again at 100.
		ProgressBar bar = ProgressWebView.getProgressBar(web);
		assertEquals(View.GONE, bar.getVisibility());
		WebChromeClient chrome = sw.getWebChromeClient();
		chrome.onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// With a second history entry, the first return steps back inside the page; the second
		// return, with no history left, finishes the screen.
		sw.pushEntryToHistory(site + "pay"); // the user follows a link
		click(life, "ib_return");
		assertEquals(site, web.getUrl());
		assertFalse(life.isFinishing());
		click(life, "ib_return");
		assertTrue(life.isFinishing());
	}

	@Test
	public void ringingCallStopsARecordingReader() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The proxy answers every listener callback with null; the test reads the reader's state
		// directly instead.
		CSwiperStateChangedListener listener = (CSwiperStateChangedListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { CSwiperStateChangedListener.class }, (p, m, args) -> null);
		CSwiperController reader = app.getMySwiperControl(listener);
		// The service is started by intent; resolving that intent through the package manager
		// checks that it maps to CSwiperCallStateService.
		app.startCallStateService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CSwiperCallStateService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		// Created from the captured intent, the service registers for call-state changes in its
		// onCreate.
		CSwiperCallStateService service = Robolectric.buildService(CSwiperCallStateService.class, started).create().get();
		reader.startCSwiperWithRandomNumber("1234567890");
		idle();
		assertEquals(CSwiperControllerState.STATE_RECORDING, reader.getCSwiperState());

		TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call reported to the service's TelephonyManager makes the service broadcast
		// the incoming-call action, and the reader drops back to idle.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
		idle();
		assertEquals("com.bbpos.cswiper.INCOMING_CALL", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(CSwiperControllerState.STATE_IDLE, reader.getCSwiperState());
	}

	@Test
	public void tenIdleMinutesEndTheSessionAndTheNextRequestRestartsInit() {
		MainActivity main = home().get();
		// Login saved the mobile under userKey in the preferences named AppGlobals.userMobileKey.
		SharedPreferences saved = main.getSharedPreferences(AppGlobals.userMobileKey, 0);
		assertEquals(MOBILE, saved.getString(AppGlobals.userKey, ""));
		// One second short of ten minutes of main-looper time the flag is still false; the last
		// second sets AppGlobals.isTesting, so the timeout fires at exactly ten minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).minusSeconds(1));
		assertFalse(AppGlobals.isTesting);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(AppGlobals.isTesting);

		// With the flag set, the order button shows the timeout alert instead of sending a list
		// query.
		click(main, "order_list");
		await("timeout dialog", () -> alertMessage() != null);
		assertTrue(alertMessage().startsWith("由于您过长时间未进行任何联网操作"));
		assertNull(server.lastRequest("EnquiryList"));
		// Confirming clears both saved keys to "", starts InitActivity, finishes the home screen
		// and resets the flag; the default "x" tells an empty stored value from a missing one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", saved.getString(AppGlobals.userKey, "x"));
		assertEquals("", saved.getString(AppGlobals.mobileKey, "x"));
		assertEquals(InitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(AppGlobals.isTesting);
	}
}
