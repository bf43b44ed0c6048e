/*
 * Covers the open-receiving and photo-authentication forms opened from the home tile, the sign-up
 * success screen and the account details screen, reusing SignUpTest's helpers for init, typing,
 * keypad entry, bank picking and photos. Each form test seeds a PlatformServer account whose flags
 * choose which form the tile opens. It fills the form, then checks the request the server saw, the
 * account fields it changed and the pictures it stored under KSN and picture type. The refusal
 * test steps through the form checks in their order before a server refusal.
 */
package com.torsazo.happy.activity;

import static com.torsazo.happy.activity.SignUpTest.banks;
import static com.torsazo.happy.activity.SignUpTest.choose;
import static com.torsazo.happy.activity.SignUpTest.loadingTexts;
import static com.torsazo.happy.activity.SignUpTest.refuses;
import static com.torsazo.happy.activity.SignUpTest.shoot;
import static com.torsazo.happy.activity.SignUpTest.shootNothing;
import static com.torsazo.happy.activity.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.ServiceLocator;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Open receiving and photo authentication from the home tile, the sign-up success screen, the account details. */
@Config(qualifiers = "zh-rCN")
public class OpenReceivingTest extends AppTestBase {

	@Before
	public void device() {
		// Marks external storage as mounted so the screens take the same path on every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears pending app state, including pendingMessage, so one test's leftovers can't pass
		// another's assertions.
		AppGlobals.clearPending();
	}

	/** Terminal init, then the login screen with this account; returns the home screen it opens. */
	private static MainActivity login(String mobile, String pwd) {
		Activity login = SignUpTest.init();
		type(login, "et_dysj_username", mobile);
		SignUpTest.typePin(login, "et_dysj_pass", pwd);
		click(login, "bt_dysj_next");
		await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Logs in and taps the home tile for open receiving; returns the screen it opens. */
	private static <T extends Activity> ActivityController<T> tile(String mobile, Class<T> opens) {
		MainActivity home = login(mobile, "654321");
		click(home, "main_shoukuan_kaitong");
		// Taking the intent empties the queue, so later checks on home only see newer starts.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(opens.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(opens, intent).setup();
	}

	private void assertPortraitJpeg(String picType) {
		// Pictures are keyed by KSN and picture type; a photo stored taller than wide counts as
		// portrait.
		byte[] jpeg = server.pictures.get(KSN + "/" + picType);
		Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertTrue(picType, b.getHeight() > b.getWidth());
	}

	private static void closeDialog() {
		// The result dialogs close through their bt_dysj_apply button, which also triggers the
		// screen's next step.
		ShadowDialog.getLatestDialog().findViewById(id("id", "bt_dysj_apply")).performClick();
		idle();
	}

	@Test
	public void openReceivingBindsTheCardThenUploadsItsSignedPictureAndGoesHome() throws Exception {
		// Last flag "2" makes the open-receiving tile start the card form rather than photo
		// authentication.
		PlatformServer.Account acc = server.addAccount("13900000001", "654321", "2", "1", "2", "李四", "6222020000000001");
		ActivityController<BpLdswShouKuanAuthActivity> c = tile("13900000001", BpLdswShouKuanAuthActivity.class);
		Activity a = c.get();
		assertEquals("主页", text(a, "back_text"));
		type(a, "et_dysj_merchantname", "李四便利店");
		type(a, "et_dysj_jiesuanname", "李四");
		ListView list = banks(a);
		// The bank list is its own screen whose back label names the form it came from.
		assertEquals("开通收款", text((Activity) list.getContext(), "back_text"));
		choose(c, list, "招商银行");
		type(a, "et_dysj_bankannumber", "6225880000000002");
		click(a, "re_shangchuan3");
		shoot(a);
		assertEquals(View.VISIBLE, view(a, "re_chakan3").getVisibility());

		view(a, "bt_dysj_next").performClick();
		// The request comes first and the single card upload only after it, each with its own
		// loading text.
		assertEquals(Arrays.asList("正在请求开通收款", "正在上传第 1 张图片"), loadingTexts());
		Map<String, String> req = server.lastRequest("OpenPurchase");
		assertEquals(acc.merchantId, req.get("merchantId"));
		assertEquals("李四便利店", req.get("merchantName"));
		// The server moves authStatus from "2" to "3" and stores the settlement data the form
		// sent.
		assertEquals("3", acc.authStatus);
		assertEquals("李四", acc.settleAccount);
		assertEquals("6225880000000002", acc.settleAccountNo);
		// The settlement agency code is derived from the bank chosen in the list, not typed by the
		// user.
		assertEquals("308584000013", acc.settleAgency);
		assertPortraitJpeg("card");
		assertEquals(acc.merchantId, server.lastRequest("PicUpload").get("merchantId"));
		assertEquals("6225880000000002", ServiceLocator.merchantInfo.getCardNo());
		// The new status is also left in pendingMessage for a later screen.
		assertEquals("3", AppGlobals.pendingMessage);

		assertTrue(dialogText().startsWith("收款开通成功！"));
		closeDialog();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("login", AppGlobals.loginType);
	}

	@Test
	public void photoAuthUploadsPersonAndIdPicturesThenOpensUserCenter() throws Exception {
		// Last flag "1" makes the tile start photo authentication.
		server.addAccount("13900000003", "654321", "2", "1", "1", "赵六", "6222020000000003");
		ActivityController<BpLdswPhotoAuthActivity> c = tile("13900000003", BpLdswPhotoAuthActivity.class);
		Activity a = c.get();
		assertEquals(View.VISIBLE, view(a, "photo_auth_tip").getVisibility());
		click(a, "re_shangchuan2");
		// The ID picture uses the camera screen without face mode.
		assertFalse(shadowOf(a).peekNextStartedActivity().getBooleanExtra("isFace", true));
		shoot(a);
		click(a, "re_shangchuan4");
		// The person photo first shows a guide panel; confirming it hides the panel and starts the
		// camera in face mode.
		assertEquals(View.VISIBLE, view(a, "auth_process").getVisibility());
		click(a, "btn_sure_tackphoto");
		assertEquals(View.GONE, view(a, "auth_process").getVisibility());
		assertTrue(shadowOf(a).peekNextStartedActivity().getBooleanExtra("isFace", false));
		// The camera screen in face mode on a phone with only a back camera: switching twice keeps a live camera.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HXKJActivityCarema cam = Robolectric.buildActivity(HXKJActivityCarema.class, shadowOf(a).peekNextStartedActivity()).setup().get();
		cam.surfaceCreated(cam.surfaceHolder);
		click(cam, "change_camera");
		click(cam, "change_camera");
		assertFalse(shadowOf(cam.camera).isReleased());
		// The form goes through pause and resume as it would when the camera screen closes, before
		// the photo result is delivered.
		c.pause().resume();
		shoot(a);

		view(a, "bt_dysj_next").performClick();
		assertEquals(Arrays.asList("正在上传第 1 张图片", "正在上传第 2 张图片"), loadingTexts());
		assertPortraitJpeg("person");
		assertPortraitJpeg("idCard");
		// Exactly the two pictures are stored; this form uploads no card picture.
		assertEquals(2, server.pictures.size());
		assertTrue(dialogText().startsWith("资料上传成功！"));
		closeDialog();
		assertTrue(a.isFinishing());
		Activity center = next(a, BpDysjUserCenterActivity.class);
		assertEquals("账号已通过审核....", text(center, "tv_dysj_shzhuangtai"));
	}

	@Test
	public void signUpSuccessScreenOffersPhotoAuthOrHome() {
		Activity a = Robolectric.buildActivity(BpLdswApplyGRSucessActivity.class).setup().get();
		a.onBackPressed();
		assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
		click(a, "btn_shiren");
		Activity auth = next(a, BpLdswPhotoAuthActivity.class);
		// Opened from here, the form shows a different back label and hides the tip shown when
		// opened from home.
		assertEquals("业务开通", text(auth, "back_text"));
		assertEquals(View.GONE, view(auth, "photo_auth_tip").getVisibility());
		// Choosing photo authentication leaves this screen open; going home finishes it.
		assertFalse(a.isFinishing());
		click(a, "btn_tomain");
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountDetailsShowMaskedNumbersOfACorporateAccount() {
		server.addAccount("13700000002", "111111", "1", "1", "0", "王五", "6222021234567890");
		MainActivity home = login("13700000002", "111111");
		click(home, "user_center");
		Activity center = next(home, BpDysjUserCenterActivity.class);
		click(center, "re_zhuangtai");
		Activity a = next(center, UserInfoActivity.class);
		assertEquals("对公账户", text(a, "user_info_account_type"));
		assertEquals("已认证", text(a, "user_info_auth_status"));
		assertEquals("王五", text(a, "user_info_name"));
		// Card masking keeps six leading and four trailing digits with six stars between:
		// 6222021234567890 becomes 622202, six stars, 7890.
		assertEquals("622202******7890", text(a, "user_info_bank"));
		// The ID number keeps four leading and two trailing characters.
		assertEquals("1101************02", text(a, "user_info_idno"));
		assertEquals(View.VISIBLE, view(a, "user_info_zhizhao").getVisibility());
		assertEquals("1100******02", text(a, "user_info_zhizhao_no"));
		click(a, "ib_dycf_shouye");
		assertTrue(a.isFinishing());
		// a 15-digit card is masked too; a missing ID number shows empty, a short licence number as dashes
		ServiceLocator.merchantInfo.setCardNo("622202123456789");
		ServiceLocator.merchantInfo.setLegalManIdcard(null);
		ServiceLocator.merchantInfo.setPersonalMerRegNo("110");
		a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The star count is fixed: fifteen digits still give 622202, six stars, 6789.
		assertEquals("622202******6789", text(a, "user_info_bank"));
		assertEquals("", text(a, "user_info_idno"));
		// A licence number too short to mask shows six dashes.
		assertEquals("------", text(a, "user_info_zhizhao_no"));
	}

	@Test
	public void openReceivingAndPhotoAuthCheckTheirFormsAndShowARefusal() throws Exception {
		PlatformServer.Account acc = server.addAccount("13900000001", "654321", "2", "1", "2", "李四", "6222020000000001");
		ActivityController<BpLdswShouKuanAuthActivity> c = tile("13900000001", BpLdswShouKuanAuthActivity.class);
		Activity a = c.get();
		refuses(a, "商户名称不能为空");
		type(a, "et_dysj_merchantname", "李四便利店");
		refuses(a, "结算账户名称不能为空");
		type(a, "et_dysj_jiesuanname", "李四");
		refuses(a, "请选择结算银行");
		choose(c, banks(a), "交通银行");
		refuses(a, "结算银行卡号不能为空");
		// A nine-digit card number is refused by the format check.
		type(a, "et_dysj_bankannumber", "622260000");
		refuses(a, "结算银行卡号格式不正确");
		type(a, "et_dysj_bankannumber", "6222600000000004");
		refuses(a, "请上传借记卡正面相片");
		click(a, "re_shangchuan3");
		// Leaving the camera without a photo still counts as no picture.
		shootNothing(a);
		refuses(a, "请上传借记卡正面相片");
		click(a, "re_shangchuan3");
		String photo = shadowOf(a).peekNextStartedActivity().getStringExtra("file");
		// Photos are written under the app's private files directory, and deleting the preview
		// removes the file itself.
		assertTrue(photo.startsWith(a.getFilesDir().getPath()));
		shoot(a);
		click(a, "shanchu3");
		assertFalse(new File(photo).exists());
		refuses(a, "请上传借记卡正面相片");
		click(a, "re_shangchuan3");
		shoot(a);
		// A refusal shows the server message with a retry suffix in an alert dialog and leaves
		// authStatus at "2".
		server.failNext("OpenPurchase", "1008", "卡号与户名不符");
		view(a, "bt_dysj_next").performClick();
		assertEquals(Arrays.asList("正在请求开通收款"), loadingTexts());
		assertEquals("卡号与户名不符，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("2", acc.authStatus);
		// Pictures are uploaded only after the request succeeds, so a refusal stores none.
		assertTrue(server.pictures.isEmpty());
		assertFalse(a.isFinishing());

		// Built on its own, the photo form checks the ID picture before the person picture.
		Activity auth = Robolectric.buildActivity(BpLdswPhotoAuthActivity.class).setup().get();
		refuses(auth, "请上传身份证正面相片");
		click(auth, "re_shangchuan2");
		shootNothing(auth);
		refuses(auth, "请上传身份证正面相片");
		click(auth, "re_shangchuan2");
		assertTrue(shadowOf(auth).peekNextStartedActivity().getStringExtra("file").startsWith(auth.getFilesDir().getPath()));
		shoot(auth);
		refuses(auth, "请上传个人免冠正面相片");
		click(auth, "re_shangchuan4");
		// Cancelling the guide panel hides it and starts no camera.
		click(auth, "btn_cancel_tackphoto");
		assertEquals(View.GONE, view(auth, "auth_process").getVisibility());
		assertNull(shadowOf(auth).getNextStartedActivity());
		refuses(auth, "请上传个人免冠正面相片");
	}
}
