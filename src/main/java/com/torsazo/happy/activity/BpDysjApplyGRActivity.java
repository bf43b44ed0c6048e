/*
 * Runs a registration form screen: it finds each view by resource name through
 * CommonUtil.getStaticIntField, collects text fields and three photos (ID card, bank card,
 * person), and checks every field in a fixed order before it starts a RegisterTask. A photo goes
 * from an upload click through checkStorageAndPick and openCamera to a camera activity, then back
 * through onActivityResult to onCameraPhotoTaken. That step stores the path in a field and in the
 * shared AppGlobals arrays, then calls compressPhoto to rotate and rewrite the file.
 * currentPhotoType carries the chosen photo slot across that round trip, and currentBitmap is the
 * one bitmap the screen holds at a time, shared by previews and compression. AppGlobals also
 * carries the current activity, the context and the chosen bank name between screens.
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
import android.view.MotionEvent;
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

import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.RegisterTask;
import com.lanvilio.umspay.other.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BpDysjApplyGRActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Only its last path segment is used, by openCamera, as the name of a subfolder under
	 * getFilesDir().
	 */
	private static final File imageDir = new File(Environment.getExternalStorageDirectory()+"/hxkj/bypayImage");
	private ImageView photoView;
	/**
	 * Set in onCreate with inSampleSize 2, so each decode through it halves width and height: a
	 * 4000x3000 photo decodes to 2000x1500. compressPhoto writes that halved bitmap back to the
	 * same file, so each pass through it halves the stored photo again.
	 */
	private BitmapFactory.Options decodeOptions;
	private boolean photoFlag = false;
	private LinearLayout backLayout;
	TextView backText;
	private RelativeLayout idCardUploadLayout, idCardViewLayout, idCardDeleteLayout, idCardViewButton ,bankCardUploadLayout , bankCardViewLayout , bankCardDeleteLayout , bankCardViewButton , personUploadLayout , personViewLayout ,personViewButton  , personDeleteLayout;
	private Button nextButton;
	private TextView bankNameView;
	private EditText phoneEditText, idCardEditText, bankCardEditText, merchantNameEditText, realNameEditText, settlementNameEditText;
	private Button newPwdButton, confirmPwdButton;
	/**
	 * A null path means no photo for that slot. The next button checks idCardPath, personPhotoPath
	 * and bankCardPhotoPath for null before it registers.
	 */
	private String idCardPhotoPath = null, idCardPath = null , bankCardPhotoPath = null ,personPhotoPath = null,extraPhotoPath = null;
	/**
	 * Holds either the bitmap shown in photoView or the bitmap being rewritten in compressPhoto.
	 * releaseBitmap recycles it and sets it to null.
	 */
	private Bitmap currentBitmap;
	/**
	 * Set by openCamera before the camera activity starts, and read by onCameraPhotoTaken once the
	 * result comes back.
	 */
	private File takenPhotoFile;
	private String photoFileName;

	/**
	 * Photo slot being filled: 2 is the ID card, 3 the bank card and 4 the person photo. It stays
	 * 0 until an upload is chosen, and onClick or onActivityResult sets it before
	 * checkStorageAndPick runs.
	 */
	int currentPhotoType = 0;
	/**
	 * Cleared once the camera is launched and set again at the start of onActivityResult, so a
	 * second upload tap before a result does not start another camera.
	 */
	private boolean canStartPicker = true;
	
	// Rotates landscape photos to portrait and rewrites the file as JPEG
	private void compressPhoto(int photoType){
		Matrix matrix;
		int degree = 0;
		FileOutputStream out = null;
		try {
			// Each case decodes the file before opening a FileOutputStream on the same path.
			// Opening the stream truncates the file, so reversing the two steps would decode an
			// empty file.
			switch (photoType) {
			case 1:
				currentBitmap = BitmapFactory.decodeFile(this.idCardPhotoPath, this.decodeOptions);
				out = new FileOutputStream(this.idCardPhotoPath);
				break;
			case 2:
				currentBitmap = BitmapFactory.decodeFile(this.idCardPath, this.decodeOptions);
				out = new FileOutputStream(this.idCardPath);
				break;
			case 3:
				currentBitmap = BitmapFactory.decodeFile(this.bankCardPhotoPath, this.decodeOptions);
				out = new FileOutputStream(this.bankCardPhotoPath);
				break;
			case 4:
				currentBitmap = BitmapFactory.decodeFile(this.personPhotoPath, this.decodeOptions);
				out = new FileOutputStream(this.personPhotoPath);
				break;
			case 5:
				currentBitmap = BitmapFactory.decodeFile(this.extraPhotoPath, this.decodeOptions);
				out = new FileOutputStream(this.extraPhotoPath);
				break;
			}
			// A missing or unreadable photo (or type 0 after this screen was recreated) is handled
			// as a delete, so it is taken again.
			if (currentBitmap == null) {
				if (photoType != 0)
					onClick(findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu" + photoType)));
				return;
			}
			// Landscape check: a decoded 2000x1500 bitmap has height below width, so it is turned
			// 90 degrees to 1500x2000. Square and portrait bitmaps keep their orientation.
			if(this.currentBitmap.getHeight() < this.currentBitmap.getWidth())
				degree=90;
			if(degree!=0){
				matrix = new Matrix();
				matrix.postRotate(degree);
				currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
			}else{
				currentBitmap = Bitmap.createScaledBitmap(currentBitmap, currentBitmap.getWidth(), currentBitmap.getHeight(), true);
			}
			// JPEG at quality 100. A false return becomes an IOException, so a failed write takes
			// the same delete path as a missing photo.
			if(!currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
				throw new IOException();
			out.flush();
			out.close();
		}catch(IOException e){
			// A photo that could not be written is handled as a delete (which also frees the
			// bitmap), so it is taken again.
			onClick(findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu" + photoType)));
			return;
		}finally{
			// Closes the stream again when a return or exception skipped the close in the try
			// block. Closing a FileOutputStream that is already closed has no effect.
			try{
				if(out != null)
					out.close();
			}catch(IOException e){
			}
		}
		// This runs after the try block when the photo was written. currentBitmap must be
		// non-null by this point.
		currentBitmap.recycle();
		currentBitmap = null;
	}
	
	private void loadPhotoFromUri(Uri uri){
		// Reads the file path from the "_data" column of the first row. A null cursor leaves every
		// view and path unchanged.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if(cursor != null){
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();
			// The slot comes from currentPhotoType, not from the uri. Types 2, 3 and 4 fill
			// AppGlobals slots 1, 2 and 3; any other type reads the path and drops it.
			switch (currentPhotoType) {

			case 2:
				idCardUploadLayout.setVisibility(View.GONE);
				idCardViewLayout.setVisibility(View.VISIBLE);	
				idCardPath = path;
				AppGlobals.imageFileNames[1] = idCardPath;
				AppGlobals.imageFieldNames[1] = "idCard";
				break;

			case 3:
				bankCardUploadLayout.setVisibility(View.GONE);
				bankCardViewLayout.setVisibility(View.VISIBLE);	
				bankCardPhotoPath = path;
				AppGlobals.imageFileNames[2] = bankCardPhotoPath;
				AppGlobals.imageFieldNames[2] = "card";
				break;
				
			case 4:
				personUploadLayout.setVisibility(View.GONE);
				personViewLayout.setVisibility(View.VISIBLE);	
				personPhotoPath = path;
				AppGlobals.imageFileNames[3] = personPhotoPath;
				AppGlobals.imageFieldNames[3] = "person";
				break;
								
		}
		}
	}
	
     /**
      * Must run after setContentView, since each findViewById looks in the inflated layout. Each
      * photo slot N (2, 3, 4) has four views: re_shangchuanN to upload, re_chakanN as the
      * container, chakanN to preview and shanchuN to delete. The re_chakanN containers get no
      * click listener of their own.
      */
     private void bindViews(){
    	 photoView = (ImageView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "imageViewPhoto"));
    	 photoView.setOnClickListener(this);
    	
    	 
    	 idCardUploadLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan2"));
    	 idCardUploadLayout.setOnClickListener(this);
    	  
    	 idCardViewLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_chakan2"));
    	 
    	 idCardViewButton = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan2"));
    	 idCardViewButton.setOnClickListener(this);
    	 
    	 idCardDeleteLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu2"));
    	 idCardDeleteLayout.setOnClickListener(this);
    	 
    	 bankCardUploadLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan3"));
    	 bankCardUploadLayout.setOnClickListener(this);
    	 
    	 bankCardViewLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_chakan3"));
    	 
    	 bankCardViewButton = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan3"));
    	 bankCardViewButton.setOnClickListener(this);
    	 
    	 bankCardDeleteLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu3"));
    	 bankCardDeleteLayout.setOnClickListener(this);
    	 
    	 personUploadLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan4"));
    	 personUploadLayout.setOnClickListener(this);
    	 
    	 personViewLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_chakan4"));
    	 
    	 personViewButton = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan4"));
    	 personViewButton.setOnClickListener(this);
    	 
    	 personDeleteLayout = (RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu4"));
    	 personDeleteLayout.setOnClickListener(this);
    	 
    	 nextButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "bt_dysj_next"));
    	 nextButton.setOnClickListener(this);
    	 
    	 phoneEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_yuanmima") );
    	 idCardEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_shenfz"));
    	 bankCardEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_bankannumber"));
    	 merchantNameEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_merchantname"));
    	 realNameEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_xingm"));
    	 settlementNameEditText = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_jiesuan"));
    	 
    	 // These are Buttons, not EditTexts. A click opens CommonUtil.showInputDialog for the same
    	 // view, and the next-button checks read their text as the password and its confirmation.
    	 newPwdButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_xinmima"));
    	 newPwdButton.setOnClickListener(this);
    	 
    	 confirmPwdButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_suermima"));
    	 confirmPwdButton.setOnClickListener(this);
    	 
    	 backLayout=(LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye"));
		 // backText is looked up inside backLayout, not in the whole window, and its label is set
		 // here in code.
		 backText=(TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "back_text"));
		 backText.setText("登录");
		 backLayout.setOnClickListener(this);
    	 
		 // Clicking it opens BankActivity. Its text is refreshed from AppGlobals.pendingData in
		 // onResume.
		 bankNameView = (TextView) findViewById(CommonUtil.getStaticIntField(
				     CommonUtil.resourceClassName, "id", "et_dysj_bankname"));
		 bankNameView.setOnClickListener(this);
     }
	
    /**
     * Goes ahead only when external storage reports MEDIA_MOUNTED and no camera launch is pending.
     * With storage unmounted a toast is shown; with a launch pending nothing happens.
     */
    private void checkStorageAndPick(){
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    	    if(canStartPicker){
    	    	openCamera();
    	    	canStartPicker = false;
    	    	return ;
    	    }
    	    
    	}else{
    		Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Can be called when currentBitmap is already null, so deletes, preview taps and onDestroy can
     * each call it. System.gc() only asks for a collection.
     */
    private void releaseBitmap(){
    	if(currentBitmap != null){
    		currentBitmap.recycle();
    		currentBitmap = null;
    	}
    	System.gc();
    }
	
	/**
	 * Reads the new path from takenPhotoFile and shows the preview/delete container for the slot.
	 * Types 2, 3 and 4 fill AppGlobals slots 0, 1 and 2.
	 */
	private void onCameraPhotoTaken(){
		switch(currentPhotoType){
		
		case 2:
			idCardUploadLayout.setVisibility(View.GONE);
			idCardViewLayout.setVisibility(View.VISIBLE);		
			idCardPath = takenPhotoFile.getAbsolutePath();
			AppGlobals.imageFileNames[0] = idCardPath;
			AppGlobals.imageFieldNames[0] = "idCard";
			break;
		case 3:
			bankCardUploadLayout.setVisibility(View.GONE);
			bankCardViewLayout.setVisibility(View.VISIBLE);		
			bankCardPhotoPath = takenPhotoFile.getAbsolutePath();
			AppGlobals.imageFileNames[1] = bankCardPhotoPath;
			AppGlobals.imageFieldNames[1] = "card";
			break;
			
		case 4:
			personUploadLayout.setVisibility(View.GONE);
			personViewLayout.setVisibility(View.VISIBLE);
			personPhotoPath = takenPhotoFile.getAbsolutePath();
			AppGlobals.imageFileNames[2] = personPhotoPath;
			AppGlobals.imageFieldNames[2] = "person";
			
		}
		// Runs for every type, including one that no case above matched.
		compressPhoto(currentPhotoType);
	}
	
	/**
	 * Launches the camera with a file name built from the current millisecond count, so each
	 * capture gets a new file. A missing camera activity ends in a toast instead of a crash.
	 */
	protected void openCamera(){
		try{
			File photoDir = new File(getFilesDir(), imageDir.getName());
			if(!photoDir.exists())
				photoDir.mkdirs();
			photoFileName = System.currentTimeMillis() + ".jpg";
			takenPhotoFile = new File(photoDir,photoFileName);
			// Request code 3023 sends the result to onCameraPhotoTaken.
			startActivityForResult(getTakePickIntent(takenPhotoFile), 3023);
		}catch(ActivityNotFoundException e){
			Toast.makeText(this, "photoPickerNotFoundText", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns the DATA column of the first row for the uri. managedQuery ties the cursor to this
	 * activity's lifecycle.
	 */
	public String getPath(Uri uri)
	{
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Reads the takenPhotoFile field rather than f. openCamera passes that same field, so both
	 * name one file. isFace is always false from this screen.
	 */
	public Intent getTakePickIntent(File f){
		Intent intent = new Intent(this, HXKJActivityCarema.class);
		intent.putExtra("file", takenPhotoFile.getAbsolutePath());
		intent.putExtra("isFace", false);
		return intent;
	}
	
	/**
	 * The flag is set again before anything else, so a cancelled or failed result still allows the
	 * next upload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		canStartPicker = true;	
		if(resultCode==22){
			// Result code 22 comes back from the screen started by the person-upload click. Only
			// opt "1" goes on to the camera, for slot 4; null data or any other value does
			// nothing.
			if(data != null && data.getExtras().getString("opt").equals("1")){
				currentPhotoType = 4;
				checkStorageAndPick();
			}
		}
			
			
		else if(resultCode == RESULT_OK){
			switch (requestCode) {
			// 3021 is for a gallery pick and needs the data Intent to carry a Uri. 3023 is for
			// the camera, and its result is read from takenPhotoFile instead.
			case 3021:
				loadPhotoFromUri(data.getData());
				break;
			case 3023:
				onCameraPhotoTaken();
				break;
		}
	}
	}

@Override
 public void onBackPressed() {
		// Back first hides an open preview and only leaves the screen when none is shown. The
		// bitmap stays in currentBitmap until a preview tap or onDestroy frees it.
		if (photoView.isShown()) {
			photoView.setVisibility(View.GONE);
			
		} else {
			super.onBackPressed();
		}
	}

    @Override
		public void onClick(View view) {
    	// Every view id is looked up by name at runtime and compared in turn; the first match
    	// wins. The back layout calls super.onBackPressed directly, so it leaves even while a
    	// preview is showing.
    	if (view.getId() ==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye")){
    		super.onBackPressed();
    	}else
				if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan2")){
					currentPhotoType = 2;
					checkStorageAndPick();
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan2")){
					photoView.setVisibility(View.VISIBLE);
					// Each preview decodes the stored path at half size and passes it through
					// scaleForPreview. The result stays in currentBitmap until a tap on photoView
					// or a delete releases it.
					currentBitmap = BpLdswPhotoAuthActivity.scaleForPreview(0, BitmapFactory.decodeFile(idCardPath, decodeOptions));
					photoView.setImageBitmap(currentBitmap);
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu2")){
					// A null path makes the next-button check stop on this slot until a new photo
					// is taken.
					idCardPath = null;
					photoView.setVisibility(View.GONE);
					idCardUploadLayout.setVisibility(View.VISIBLE);
					idCardViewLayout.setVisibility(View.GONE);
					releaseBitmap();
					
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan3")){
					currentPhotoType = 3;
					checkStorageAndPick();
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan3")){
					photoView.setVisibility(View.VISIBLE);
					currentBitmap = BpLdswPhotoAuthActivity.scaleForPreview(0, BitmapFactory.decodeFile(bankCardPhotoPath, decodeOptions));
					photoView.setImageBitmap(currentBitmap);
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu3")){
					bankCardPhotoPath = null;
					photoView.setVisibility(View.GONE);
					bankCardUploadLayout.setVisibility(View.VISIBLE);
					bankCardViewLayout.setVisibility(View.GONE);
					releaseBitmap();
					
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_shangchuan4")){
					// The person slot does not open the camera directly. It opens
					// PersonalPhotoActivity under request 22, and onActivityResult starts the
					// camera for slot 4 when that screen answers with code 22.
					Intent intent = new Intent(this, PersonalPhotoActivity.class);
					startActivityForResult(intent, 22);
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "chakan4")){
					photoView.setVisibility(View.VISIBLE);
					currentBitmap = BpLdswPhotoAuthActivity.scaleForPreview(0, BitmapFactory.decodeFile(personPhotoPath, decodeOptions));
					photoView.setImageBitmap(currentBitmap);
				}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "shanchu4")){
					personPhotoPath = null;
					photoView.setVisibility(View.GONE);
					personUploadLayout.setVisibility(View.VISIBLE);
					personViewLayout.setVisibility(View.GONE);
					releaseBitmap();
					
				}else
			if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "imageViewPhoto")){
				photoView.setVisibility(View.GONE);
				releaseBitmap();
			}else if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_xinmima")){
				// AppGlobals.useEncryption is set before the dialog opens. The argument 12 goes
				// with the "6-12" hint, and the lower bound of 6 is checked again on submit.
				AppGlobals.useEncryption = true;
				InputMethodManager inputMethodManager = (InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(this.newPwdButton.getWindowToken(), 0);
				CommonUtil.showInputDialog(AppGlobals.currentActivity, AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_xinmima")), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_xinmima"), 12, true, null, null, "6-12位密码", CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"style", "upomp_bypay_MyDialog"), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "upomp_bypay_keyboard_dialog"));
			}else if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_suermima")){
				AppGlobals.useEncryption = true;
				InputMethodManager inputMethodManager = (InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(this.confirmPwdButton.getWindowToken(), 0);
				CommonUtil.showInputDialog(AppGlobals.currentActivity, AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_suermima")), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_suermima"), 12, true, null, null, "6-12位密码", CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"style", "upomp_bypay_MyDialog"), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "upomp_bypay_keyboard_dialog"));
			}else if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "et_dysj_bankname")){
				// AppGlobals.clearPending runs before BankActivity opens. Back in onResume,
				// bankNameView shows AppGlobals.pendingData, or the hint while that is null.
				AppGlobals.clearPending();
				Intent intent = new Intent(this, BankActivity.class);
				intent.putExtra("isMer", true);
				startActivity(intent);
			}else if(view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "bt_dysj_next")){
				// Accepts 11 digits starting with 13, 14, 15 or 18.
				Pattern pattern = Pattern.compile("^(1[3458])\\d{9}$");
				Matcher matcher = pattern.matcher(this.phoneEditText.getText().toString());
				boolean isPhone = matcher.matches();
				// The checks run in a fixed order and only the first failure shows a toast. For
				// example, a valid phone number with a 5-character password stops at the length
				// check, and no later field is looked at.
				if(phoneEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!isPhone){
					Toast.makeText(AppGlobals.currentActivity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else if(newPwdButton.getText().toString().equals("")){
						Toast.makeText(AppGlobals.currentActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(newPwdButton.getText().toString().length()<6){
					Toast.makeText(AppGlobals.currentActivity, "密码长度不正确", Toast.LENGTH_SHORT).show();
				}
				else if(!newPwdButton.getText().toString().equals(confirmPwdButton.getText().toString())){
					Toast.makeText(AppGlobals.currentActivity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				}
				else if(realNameEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
				}
				else if(realNameEditText.getText().toString().length()<2){
					Toast.makeText(AppGlobals.currentActivity, "姓名格式不正确", Toast.LENGTH_SHORT).show();
				}else if(merchantNameEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "商户名称不能为空", Toast.LENGTH_SHORT).show();
				}else if(merchantNameEditText.getText().toString().length()<2){
					Toast.makeText(AppGlobals.currentActivity, "商户名称长度不能小于2", Toast.LENGTH_SHORT).show();
				}else if(idCardEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "身份证号不能为空", Toast.LENGTH_SHORT).show();
				}else if(idCardEditText.getText().toString().length()!=18){
					Toast.makeText(AppGlobals.currentActivity, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
				}else if(idCardPath==null){
					Toast.makeText(AppGlobals.currentActivity, "请上传身份证正面相片", Toast.LENGTH_SHORT).show();
				}else if(personPhotoPath==null){
					Toast.makeText(AppGlobals.currentActivity, "请上传个人相片", Toast.LENGTH_SHORT).show();
				}
				else if(bankNameView.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "请选择结算银行", Toast.LENGTH_SHORT).show();
				}
				else if(bankCardEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(bankCardEditText.getText().toString().length()<16||bankCardEditText.getText().toString().length()>19){
					Toast.makeText(AppGlobals.currentActivity, "银行卡号格式不正确", Toast.LENGTH_SHORT).show();
				}
				else if(bankCardPhotoPath==null){
					Toast.makeText(AppGlobals.currentActivity, "请上传银行卡正面相片", Toast.LENGTH_SHORT).show();
				}else if(settlementNameEditText.getText().toString().equals("")){
					Toast.makeText(AppGlobals.currentActivity, "结算账户名不能为空", Toast.LENGTH_SHORT).show();
				}else if(settlementNameEditText.getText().toString().length()<2){
					Toast.makeText(AppGlobals.currentActivity, "结算账户名长度不能小于2", Toast.LENGTH_SHORT).show();
				}
				
				
				else{
					// Resets the shared upload state before registering. imageCount 3 matches the
					// three required photos.
					AppGlobals.imageResults.clear();
					CommonUtil.logInfo("List=========>", "listClear");
					AppGlobals.uploadIndex=0;
					AppGlobals.imageCount=3;
					// A null network info means no network is available, so only a toast is shown
					// and no task starts.
					if(DialogHelper.getNetworkInfo(AppGlobals.appContext) !=null){
						DialogHelper.showLoading("正在注册");
						// The phone number and password text are kept in AppGlobals for code that
						// runs after this screen.
						AppGlobals.lastStatus = phoneEditText.getText().toString();
						AppGlobals.lastErrorCode = newPwdButton.getText().toString();
						// The password passed is the confirm button's text, which the earlier
						// check requires to equal the new-password text.
						RegisterTask registerTask = new RegisterTask(AppGlobals.ksn, merchantNameEditText.getText().toString(), realNameEditText.getText().toString(), idCardEditText.getText().toString(), settlementNameEditText.getText().toString(), bankCardEditText.getText().toString(), phoneEditText.getText().toString(), confirmPwdButton.getText().toString() ,"", "","","2", AppGlobals.pendingUrl );
						registerTask.execute(new Integer[0]);
					}else{
						Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
					}
				}
			}	

    }
	
    /**
     * requestWindowFeature has to come before setContentView, or Android throws. bindViews has to
     * come after it, because findViewById needs the inflated layout.
     */
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "dysj_activity_applyziliaogr"));
    	AppGlobals.currentActivity = this;
    	AppGlobals.appContext = this;
    	
    	// Adds this activity to the shared AppGlobals.activityList. The shown code never removes it,
    	// not even in onDestroy.
    	AppGlobals.activityList.add(this);
    	this.decodeOptions = new BitmapFactory.Options();
    	this.decodeOptions.inSampleSize=2;
    	bindViews();

	}
    
    /**
     * Frees any preview bitmap still held and calls AppGlobals.clearPending when the screen is
     * destroyed.
     */
    protected void onDestroy(){
    	super.onDestroy();
    	AppGlobals.clearPending();
    	releaseBitmap();
	}
    
	/**
	 * Points AppGlobals back at this screen, so toasts and the input dialog that use
	 * AppGlobals.currentActivity target it again after returning from another activity.
	 */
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
	
	/**
	 * Only passes the event to Activity's default handling.
	 */
	public   boolean onTouchEvent(MotionEvent event){
		return super.onTouchEvent(event);
		
	}
}
