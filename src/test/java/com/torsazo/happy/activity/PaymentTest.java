/*
 * Robolectric tests that take each card-reader payment from its form to its result screen against
 * the in-process PlatformServer, then check the form and pay-screen validation, reader errors and
 * the signature upload. loggedIn runs before every test and leaves ServiceLocator.merchantInfo and
 * the AppGlobals fields set for the screens. swipe, pin and pay act for the user: the reader
 * reports a masked card, the secure keypad enters a PIN, and the pay screen sends the payment and
 * finishes into the result screen. Amounts are typed in yuan and checked on the server in fen,
 * e.g. "12.34" becomes 1234. Each outcome is checked on screen and in the server's orders,
 * balances and the last request of each kind.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.LoginRequest;
import com.lanvilio.umspay.other.OrderBean;
import com.lanvilio.umspay.other.ServiceLocator;

import java.security.MessageDigest;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Payments through the card reader: receive money, transfer, credit-card repayment, top-up, balance,
 * withdraw, the result and its e-signature; then the amount, card, PIN and reader rules they rest on.
 */
public class PaymentTest extends AppTestBase {

	/**
	 * The logged-in account, the settlement card that withdrawals pay into, and the payee card
	 * used by the transfer tests.
	 */
	private static final String MOBILE = "13912345678", SETTLE_CARD = "6217001234567890123", PAYEE_CARD = "6228480012345678";
	/**
	 * The payee card as the reader reports it; swiping it fills the transfer's payee field, and it
	 * becomes the order's in-card number.
	 */
	private static final String PAYEE_MASKED = "622848******5678";
	/**
	 * CARD is the full number of the paying card whose server balance moves; MASKED is how it
	 * arrives from a swipe.
	 */
	private static final String CARD = "6222021234567890", MASKED = "622202******7890";

	/** What terminal init and login leave behind: the reader KSN as AppGlobals.ksn, terminalInfo, merchantInfo from AccountLogIn. */
	@Before
	public void loggedIn() {
		// Seeds the account that the login below uses.
		server.addAccount(MOBILE, "123456", "2", "0", "3", "张三", SETTLE_CARD);
		server.approve(MOBILE);
		// Terminal details that terminal init would leave, set directly here.
		AppGlobals.terminalInfo = "psn=860000000000001|pn=13900000000|os=Android 15|sn=89860000000000000001";
		ServiceLocator.orderInfo = new OrderBean();
		AppGlobals.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		new LoginRequest(KSN, MOBILE, "123456", "");
		// Login finishes asynchronously; waiting on merchantInfo lets screens built afterwards
		// read the merchant name and id.
		await("login", () -> ServiceLocator.merchantInfo != null);
		// The home-screen start is taken off the queue and discarded.
		shadowOf(AppGlobals.currentActivity).getNextStartedActivity(); // home screen, not under test here
	}

	private static void swipe(String maskedPan) {
		// Reports a card read by the reader: the masked PAN plus a fixed second value; idle()
		// delivers the callbacks to the screen.
		CSwiperController.getInstance().swipe(maskedPan, "9F1A2B3C4D5E6F70");
		idle();
	}

	/** Keys the PIN on the secure keypad opened from the PIN field. */
	private static void pin(Activity a, String digits) {
		// Tapping the PIN field opens the keypad held in CommonUtil.inputDialog; keys are found by
		// id "btn_key" + character, so only digits may be passed.
		click(a, "et_dysj_cardmima");
		Dialog keypad = CommonUtil.inputDialog;
		for (char c : digits.toCharArray())
			keypad.findViewById(id("id", "btn_key" + c)).performClick();
		// Enter commits the keyed digits; idle() runs whatever the keypad posts.
		keypad.findViewById(id("id", "btn_enter")).performClick();
		idle();
	}

	/** On the pay screen: swipe, PIN, next; the result screen the payment opens. */
	private static BpDysjPayResultActivity pay(Activity pay, String maskedPan) {
		// The order matters: the pay screen refuses Next without a swiped card and a PIN, as
		// payScreenChecksCardPinAndPayerId shows.
		swipe(maskedPan);
		pin(pay, "123456");
		click(pay, "bt_dysj_next");
		// The pay screen finishes once the payment reply comes back, on success and on refusal
		// alike, so the result screen opens in both cases.
		await("the payment", pay::isFinishing);
		return next(pay, BpDysjPayResultActivity.class);
	}

	private static void type(Activity a, String name, String text) {
		((TextView) view(a, name)).setText(text);
	}

	private static void assertToast(String expected) {
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Receive-money starts its pay screen straight from the click, so the pay screen is taken
	 * without waiting.
	 */
	private BpDysjPayActivity receive(String amount) {
		BpDysjGetMoneyActivity getMoney = Robolectric.buildActivity(BpDysjGetMoneyActivity.class).setup().get();
		type(getMoney, "et_dysj_cardmima", amount);
		click(getMoney, "bt_dysj_next");
		return next(getMoney, BpDysjPayActivity.class);
	}

	private String pendingSignature() {
		// The pending e-signature record, kept per reader under KSN + "idiograph": null if none
		// was ever stored, "" after a successful upload.
		return RuntimeEnvironment.getApplication().getSharedPreferences("uu_and_mm", Context.MODE_PRIVATE)
				.getString(KSN + "idiograph", null);
	}

	private PlatformServer.Order lastOrder() {
		// First entry of the merchant's order list, which these tests read as the payment just
		// made; it throws if the merchant has no orders.
		return server.orders.get(ServiceLocator.merchantInfo.getMerchantId()).get(0);
	}

	/** The fee query of a form screen opens the pay screen. */
	private static BpDysjPayActivity queryFee(Activity form) {
		// Forms that quote a fee start the pay screen only after the server answers, so this waits
		// for the start before taking it.
		click(form, "bt_dysj_next");
		await("the fee", () -> shadowOf(form).peekNextStartedActivity() != null);
		return next(form, BpDysjPayActivity.class);
	}

	private static String offered(Activity a) {
		// First suggestion offered by the number field; after a payment it is the number just
		// used.
		return ((AutoCompleteTextView) view(a, "et_dysj_sjnumber")).getAdapter().getItem(0).toString();
	}

	/** Draws one stroke on the signature pad. */
	private static void stroke(Dialog pad) {
		// The drawing view is the first child of the "xieziban" container; a down, a move and an
		// up 10 ms apart make one stroke.
		View v = ((ViewGroup) pad.findViewById(id("id", "xieziban"))).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
	}

	/** The stand-in reader answers an APDU with the first 8 bytes of its SHA-1. */
	private static String readerAnswer(String apdu) throws Exception {
		// SHA-1 of the APDU's UTF-8 bytes; the first 8 of its 20 bytes become 16 uppercase hex
		// characters.
		byte[] d = MessageDigest.getInstance("SHA-1").digest(apdu.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++)
			sb.append(String.format("%02X", d[i]));
		return sb.toString();
	}

	@Test
	public void receiveMoneyPaysByCardAndShowsTheReceipt() throws Exception {
		BpDysjGetMoneyActivity getMoney = Robolectric.buildActivity(BpDysjGetMoneyActivity.class).setup().get();
		assertEquals("张三的小店", text(getMoney, "tv_dysj_merchantname"));
		TextView amount = view(getMoney, "et_dysj_cardmima");
		// The amount field drops a lone "." and refuses a third decimal: "12.34" with "5" appended
		// stays "12.34".
		amount.setText(".");
		assertEquals("", amount.getText().toString());
		amount.setText("12.34");
		amount.append("5");
		assertEquals("12.34", amount.getText().toString());
		click(getMoney, "bt_dysj_next");
		BpDysjPayActivity pay = next(getMoney, BpDysjPayActivity.class);
		assertEquals("代收款", text(pay, "back_text"));
		assertEquals("￥12.34元", text(pay, "tv_dysj_guishu2"));
		// The pay screen opens with the swipe prompt in a dialog.
		assertEquals("请刷卡", dialogText().trim());

		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("交易成功", text(result, "tv_dysj_order4"));
		assertEquals("代收款", text(result, "tv_dysj_guishu11"));
		assertEquals("￥ 12.34元", text(result, "tv_dysj_guishu1"));
		assertEquals(MASKED, text(result, "tv_dysj_order3"));
		PlatformServer.Order order = server.orders.get(ServiceLocator.merchantInfo.getMerchantId()).get(0);
		assertEquals(order.transId, text(result, "tv_dysj_order1"));
		assertEquals(CommonUtil.formatDateTime(order.transTime), text(result, "tv_dysj_order5"));
		// 12.34 yuan is stored as 1234 fen and debited from the paying card.
		assertEquals(1234, order.amount);
		assertEquals("100000", order.transType);
		assertEquals(PlatformServer.DEFAULT_BALANCE - 1234, server.balance(CARD));
		Map<String, String> sent = server.lastRequest("Purchase");
		assertEquals(KSN, sent.get("terminalId"));
		// The Purchase request carries the terminal KSN, the reader's answer to that APDU
		// (computed by readerAnswer) as pin, and the masked card as account number.
		assertEquals(readerAnswer("80FA00000806123456FFFFFFFF"), sent.get("pin"));
		assertEquals(MASKED, sent.get("accountNumber"));
	}

	@Test
	public void transferAsksFeeAndPayerIdThenPays() {
		BpDysjKakaActivity kaka = Robolectric.buildActivity(BpDysjKakaActivity.class).setup().get();
		click(kaka, "tv_dysj_sustain");
		// The supported-bank list for transfers offers 12 banks.
		ListView banks = view(next(kaka, SustainBankList.class), "lv_search");
		assertEquals(12, banks.getAdapter().getCount());
		click(kaka, "bt_dysj_shuaka");
		// A swipe on the transfer form fills the payee card field.
		swipe(PAYEE_MASKED);
		assertEquals(PAYEE_MASKED, text(kaka, "et_dysj_sjnumber"));
		type(kaka, "et_dysj_user", "A&B贸易有限公司");
		type(kaka, "et_dysj_cardmima", "5000");
		BpDysjPayActivity pay = queryFee(kaka);
		// 5000 yuan goes out as 500000 fen; the quoted fee of 15.00 makes 5015.00, so the paying
		// card loses 500000 + 1500 = 501500 fen and the payee gains 500000.
		assertEquals("500000", server.lastRequest("QueryFee").get("transAmt"));
		assertEquals("转账汇款", text(pay, "back_text"));
		assertEquals("￥5015.00元", text(pay, "tv_dysj_guishu2"));
		assertEquals("(其中手续费15.00元)", text(pay, "tv_dysj_fee"));
		assertEquals(View.VISIBLE, view(pay, "zhuanruxx").getVisibility());
		// For transfers the pay screen shows the payer section and asks for an ID number and name;
		// the ID reaches the Transfer request.
		type(pay, "et_dysj_shenfz", "110101199001011234");
		type(pay, "et_dysj_user", "张三");

		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("交易成功", text(result, "tv_dysj_order4"));
		assertEquals("卡卡转账", text(result, "tv_dysj_guishu11"));
		assertEquals("￥15.00元", text(result, "tv_dysj_order_fee"));
		PlatformServer.Order order = lastOrder();
		assertEquals(500000, order.amount);
		assertEquals(1500, order.fee);
		assertEquals(PAYEE_MASKED, order.inCardNo);
		assertEquals("A&B贸易有限公司", order.inCardName);
		assertEquals("110101199001011234", server.lastRequest("Transfer").get("idCard"));
		assertEquals(PlatformServer.DEFAULT_BALANCE - 501500, server.balance(CARD));
		assertEquals(PlatformServer.DEFAULT_BALANCE + 500000, server.balance(PAYEE_CARD));
		// A new transfer form offers the payee card just used.
		assertEquals(PAYEE_MASKED, offered(Robolectric.buildActivity(BpDysjKakaActivity.class).setup().get()));
	}

	@Test
	public void creditCardRepaymentTakesTheSwipedCard() {
		BpDysjVisaActivity visa = Robolectric.buildActivity(BpDysjVisaActivity.class).setup().get();
		click(visa, "tv_dysj_sustain");
		Activity banks = next(visa, SustainBankListXY.class);
		// The credit-card bank list has 15 entries and hides the re_vorg area.
		assertEquals(15, ((ListView) view(banks, "lv_search")).getAdapter().getCount());
		assertEquals(View.GONE, view(banks, "re_vorg").getVisibility());
		// A swipe on this form fills the credit-card number field.
		swipe("622588******4321");
		assertEquals("622588******4321", text(visa, "et_dysj_sjnumber"));
		type(visa, "et_dysj_user", "王五");
		type(visa, "et_dysj_cardmima", "300.5");
		BpDysjPayActivity pay = queryFee(visa);
		assertEquals("信用卡", text(pay, "back_text"));
		// 300.5 yuan is 30050 fen; the 2.00 fee, sent as misc "200" in fen, makes 302.50, while
		// the result shows the amount without the fee and the payer section stays hidden.
		assertEquals("￥302.50元", text(pay, "tv_dysj_guishu2"));
		assertEquals(View.GONE, view(pay, "zhuanruxx").getVisibility());

		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("信用卡还款", text(result, "tv_dysj_guishu11"));
		assertEquals("￥ 300.50元", text(result, "tv_dysj_guishu1"));
		PlatformServer.Order order = lastOrder();
		assertEquals("100002", order.transType);
		assertEquals(30050, order.amount);
		assertEquals("622588******4321", order.inCardNo);
		assertEquals("王五", order.inCardName);
		assertEquals("200", server.lastRequest("CreditRepayment").get("misc"));
		assertEquals("622588******4321", offered(Robolectric.buildActivity(BpDysjVisaActivity.class).setup().get()));
	}

	@Test
	public void topUpByTypedOrContactNumber() {
		BpDysjPhoneActivity phone = Robolectric.buildActivity(BpDysjPhoneActivity.class).setup().get();
		// A ten-digit number still gets a carrier label from its prefix but fails the format check
		// on Next.
		type(phone, "et_dysj_sjnumber", "1380013800");
		assertEquals("中国移动", text(phone, "tv_dysj_guishu"));
		click(phone, "bt_dysj_next");
		assertToast("手机号码格式不正确");
		// Both an unknown prefix and a landline-style entry get the unknown-number label, and Next
		// is still refused.
		type(phone, "et_dysj_sjnumber", "12000138000");
		assertEquals("不存在的号码", text(phone, "tv_dysj_guishu"));
		type(phone, "et_dysj_sjnumber", "(010) 8888");
		assertEquals("不存在的号码", text(phone, "tv_dysj_guishu"));
		click(phone, "bt_dysj_next");
		assertToast("手机号码格式不正确");

		// Registers Contacts under the contacts authority, so the picker result is resolved
		// through it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(phone, "bt_dysj_lianxiren");
		Intent pick = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Contact 7 comes back as the picked one; the screen reads its numbers, keeps the last,
		// and drops brackets, spaces and dashes, so "(133) 0013-3000" becomes 11 digits.
		shadowOf(phone).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		idle();
		assertEquals("13300133000", text(phone, "et_dysj_sjnumber"));
		assertEquals("中国电信", text(phone, "tv_dysj_guishu"));
		// radio0 picks the 100-yuan top-up, 10000 fen on the server.
		click(phone, "radio0");
		click(phone, "bt_dysj_next");
		BpDysjPayActivity pay = next(phone, BpDysjPayActivity.class);
		assertEquals("手机充值", text(pay, "back_text"));
		assertEquals("￥100.00元", text(pay, "tv_dysj_guishu2"));

		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("手机充值", text(result, "tv_dysj_guishu11"));
		// A top-up has no fee, so the result hides the fee area.
		assertEquals(View.GONE, view(result, "fee_area").getVisibility());
		assertEquals("13300133000", lastOrder().phoneNum);
		assertEquals(10000, lastOrder().amount);
		assertEquals("13300133000", offered(Robolectric.buildActivity(BpDysjPhoneActivity.class).setup().get()));
	}

	/** The phone's contacts: contact 7 has two numbers, the last one is kept. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A contact-by-id query, whose path starts with "/contacts", gets one row whose _ID is
			// the URI's last segment; any other query is taken as the phone lookup.
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
				c.addRow(new Object[] { uri.getLastPathSegment() });
				return c;
			}
			// The phone lookup must select by the picked contact's id 7; any other selection fails
			// the test from inside the provider.
			assertEquals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7", selection);
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "010 8888 6666" });
			c.addRow(new Object[] { "(133) 0013-3000" });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void balanceShowsTheCardsBankAndBalance() {
		// 123456 fen shows as "￥ 1234.56元" on the balance result.
		server.setBalance(CARD, 123456);
		BpDysjYueActivity yue = Robolectric.buildActivity(BpDysjYueActivity.class).setup().get();
		swipe(MASKED);
		assertEquals(MASKED, text(yue, "et_dysj_sjnumber"));
		pin(yue, "123456");
		click(yue, "bt_dysj_next");
		await("the balance", yue::isFinishing);
		BpDysjYuejieguoActivity balance = next(yue, BpDysjYuejieguoActivity.class);
		assertEquals("中国工商银行", text(balance, "tv_bankname"));
		assertEquals(MASKED, text(balance, "tv_banknumber"));
		assertEquals("￥ 1234.56元", text(balance, "tv_dysj_guishu1"));
		// The balance enquiry goes out with transaction type "100001".
		assertEquals("100001", server.lastRequest("BalanceEnquiry").get("transType"));
		click(balance, "bt_dysj_next");
		// Next on the balance result only closes it.
		assertTrue(balance.isFinishing());
	}

	@Test
	public void withdrawTransfersToTheBoundCard() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, "main_chongzhi");
		// The top-up screen this click starts is taken off the queue and dropped, so the withdraw
		// start is the next one.
		shadowOf(home).getNextStartedActivity();
		click(home, "main_qukuan");
		Activity take = next(home, BpDysjTakeMoneyActivity.class);
		type(take, "et_dysj_cardmima", "50");
		// 50 yuan is 5000 fen; the 200-fen fee makes 52.00, and the settlement card is shown as
		// destination and recorded on the order with the account holder.
		BpDysjPayActivity pay = queryFee(take);
		assertEquals("取款", text(pay, "tv_dysj_guishu6"));
		assertEquals("￥52.00元", text(pay, "tv_dysj_guishu2"));
		assertEquals("转入卡卡号： " + SETTLE_CARD, text(pay, "tv_dysj_guishu3"));

		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("交易成功", text(result, "tv_dysj_order4"));
		PlatformServer.Order order = lastOrder();
		assertEquals("100003", order.transType);
		assertEquals(5000, order.amount);
		assertEquals(200, order.fee);
		assertEquals(SETTLE_CARD, order.inCardNo);
		assertEquals("张三", order.inCardName);
	}

	@Test
	public void resultExpandsRefusesBackAndSignatureUploadClosesThePayment() {
		BpDysjPayResultActivity result = pay(receive("8"), MASKED);
		View details = view(result, "ll_fournumber");
		// re_zankai toggles the details panel and the label of its button.
		click(result, "re_zankai");
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("收   起", text(result, "tv_zkorsq"));
		assertEquals(ServiceLocator.userInfo.getOrderField7(), text(result, "tv_dysj_order7"));
		click(result, "re_zankai");
		assertEquals(View.GONE, details.getVisibility());
		assertEquals("展开全部", text(result, "tv_zkorsq"));

		// Back before signing is refused with a toast, and the payment is saved as pending
		// (userInfo.toString()) so it can be signed later.
		result.onBackPressed();
		assertToast("请进行电子签名,交易有保障。");
		assertFalse(result.isFinishing());
		assertEquals(ServiceLocator.userInfo.toString(), pendingSignature());

		click(result, "bt_dysj_next");
		Dialog pad = ShadowDialog.getLatestDialog();
		// Next on an empty pad only toasts, and the pad stays open.
		pad.findViewById(id("id", "bt_dysj_next")).performClick();
		assertToast("请进行电子签名");
		assertTrue(pad.isShowing()); // the pad stays until a signature is sent

		click(result, "bt_dysj_next");
		pad = ShadowDialog.getLatestDialog();
		stroke(pad);
		// Apply after a stroke leaves the pad with no signature, so Next toasts again.
		pad.findViewById(id("id", "bt_dysj_apply")).performClick();
		pad.findViewById(id("id", "bt_dysj_next")).performClick();
		assertToast("请进行电子签名");

		click(result, "bt_dysj_next");
		pad = ShadowDialog.getLatestDialog();
		stroke(pad);
		pad.findViewById(id("id", "bt_dysj_next")).performClick();
		// A stroke followed directly by Next uploads the signature; the test waits for the success
		// text.
		await("the signature upload", () -> dialogText().contains("签名上传成功！"));
		PlatformServer.Order order = server.orders.get(ServiceLocator.merchantInfo.getMerchantId()).get(0);
		// The uploaded image must start with bytes FF D8; masking with 0xFF stops sign extension
		// (byte -1 becomes 255), so the two bytes combine to 0xFFD8.
		assertEquals(0xFFD8, (order.sign[0] & 0xFF) << 8 | order.sign[1] & 0xFF); // a JPEG
		// A successful upload leaves "" in the pending record rather than removing it.
		assertEquals("", pendingSignature());
		// Confirming the success dialog closes the result screen and the signature activity.
		ShadowDialog.getLatestDialog().findViewById(id("id", "bt_dysj_apply")).performClick();
		assertTrue(result.isFinishing());
		assertTrue(AppGlobals.signActivity.isFinishing());
	}

	@Test
	public void amountAndCardChecks() {
		Activity getMoney = Robolectric.buildActivity(BpDysjGetMoneyActivity.class).setup().get();
		// Each form checks its fields in order and stops at the first failure with its own toast;
		// "0.00" and "0" are refused as amounts.
		click(getMoney, "bt_dysj_next");
		assertToast("请输入金额");
		type(getMoney, "et_dysj_cardmima", "0.00");
		click(getMoney, "bt_dysj_next");
		assertToast("请输入正确的金额");

		Activity kaka = Robolectric.buildActivity(BpDysjKakaActivity.class).setup().get();
		click(kaka, "bt_dysj_next");
		assertToast("请输入转入银行卡卡号");
		// An 11-digit number fails the card format check.
		type(kaka, "et_dysj_sjnumber", "62284800123");
		click(kaka, "bt_dysj_next");
		assertToast("银行卡卡号格式不正确");
		type(kaka, "et_dysj_sjnumber", PAYEE_CARD);
		click(kaka, "bt_dysj_next");
		assertToast("请输入收款人姓名");
		type(kaka, "et_dysj_user", "李四");
		click(kaka, "bt_dysj_next");
		assertToast("请输入转账金额");
		// An amount of 2 is refused for a transfer, and below for a withdrawal too.
		type(kaka, "et_dysj_cardmima", "2");
		click(kaka, "bt_dysj_next");
		assertToast("转账金额须高于2元");

		Activity visa = Robolectric.buildActivity(BpDysjVisaActivity.class).setup().get();
		click(visa, "bt_dysj_next");
		assertToast("请输入信用卡卡号或刷卡");
		type(visa, "et_dysj_sjnumber", "6225880012345678");
		type(visa, "et_dysj_user", "王五");
		type(visa, "et_dysj_cardmima", "0");
		click(visa, "bt_dysj_next");
		assertToast("请输入正确的金额");

		Activity take = Robolectric.buildActivity(BpDysjTakeMoneyActivity.class).setup().get();
		type(take, "et_dysj_cardmima", "2");
		click(take, "bt_dysj_next");
		assertToast("取款金额不能低于2元");

		Activity phone = Robolectric.buildActivity(BpDysjPhoneActivity.class).setup().get();
		click(phone, "bt_dysj_next");
		assertToast("请输入需要充值的手机号码");
		// None of these checks let a fee query reach the server.
		assertNull(server.lastRequest("QueryFee"));
	}

	@Test
	public void payScreenChecksCardPinAndPayerId() {
		BpDysjKakaActivity kaka = Robolectric.buildActivity(BpDysjKakaActivity.class).setup().get();
		type(kaka, "et_dysj_sjnumber", PAYEE_CARD);
		type(kaka, "et_dysj_user", "李四");
		type(kaka, "et_dysj_cardmima", "6000");
		BpDysjPayActivity pay = queryFee(kaka);
		// The pay screen checks, in order: card swiped, PIN present, PIN of six digits, payer ID
		// present, payer name present, ID format.
		click(pay, "bt_dysj_next");
		assertToast("请先刷卡");
		swipe(MASKED);
		assertEquals(MASKED, text(pay, "et_dysj_sjnumber"));
		click(pay, "bt_dysj_next");
		assertToast("请输入银行卡密码");
		pin(pay, "12345");
		click(pay, "bt_dysj_next");
		assertToast("密码格式不正确");
		// "67" is appended to "12345", and the field keeps only six digits, "123456".
		pin(pay, "67");
		assertEquals("123456", text(pay, "et_dysj_cardmima"));
		click(pay, "bt_dysj_next");
		assertToast("请输入转出人身份证号码");
		// A 10-digit ID passes the presence check but fails the format check once the name is
		// given.
		type(pay, "et_dysj_shenfz", "1101011990");
		click(pay, "bt_dysj_next");
		assertToast("请输入转出人姓名");
		type(pay, "et_dysj_user", "张三");
		click(pay, "bt_dysj_next");
		assertToast("转出人身份证号码格式错误");
		// No Transfer request was sent.
		assertNull(server.lastRequest("Transfer"));
	}

	@Test
	public void readerErrorEndsTheSwipeWithItsMessageAndANewOneMayStart() {
		BpDysjPayActivity pay = receive("8");
		// A reader error shows its message as a toast and clears DialogHelper.waitDialog to null;
		// the swipe button then starts a new swipe, and that swipe is accepted.
		pay.onError(-10, "设备无响应");
		assertToast("设备无响应");
		assertNull(DialogHelper.waitDialog);
		click(pay, "bt_dysj_shuaka");
		swipe(MASKED);
		assertEquals(MASKED, text(pay, "et_dysj_sjnumber"));
	}

	@Test
	public void anotherReaderIsRefused() {
		// A reader KSN different from the one used at login makes the pay screen show a mismatch
		// dialog and ignore swipes, leaving the card field empty.
		CSwiperController.ksn = "FFFF0000000000E00099";
		BpDysjPayActivity pay = receive("8");
		assertEquals("当前刷卡器与登录时刷卡器不匹配，请更换。", dialogText().trim());
		swipe(MASKED);
		assertEquals("", text(pay, "et_dysj_sjnumber"));
	}

	@Test
	public void refusedPaymentShowsFailureAndMayBeLeft() {
		BpDysjPayActivity pay = receive("12.34");
		// With 1000 fen against a 1234-fen payment the server refuses. The result shows failure,
		// with the transaction name and reason on two lines, and hides the signature area; no
		// order is recorded, the balance is untouched and nothing is pending, so back closes at
		// once.
		server.setBalance(CARD, 1000);
		BpDysjPayResultActivity result = pay(pay, MASKED);
		assertEquals("交易失败", text(result, "tv_dysj_order4"));
		assertEquals("实时消费\n余额不足", text(result, "tv_dysj_order0"));
		assertEquals(View.GONE, view(result, "re_qianm").getVisibility());
		assertNull(server.orders.get(ServiceLocator.merchantInfo.getMerchantId()));
		assertEquals(1000, server.balance(CARD));
		assertNull(pendingSignature());
		result.onBackPressed();
		assertTrue(result.isFinishing());
	}

	@Test
	public void refusedSignatureUploadKeepsItPending() {
		BpDysjPayResultActivity result = pay(receive("8"), MASKED);
		// A refused upload shows the retry message, keeps the payment pending and leaves the
		// result screen open.
		server.failNext("PicUpload", "1005", "签名保存失败");
		click(result, "bt_dysj_next");
		Dialog pad = ShadowDialog.getLatestDialog();
		stroke(pad);
		pad.findViewById(id("id", "bt_dysj_next")).performClick();
		await("the signature upload", () -> dialogText().contains("签名保存失败，请重试"));
		assertEquals(ServiceLocator.userInfo.toString(), pendingSignature());
		assertFalse(result.isFinishing());
		String transId = ServiceLocator.userInfo.getTransId();
		// With userInfo cleared, opening the home screen reads the pending record, reopens the
		// signature dialog and rebuilds userInfo with the same transId.
		ServiceLocator.userInfo = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(DialogHelper.signatureDialog.isShowing());
		assertEquals(transId, ServiceLocator.userInfo.getTransId());
	}
}
