/*
 * Collects a merchant's application data and five document photos, checks the form, and on success
 * starts a RegisterTask with the entered values. A tap on a slot's upload layout sets uploadType
 * and launches HXKJActivityCarema with a target file. When it returns, onActivityResult sends
 * control to onCameraCaptured. That method stores the file path in the slot's field and in the
 * matching index of AppGlobals.imageFileNames and imageFieldNames, then processImageFile rewrites
 * the file. uploadType, photoFile and bitmap are shared between these callbacks. The static
 * AppGlobals fields carry the current activity, the app context and the bank name chosen on
 * BankActivity (pendingData), which onResume reads back.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.RegisterTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every clickable view registers this activity as its listener, so onClick is the single
 * dispatcher for uploads, previews, deletes, password keypads, bank choice and submission.
 */
public class BpDysjApplyMERActivity extends Activity implements View.OnClickListener {
	/**
	 * A relative path that startCamera resolves against getFilesDir(); the directory is created on
	 * demand before each capture.
	 */
	private static final File imageDir = new File("hxkj/bypayImage");// 拍照的图片存放目录（位于应用私有目录下）
	/**
	 * Set in onCreate with inSampleSize 2 and used for every decode. Both previews and the rewrite
	 * in processImageFile therefore work on half-width, half-height images.
	 */
	private BitmapFactory.Options decodeOptions;// 根据选项去解码出本地资源
	private EditText phoneEdit, orgCodeEdit, realNameEdit, taxNoEdit, licenseNoEdit,
			idCardEdit, bankCardEdit;
	private TextView bankNameView;
	private Button newPasswordButton, confirmPasswordButton;
	/**
	 * A null path means the slot has no photo. The next-button checks read these fields to require
	 * photos for slots 1, 2, 3, 4 and 5.
	 */
	private String regNoImagePath = null;
	private String idCardImagePath = null;
	private String cardImagePath = null;
	private String taxImagePath = null;
	private String orgImagePath = null;
	private String photoFileName;
	private Button nextButton;
	private LinearLayout backLayout;
	/**
	 * Assigned by startCamera before the camera starts, and read by onCameraCaptured when the
	 * result comes back.
	 */
	private File photoFile;
	private ImageView photoImageView;
	/**
	 * Shared by the preview handlers and processImageFile; recycleBitmap frees it.
	 */
	private Bitmap bitmap;// 用于存放当前处理或预览的图片
	TextView backText;
	/**
	 * Stays 0 until the first upload tap. It tells the camera or picker result which slot to fill,
	 * because the result arrives in a later callback.
	 */
	int uploadType = 0;// (1=营业执照，2=身份证，3=银行卡正反面, 4=税务登记证，5=组织机构代码证)
	/**
	 * Each slot has an upload layout, shown while no photo exists, and a preview layout with view
	 * (chakanN) and delete (shanchuN) buttons, shown once a path is stored.
	 */
	private RelativeLayout regNoUploadLayout, regNoPreviewLayout, regNoViewButton,
			regNoDeleteButton, idCardUploadLayout, idCardPreviewLayout, idCardViewButton,
			idCardDeleteButton, cardUploadLayout, cardPreviewLayout, cardViewButton,
			cardDeleteButton, taxUploadLayout, taxPreviewLayout, taxViewButton,
			taxDeleteButton, occUploadLayout, occPreviewLayout, occViewButton,
			occDeleteButton;

	private EditText settleAccountEdit, merchantNameEdit;
	/**
	 * Blocks a second camera launch while one is pending. checkStorageAndCapture clears it and
	 * onActivityResult sets it back for any result code.
	 */
	private boolean photoReady = true;

	// 按上传类型重新解码图片，横图旋转90度后以jpg形式覆盖保存
	private void processImageFile(int imageType) {
		try {
			FileOutputStream fos = null;
			int degree = 0;
			// The decode must come before the FileOutputStream is opened, because opening the
			// stream on the same path truncates the file.
			switch (imageType) {
			case 1:
				bitmap = BitmapFactory.decodeFile(regNoImagePath, decodeOptions);
				fos = new FileOutputStream(regNoImagePath);
				break;
			case 2:
				bitmap = BitmapFactory.decodeFile(idCardImagePath, decodeOptions);
				fos = new FileOutputStream(idCardImagePath);
				break;
			case 3:
				bitmap = BitmapFactory.decodeFile(cardImagePath, decodeOptions);
				fos = new FileOutputStream(cardImagePath);
				break;
			case 4:
				bitmap = BitmapFactory.decodeFile(taxImagePath, decodeOptions);
				fos = new FileOutputStream(taxImagePath);
				break;
			case 5:
				bitmap = BitmapFactory.decodeFile(orgImagePath, decodeOptions);
				fos = new FileOutputStream(orgImagePath);
				break;
			}
			// A missing or unreadable photo (or uploadType 0 after this activity was recreated)
			// decodes to null; it is handled as a delete, so it is taken again.
			if (bitmap == null) {
				// The stream was already opened on the path, so the file is empty by the time it
				// is closed here.
				if (fos != null)
					fos.close();
				// Builds the view id from "shanchu" plus the type, for example type 3 gives
				// "shanchu3". Routing that view through onClick nulls the slot's path and shows
				// its upload layout again.
				if (imageType != 0)
					onClick(findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
							"id", "shanchu" + imageType)));
				return;
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Landscape images are turned upright. For example, a 4000x3000 photo decodes at half
			// size to 2000x1500, gets degree 90, and is saved as 1500x2000; portrait and square
			// images keep their orientation.
			if (height < width) {
				degree = 90;
			}

			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				// The rotation matrix is applied while copying, with filtering turned on.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
			} else {
				// The unrotated image is redrawn at its decoded size, so the saved file is still
				// half the original width and height.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			// Quality 100 JPEG is written over the original path, so the file later uploaded is
			// this rotated, half-size version.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (IOException e) {
		}
		// The bitmap is only needed for the rewrite, so it is released right away instead of being
		// kept for preview.
		bitmap.recycle();
		bitmap = null;

	}

	/**
	 * Handles request code 3021. It reads the "_data" column from the first row the content
	 * resolver returns for the URI. It fills the slot chosen by uploadType the same way
	 * onCameraCaptured does, but skips processImageFile. A null cursor leaves everything
	 * unchanged.
	 */
	private void handlePickedUri(Uri uri) {
		Cursor c = this.getContentResolver().query(uri, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			String filePath = c.getString(c.getColumnIndex("_data"));
			c.close();
			// These are the static arrays themselves, not copies. Slot N writes index N-1 with its
			// path and a field name such as "regNo" or "idCard".
			String[] imageFileNames = AppGlobals.imageFileNames;
			String[] imageFieldNames = AppGlobals.imageFieldNames;

			switch (uploadType) {
			case 1:// 营业执照
				regNoUploadLayout.setVisibility(View.GONE);
				regNoPreviewLayout.setVisibility(View.VISIBLE);
				regNoImagePath = filePath;
				imageFileNames[0] = regNoImagePath;
				imageFieldNames[0] = "regNo";

				break;
			case 2:// 身份证
				idCardUploadLayout.setVisibility(View.GONE);
				idCardPreviewLayout.setVisibility(View.VISIBLE);
				idCardImagePath = filePath;
				imageFileNames[1] = idCardImagePath;
				imageFieldNames[1] = "idCard";
				break;
			case 3:// 银行卡
				cardUploadLayout.setVisibility(View.GONE);
				cardPreviewLayout.setVisibility(View.VISIBLE);
				cardImagePath = filePath;
				imageFileNames[2] = cardImagePath;
				imageFieldNames[2] = "card";
				break;
			case 4:// 税务登记证
				taxUploadLayout.setVisibility(View.GONE);
				taxPreviewLayout.setVisibility(View.VISIBLE);
				taxImagePath = filePath;
				imageFileNames[3] = taxImagePath;
				imageFieldNames[3] = "taxNo";
				break;
			case 5:// 组织机构代码证
				occUploadLayout.setVisibility(View.GONE);
				occPreviewLayout.setVisibility(View.VISIBLE);
				orgImagePath = filePath;
				imageFileNames[4] = orgImagePath;
				imageFieldNames[4] = "occNo";
				break;

			}

		}

	}

	/**
	 * Must run after setContentView. Each id is resolved by name through
	 * CommonUtil.getStaticIntField on the resource class named by CommonUtil.resourceClassName.
	 */
	private void bindViews() {
		photoImageView = (ImageView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "imageViewPhoto"));
		photoImageView.setOnClickListener(this);

		// 营业执照
		regNoUploadLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan1"));
		regNoUploadLayout.setOnClickListener(this);
		regNoPreviewLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan1"));
		regNoViewButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan1"));
		regNoViewButton.setOnClickListener(this);
		regNoDeleteButton = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "shanchu1"));
		regNoDeleteButton.setOnClickListener(this);

		// 身份证图片上传
		idCardUploadLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan2"));
		idCardUploadLayout.setOnClickListener(this);
		idCardPreviewLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan2"));
		idCardViewButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan2"));
		idCardViewButton.setOnClickListener(this);
		idCardDeleteButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu2"));
		idCardDeleteButton.setOnClickListener(this);

		// 银行卡图片上传
		cardUploadLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan3"));
		cardUploadLayout.setOnClickListener(this);
		cardPreviewLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan3"));
		cardViewButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan3"));
		cardViewButton.setOnClickListener(this);
		cardDeleteButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu3"));
		cardDeleteButton.setOnClickListener(this);

		// 税务登记证
		taxUploadLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan4"));
		taxUploadLayout.setOnClickListener(this);
		taxPreviewLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan4"));
		taxViewButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan4"));
		taxViewButton.setOnClickListener(this);
		taxDeleteButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu4"));
		taxDeleteButton.setOnClickListener(this);

		// 组织机构代码证
		occUploadLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan5"));
		occUploadLayout.setOnClickListener(this);
		occPreviewLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan5"));
		occViewButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan5"));
		occViewButton.setOnClickListener(this);
		occDeleteButton = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu5"));
		occDeleteButton.setOnClickListener(this);

		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next"));// 下一步
		nextButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_yuanmima"));
		licenseNoEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_yingye"));
		idCardEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_shenfz"));
		bankCardEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_bankannumber"));
		merchantNameEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_merchantname"));
		realNameEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_xingm"));
		settleAccountEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_jiesuan"));
		orgCodeEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_jieannumber"));
		taxNoEdit = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_shuinumber"));

		// The two password entries are Buttons, not EditTexts. Their text is filled through the
		// keypad dialog that onClick opens with CommonUtil.showInputDialog.
		newPasswordButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_xinmima"));
		newPasswordButton.setOnClickListener(this);
		confirmPasswordButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_suermima"));
		confirmPasswordButton.setOnClickListener(this);
		// 设置登录返回
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		// back_text is looked up inside backLayout, not in the whole window.
		backText = (TextView) backLayout.findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("登录");
		backLayout.setOnClickListener(this);
		// Its text comes from AppGlobals.pendingData in onResume, after BankActivity has been
		// opened by tapping this view.
		bankNameView = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_bankname"));// 开户银行的名字
		bankNameView.setOnClickListener(this);

	}

	/**
	 * Handles request code 3023 using the photoFile that startCamera created.
	 */
	private void onCameraCaptured() {
		switch (uploadType) {
		case 1:// 营业执照
			regNoUploadLayout.setVisibility(View.GONE);
			regNoPreviewLayout.setVisibility(View.VISIBLE);
			regNoImagePath = photoFile.getAbsolutePath();
			AppGlobals.imageFileNames[0] = regNoImagePath;
			AppGlobals.imageFieldNames[0] = "regNo";
			break;
		case 2:// 身份证
			idCardUploadLayout.setVisibility(View.GONE);
			idCardPreviewLayout.setVisibility(View.VISIBLE);
			idCardImagePath = photoFile.getAbsolutePath();
			AppGlobals.imageFileNames[1] = idCardImagePath;
			AppGlobals.imageFieldNames[1] = "idCard";
			break;
		case 3:// 银行卡
			cardUploadLayout.setVisibility(View.GONE);
			cardPreviewLayout.setVisibility(View.VISIBLE);
			cardImagePath = photoFile.getAbsolutePath();
			AppGlobals.imageFileNames[2] = cardImagePath;
			AppGlobals.imageFieldNames[2] = "card";
			break;
		case 4:// 税务登记证
			taxUploadLayout.setVisibility(View.GONE);
			taxPreviewLayout.setVisibility(View.VISIBLE);
			taxImagePath = photoFile.getAbsolutePath();
			AppGlobals.imageFileNames[3] = taxImagePath;
			AppGlobals.imageFieldNames[3] = "taxNo";
			break;
		case 5:// 组织机构代码证
			occUploadLayout.setVisibility(View.GONE);
			occPreviewLayout.setVisibility(View.VISIBLE);
			orgImagePath = photoFile.getAbsolutePath();
			AppGlobals.imageFileNames[4] = orgImagePath;
			AppGlobals.imageFieldNames[4] = "occNo";
			break;
		}
		// processImageFile reads the path fields set by the switch above, so it has to be called
		// after the switch.
		processImageFile(uploadType);
	}

	/**
	 * The camera is launched only when external storage reports MEDIA_MOUNTED and photoReady is
	 * still true. Taps made while a capture is pending are ignored, and a missing card shows a
	 * toast instead.
	 */
	private void checkStorageAndCapture() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))

		{
			if (photoReady) {
				startCamera();
				photoReady = false;

			}

		} else {
			Toast.makeText(BpDysjApplyMERActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Can be called any number of times, because the null check skips a bitmap that was already
	 * released. System.gc only asks the runtime to collect.
	 */
	private void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

	/**
	 * Builds the target as <filesDir>/hxkj/bypayImage/<currentTimeMillis>.jpg and starts the
	 * camera activity for result. A missing camera activity is caught and reported with a toast.
	 */
	protected void startCamera() {
		try {
			File photoDir = new File(getFilesDir(), imageDir.getPath());
			if (!photoDir.exists())
				photoDir.mkdirs();
			photoFileName = System.currentTimeMillis() + ".jpg";
			photoFile = new File(photoDir, photoFileName);
			// getTakePickIntent reads the photoFile field, not its argument, so photoFile must be
			// assigned before this call.
			Intent takePictureIntent = getTakePickIntent(photoFile);

			// 3023：拍照请求码
			startActivityForResult(takePictureIntent, 3023);

		} catch (ActivityNotFoundException anf) {
			Toast.makeText(BpDysjApplyMERActivity.this, "photoPickerNotFoundText",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the MediaStore DATA column of the first row that managedQuery returns for the URI.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * The camera activity receives the target's absolute path under the extra "file" and false
	 * under "isFace".
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(this, HXKJActivityCarema.class);
		intent.putExtra("file", photoFile.getAbsolutePath());
		intent.putExtra("isFace", false);
		return intent;
	}

	/**
	 * photoReady is reset even when the user cancels, so the next upload tap can launch the camera
	 * again. Results other than RESULT_OK are otherwise ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		photoReady = true;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3023:// 拍照返回
				onCameraCaptured();
				break;
			case 3021:// 选取图片返回

				handlePickedUri(data.getData());
				break;
			}
		}
	}

	/**
	 * The first back press only closes an open full-screen preview; the next one leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		if (photoImageView.isShown()) {
			photoImageView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Compares the view's id against ids looked up by name, in order, and the first match wins.
	 * For each slot N, re_shangchuanN starts a capture, chakanN decodes the stored path at half
	 * size and shows it through BpLdswPhotoAuthActivity.scaleForPreview, and shanchuN clears the
	 * path and restores the upload layout.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan1")) {
			// The camera result arrives in a later callback, so uploadType already holds 1 when
			// onCameraCaptured reads it, even though it is set after the launch.
			checkStorageAndCapture();
			uploadType = 1;// 1营业执照

		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan1")) {

			photoImageView.setVisibility(View.VISIBLE);
			bitmap = BpLdswPhotoAuthActivity.scaleForPreview(0,
					BitmapFactory.decodeFile(regNoImagePath, decodeOptions));
			photoImageView.setImageBitmap(bitmap);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu1")) {

			photoImageView.setVisibility(View.GONE);
			regNoUploadLayout.setVisibility(View.VISIBLE);
			regNoPreviewLayout.setVisibility(View.GONE);
			// A null path makes the next-button checks ask for this photo again.
			regNoImagePath = null;
			recycleBitmap();

		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye")) {
			// Calls the superclass directly, so the preview-closing logic in onBackPressed does
			// not apply here.
			super.onBackPressed();
		}

		else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan2")) {
			uploadType = 2;// 2身份证
			checkStorageAndCapture();
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan2")) {

			photoImageView.setVisibility(View.VISIBLE);
			bitmap = BpLdswPhotoAuthActivity.scaleForPreview(0,
					BitmapFactory.decodeFile(idCardImagePath, decodeOptions));
			photoImageView.setImageBitmap(bitmap);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu2")) {

			idCardImagePath = null;
			photoImageView.setVisibility(View.GONE);
			idCardUploadLayout.setVisibility(View.VISIBLE);
			idCardPreviewLayout.setVisibility(View.GONE);
			recycleBitmap();
		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan3")) {
			uploadType = 3;// 3银行卡正反面
			checkStorageAndCapture();
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan3")) {

			photoImageView.setVisibility(View.VISIBLE);
			bitmap = BpLdswPhotoAuthActivity.scaleForPreview(0,
					BitmapFactory.decodeFile(cardImagePath, decodeOptions));
			photoImageView.setImageBitmap(bitmap);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu3")) {

			cardImagePath = null;
			photoImageView.setVisibility(View.GONE);
			cardUploadLayout.setVisibility(View.VISIBLE);
			cardPreviewLayout.setVisibility(View.GONE);
			recycleBitmap();
		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan4")) {
			uploadType = 4;// 4税务登记证
			checkStorageAndCapture();
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan4")) {

			photoImageView.setVisibility(View.VISIBLE);
			bitmap = BpLdswPhotoAuthActivity.scaleForPreview(0,
					BitmapFactory.decodeFile(taxImagePath, decodeOptions));
			photoImageView.setImageBitmap(bitmap);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu4")) {

			taxImagePath = null;
			photoImageView.setVisibility(View.GONE);
			taxUploadLayout.setVisibility(View.VISIBLE);
			taxPreviewLayout.setVisibility(View.GONE);
			recycleBitmap();
		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan5")) {
			uploadType = 5;// 5组织机构代码证
			checkStorageAndCapture();
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan5")) {

			photoImageView.setVisibility(View.VISIBLE);
			bitmap = BpLdswPhotoAuthActivity.scaleForPreview(0,
					BitmapFactory.decodeFile(orgImagePath, decodeOptions));
			photoImageView.setImageBitmap(bitmap);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu5")) {

			orgImagePath = null;
			photoImageView.setVisibility(View.GONE);
			occUploadLayout.setVisibility(View.VISIBLE);
			occPreviewLayout.setVisibility(View.GONE);
			recycleBitmap();
		}

		else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "imageViewPhoto")) {
			// Tapping the full-screen preview hides it and frees its bitmap.
			photoImageView.setVisibility(View.GONE);
			recycleBitmap();
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_xinmima")) {
			// Sets AppGlobals.useEncryption before opening the keypad dialog. The system soft
			// keyboard is hidden first, and the dialog is bound to this same button through its
			// looked-up id.
			AppGlobals.useEncryption = true;
			InputMethodManager inputManager = (InputMethodManager) AppGlobals.appContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(newPasswordButton.getWindowToken(), 0);
			CommonUtil
					.showInputDialog(
							AppGlobals.currentActivity,
							AppGlobals.currentActivity
									.findViewById(CommonUtil.getStaticIntField(
											CommonUtil.resourceClassName, "id",
											"et_dysj_xinmima")),
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
									"et_dysj_xinmima"), 12, true, null, null,
							"6-12位密码",
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style",
									"upomp_bypay_MyDialog"),
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
									"layout", "upomp_bypay_keyboard_dialog"));

		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_suermima")) {
			// Same sequence as for the first password button, but bound to the confirm button's
			// id.
			AppGlobals.useEncryption = true;
			InputMethodManager inputManager = (InputMethodManager) AppGlobals.appContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(confirmPasswordButton.getWindowToken(), 0);
			CommonUtil
					.showInputDialog(
							AppGlobals.currentActivity,
							AppGlobals.currentActivity
									.findViewById(CommonUtil.getStaticIntField(
											CommonUtil.resourceClassName, "id",
											"et_dysj_suermima")),
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
									"et_dysj_suermima"), 12, true, null, null,
							"6-12位密码",
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style",
									"upomp_bypay_MyDialog"),
							CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
									"layout", "upomp_bypay_keyboard_dialog"));

		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_bankname")) {

			// 跳至银行选择页面
			AppGlobals.clearPending();
			// The "isMer" extra is true. When the user comes back, onResume shows
			// AppGlobals.pendingData if it is set, and otherwise the hint.
			Intent intent = new Intent(this, BankActivity.class);
			intent.putExtra("isMer", true);
			startActivity(intent);
		}

		else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"bt_dysj_next")) {// /点击下一步后调用线程
			// Each check runs only if all earlier ones passed, and the first failure shows one
			// toast and stops. So the user sees one problem at a time, in the screen's order of
			// fields and photos.
			String inputStr = phoneEdit.getText().toString();

			// Matches exactly 11 digits: "1", then 3, 4, 5 or 8, then nine digits, e.g. 13812345678.
			String regEx = "^(1[3458])\\d{9}$";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(inputStr);
			boolean phoneOk = matcher.matches();
			// The empty case is tested before the regex result, so an empty field gets its own
			// message even though it would also fail the pattern.
			if (phoneEdit.getText().toString().equals("")) {// 当输入的手机号为空的时候，给出提示
				Toast.makeText(AppGlobals.currentActivity, "手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (phoneOk == false) {// 输入的手机号格式不正确，给出提示
				Toast.makeText(AppGlobals.currentActivity, "手机号码格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (newPasswordButton.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (newPasswordButton.getText().toString().length() < 6) {
				Toast.makeText(AppGlobals.currentActivity, "密码长度不正确",
						Toast.LENGTH_SHORT).show();
			} else if (!newPasswordButton.getText().toString()
					.equals(confirmPasswordButton.getText().toString())) {// 新密码跟确认密码不一致，给出提示
				Toast.makeText(AppGlobals.currentActivity, "两次输入的密码不一致",
						Toast.LENGTH_SHORT).show();
			} else if (realNameEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "请输入您的真实姓名",
						Toast.LENGTH_SHORT).show();
			} else if (realNameEdit.getText().toString().length() < 2) {
				Toast.makeText(AppGlobals.currentActivity, "姓名格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (merchantNameEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "店铺名称不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (merchantNameEdit.getText().toString().length() < 2) {
				Toast.makeText(AppGlobals.currentActivity, "店铺名称长度不能小于2",
						Toast.LENGTH_SHORT).show();
			} else if (licenseNoEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "营业执照编号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (licenseNoEdit.getText().toString().length() < 5) {
				Toast.makeText(AppGlobals.currentActivity, "营业执照编号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (regNoImagePath == null) {
				Toast.makeText(AppGlobals.currentActivity, "请上传营业执照正面相片",
						Toast.LENGTH_SHORT).show();
			} else if (idCardEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "身份证号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (idCardEdit.getText().toString().length() != 18) {
				Toast.makeText(AppGlobals.currentActivity, "身份证号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (idCardImagePath == null) {
				Toast.makeText(AppGlobals.currentActivity, "请上传身份证正面相片",
						Toast.LENGTH_SHORT).show();
			} else if (taxNoEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "税务登记号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (taxNoEdit.getText().toString().length() < 5) {
				Toast.makeText(AppGlobals.currentActivity, "税务登记号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (taxImagePath == null) {
				Toast.makeText(AppGlobals.currentActivity, "请上传税务登记证相片",
						Toast.LENGTH_SHORT).show();
			} else if (orgCodeEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "组织机构代码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (orgCodeEdit.getText().toString().length() < 5) {
				Toast.makeText(AppGlobals.currentActivity, "组织机构代码格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (orgImagePath == null) {
				Toast.makeText(AppGlobals.currentActivity, "请上传组织机构代码证相片",
						Toast.LENGTH_SHORT).show();
			} else if (bankNameView.getText().toString().equals("")) {

				Toast.makeText(AppGlobals.currentActivity, "请选择结算银行",
						Toast.LENGTH_SHORT).show();
			} else if (bankCardEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "银行卡号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (bankCardEdit.getText().toString().length() < 16
					|| bankCardEdit.getText().toString().length() > 19) {
				Toast.makeText(AppGlobals.currentActivity, "银行卡号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (cardImagePath == null) {
				Toast.makeText(AppGlobals.currentActivity, "请上传银行卡正面相片",
						Toast.LENGTH_SHORT).show();
			} else if (settleAccountEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "结算账户名不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (settleAccountEdit.getText().toString().length() < 2) {
				Toast.makeText(AppGlobals.currentActivity, "结算账户名长度不能小于2",
						Toast.LENGTH_SHORT).show();
			} else {
				// 准备调用线程
				AppGlobals.imageResults.clear();
				CommonUtil.logInfo("List=========>", "listClear");
				AppGlobals.uploadIndex = 0;
				AppGlobals.imageCount = 5;

				// 有可用网络时提交商户资料
				if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
					// Passes the confirm-password text, which the checks above have already made
					// equal to the first password. It also passes the literal "1" and
					// AppGlobals.pendingUrl, then calls execute with an empty Integer array.
					RegisterTask uploadTask = new RegisterTask(
							AppGlobals.ksn, merchantNameEdit
									.getText().toString(), realNameEdit.getText()
									.toString(), idCardEdit.getText().toString(),
							settleAccountEdit.getText().toString(), bankCardEdit
									.getText().toString(), phoneEdit.getText()
									.toString(), confirmPasswordButton.getText()
									.toString(), licenseNoEdit.getText()
									.toString(), taxNoEdit.getText().toString(),
							orgCodeEdit.getText().toString(), "1",
							AppGlobals.pendingUrl);
					uploadTask.execute(new Integer[0]);

				} else {
					Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * requestWindowFeature must come before setContentView, and bindViews must come after it
	 * because it looks views up in the inflated layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout",
				"dysj_activity_applyziliaomer"));

		// Other screens read and reassign these statics, which is why onResume sets them again.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		decodeOptions = new BitmapFactory.Options();
		// Halves both dimensions, so each decode holds a quarter of the pixels; for example,
		// 4000x3000 decodes as 2000x1500.
		decodeOptions.inSampleSize = 2;// 缩小为原来的1/2
		this.bindViews();
	}

	/**
	 * Clearing the pending bank data stops a later screen from seeing this screen's choice. The
	 * shared bitmap is also released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppGlobals.clearPending();
		recycleBitmap();
	}

	/**
	 * Restores the global activity and context, which other screens may have replaced. It then
	 * shows the bank name chosen on BankActivity, or the hint when none is pending.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		if (AppGlobals.pendingData == null) {
			bankNameView.setHint("选择结算银行");
		} else {
			bankNameView.setText(AppGlobals.pendingData);

		}
	}

}
