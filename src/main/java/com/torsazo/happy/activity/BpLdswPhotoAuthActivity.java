/*
 * Lets the user photograph two images, an ID card front (uploadType 1) and a person photo
 * (uploadType 3), rewrites each as an upright JPEG, and uploads both. A click on an upload area
 * sets uploadType and calls checkSDcard, which calls startCamera to launch HXKJActivityCarema for
 * a new file. The result comes back through onActivityResult to handleCameraResult, which records
 * the path in the AppGlobals slots and calls processAndSavePhoto. The next button requires both
 * paths, then resets the AppGlobals upload counters and runs ImageUploadTask.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.ImageUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 认证拍照页
 *
 */
public class BpLdswPhotoAuthActivity extends Activity implements View.OnClickListener {
	// 上传界面小照片
	private ImageView imageViewPhoto;
	//上传前面照片
	private RelativeLayout rl_front_upload;
	//查看前面照片
	private RelativeLayout front_chakan; 
	//删除前面照片
	private RelativeLayout front_shanchu;
//   前面照片的父布局;（用于显示两个按钮）
	private RelativeLayout re_chakan2;
	//上传背面照片
	private RelativeLayout rl_back_upload;
	//查看背面照片
	private RelativeLayout back_chakan; 
	//删除背面照片
	private RelativeLayout back_shanchu;
//  背面照片的父布局;（用于显示两个按钮）
	private RelativeLayout re_chakan4;

	private Button bt_dysj_next;

	//返回按钮
	private LinearLayout ib_dycf_shouye;
	//返回按钮显示的本页标题（文字）
	TextView tv_back_text;
	//选择继续上传或取消的弹出框
	private ScrollView auth_process;

	/**
	 * Holds the bitmap being processed or previewed. releaseBitmap recycles it, so whatever is
	 * assigned here is unusable after a delete or onDestroy.
	 */
	private Bitmap mbitmap;

	private File tempFile;	//存储图片的地址;

	/**
	 * Null means no front photo. handleCameraResult sets it, the front delete branch clears it,
	 * and the next button checks it.
	 */
	private String  front_tempFile	//存储前面图片
	= null;		
	private String  back_tempFile	//存储后面图片
	= null;		
	private Button bt_quxiao_tackphoto,		//取消上传;
						bt_sure_tackphoto;		//继续上传;
	
	private TextView 
						photo_auth_tip;		//上传提示;

	/**
	 * Cleared when the camera is launched and set back on any activity result, so repeated taps
	 * before the camera returns start only one capture.
	 */
	private boolean canStartCamera = true;

	private String fileName;
	
	/**
	 * Static and rebuilt in every onCreate with inSampleSize 2, so a 3000x4000 file decodes to
	 * 1500x2000. Decoding relies on onCreate having run first.
	 */
	private static BitmapFactory.Options options;
	/**
	 * Relative path; startCamera resolves it against getFilesDir().
	 */
	private static final File imageDir =new File("hxkj/bypayImage");	//拍照的图片存放目录（位于应用私有目录下）

	/**
	 * Must not change between the camera launch and its result, because handleCameraResult and
	 * getTakePickIntent read it to pick the slot and the isFace extra.
	 */
	int uploadType = 0;		//标识，拍照的类型(点击的是哪个按钮);
	/**
	 * 处理 拍照完成后的操作;
	 */
	private void handleCameraResult(boolean isFace) {
		// The front image goes to slot 1 of the AppGlobals arrays and the person image to slot 0.
		// Any other uploadType sets nothing, and processAndSavePhoto then works on back_tempFile.
		switch (uploadType) {
		case 1:		//上传的，是身份证正面;
			rl_front_upload.setVisibility(View.GONE);
			re_chakan2.setVisibility(View.VISIBLE);
			AppGlobals.imageFieldNames[1] = "idCard";
			AppGlobals.imageFileNames[1] = front_tempFile = tempFile.getAbsolutePath();		//获取图片的绝对路径;
			break;
		case 3:		//上传的，是个人免冠照;
			rl_back_upload.setVisibility(View.GONE);
			re_chakan4.setVisibility(View.VISIBLE);
			AppGlobals.imageFieldNames[0] = "person";
			AppGlobals.imageFileNames[0] = back_tempFile = tempFile.getAbsolutePath();
			break;
		default:
			break;
		}
		processAndSavePhoto(uploadType,isFace);
	}
	
	/**
	 * Decodes the chosen path at half size, turns landscape images upright, and overwrites the
	 * same file. Any photoType other than 1 uses back_tempFile.
	 */
	private void processAndSavePhoto(int photoType, boolean isFace){
		if(photoType == 1){
			mbitmap = BitmapFactory.decodeFile(
					front_tempFile, options);
		}else{
			mbitmap = BitmapFactory.decodeFile(
					back_tempFile, options);
		}
		// Passing the delete view to onClick clears that slot's path and restores its upload area,
		// so the user must take the photo again.
		if (mbitmap == null) {	//图片缺失或无法读取，按删除处理
			onClick(photoType == 1 ? front_shanchu : back_shanchu);
			return;
		}
		
		// A 2000x1500 decode is wider than it is tall, so it gets 90; a 1500x2000 or a square
		// image gets 0 and keeps its orientation.
		int degree = mbitmap.getHeight() < mbitmap.getWidth()?90:0	; // 横向图片要旋转;

		if (degree != 0) {
			Matrix matrix = new Matrix();
			// isFace comes from the camera result. A face photo turns -90 degrees and any other
			// photo +90.
			if(isFace){
				matrix.postRotate(-degree);
			}else{
				matrix.postRotate(degree);
			}

			// 提高压缩质量
			mbitmap = Bitmap.createBitmap(mbitmap, 0, 0,
					mbitmap.getWidth(), mbitmap.getHeight(),
					matrix, true);
		}else {
			// Keeps the same dimensions, so both branches end with a new bitmap that is written
			// back below.
			mbitmap = Bitmap.createScaledBitmap(mbitmap, mbitmap
					.getWidth(), mbitmap.getHeight(),
					true);
		}
		FileOutputStream out = null;
		try {
			if(photoType == 1){
				out = new FileOutputStream(front_tempFile);	
			}else{
				out = new FileOutputStream(back_tempFile);
			}
			// A false return from compress is turned into an IOException, so it takes the same
			// delete path as a write error. The data is JPEG even though the file name ends in
			// .png.
			if (!mbitmap.compress(Bitmap.CompressFormat.JPEG,
					100, out))
				throw new IOException();
			out.flush();
			out.close();
		} catch (IOException e) {
			//写入失败，按删除处理（同时释放图片），需重新拍照
			onClick(photoType == 1 ? front_shanchu : back_shanchu);
			return;
		} finally {
			// Closes the stream when compress or flush threw before the close in the try block.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		// Reached only after a successful write; on the failure paths, releaseBitmap in the delete
		// branch frees the bitmap instead.
		mbitmap.recycle();
		mbitmap = null;
	}
	
	/**
	 * 初始化控件;
	 */
	private void initViews(){
		// 图片容器
		imageViewPhoto = (ImageView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "imageViewPhoto"));
		// Every id is looked up by name through CommonUtil.getStaticIntField. onClick compares
		// against the same names, so a renamed id must change in both places.
		imageViewPhoto.setOnClickListener(this);
		// 第一张图片的上传
		rl_front_upload = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_shangchuan2"));
		rl_front_upload.setOnClickListener(this);
		// Gets no listener; it is only shown or hidden as the container of the view and delete
		// buttons.
		re_chakan2 = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_chakan2"));
		// 第一张图片的查看
		front_chakan = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "chakan2"));
		front_chakan.setOnClickListener(this);
		// 第一张图片的删除
		front_shanchu = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "shanchu2"));
		front_shanchu.setOnClickListener(this);

		// 第二张图片的上传

		rl_back_upload = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan4"));
		rl_back_upload.setOnClickListener(this);
		// 第二张图片的查看
		re_chakan4 = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_chakan4"));
		back_chakan = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan4"));
		back_chakan.setOnClickListener(this);
		// 第二张图片的删除
		back_shanchu = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu4"));
		back_shanchu.setOnClickListener(this);

		// 下一步按钮
		bt_dysj_next = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "bt_dysj_next"));
		bt_dysj_next.setOnClickListener(this);
		// A "title" of 1 or 2 picks the back label; a missing extra gives 0 and falls to the last
		// branch.
		int id = getIntent().getIntExtra("title", 0);
		//返回按钮
		ib_dycf_shouye = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "ib_dycf_shouye"));
		tv_back_text = (TextView) ib_dycf_shouye.findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "back_text"));
		if (id == 1) {
			tv_back_text.setText("业务开通");
		}else if (id == 2) {
			tv_back_text.setText("个人中心");
		}else {
			tv_back_text.setText("主页");
		}
		ib_dycf_shouye.setOnClickListener(this);
		auth_process = (ScrollView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "auth_process"));

		bt_quxiao_tackphoto = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "btn_cancel_tackphoto"));		//取消上传:ScrollView的取消按钮
		bt_quxiao_tackphoto.setOnClickListener(this);
		
		bt_sure_tackphoto = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "btn_sure_tackphoto"));		//继续上传:ScrollView的确定按钮
		bt_sure_tackphoto.setOnClickListener(this);
		// A missing extra gives false, so the tip stays hidden unless the caller asks for it.
		boolean isShowTip = getIntent().getBooleanExtra("isShowTip", false);
		photo_auth_tip = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "photo_auth_tip"));
		if(isShowTip){
			photo_auth_tip.setVisibility(View.VISIBLE);
		}else{
			photo_auth_tip.setVisibility(View.GONE);
		}
	}
	
	/**
	 *  释放图片内存;
	 */
	private void releaseBitmap(){
		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
		}
	}

	/**
	 * 检查SD卡状态
	 * */
	private void checkSDcard() {
		// Only MEDIA_MOUNTED counts as present, and the camera starts only in that state, even
		// though photos are stored under getFilesDir().
		boolean isExistSdCard = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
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
	 * Scales each axis on its own, so every result is 320x480 whatever the aspect ratio. For
	 * example, 1500x2000 uses factors 0.213 and 0.24. bitmap must not be null.
	 */
	public static Bitmap scaleForPreview(int angle , Bitmap bitmap) {
		   //将图片缩放到 320x480
		Matrix matrix = new Matrix();
        int widthOrig = bitmap.getWidth();
        int heightOrig = bitmap.getHeight();
        int widthNew = 320;
        int heightNew = 480;
		matrix.setScale(widthNew / (float) widthOrig,heightNew / (float) heightOrig);
		// 创建新的图片;
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOrig,
				heightOrig, matrix, true);
	   return resizedBitmap;
    }
	
	protected void startCamera() {
		try {
			File photoDir = new File(getFilesDir(), imageDir.getPath());
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}
			// A millisecond timestamp keeps names distinct between captures.
			fileName = System.currentTimeMillis() + ".png";

			//调用自定义相机;
			tempFile = new File(photoDir, fileName);
			// 3023 must match the case in onActivityResult.
			startActivityForResult(getTakePickIntent(tempFile), 3023);
		} catch (ActivityNotFoundException anfe) {
			Toast toast = Toast.makeText(this, "photoPickerNotFoundText", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * The path extra is read from tempFile, which startCamera sets just before this call.
	 * uploadType 1 sends isFace false, 3 sends true, and any other value adds no isFace extra.
	 */
	public Intent getTakePickIntent(File f) {
		  Intent intent = new Intent(this, HXKJActivityCarema.class);
		  intent.putExtra("file",tempFile.getAbsolutePath());
		  if(uploadType == 1){
			  intent.putExtra("isFace",false);
		  }else if(uploadType == 3){
			  intent.putExtra("isFace", true);
		  }
		    return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset before the result code is checked, so a cancelled capture also allows the next
		// launch.
		canStartCamera = true;
		
		// 相机拍照完成后，走这里;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3023://拍照
				// data is dereferenced, so a RESULT_OK return must carry an Intent. A missing
				// isFace counts as false.
				handleCameraResult(data.getBooleanExtra("isFace", false));	//处理拍照完成后的操作
				break;
			default:
				break;
			  }
		}
	}

	/**
	 * 点击实体返回键时，是否需要返回上一页;
	 */
	@Override
	public void onBackPressed() {

		// 先判断，是否需要显示上传相片的内容框
		if (imageViewPhoto.isShown()) {
			// Back closes the preview first, then the choice panel, and leaves only when neither
			// is shown.
			imageViewPhoto.setVisibility(View.GONE);
		}
		// 判断相册上传的窗口，是否弹出
		else if (auth_process.isShown()) {
			auth_process.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	// OnClick的处理逻辑
	@Override
	public void onClick(View view) {
		// The branches are tested in order and the first matching id wins.
		if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"re_shangchuan2")) {
			uploadType  = 1;
			checkSDcard();// (照相机);
		}else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan2")) {	//查看第一张图片;
			// 处理查看图片
			imageViewPhoto.setVisibility(View.VISIBLE);
			// Kept in mbitmap so the delete branch or onDestroy can recycle it.
			mbitmap	= scaleForPreview(0  , BitmapFactory.decodeFile(front_tempFile,options));
			imageViewPhoto.setImageBitmap(mbitmap);
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "shanchu2")) {	//删除第一张图片;
			// 处理点击删除
			front_tempFile = null;
			imageViewPhoto.setVisibility(View.GONE);
			rl_front_upload.setVisibility(View.VISIBLE);
			re_chakan2.setVisibility(View.GONE);
			releaseBitmap();
			// Asks the runtime for a collection after the recycle.
			System.gc();
		}  else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "imageViewPhoto")) {		//处理点击imageview，关闭查看图片
			imageViewPhoto.setVisibility(View.GONE);
			
		} else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "re_shangchuan4")) {	//点击上传第二张图片;
			// The person upload area only opens the choice panel; the camera starts from
			// btn_sure_tackphoto, which sets uploadType 3.
			auth_process.setVisibility(View.VISIBLE);
		} else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "chakan4")) {	//查看第二张图片;
			// 处理查看图片
			imageViewPhoto.setVisibility(View.VISIBLE);
			imageViewPhoto.setImageBitmap(scaleForPreview(0  , BitmapFactory.decodeFile(back_tempFile,options)));
		} else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "shanchu4")) {	//删除第二张图片;
			// 处理点击删除
			back_tempFile = null;
			imageViewPhoto.setVisibility(View.GONE);
			rl_back_upload.setVisibility(View.VISIBLE);
			re_chakan4.setVisibility(View.GONE);
			releaseBitmap();
			System.gc();
		}  else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "imageViewPhoto")) {
			imageViewPhoto.setVisibility(View.GONE);
			releaseBitmap();
		} else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next")) {		//点击下一步，上传图片;
			if (front_tempFile == null) { // 判断第一张图片是否为null
				Toast.makeText(AppGlobals.currentActivity, "请上传身份证正面相片", Toast.LENGTH_SHORT).show();
			} else if (back_tempFile == null) { // 判断第二张是否为null
				Toast.makeText(AppGlobals.currentActivity, "请上传个人免冠正面相片", Toast.LENGTH_SHORT).show();
			} else {		//两张图片都不为空;
				// Starts the upload over at index 0 for two images, the ones handleCameraResult
				// put in slots 0 and 1, and drops results from an earlier run.
				AppGlobals.uploadIndex = 0;
				AppGlobals.imageCount = 2;
				AppGlobals.imageResults.clear();
				// Null network info counts as offline.
				if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) { // 检查网络是否可用
					
					// 如果网络可用,执行图片上传操作;
					ImageUploadTask task = 
							new ImageUploadTask(false);
					task.execute();
				} else {
					Toast.makeText(AppGlobals.currentActivity,"您的手机当前无可用网络信号", Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "ib_dycf_shouye")) {		//返回按钮;
			this.onBackPressed();
		} else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "btn_sure_tackphoto")) {		//继续上传;
			// 执行调用相机的操作;
			uploadType = 3;		//全局变量,点击第二个上传图片的功能;
			checkSDcard();// (照相机);
			// The panel is hidden whether or not the camera actually started.
			auth_process.setVisibility(View.GONE);
		} else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,			//取消上传;
				"id", "btn_cancel_tackphoto")) {
			auth_process.setVisibility(View.GONE);
		}
	}

	/**
	 * Activity 加载时调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout",
				"ldsw_activity_photoauth"));
		// AppGlobals.currentActivity is used for the toasts in onClick. onResume sets these
		// globals again so they point back here after another activity was in front.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		options = new BitmapFactory.Options();
		// Halves each dimension on every decode in this activity.
		options.inSampleSize = 2;
		initViews();// 初始化控件
	}

	@Override
	protected void onDestroy() {
		releaseBitmap();
		
		super.onDestroy();
	}

	/**
	 * Activity Resume 时调用
	 */
	@Override
	protected void onResume() {
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		super.onResume();
	}
}
