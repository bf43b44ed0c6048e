/*
 * Drives InitActivity against the PlatformServer: the full launch from the launcher activity
 * through reader check, terminal init, key update and init notice to the login screen, then update
 * notices, failed and unreachable replies, automatic login with saved credentials, and the offline
 * and reader-error dialogs. Alerts are matched by their message, each time waiting for an alert
 * newer than the last one seen.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.PlatformServer;

/** Start-up and terminal initialisation, from the launcher to the login screen, and its error paths. */
public class InitActivityTest extends AppTestBase {

	/**
	 * Download base URL the server returns in update replies; the test expects the app to add a
	 * fixed file name to it.
	 */
	private static final String URL = "http://127.0.0.1/download/";

	@Test
	public void launcherInitialisesTheTerminalAndOpensLogin() throws Exception {
		// The reader reports its KSN in lower case; later asserts expect AppGlobals.ksn and the
		// terminalId sent to be upper case.
		CSwiperController.ksn = KSN.toLowerCase();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Finds the launcher activity from the manifest instead of naming it.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name;
		Activity guide = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
		// The guide screen's jump_donghua control must start InitActivity.
		click(guide, "jump_donghua");
		Intent started = shadowOf(guide).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), started.getComponent().getClassName());

		// Only create runs here, so a listener can be hooked onto the wait dialog's message before
		// the later lifecycle steps change it.
		ActivityController<InitActivity> c = Robolectric.buildActivity(InitActivity.class, started).create();
		TextView message = DialogHelper.waitDialog.findViewById(id("id", "message"));
		// seen starts with the first message and then gets every later text in order.
		List<String> seen = new ArrayList<>(Arrays.asList(message.getText().toString()));
		message.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				seen.add(s.toString());
			}
		});
		InitActivity init = c.start().postCreate(null).resume().visible().get();
		// Two separate waits, since navigation and the notify request can finish in either order.
		await("the login screen", () -> shadowOf(init).peekNextStartedActivity() != null);
		await("InitNotify", () -> server.lastRequest("InitNotify") != null);

		// Progress climbs in 20-point steps, five updates in all.
		assertEquals(Arrays.asList("正在检测刷卡器", "正在初始化", "正在更新密钥，为保证设备正常工作，请勿拔出您的设备或退出应用。", "更新进度  20%",
				"更新进度  40%", "更新进度  60%", "更新进度  80%", "更新进度  100%"), seen);
		// The wait dialog is dismissed and its static reference cleared.
		assertEquals(null, DialogHelper.waitDialog);
		assertEquals(KSN, AppGlobals.ksn);
		Map<String, String> req = server.lastRequest("TerminalInit");
		assertEquals(KSN, req.get("terminalId"));
		// msgExt must be sixteen upper-case hex characters followed by 9000; the message argument
		// shows the actual value on failure.
		assertTrue(req.get("msgExt"), req.get("msgExt").matches("[0-9A-F]{16}9000"));
		assertEquals("0", req.get("misc"));
		assertEquals(KSN, server.lastRequest("InitNotify").get("terminalId"));
		assertEquals("0000", server.lastRequest("InitNotify").get("succ"));
		assertTrue(server.terminals.get(KSN).notified);
		// InitActivity finishes itself once it has started login.
		assertTrue(init.isFinishing());
		BpDysjLoginActivity login = next(init, BpDysjLoginActivity.class);
		// Creating the login screen makes it the current activity.
		assertEquals(login, AppGlobals.currentActivity);

		// the challenge's timeout chain waits 500 ms a step on the looper, not asleep on the main thread
		init.handler.sendEmptyMessage(init.messageIndex = 0);
		idle();
		// The first message is handled at once and moves messageIndex to 1; the next step runs
		// only after the looper clock advances 500 ms.
		assertEquals(1, init.messageIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, init.messageIndex);
		// brought to the front again, the screen closes at once
		ActivityController<InitActivity> again = Robolectric.buildActivity(InitActivity.class,
				new Intent(started).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
		// The relaunch is already finishing after create alone.
		assertTrue(again.get().isFinishing());
		again.destroy();
	}

	@Test
	public void updateRepliesShowTheirDialogs() {
		// Each msgExt code brings its own alert: with 02 the negative button still goes on to
		// login, with 01 the positive button opens the URL and finishes the screen, and 03 comes
		// with no version or URL.
		server.initMsgExt = "02,2.0," + URL;
		ActivityController<InitActivity> c = start();
		assertEquals("客户端有体验性更新，如需体验，可下载最新客户端！", alert());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(BpDysjLoginActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		c.destroy();

		server.initMsgExt = "01,2.0," + URL;
		c = start();
		assertEquals("客户端有功能性更新，需重新下载安装客户端才能使用！", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The link opened is the base URL plus a fixed name.
		assertEquals(URL + "超级POS", view.getDataString());
		assertTrue(c.get().isFinishing());
		c.destroy();

		server.initMsgExt = "03";
		c = start();
		assertEquals("客户端出现错误，请卸掉本地版本之后，重新安装最新版本 。", alert());
		c.destroy();
	}

	@Test
	public void failedRepliesShowTheirMessages() throws Exception {
		// failNext makes only the next TerminalInit reply fail with the given code and message.
		server.failNext("TerminalInit", "1001", "终端未登记");
		ActivityController<InitActivity> c = start();
		assertEquals("终端未登记", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the failure alert closes InitActivity.
		assertTrue(c.get().isFinishing());
		c.destroy();

		// With a null code the message is still shown, and errorMessage is empty afterwards.
		server.failNext("TerminalInit", null, "终端已停用");
		c = start();
		assertEquals("终端已停用", alert());
		assertEquals("", AppGlobals.errorMessage);
		c.destroy();

		// Binds a socket to get a free local port and closes it, so nothing listens there and the
		// request fails quickly, bringing up the fallback text.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppGlobals.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		c = start();
		assertEquals("网络连接超时！", alert());
		c.destroy();
	}

	@Test
	public void code9003LogsInWithSavedCredentials() {
		PlatformServer.Account a = server.addAccount("13800138000", "123456", "2", "1", "3", "张三", "6222020000000000000");
		// A terminal entry tied to this account; with credentials saved, init is expected to log
		// in by itself and open MainActivity.
		PlatformServer.Terminal t = new PlatformServer.Terminal();
		t.ksn = KSN;
		t.merchantId = a.merchantId;
		t.account = a.mobile;
		t.initCount = 1;
		server.terminals.put(KSN, t);
		save("13800138000", "123456");
		ActivityController<InitActivity> c = start();
		await("auto-login", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> req = server.lastRequest("AccountLogIn");
		assertEquals("13800138000", req.get("accountName"));
		assertEquals("123456", req.get("accountPwd"));
		assertEquals(KSN, req.get("terminalId"));
		// The login request carries the merchant id of the terminal's account.
		assertEquals(a.merchantId, req.get("merchantId"));
		c.destroy();

		// a refused auto-login (mode "") opens the login screen without a message
		save("13800138000", "654321");
		// The wrong saved password still goes out in the request; the null latest alert shows no
		// alert appeared at any point in this test.
		ActivityController<InitActivity> c2 = start();
		await("login screen", () -> shadowOf(c2.get()).peekNextStartedActivity() != null);
		assertEquals(BpDysjLoginActivity.class.getName(),
				shadowOf(c2.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("654321", server.lastRequest("AccountLogIn").get("accountPwd"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		c2.destroy();

		// With no saved credentials no new login request goes out, so the last recorded password
		// is still the previous one.
		CommonUtil.clearSavedCredentials();
		ActivityController<InitActivity> c3 = start();
		await("login screen", () -> shadowOf(c3.get()).peekNextStartedActivity() != null);
		assertEquals(BpDysjLoginActivity.class.getName(),
				shadowOf(c3.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("654321", server.lastRequest("AccountLogIn").get("accountPwd"));
	}

	@Test
	public void readerAndNetworkProblemsShowTheirMessages() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored later in the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the alert appears before any TerminalInit request is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		InitActivity offline = start().get();
		assertEquals("当前手机没有网络信号,是否重试？", alert());
		assertEquals(null, server.lastRequest("TerminalInit"));
		// Retrying while still offline brings the same alert back.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("当前手机没有网络信号,是否重试？", alert());
		shadowOf(cm).setActiveNetworkInfo(network);
		press(DialogInterface.BUTTON_POSITIVE);
		await("the login screen", () -> shadowOf(offline).peekNextStartedActivity() != null);
		assertEquals(KSN, server.lastRequest("TerminalInit").get("terminalId"));

		// With the reader unplugged the dialog asks for it, and onError changes the text: -3 and
		// -10 have their own messages and any other code shows the number itself, e.g. -42.
		CSwiperController.plugged = false;
		InitActivity init = start().get();
		assertEquals("请插入您的刷卡器\n", dialogText());
		init.onError(-3, "");
		assertEquals("获取设备编号失败\n", dialogText());
		init.onError(-10, "");
		assertEquals("设备无响应\n", dialogText());
		init.onError(-42, "");
		assertEquals("-42\n", dialogText());
		// Plugging the reader in lets init carry on to the login screen.
		CSwiperController.plug(true);
		await("the login screen", () -> shadowOf(init).peekNextStartedActivity() != null);
		assertEquals(BpDysjLoginActivity.class.getName(),
				shadowOf(init).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The latest alert seen before the current step; alert() waits for a different one.
	 */
	private AlertDialog shown;

	/** Starts InitActivity as the guide does. */
	private ActivityController<InitActivity> start() {
		// Recorded before building, so an alert left over from an earlier step is not taken as the
		// new one.
		shown = ShadowAlertDialog.getLatestAlertDialog();
		return Robolectric.buildActivity(InitActivity.class).setup();
	}

	/** Waits for an alert newer than the last one seen and returns its message. */
	private String alert() {
		// Compares dialog identity, so an alert with the same message still counts as new.
		await("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != shown);
		shown = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(shown).getMessage().toString();
	}

	/**
	 * Presses a button on the latest alert and runs what its click posted.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Saved credentials as LoginCallback leaves them. */
	private static void save(String user, String pwd) {
		// The password is stored encrypted with a 24-byte key through encryptAndEncode, under the
		// preference keys the app reads at start-up.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobals.userMobileKey, Context.MODE_PRIVATE).edit()
				.putString(AppGlobals.userKey, user)
				.putString(AppGlobals.mobileKey, CommonUtil.encryptAndEncode(pwd, "REPLACE_WITH_24_BYTE_KEY".getBytes())).commit();
	}
}
