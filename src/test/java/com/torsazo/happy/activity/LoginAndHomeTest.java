/*
 * Drives login, home and user-center flows end to end under Robolectric against the PlatformServer
 * held by AppTestBase. Each test seeds the server with an account and, through knownTerminal,
 * optionally a terminal record, then runs InitActivity until it starts the login screen.
 * Credentials go through the secure keypad dialog, and the test follows each activity started from
 * there. Checks cover both the screens (visibility, toasts, dialogs, shared preferences) and what
 * the server recorded via lastRequest and its accounts map. Reset and change tests seed the same
 * account and end by checking which password the server holds.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.SignatureDialog;
import com.lanvilio.umspay.other.UserInfo;
import com.torsazo.zft.order.OrderActivity;

import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Login, home screen, user center, help pages, password reset and change, then their error paths. */
public class LoginAndHomeTest extends AppTestBase {

	/**
	 * Shared account data; PWD is six keys, which login accepts, while a five-key password and a
	 * ten-digit username are refused in loginChecksInOrderThenServerRefusals.
	 */
	static final String MOBILE = "13812345678", PWD = "123456", HOLDER = "张三", CARD = "6222021234567890123";
	/**
	 * Merchant id of a terminal record from knownTerminal; the reset request must carry this one,
	 * since no account has logged in yet.
	 */
	static final String TERMINAL_MID = "898310999999999";

	/**
	 * Kept by initToLogin so a test can run the same login activity through pause and resume after
	 * another screen has finished.
	 */
	private ActivityController<BpDysjLoginActivity> loginScreen;

	/** Runs the terminal initialisation with the stand-in reader and server until it opens the login screen. */
	private BpDysjLoginActivity initToLogin() {
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// The intent InitActivity started is reused to build the login screen, so the login
		// activity gets whatever extras init put on it.
		Intent intent = shadowOf(awaitStart(init)).getNextStartedActivity();
		assertEquals(BpDysjLoginActivity.class.getName(), intent.getComponent().getClassName());
		loginScreen = Robolectric.buildActivity(BpDysjLoginActivity.class, intent).setup();
		return loginScreen.get();
	}

	/** This reader was initialised on the platform before (its keys loaded then); `account` logged in on it last, or none. */
	private void knownTerminal(String account) {
		// With `account` set, the login screen hides the apply button and shows forgot-password,
		// and init reports response code 9003 (see the forgotten-password test); without a record
		// the apply button shows instead.
		PlatformServer.Terminal t = new PlatformServer.Terminal();
		t.ksn = KSN;
		t.merchantId = TERMINAL_MID;
		t.initCount = 1;
		t.account = account;
		server.terminals.put(KSN, t);
	}

	private static Activity awaitStart(Activity a) {
		// Peeks rather than takes, so the caller can still read the started intent with
		// getNextStartedActivity.
		await("a screen started from " + a, () -> shadowOf(a).peekNextStartedActivity() != null);
		return a;
	}

	/** Taps `field`, types `keys` ('<' is backspace) on the secure keypad it opens and presses enter; returns what the keypad showed. */
	private static String keypad(Activity a, String field, String keys) {
		click(a, field);
		Dialog pad = ShadowDialog.getLatestDialog();
		for (char c : keys.toCharArray())
			pad.findViewById(id("id", c == '<' ? "btn_backspace" : "btn_key" + Character.toUpperCase(c))).performClick();
		// Read before enter, because enter closes the pad; the pad shows one dot per key held.
		String shown = ((TextView) pad.findViewById(id("id", "et_psw_window"))).getText().toString();
		pad.findViewById(id("id", "btn_enter")).performClick();
		idle();
		// Enter must close the pad, otherwise the next keypad call would find this dialog again.
		assertFalse(pad.isShowing());
		return shown;
	}

	private static void type(Activity a, String field, String value) {
		((EditText) view(a, field)).setText(value);
	}

	private static void submitLogin(BpDysjLoginActivity login, String user, String pwdKeys) {
		type(login, "et_dysj_username", user);
		keypad(login, "et_dysj_pass", pwdKeys);
		click(login, "bt_dysj_next");
	}

	/**
	 * Which screen login opens depends on the seeded account, so the caller names the expected
	 * class.
	 */
	private static <T extends Activity> T login(BpDysjLoginActivity login, Class<T> opens) {
		submitLogin(login, MOBILE, PWD);
		return next(awaitStart(login), opens);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the file name comes from AppGlobals.userMobileKey, and the tests
		// read it for saved user data and a pending signature.
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppGlobals.userMobileKey, 0);
	}

	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static void assertDialogShows(String text) {
		// Polls because the dialog appears only after the server call returns.
		await("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(text));
	}

	private static Intent assertStarts(Activity from, String tile, Class<?> cls) {
		click(from, tile);
		Intent i = shadowOf(awaitStart(from)).getNextStartedActivity();
		// The tile id is the failure message, so a wrong target names the tile that opened it.
		assertEquals(tile, cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Fills the reset form and submits it; passwords go through the keypad (the old one only when given). */
	private static void fillReset(Activity ps, String name, String card, String old, String pwd, String confirm) {
		type(ps, "et_dysj_phone", MOBILE);
		type(ps, "et_dysj_settlename", name);
		type(ps, "et_dysj_settleno", card);
		// A null `old` skips the old-password field, which the reset screen hides when opened from
		// forgot-password.
		if (old != null)
			keypad(ps, "et_dysj_ysinmima", old);
		keypad(ps, "et_dysj_xinmima", pwd);
		keypad(ps, "et_dysj_suermima", confirm);
		click(ps, "bt_dysj_next");
	}

	@Test
	public void loginThroughKeypadSavesCredentialsAndOpensHome() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		BpDysjLoginActivity login = initToLogin();
		// No terminal record was seeded, so the screen offers applying and hides forgot-password.
		assertEquals(View.VISIBLE, view(login, "bt_dysj_apply").getVisibility());
		assertEquals(View.GONE, view(login, "forgetpassword").getVisibility());
		assertStarts(login, "bt_dysj_apply", BpDysjApplyActivity.class);

		type(login, "et_dysj_username", MOBILE);
		// Six keys show six dots in the pad while the field holds the digits themselves and masks
		// them with its transformation method.
		assertEquals("●●●●●●", keypad(login, "et_dysj_pass", PWD));
		TextView pass = view(login, "et_dysj_pass");
		assertEquals(PWD, pass.getText().toString());
		assertEquals("••••••", pass.getTransformationMethod().getTransformation(pass.getText(), pass).toString());
		click(login, "bt_dysj_next");
		MainActivity home = next(awaitStart(login), MainActivity.class);

		Map<String, String> req = server.lastRequest("AccountLogIn");
		assertEquals(KSN, req.get("terminalId"));
		assertEquals(MOBILE, req.get("accountName"));
		assertEquals(PWD, req.get("accountPwd"));
		// The login request takes the merchant id of the terminal record, not of the account.
		assertEquals(server.terminals.get(KSN).merchantId, req.get("merchantId"));
		assertTrue(login.isFinishing());
		assertFalse(home.isFinishing());
		assertEquals(server.accounts.get(MOBILE).merchantId, ServiceLocator.merchantInfo.getMerchantId());
		// For this account's flags the open-receiving tile is hidden; the next test's account with
		// first flag "2" shows it.
		assertEquals(View.GONE, view(home, "main_shoukuan_kaitong").getVisibility());
		assertEquals(MOBILE, prefs().getString(AppGlobals.userKey, null));
		String saved = prefs().getString(AppGlobals.mobileKey, "");
		// The mobile key entry must hold something, yet never the password in plain text.
		assertFalse(saved, saved.isEmpty() || saved.contains(PWD));
	}

	@Test
	public void homeTilesOpenTheirScreensAndBackTwiceExits() {
		server.addAccount(MOBILE, PWD, "2", "1", "0", HOLDER, CARD);
		knownTerminal(null);
		MainActivity home = login(initToLogin(), MainActivity.class);
		ImageView logo = view(home, "ig_logo");
		assertEquals(id("drawable", "ld_home_icon_logo_person"), shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, view(home, "main_shoukuan_kaitong").getVisibility());
		click(home, "main_shoukuan_kaitong");
		// Tapping open-receiving while the account is under review only shows a toast and starts
		// nothing.
		assertToast("账号正在审核中，请至个人中心刷新状态");

		assertStarts(home, "user_center", BpDysjUserCenterActivity.class);
		assertStarts(home, "main_shoukuan", BpDysjGetMoneyActivity.class);
		// The collect and withdraw tiles each set AppGlobals.bankCode before starting their
		// screen.
		assertEquals("代收款", AppGlobals.bankCode);
		assertStarts(home, "main_zhuanzhang", BpDysjKakaActivity.class);
		assertStarts(home, "main_yue", BpDysjYueActivity.class);
		assertStarts(home, "main_xinyongka", BpDysjVisaActivity.class);
		assertStarts(home, "main_chongzhi", BpDysjPhoneActivity.class);
		assertStarts(home, "main_qukuan", BpDysjTakeMoneyActivity.class);
		assertEquals("取款", AppGlobals.bankCode);
		assertStarts(home, "btn_life_pay_cost", BpDysjLifePayCostActivity.class);
		assertStarts(home, "order_list", OrderActivity.class);
		// The order list asks the server with the logged-in account's merchant id.
		assertEquals(server.accounts.get(MOBILE).merchantId, server.lastRequest("EnquiryList").get("merchantId"));

		// First back press only warns by toast; the second within the app's window finishes home.
		home.onBackPressed();
		assertToast("再按一次退出应用！");
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void userCenterShowsAccountUnderReviewAndLogsOut() {
		// Second flag "0" makes login open the user center directly and set loginType to "sub".
		server.addAccount(MOBILE, PWD, "1", "0", "0", HOLDER, CARD);
		knownTerminal(null);
		BpDysjUserCenterActivity center = login(initToLogin(), BpDysjUserCenterActivity.class);
		assertEquals("sub", AppGlobals.loginType);
		// Masking keeps the first four and last two characters: 13812345678 becomes 1381, six
		// stars, 78.
		assertEquals("1381******78", text(center, "tv_dysj_guishu1"));
		assertEquals("1381******78", text(center, "tv_dysj_guishu3"));
		assertEquals("110101******5678", text(center, "tv_dysj_guishu4"));
		assertEquals("1100******78", text(center, "tv_dysj_zhizhao"));
		TextView status = view(center, "tv_dysj_shzhuangtai");
		assertEquals("账号正在审核中....", status.getText().toString());
		assertEquals(Color.rgb(0xdb, 0x2c, 0x09), status.getCurrentTextColor());
		// The home button stays hidden while the account is under review; the approved account in
		// the change-password test shows it.
		assertEquals(View.INVISIBLE, view(center, "ib_dycf_shouye").getVisibility());

		center.onBackPressed();
		// Same double-back rule as home, but this toast has no exclamation mark.
		assertToast("再按一次退出应用");
		assertFalse(center.isFinishing());
		assertStarts(center, "re_dysj_help", AboutActivity.class);
		assertStarts(center, "re_zhuangtai", UserInfoActivity.class);
		assertStarts(center, "re_dysj_jilu", OrderActivity.class);
		assertEquals(server.accounts.get(MOBILE).merchantId, server.lastRequest("EnquiryList").get("merchantId"));
		// Opened from the user center, the change screen gets xg "1", which shows the old-password
		// field.
		assertEquals("1", assertStarts(center, "re_dysj_changeps", BpDysjChangePsActivity.class).getStringExtra("xg"));

		click(center, "bt_dysj_next");
		// Logging out blanks both saved entries to empty strings rather than removing them, then
		// opens login.
		assertEquals("", prefs().getString(AppGlobals.userKey, null));
		assertEquals("", prefs().getString(AppGlobals.mobileKey, null));
		next(center, BpDysjLoginActivity.class);
		assertTrue(center.isFinishing());
	}

	@Test
	public void helpPagesLoadTheirBundledPages() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", text(about, "about_version"));
		click(about, "about_compony");
		AboutUsActivity us = next(about, AboutUsActivity.class);
		click(about, "about_us");
		AboutSoftActivity soft = next(about, AboutSoftActivity.class);
		click(about, "about_question");
		QandAActivity qa = next(about, QandAActivity.class);
		Activity apply = Robolectric.buildActivity(BpDysjApplyActivity.class).setup().get();
		click(apply, "tv_dysj_xieyi");
		ServiceAgreementActivity agreement = next(apply, ServiceAgreementActivity.class);

		// Rows hold the screen, asset file, title (null skips the title and back-label check),
		// back label and the id of its close button.
		Object[][] pages = { { us, "about.html", "产品简介", "", "about_us_back" }, { soft, "contact.html", null, null, "btn_back" },
				{ qa, "qa.html", "常见问题", "个人中心", "about_us_back" },
				{ agreement, "registration.html", "综付通用户服务协议", "注册", "about_us_back" } };
		for (Object[] p : pages) {
			Activity a = (Activity) p[0];
			WebView web = view(a, "about_content");
			assertEquals("file:///android_asset/" + p[1], shadowOf(web).getLastLoadedUrl());
			try (Scanner s = new Scanner(a.getAssets().open((String) p[1]), "UTF-8")) {
				// The \A delimiter makes next() return the whole asset; the page must not carry a
				// literal backslash-n that the web view would print.
				String html = s.useDelimiter("\\A").next();
				assertTrue(p[1] + " is a page", html.contains("<h3>") && html.contains("<p>"));
				assertFalse(p[1] + " shows a stray \\n", html.contains("\\n"));
			}
			if (p[2] != null) {
				assertEquals(p[2], text(a, "title_text"));
				assertEquals(p[3], text(a, "back_text"));
			}
			click(a, (String) p[4]);
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		}
		click(about, "btn_back");
		assertTrue(about.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		knownTerminal(MOBILE);
		BpDysjLoginActivity login = initToLogin();
		assertEquals("9003", ServiceLocator.orderInfo.getResponseCode());
		assertEquals(View.GONE, view(login, "bt_dysj_apply").getVisibility());
		assertEquals(View.VISIBLE, view(login, "forgetpassword").getVisibility());
		click(login, "forgetpassword");
		// Forgot-password opens the change screen with xg "0", so the old-password field is
		// hidden.
		assertEquals("0", shadowOf(login).peekNextStartedActivity().getStringExtra("xg"));
		BpDysjChangePsActivity ps = next(login, BpDysjChangePsActivity.class);
		assertEquals(View.GONE, view(ps, "et_dysj_ysinmima").getVisibility());

		fillReset(ps, HOLDER, CARD, null, "654321", "654321");
		assertDialogShows("密码设置成功！");
		Map<String, String> req = server.lastRequest("FindPwd");
		assertEquals(KSN, req.get("terminalId"));
		// No account has logged in, so the reset request carries the terminal's merchant id.
		assertEquals(TERMINAL_MID, req.get("merchantId"));
		assertEquals("654321", req.get("pwd"));
		ShadowDialog.getLatestDialog().findViewById(id("id", "bt_dysj_apply")).performClick();
		idle();
		assertTrue(ps.isFinishing());
		// The login screen goes through pause and resume as it would when the finished reset
		// screen uncovers it.
		loginScreen.pause().resume();

		submitLogin(login, MOBILE, PWD);
		assertDialogShows("用户名或密码错误");
		assertNull(shadowOf(login).peekNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();
		// The keypad keeps the earlier six keys, so six backspaces clear them before the new
		// password.
		submitLogin(login, MOBILE, "<<<<<<654321");
		next(awaitStart(login), MainActivity.class);
	}

	@Test
	public void loginChecksInOrderThenServerRefusals() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		knownTerminal(null);
		BpDysjLoginActivity login = initToLogin();
		// Checks run in order and stop at the first failure: empty username, ten-digit username,
		// empty password, five-key password; none reaches the server.
		click(login, "bt_dysj_next");
		assertToast("请输入用户名");
		type(login, "et_dysj_username", "1381234567");
		click(login, "bt_dysj_next");
		assertToast("用户名格式不正确");
		type(login, "et_dysj_username", MOBILE);
		click(login, "bt_dysj_next");
		assertToast("请输入密码");
		keypad(login, "et_dysj_pass", "12345");
		click(login, "bt_dysj_next");
		assertToast("密码格式不正确");
		assertNull(server.lastRequest("AccountLogIn"));

		// the keypad takes at most 12 keys, letters too
		assertEquals("●●●●●●●●●●●●", keypad(login, "et_dysj_pass", "6ab7890123456"));
		assertEquals("123456ab7890", text(login, "et_dysj_pass"));
		// Six backspaces leave 123456, which equals PWD.
		keypad(login, "et_dysj_pass", "<<<<<<");
		// A refusal with no code still shows the server's message in a dialog.
		server.failNext("AccountLogIn", null, "终端已停用");
		click(login, "bt_dysj_next");
		assertDialogShows("终端已停用");
		assertEquals(PWD, server.lastRequest("AccountLogIn").get("accountPwd"));
		ShadowDialog.getLatestDialog().dismiss();
		// A refusal with a code behaves the same: dialog, no new screen, login stays open.
		server.failNext("AccountLogIn", "1005", "账户已冻结");
		click(login, "bt_dysj_next");
		assertDialogShows("账户已冻结");
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetChecksAndRefusalByTheServer() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		knownTerminal(MOBILE);
		BpDysjLoginActivity login = initToLogin();
		click(login, "forgetpassword");
		BpDysjChangePsActivity ps = next(login, BpDysjChangePsActivity.class);
		// Each row is phone, name, card and expected toast; every row fixes the field the row
		// before it failed on.
		String[][] checks = { { "", HOLDER, CARD, "手机号码不能为空" }, { "1381234567", HOLDER, CARD, "手机号码格式不正确" },
				{ MOBILE, "", CARD, "结算账户名称不能为空" }, { MOBILE, HOLDER, "", "结算银行卡号不能为空" },
				{ MOBILE, HOLDER, "62", "结算银行卡号不正确" } };
		for (String[] c : checks) {
			type(ps, "et_dysj_phone", c[0]);
			type(ps, "et_dysj_settlename", c[1]);
			type(ps, "et_dysj_settleno", c[2]);
			click(ps, "bt_dysj_next");
			assertToast(c[3]);
		}
		// All fields are valid except a five-key password, so only the length check fails.
		fillReset(ps, HOLDER, CARD, null, "65432", "65432");
		assertToast("密码长度不正确");
		// Appending 1 makes the new password 654321 while the confirmation is still 65432.
		keypad(ps, "et_dysj_xinmima", "1");
		click(ps, "bt_dysj_next");
		assertToast("两次新密码不一致");
		assertNull(server.lastRequest("FindPwd"));

		keypad(ps, "et_dysj_suermima", "1");
		// The confirmation now matches, so the request goes out; the server refuses this card, and
		// a name with an ampersand arrives unaltered.
		type(ps, "et_dysj_settleno", "6222020000000000000");
		type(ps, "et_dysj_settlename", "A&B贸易有限公司");
		click(ps, "bt_dysj_next");
		assertDialogShows("手机号、姓名或卡号不匹配");
		assertEquals("A&B贸易有限公司", server.lastRequest("FindPwd").get("settleAccountName"));
		assertEquals("654321", server.lastRequest("FindPwd").get("pwd"));
		// The refusal leaves the stored password as it was and keeps the reset screen open.
		assertEquals(PWD, server.accounts.get(MOBILE).pwd);
		assertFalse(ps.isFinishing());
	}

	@Test
	public void changeFromUserCenterChecksTheOldPassword() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		knownTerminal(null);
		MainActivity home = login(initToLogin(), MainActivity.class);
		click(home, "user_center");
		BpDysjUserCenterActivity center = next(home, BpDysjUserCenterActivity.class);
		assertEquals("账号已通过审核....", text(center, "tv_dysj_shzhuangtai"));
		assertEquals(View.VISIBLE, view(center, "ib_dycf_shouye").getVisibility());
		click(center, "re_dysj_changeps");
		BpDysjChangePsActivity ps = next(center, BpDysjChangePsActivity.class);
		assertEquals(View.VISIBLE, view(ps, "et_dysj_ysinmima").getVisibility());

		// A wrong old password is caught on the device before any request.
		fillReset(ps, HOLDER, CARD, "111111", "654321", "654321");
		assertToast("原始密码不正确");
		// Six backspaces replace the old password with the new one, which is refused as equal to
		// it.
		keypad(ps, "et_dysj_ysinmima", "<<<<<<654321");
		click(ps, "bt_dysj_next");
		assertToast("新密码与原始密码不能一致");
		assertNull(server.lastRequest("FindPwd"));

		keypad(ps, "et_dysj_ysinmima", "<<<<<<" + PWD);
		click(ps, "bt_dysj_next");
		assertDialogShows("密码设置成功！");
		// Unlike the refused reset, success here changes the server's stored password.
		assertEquals("654321", server.accounts.get(MOBILE).pwd);
	}

	@Test
	public void unsignedPaymentMakesEveryHomeTapOpenTheSignatureDialog() {
		server.addAccount(MOBILE, PWD, "1", "1", "0", HOLDER, CARD);
		knownTerminal(null);
		BpDysjLoginActivity login = initToLogin();
		UserInfo paid = new UserInfo(HOLDER + "的小店", "100000", "000000000001", "20240101120000", "10000", "622202******0123",
				"000001", "000001", "007919", "240101000001", "中国工商银行", "借记卡", "0000", "0", "20240101120000000001", "0");
		// A user info saved under the reader's KSN plus signatureKey marks a payment still waiting
		// for a signature.
		prefs().edit().putString(KSN + AppGlobals.signatureKey, paid.toString()).commit();

		MainActivity home = login(login, MainActivity.class);
		// Login to home shows the signature dialog at once, with the user info loaded from
		// preferences.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SignatureDialog);
		assertTrue(DialogHelper.signatureDialog.isShowing());
		assertEquals("000000000001", ServiceLocator.userInfo.getTransId());
		DialogHelper.signatureDialog.dismiss();
		for (String tile : new String[] { "user_center", "main_shoukuan", "order_list", "btn_life_pay_cost" }) {
			// Cleared before each tap to show that the tile reloads the pending payment from
			// preferences instead of keeping the earlier object.
			ServiceLocator.userInfo = null;
			click(home, tile);
			assertNull(tile, shadowOf(home).peekNextStartedActivity());
			assertTrue(tile, DialogHelper.signatureDialog.isShowing());
			assertEquals("000000000001", ServiceLocator.userInfo.getTransId());
			DialogHelper.signatureDialog.dismiss();
		}
		// None of the blocked tiles reached the server, not even the order list.
		assertNull(server.lastRequest("EnquiryList"));
		prefs().edit().remove(KSN + AppGlobals.signatureKey).commit();
		// Once the pending entry is gone, tiles open their screens again.
		assertStarts(home, "user_center", BpDysjUserCenterActivity.class);
	}
}
