/*
 * Collects a merchant name, a settlement account name, a bank, a card number and one card photo,
 * then submits them. A capture goes checkSDcard, startCamera and HXKJActivityCarema with request
 * 3023, then onActivityResult, onCaptureDone and processAndSavePhoto, which rewrites the file as
 * an upright JPEG. A 3021 result instead carries a content Uri whose file path is recorded.
 * onResume shows AppGlobals.pendingData as the bank name when it is set. The submit button checks
 * the fields, Base64-encodes the photo and builds a CardBindFlow.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.Base64;
import com.lanvilio.umspay.other.CardBindFlow;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BpLdswShouKuanAuthActivity extends Activity implements View.OnClickListener  {
	//第一级父控件（上传图片，查看创建的文件）
	private RelativeLayout re_shangchuan3,re_chakan3;
	//查看按钮、删除按钮
	private RelativeLayout chakan3,shanchu3;
	//查看图片
	private ImageView imageViewPhoto;
	//银行卡号、商户名称、结算账户名称
	private EditText et_dysj_bankannumber,et_dysj_merchantname,et_dysj_jiesuanname;
	//创建的文件
	private File tempFile;
	/**
	 * Null means no photo. The delete branch clears it, and submission refuses to go ahead while
	 * it is null.
	 */
	private String  tempFileName = null;
	//开通收款按钮
	private Button bt_dysj_next;
	private String fileName;
	
	private boolean canStartCamera = true;
	//返回按钮
	private LinearLayout ib_dycf_shouye;
	//返回按钮显示的本页标题（文字）
	TextView tv_back_text;	//返回按钮对应的文字（底部）
	/**
	 * Relative path; startCamera resolves it against getFilesDir().
	 */
	private static final File imageDir =new File("bypayImage/hxkj");	//拍照的图片存放目录（位于应用私有目录下）

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout","ldsw_activity_cjzzkaitong"));
		 AppGlobals.currentActivity = this;
		 AppGlobals.appContext = this;
		 AppGlobals.activityList.add(this);
		 // Must be built before any decode; inSampleSize 2 halves each dimension.
		 sampleOptions = new BitmapFactory.Options();
		 sampleOptions.inSampleSize = 2;
		 initViews();// 初始化控件
	 }
	  
	 protected void initViews(){
		
		 //第一级父控件;
		 re_shangchuan3 = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan3"));
		 re_shangchuan3.setOnClickListener(this);
		 re_chakan3 = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",  "re_chakan3"));
		 //调取相机后，生成的文件的查看按钮;
		 chakan3 = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id","chakan3"));
		 chakan3.setOnClickListener(this);
		//调取相机后，生成的文件的删除按钮;
		 shanchu3 = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "shanchu3"));
		 shanchu3.setOnClickListener(this);
		//卡信息部分，银行卡号，商户名称，结算账户名称;
		et_dysj_bankannumber = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",  "et_dysj_bankannumber"));
		et_dysj_merchantname = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_merchantname"));
		et_dysj_jiesuanname = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",  "et_dysj_jiesuanname"));
		//返回主页按钮
		ib_dycf_shouye = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye")); 
		tv_back_text = (TextView) ib_dycf_shouye.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_text"));
		tv_back_text.setText("主页");
				ib_dycf_shouye.setOnClickListener(this);
		//添加图片部分;
		imageViewPhoto = (ImageView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "imageViewPhoto"));
		imageViewPhoto.setOnClickListener(this);
		//开通收款;
		bt_dysj_next = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",  "bt_dysj_next"));
		bt_dysj_next.setOnClickListener(this);
		//结算银行名称;
		bankNameView = (TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_bankname"));
		bankNameView.setOnClickListener(this);
	 }
	 
	 
	  /**
	 * 点击实体返回键时，是否需要返回上一页;
	 */
	@Override
	public void onBackPressed() {
		// 先判断，是否需要显示上传相片的内容框
		if (imageViewPhoto.isShown()) {
			imageViewPhoto.setVisibility(View.GONE);
		}
		else {
			super.onBackPressed();
		}
	}
	/**
	 * 检查SD卡状态
	 * */
	private void checkSDcard() {
		// Only MEDIA_MOUNTED lets the camera start. canStartCamera stays false until
		// onActivityResult, so extra taps are ignored.
		boolean isExistSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isExistSdCard) { // 存在
			if (canStartCamera) {
				startCamera();
				canStartCamera = false;
			}
		} else { // 不存在
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Encodes at quality 100 into memory; the submit branch Base64-encodes the returned array.
	 */
	public byte[] bitmapToJpegBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
	private BitmapFactory.Options sampleOptions;
	
	protected void startCamera() {
		try {
			File photoDir = new File(getFilesDir(), imageDir.getPath());
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}
			// A millisecond timestamp keeps names distinct; the content is later rewritten as
			// JPEG.
			fileName = System.currentTimeMillis() + ".png";

			tempFile = new File(photoDir, fileName);
			startActivityForResult(getTakePickIntent(tempFile),3023);
		} catch (ActivityNotFoundException anfe) {
			Toast toast = Toast.makeText(this, "photoPickerNotFoundText", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	 /**
	  * managedQuery ties the cursor to this activity. The result is the DATA column of the first
	  * row.
	  */
	 public String getPath(Uri uri) {  
		    String[] projection = { MediaStore.Images.Media.DATA };  
		    Cursor cursor = managedQuery(uri, projection, null, null, null);  
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		    cursor.moveToFirst();  
		      
		    return cursor.getString(column_index);  
		}  
	
	
	public Intent getTakePickIntent(File f) {
		    Intent intent = new Intent(this, HXKJActivityCarema.class);
		 	intent.putExtra("file",tempFile.getAbsolutePath());
			// Always false here, and processAndSavePhoto in this class ignores it and rotates by
			// +90.
			intent.putExtra("isFace",false);
		    return intent;
	}
	
	 /**
	  * Handles a content Uri by reading the DATA column of its first row. A null cursor leaves the
	  * UI and paths unchanged. This path goes to slot 3 of imageFileNames, and the camera path
	  * goes to slot 0.
	  */
	 private void loadPathFromUri(Uri uri) {
		 Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		    if(cursor != null){
			      cursor.moveToFirst();
			      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			      String path = cursor.getString(idx);
			      cursor.close();
				  re_shangchuan3.setVisibility(View.GONE);
				  re_chakan3.setVisibility(View.VISIBLE);
				  tempFileName = path;
				  AppGlobals.imageFileNames[3] = path;
				  AppGlobals.imageFieldNames[0] = "card";
		    }
	}
	
	private void releaseBitmap() {
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		// Runs even when there was no bitmap to recycle.
		System.gc();
	}
	
	
	  private TextView bankNameView;
	  private Bitmap currentBitmap;
	  
	  private void onCaptureDone(){
			if (tempFile == null) {	//页面重建后拍照文件已不可知，需重新拍照
				return;
			}
			re_shangchuan3.setVisibility(View.GONE);
			re_chakan3.setVisibility(View.VISIBLE);
			AppGlobals.imageFieldNames[0] = "card";
			// The same path is stored in slot 0 and in tempFileName, which the preview, submit and
			// processing steps read.
			AppGlobals.imageFileNames[0] = tempFileName = tempFile.getAbsolutePath();		//获取图片的绝对路径;
			
			processAndSavePhoto();
	  }
	  
	  /**
	   * Works like the photo-auth version but always rotates by +90. A 2000x1500 decode turns to
	   * 1500x2000 and is written back over tempFileName as quality-100 JPEG.
	   */
	  private void processAndSavePhoto(){
		  
		  currentBitmap = BitmapFactory.decodeFile(
					tempFileName, sampleOptions);
				if (currentBitmap == null) {	//图片缺失或无法读取，按删除处理
					// The delete branch removes tempFile, clears tempFileName and restores the
					// upload area, so a missing or unreadable image must be taken again.
					onClick(shanchu3);
					return;
				}
				//横向图片旋转90度
				int degree = currentBitmap.getHeight() < currentBitmap
						.getWidth() ? 90 : 0; // 横向图片要旋转;
				if (degree != 0) {
					// 设置旋转角度
					Matrix matrix = new Matrix();
					matrix.postRotate(degree);
					// 提高压缩质量
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
		        } else {
					currentBitmap = Bitmap
							.createScaledBitmap(currentBitmap, currentBitmap
									.getWidth(), currentBitmap.getHeight(),
									true);
				}
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(tempFileName);
						if (!currentBitmap.compress(Bitmap.CompressFormat.JPEG,
								100, out))
							throw new IOException();
						out.flush();
						out.close();
					} catch (IOException e) {
						//写入失败，按删除处理（同时释放图片），需重新拍照
						onClick(shanchu3);
						return;
					} finally {
						try {
							if (out != null)
								out.close();
						} catch (IOException e) {
						}
					}
					// Freed only after a successful write; the failure paths free it through
					// releaseBitmap in the delete branch.
					currentBitmap.recycle();
					currentBitmap = null;
	  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset for any result, including a cancel, so the next tap can start the camera.
		canStartCamera = true;
		if (resultCode == Activity.RESULT_OK){
			 switch (requestCode) {
			 // A 3021 result carries a content Uri in data rather than the file path in tempFile.
			 case 3021:
				 loadPathFromUri(data.getData());
				 break;
			 case 3023:
					onCaptureDone();
				 break;
			   }
			 }
		}

	/**
	 * OnClick的处理逻辑（点击事件）
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan3")) {
			checkSDcard();// 调取相机;
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "chakan3")) {
			imageViewPhoto.setVisibility(View.VISIBLE);
			// Scaled to 320x480 by the shared static helper and kept in currentBitmap, so closing
			// the preview or deleting recycles it.
			currentBitmap = BpLdswPhotoAuthActivity.scaleForPreview(0  , BitmapFactory.decodeFile(tempFileName, sampleOptions));
			imageViewPhoto.setImageBitmap(currentBitmap);
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "shanchu3")) {
			// 处理点击删除
			tempFile.delete();
			tempFileName = null;
			imageViewPhoto.setVisibility(View.GONE);
			re_shangchuan3.setVisibility(View.VISIBLE);
			re_chakan3.setVisibility(View.GONE);
			releaseBitmap();
		}  else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "imageViewPhoto")) {
			// 关闭查看图片
			imageViewPhoto.setVisibility(View.GONE);
			releaseBitmap();
		} else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",   "bt_dysj_next")) {	//点击开通收款;
			
			// Checks run in order: merchant name, settlement name, bank, card number, then length
			// and photo. The first failure shows a toast and returns. A 9-character card number
			// fails the length check; 10 characters pass.
			String merchantName =  et_dysj_merchantname.getText().toString(); //商户名称;
			String jiesuanName = et_dysj_jiesuanname.getText().toString();	 //结算账户名称
			final String checkCardno = et_dysj_bankannumber.getText().toString();	//结算账户银行卡号;
			String bankName = bankNameView.getText().toString();		//银行名称;
			
			if(merchantName.equals("")){		//商户名称;
				Toast.makeText(AppGlobals.currentActivity,  "商户名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			} 
			if(jiesuanName.equals("")){		//结算账户名
				Toast.makeText(AppGlobals.currentActivity, "结算账户名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(bankName.equals("")){		//结算银行
				Toast.makeText(AppGlobals.currentActivity,  "请选择结算银行", Toast.LENGTH_SHORT).show();
				return;
			}
			if(checkCardno.equals("")){		//结算银行卡号
				Toast.makeText(AppGlobals.currentActivity, "结算银行卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(checkCardno.length() < 10){
				Toast.makeText(AppGlobals.currentActivity,  "结算银行卡号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if(tempFileName == null){		//借记卡正面
					Toast.makeText(AppGlobals.currentActivity,  "请上传借记卡正面相片", Toast.LENGTH_SHORT).show();
				return;
			}
			// One image this time: the count is 1, the index is reset, and earlier results are
			// dropped.
			AppGlobals.imageResults.clear();
			AppGlobals.imageCount = 1;
			AppGlobals.uploadIndex = 0;
				if (DialogHelper.getNetworkInfo(this) != null) { // 检查网络是否可用
					// The two decodes at half size replace currentBitmap. The Base64 payload is
					// built separately from CommonUtil.loadScaledBitmap and JPEG quality 100.
					currentBitmap = BitmapFactory.decodeFile(
							tempFileName, sampleOptions);
					//加载的弹窗
					 DialogHelper.showLoading("正在请求开通收款");
							currentBitmap = BitmapFactory.decodeFile(
									tempFileName, sampleOptions);
							final String photoBase64 = Base64.encodeToString(bitmapToJpegBytes(CommonUtil.loadScaledBitmap(tempFileName)), 0);
							// Takes AppGlobals.ksn and pendingUrl, so clearPending must come after
							// this line, not before.
							new CardBindFlow(AppGlobals.ksn, merchantName, jiesuanName, checkCardno, photoBase64, AppGlobals.pendingUrl);
							AppGlobals.clearPending();
							}
					 else {// 网络不可用
						Toast.makeText(this, "当前无可用网络，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
			}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")) {
			this.onBackPressed();
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_bankname")) {
			// 打开选择银行页面;
			AppGlobals.clearPending();
			Intent i = new Intent(this, BankActivity.class);
			startActivity(i);
		}  
	}

	 @Override
	 protected void onDestroy() {
		 // Deletes the captured file when the page is destroyed, so the photo does not outlive
		 // this activity.
		 if (tempFile != null) {
			 tempFile.delete();
		 }
		 releaseBitmap();
		 AppGlobals.clearPending();
		 super.onDestroy();

	 }
	 
	 /**
		 * Activity Resume 时调用
		 */
	 	@Override
		protected void onResume() {
			super.onResume();
			AppGlobals.currentActivity = this;
			AppGlobals.appContext = this;
			// A null pendingData shows the hint; otherwise its value becomes the bank name text
			// checked on submit.
			if (AppGlobals.pendingData == null) {
				bankNameView.setHint("选择结算银行");
			} else {
				bankNameView.setText(AppGlobals.pendingData);
			}
		}
	}
