/*
 * Drives sign-up end to end on Robolectric: init reaches the login screen, the apply screen starts
 * the person or merchant form, and helpers fill its fields and answer the camera and bank-picker
 * screens it starts. Then the next button is clicked, and the test checks the requests and
 * pictures the server recorded, the dialogs and the user center. The helpers consume the form's
 * queue of started intents through getNextStartedActivity, so each shoot or banks call must come
 * right after the click that started that screen. loadingTexts steps the main looper itself, so it
 * has to run straight after the submit click.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.ServiceLocator;
import com.torsazo.zft.view.SideBar;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up of a person or a merchant, with the bank picker and the pictures, on a Chinese device with an SD card. */
@Config(qualifiers = "zh-rCN")
public class SignUpTest extends AppTestBase {

	/**
	 * Runs before every test: the SD card reads as mounted and AppGlobals' pending state is
	 * cleared, so each test starts from the same device.
	 */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppGlobals.clearPending();
	}

	/** Terminal init as the app runs it first; returns the login screen it opens. */
	static Activity init() {
		Activity a = Robolectric.buildActivity(InitActivity.class).setup().get();
		// InitActivity starts the login screen only after work of its own, so await polls until a
		// start is queued before next takes it.
		await("login screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a, BpDysjLoginActivity.class);
	}

	/**
	 * Sets the text directly, without the keypad; password fields need typePin instead.
	 */
	static void type(Activity a, String name, String s) {
		((TextView) view(a, name)).setText(s);
	}

	/** Types on the app's password keypad ('\b' is its backspace key). */
	static void typePin(Activity a, String field, String pin) {
		// The click opens the keypad dialog, which is then taken as the latest dialog; each
		// character picks a key id, e.g. '5' gives btn_key5 and 'A' gives btn_keyA.
		click(a, field);
		Dialog d = ShadowDialog.getLatestDialog();
		for (char c : pin.toCharArray())
			d.findViewById(id("id", c == '\b' ? "btn_backspace" : "btn_key" + c)).performClick();
		d.findViewById(id("id", "btn_enter")).performClick();
		// Runs the work the enter key posted, so the field holds the PIN before the next step.
		idle();
	}

	/** Answers the camera screen the form opened, as it would: a landscape JPEG at its "file" path and "isFace". */
	static void shoot(Activity form) throws Exception {
		// Takes the next started intent, so it must follow the click that opened this camera slot.
		Intent cam = shadowOf(form).getNextStartedActivity();
		assertEquals(HXKJActivityCarema.class.getName(), cam.getComponent().getClassName());
		try (FileOutputStream out = new FileOutputStream(cam.getStringExtra("file"))) {
			// The picture is 64x48, wider than high; assertPortraitJpegs later expects the
			// uploaded copy to be taller than wide.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Echoes the request's isFace flag back in the result, false when the request had none.
		shadowOf(form).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("isFace", cam.getBooleanExtra("isFace", false)));
		idle();
	}

	/** Answers the camera screen the form opened with OK but no picture at its "file" path, which decodes to null as on a phone. */
	static void shootNothing(Activity form) {
		// With invalid data disallowed, decoding the file that was never written gives null rather
		// than a placeholder bitmap, so the slot stays empty.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		idle();
	}

	/** Opens the bank picker from a form and waits for the stand-in's list. */
	static ListView banks(Activity form) {
		click(form, "et_dysj_bankname");
		// Robolectric does not launch started activities, so the picker is built by hand from the
		// intent the form started.
		Activity bank = Robolectric.buildActivity(BankActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		ListView list = view(bank, "myListView");
		// The list fills asynchronously; populateItems then lays out its rows so getChildAt can
		// read them.
		await("bank list", () -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		return list;
	}

	/** Picks a bank and returns to the form. */
	static void choose(ActivityController<?> form, ListView list, String bank) {
		// Items are compared with equals, so the adapter must hold the names as Strings; with no
		// match nothing is clicked and the isFinishing check fails.
		for (int i = 0; i < list.getCount(); i++)
			if (bank.equals(list.getItemAtPosition(i)))
				shadowOf(list).performItemClick(i);
		assertTrue(((Activity) list.getContext()).isFinishing());
		// Pausing and resuming the form mirrors a return from the picker; the bank field is read
		// only after this.
		form.pause().resume();
	}

	/** Runs the main looper one task at a time while the loading dialog is up; returns each text it showed. */
	static List<String> loadingTexts() throws InterruptedException {
		List<String> seen = new ArrayList<>();
		// A wall-clock limit of 20 seconds ends the loop if the dialog never closes; the collected
		// texts are then compared as they are.
		long end = System.currentTimeMillis() + 20000;
		while (DialogHelper.loadingDialog != null && System.currentTimeMillis() < end) {
			String t = ((TextView) DialogHelper.loadingDialog.findViewById(id("id", "tishi_loading"))).getText().toString();
			// Only changes are kept, so a text shown across many tasks adds one entry, e.g. 正在注册
			// once.
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t))
				seen.add(t);
			shadowOf(Looper.getMainLooper()).runOneTask();
			// The short sleep gives background work time to post back to the main looper.
			Thread.sleep(2);
		}
		// Runs whatever the closing dialog left queued, such as the result dialog.
		idle();
		return seen;
	}

	/** Clicks the form's next button and expects this toast. */
	static void refuses(Activity form, String toast) {
		// Without the reset an older toast could satisfy the check; if the click shows no toast
		// the latest text is null and the comparison fails.
		ShadowToast.reset();
		click(form, "bt_dysj_next");
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The person form up to submitting: every field and the three pictures; the bank is left to the caller. */
	private ActivityController<BpDysjApplyGRActivity> personForm(Intent intent, String mobile) throws Exception {
		// Pictures go into their slots as the refusal order shows: 2 for the ID card, 4 for the
		// personal photo, 3 for the bank card. The intent may be null.
		ActivityController<BpDysjApplyGRActivity> c = Robolectric.buildActivity(BpDysjApplyGRActivity.class, intent).setup();
		Activity gr = c.get();
		type(gr, "et_dysj_yuanmima", mobile);
		typePin(gr, "et_dysj_xinmima", "123456");
		typePin(gr, "et_dysj_suermima", "123456");
		type(gr, "et_dysj_xingm", "张三");
		type(gr, "et_dysj_merchantname", "张三小店");
		type(gr, "et_dysj_shenfz", "110101199001011234");
		click(gr, "re_shangchuan2");
		shoot(gr);
		personPhoto(gr);
		type(gr, "et_dysj_bankannumber", "6222021234567890");
		click(gr, "re_shangchuan3");
		shoot(gr);
		type(gr, "et_dysj_jiesuan", "张三");
		return c;
	}

	/** The personal photo: PersonalPhotoActivity's "apply" answer, then the camera. */
	private static void personPhoto(Activity gr) throws Exception {
		click(gr, "re_shangchuan4");
		Intent ask = shadowOf(gr).getNextStartedActivity();
		// The photo slot first starts PersonalPhotoActivity; its apply button sets a result that
		// is handed back to the form, which then starts the camera shoot answers.
		Activity pp = Robolectric.buildActivity(PersonalPhotoActivity.class, ask).setup().get();
		click(pp, "bt_dysj_apply");
		shadowOf(gr).receiveResult(ask, shadowOf(pp).getResultCode(), shadowOf(pp).getResultIntent());
		shoot(gr);
	}

	/**
	 * Each type must be stored under KSN/type and decode taller than wide although shoot wrote
	 * landscape JPEGs; the size check rules out extra uploads.
	 */
	private void assertPortraitJpegs(String... picTypes) {
		for (String type : picTypes) {
			byte[] jpeg = server.pictures.get(KSN + "/" + type);
			Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			assertTrue(type, b.getHeight() > b.getWidth());
		}
		assertEquals(picTypes.length, server.pictures.size());
	}

	/** Closes the result dialog with its button and returns the user center it opens. */
	private static Activity toUserCenter(Activity form) {
		// The button must finish the form and start the user center.
		ShadowDialog.getLatestDialog().findViewById(id("id", "bt_dysj_apply")).performClick();
		idle();
		assertTrue(form.isFinishing());
		return next(form, BpDysjUserCenterActivity.class);
	}

	@Test
	public void personSignsUpWithBankAndPicturesAndLandsInUserCenterUnderReview() throws Exception {
		Activity login = init();
		click(login, "bt_dysj_apply");
		Activity apply = next(login, BpDysjApplyActivity.class);
		click(apply, "re_dysj_geren");
		Intent form = shadowOf(apply).getNextStartedActivity();
		assertEquals(BpDysjApplyGRActivity.class.getName(), form.getComponent().getClassName());
		ActivityController<BpDysjApplyGRActivity> c = personForm(form, "13812345678");
		Activity gr = c.get();

		ListView list = banks(gr);
		Activity bank = (Activity) list.getContext();
		assertEquals("注册", text(bank, "back_text"));
		List<String> names = new ArrayList<>();
		StringBuilder sections = new StringBuilder();
		// Each row carries its name and a section view that holds a header only on the first row
		// of an initial.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			names.add(((TextView) row.findViewById(id("id", "textView"))).getText().toString());
			ViewGroup section = row.findViewById(id("id", "section"));
			sections.append(section.getChildCount() == 0 ? "-" : ((TextView) section.getChildAt(0)).getText());
		}
		// Names come out in pinyin order (Jiaotong, Zhaoshang, Zhongguo...), so 招商银行 precedes the
		// four 中国 banks.
		assertEquals(Arrays.asList("交通银行", "招商银行", "中国工商银行", "中国建设银行", "中国农业银行", "中国银行"), names);
		// Headers: J on row 0, Z on row 1, and the four 中国 rows share Z, so no header.
		assertEquals("JZ----", sections.toString());
		SideBar bar = view(bank, "sideBar");
		long t = SystemClock.uptimeMillis();
		// The touch is at x 5, y 26*29+5 = 759; selection lands on position 1, the first Z row.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 26 * 29 + 5, 0)); // the letter Z
		assertEquals(1, list.getSelectedItemPosition());
		choose(c, list, "中国建设银行");
		assertEquals("中国建设银行", text(gr, "et_dysj_bankname"));

		view(gr, "bt_dysj_next").performClick();
		// Three pictures give three upload steps after the registration text.
		assertEquals(Arrays.asList("正在注册", "正在上传第 1 张图片", "正在上传第 2 张图片", "正在上传第 3 张图片"), loadingTexts());
		Map<String, String> reg = server.lastRequest("AccountRegist");
		assertEquals(KSN, reg.get("terminalId"));
		assertEquals(server.terminals.get(KSN).merchantId, reg.get("merchantId"));
		assertEquals("13812345678", reg.get("mobileNum"));
		assertEquals("123456", reg.get("accountPwd"));
		assertEquals("张三", reg.get("legalManName"));
		assertEquals("6222021234567890", reg.get("settleAccountNo"));
		// Person forms send 2 here, merchant forms 1.
		assertEquals("2", reg.get("settleAccountType"));
		// The code paired with the chosen bank in server.banks, whose entries are {name, code} as
		// the one added in formsCheckTheirFieldsInOrder shows.
		assertEquals("105100000017", reg.get("settleAgency"));
		assertPortraitJpegs("idCard", "person", "card");
		assertTrue(dialogText().startsWith("资料上传成功！"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) // neither the password nor the ID number is logged
			assertFalse(item.msg, item.msg.contains("<accountPwd>123456") || item.msg.contains("110101199001011234"));

		Activity center = toUserCenter(gr);
		assertEquals("账号正在审核中....", text(center, "tv_dysj_shzhuangtai"));
		// Masks keep a prefix and suffix around a fixed six asterisks: 13812345678 keeps 1381 and
		// 78, the ID keeps 110101 and 1234.
		assertEquals("1381******78", text(center, "tv_dysj_guishu1"));
		assertEquals("110101******1234", text(center, "tv_dysj_guishu4"));
		// A person has no licence, so the licence row is hidden.
		assertEquals(View.GONE, view(center, "center_zhizhao").getVisibility());
		click(center, "re_zhuangtai");
		Activity details = next(center, UserInfoActivity.class);
		// The details screen masks the ID as first 2 and last 2 around twelve asterisks; a missing
		// licence shows six dashes.
		assertEquals("11************34", text(details, "user_info_idno"));
		assertEquals("------", text(details, "user_info_zhizhao_no"));
	}

	@Test
	public void merchantSignsUpWithFivePicturesAndLicence() throws Exception {
		Activity login = init();
		click(login, "bt_dysj_apply");
		Activity apply = next(login, BpDysjApplyActivity.class);
		click(apply, "re_dysj_merchant");
		ActivityController<BpDysjApplyMERActivity> c = Robolectric
				.buildActivity(BpDysjApplyMERActivity.class, shadowOf(apply).getNextStartedActivity()).setup();
		Activity mer = c.get();
		type(mer, "et_dysj_yuanmima", "15012345678");
		typePin(mer, "et_dysj_xinmima", "ABC123");
		typePin(mer, "et_dysj_suermima", "ABC123");
		type(mer, "et_dysj_xingm", "王五");
		type(mer, "et_dysj_merchantname", "王五商贸有限公司");
		type(mer, "et_dysj_yingye", "110105012345678");
		type(mer, "et_dysj_shenfz", "110101198001015678");
		type(mer, "et_dysj_shuinumber", "110105999888777");
		type(mer, "et_dysj_jieannumber", "12345678-9");
		// Slots 1 to 5 in turn; each shoot takes the intent its own click started.
		for (int i = 1; i <= 5; i++) {
			click(mer, "re_shangchuan" + i);
			shoot(mer);
		}
		choose(c, banks(mer), "招商银行");
		type(mer, "et_dysj_bankannumber", "6225880123456789");
		type(mer, "et_dysj_jiesuan", "王五商贸有限公司");

		view(mer, "bt_dysj_next").performClick();
		assertEquals(Arrays.asList("正在注册", "正在上传第 1 张图片", "正在上传第 2 张图片", "正在上传第 3 张图片", "正在上传第 4 张图片",
				"正在上传第 5 张图片"), loadingTexts());
		Map<String, String> reg = server.lastRequest("AccountRegist");
		assertEquals("1", reg.get("settleAccountType"));
		assertEquals("110105012345678", reg.get("personalMerRegNo"));
		assertEquals("110105999888777", reg.get("taxNo"));
		assertEquals("12345678-9", reg.get("occNo"));
		assertEquals("308584000013", reg.get("settleAgency"));
		// Only presence, orientation and count are checked, not the upload order.
		assertPortraitJpegs("regNo", "idCard", "card", "taxNo", "occNo");

		Activity center = toUserCenter(mer);
		assertEquals("账号正在审核中....", text(center, "tv_dysj_shzhuangtai"));
		// The licence number keeps its first 4 and last 2 around six asterisks.
		assertEquals("1101******78", text(center, "tv_dysj_zhizhao"));
		// a short licence number and no ID number
		ServiceLocator.cardInfo.setCurrency("110");
		ServiceLocator.cardInfo.setTransType(null);
		// A fresh user center reads these values on setup: a licence as short as 110 shows six
		// dashes, a null ID shows empty text.
		center = Robolectric.buildActivity(BpDysjUserCenterActivity.class).setup().get();
		assertEquals("------", text(center, "tv_dysj_zhizhao"));
		assertEquals("", text(center, "tv_dysj_guishu4"));
		click(center, "re_zhuangtai");
		Activity details = next(center, UserInfoActivity.class);
		assertEquals("------", text(details, "user_info_zhizhao_no"));
		assertEquals("", text(details, "user_info_idno"));
	}

	@Test
	public void formsCheckTheirFieldsInOrder() throws Exception {
		// Built without init or an intent; every refusal happens before any request, as the
		// assertNull at the end confirms.
		ActivityController<BpDysjApplyGRActivity> c = Robolectric.buildActivity(BpDysjApplyGRActivity.class).setup();
		Activity gr = c.get();
		refuses(gr, "手机号码不能为空");
		// Ten digits, so the format check fails.
		type(gr, "et_dysj_yuanmima", "1681234567");
		refuses(gr, "手机号码格式不正确");
		type(gr, "et_dysj_yuanmima", "13812345678");
		refuses(gr, "密码不能为空");
		// Five digits fail the length check.
		typePin(gr, "et_dysj_xinmima", "12345");
		refuses(gr, "密码长度不正确");
		// The keypad appends to what the field holds, so 6 after 12345 gives 123456 and the next
		// refusal is the mismatch.
		typePin(gr, "et_dysj_xinmima", "6");
		typePin(gr, "et_dysj_suermima", "123457");
		refuses(gr, "两次输入的密码不一致");
		// Backspace drops the 7 of 123457 and 6 makes 123456, matching the first field.
		typePin(gr, "et_dysj_suermima", "\b6");
		refuses(gr, "请输入您的真实姓名");
		type(gr, "et_dysj_xingm", "张");
		refuses(gr, "姓名格式不正确");
		type(gr, "et_dysj_xingm", "张三");
		refuses(gr, "商户名称不能为空");
		type(gr, "et_dysj_merchantname", "店");
		refuses(gr, "商户名称长度不能小于2");
		type(gr, "et_dysj_merchantname", "张三小店");
		refuses(gr, "身份证号不能为空");
		// Seventeen characters fail the format check.
		type(gr, "et_dysj_shenfz", "11010119900101123");
		refuses(gr, "身份证号格式不正确");
		type(gr, "et_dysj_shenfz", "110101199001011234");
		refuses(gr, "请上传身份证正面相片");
		click(gr, "re_shangchuan2");
		// An OK result with no file leaves the slot empty, so the same refusal repeats.
		shootNothing(gr);
		refuses(gr, "请上传身份证正面相片");
		click(gr, "re_shangchuan2");
		shoot(gr);
		refuses(gr, "请上传个人相片");
		personPhoto(gr);
		refuses(gr, "请选择结算银行");
		server.banks.add(new String[] { "BEA东亚银行", "502290000006" }); // a name that starts with a Latin letter
		// The picker must still load and pick 中国银行 with the extra entry in its list.
		choose(c, banks(gr), "中国银行");
		refuses(gr, "银行卡号不能为空");
		// Fifteen digits fail; the sixteen-digit number below passes.
		type(gr, "et_dysj_bankannumber", "622202123456789");
		refuses(gr, "银行卡号格式不正确");
		type(gr, "et_dysj_bankannumber", "6222021234567890");
		refuses(gr, "请上传银行卡正面相片");
		click(gr, "re_shangchuan3");
		shoot(gr);
		refuses(gr, "结算账户名不能为空");
		// One character fails the length rule, the last rule this form reaches here.
		type(gr, "et_dysj_jiesuan", "张");
		refuses(gr, "结算账户名长度不能小于2");
		assertNull(server.lastRequest("AccountRegist"));
		// Tears the person form down before the merchant form is built.
		c.pause().stop().destroy();

		Activity mer = Robolectric.buildActivity(BpDysjApplyMERActivity.class).setup().get();
		type(mer, "et_dysj_yuanmima", "13812345678");
		typePin(mer, "et_dysj_xinmima", "123456");
		typePin(mer, "et_dysj_suermima", "123456");
		type(mer, "et_dysj_xingm", "王五");
		// The merchant form asks for 店铺名称 where the person form asked for 商户名称.
		refuses(mer, "店铺名称不能为空");
		type(mer, "et_dysj_merchantname", "王五商贸");
		refuses(mer, "营业执照编号不能为空");
		type(mer, "et_dysj_yingye", "1101");
		refuses(mer, "营业执照编号格式不正确");
		type(mer, "et_dysj_yingye", "110105012345678");
		// The licence photo is checked before the ID number.
		refuses(mer, "请上传营业执照正面相片");
		click(mer, "re_shangchuan1");
		shootNothing(mer);
		refuses(mer, "请上传营业执照正面相片");
		click(mer, "re_shangchuan1");
		shoot(mer);
		type(mer, "et_dysj_shenfz", "110101198001015678");
		refuses(mer, "请上传身份证正面相片");
		click(mer, "re_shangchuan2");
		shoot(mer);
		refuses(mer, "税务登记号不能为空");
		type(mer, "et_dysj_shuinumber", "110105999888777");
		refuses(mer, "请上传税务登记证相片");
		click(mer, "re_shangchuan4");
		shoot(mer);
		refuses(mer, "组织机构代码不能为空");
		type(mer, "et_dysj_jieannumber", "1234");
		refuses(mer, "组织机构代码格式不正确");
		type(mer, "et_dysj_jieannumber", "12345678-9");
		refuses(mer, "请上传组织机构代码证相片");
		click(mer, "re_shangchuan5");
		shoot(mer);
		// The bank comes only after all five pictures.
		refuses(mer, "请选择结算银行");
	}

	@Test
	public void duplicateMobileIsRefusedAndRefusedUploadShowsFailureDialog() throws Exception {
		// Terminal init runs first, as the app does; the form is then built without an intent.
		init();
		// Registers the mobile the form will submit, so registration is refused.
		server.addAccount("13812345678", "000000", "2", "1", "0", "李四", "6222020000000001");
		ActivityController<BpDysjApplyGRActivity> c = personForm(null, "13812345678");
		Activity gr = c.get();
		choose(c, banks(gr), "中国银行");
		view(gr, "bt_dysj_next").performClick();
		// Refused at registration: one loading text, the server's message in an alert, the stored
		// password unchanged and nothing uploaded.
		assertEquals(Arrays.asList("正在注册"), loadingTexts());
		assertEquals("该手机号已注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("000000", server.accounts.get("13812345678").pwd);
		assertTrue(server.pictures.isEmpty());

		type(gr, "et_dysj_yuanmima", "13912345678");
		// The first upload is made to fail with this code and message.
		server.failNext("PicUpload", "1005", "图片格式错误");
		view(gr, "bt_dysj_next").performClick();
		assertEquals(Arrays.asList("正在注册", "正在上传第 1 张图片"), loadingTexts());
		assertTrue(dialogText().startsWith("资料上传失败！"));
		assertTrue(server.pictures.isEmpty());
		// The failure dialog's button only closes it: the form stays open and starts nothing.
		ShadowDialog.getLatestDialog().findViewById(id("id", "bt_dysj_apply")).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(gr.isFinishing());
		assertNull(shadowOf(gr).getNextStartedActivity());
	}
}
