/*
 * Static helpers shared by the payment client: building encrypted request envelopes and unpacking
 * replies, resolving resource ids by reflection, a session countdown, an input dialog, bitmap
 * downscaling, timestamps and stored credentials. Requests and replies share state:
 * buildEncryptedRequest stores a new session key in desKey, and handleResponse decrypts the reply
 * body with that key, so each reply must be handled before the next request is built.
 * setResourceClassName must run before lookups that pass resourceClassName to getStaticIntField.
 */
package com.lanvilio.umspay.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommonUtil {

	/**
	 * showInputDialog creates and shows a dialog only while this is null.
	 */
	public static Dialog inputDialog;  
    static CountDownTimer countDownTimer;  
    static String decodedMessage;  
    public static String resourceClassName=null;    
	public static byte[] desKey;   
	/**
	 * restartCountdown reads this; SessionCountDownTimer sets it true on each tick and false when
	 * it finishes.
	 */
	public static boolean timerRunning=true;
	/**
	 * reqWidth and reqHeight must be non-zero, because both ratios are computed before the branch.
	 * With stretch, both sides halve while either half still reaches the target: 2400x1800 toward
	 * 600x600 gives factor 2 at 1200x900, then 4 at 600x450, then stops. Without stretch, the
	 * larger integer ratio wins, so max(4, 3) = 4. Results below 1 become 1.
	 */
	static int calculateInSampleSize(int width,int height, int reqWidth,int reqHeight,boolean stretch) {    
		   
		int inSampleSize = 1;
		int h_inSampleSize=height/ reqHeight;
		int w_inSampleSize= width / reqWidth;
		if(stretch){
			while ((width/2) >= reqWidth || (height/2) >= reqHeight) { 
			    width /=2;
			    height /=2;
			    inSampleSize *= 2;
			}
		}else{
			inSampleSize=Math.max(w_inSampleSize, h_inSampleSize); 
		}
        
    	return inSampleSize < 1 ? 1 : inSampleSize;
	}

	/** 
	* 日志 
	*/ 
	public static int logInfo(String msgKey, Object msg) { 
		
		// The tag gets ": " appended, and msg becomes text by concatenation, so a null msg logs as
		// null.
		return Log.i(msgKey + ": ", msg + ""); 
		} 

	/**
	 * Reads a public int field of the nested class resourceClass$classname, for example R$layout,
	 * from a fresh instance of that class. Any null argument, or any failure in lookup,
	 * instantiation or parsing, returns -1.
	 */
	public static int getStaticIntField(String resourceClass, String classname, String name) {
		int resId = -1;
		if (resourceClass != null && classname != null && name != null) {
			try {
				Class<?> clazz = Class.forName(resourceClass + "$" + classname);
				Field field = clazz.getField(name);
				Object value = field.get(clazz.newInstance());
				resId = Integer.parseInt(value.toString());
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}

		return resId;
	}
	
	/**
	 * 加载缩放后bitmap,减少内存占用
	 * 
	 * @param imagePath
	 * 
	 */
	public static Bitmap loadScaledBitmap(String imagePath) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels; the second
		// pass decodes the pixels downsampled by the computed factor.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);

		// 按600X600的范围计算缩放比例
		opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight, 600, 600, true);

		opts.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imagePath, opts);
	}
	 
	/**
	 * 24 digits give 24 ASCII bytes, the key length the triple-DES key spec needs.
	 */
	public static String randomDigits(){
		SecureRandom random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 24; i++) {
			sb.append(random.nextInt(10));
		}
		
		return sb.toString();
	}
	
	/**
	 * 建立经过加密的请求
	 * @param xmlRequest
	 * @return
     */
	public static String buildEncryptedRequest(String xmlRequest) {
		AppGlobals.desKeyDigits = randomDigits();
		desKey = AppGlobals.desKeyDigits.getBytes();
		StringBuffer buf = new StringBuffer();
		// The envelope has three pipe-separated parts: the Base64 merchant id, the session key
		// RSA-encrypted under the public key, and the XML encrypted under the session key.
		buf.append(encodeBase64("YOUR_MERCHANT_ID"));
		buf.append("|");
		buf.append(rsaEncryptAndEncode(desKey, AppGlobals.publicKey.getBytes()));
		buf.append("|");
		buf.append(encryptAndEncode(xmlRequest, desKey));

		return buf.toString();
	}

	public static String encryptAndEncode(String srcStr, byte[] DES_KEY) {
		byte[] result = srcStr.getBytes();

		try {
			result = DesEdeCipher.encryptDesEde(result, DES_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result2 = Base64.encodeToString(result, 0);

		return result2;
	}

	/**
	 * key holds the Base64 text of the public key and is decoded before encryption. CR (13) and LF
	 * (10) are then stripped, so the result stays on one line inside the envelope.
	 */
	public static String rsaEncryptAndEncode(byte[] inputData, byte[] key) {
		byte[] srcDatas = null;

		try {
			srcDatas = RsaUtil.encrypt(inputData, Base64.decodeBytes(key, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String strResult = Base64.encodeToString(srcDatas, 0);

		// 去掉换行符
		String blankStr = "";
		for (int j = 0; j < strResult.toCharArray().length; j++) {
			if (strResult.charAt(j) != 13 && strResult.charAt(j) != 10) {
				blankStr = blankStr + strResult.charAt(j);
			}
		}

		return blankStr;

	}

	/**
	 * 用户输入的文本放入请求报文前转义 XML 字符
	 */
	public static String escapeXml(Object text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	public static String encodeBase64(String base64Str) {
		byte[] binaryData = base64Str.getBytes();
		base64Str = Base64.encodeToString(binaryData, 0);
		return base64Str;
	}
	/**
	 * The first call starts a 10-minute SessionCountDownTimer that ticks each second. Later calls
	 * cancel the current timer and start a ResendCountDownTimer of the same length only while
	 * timerRunning is true; otherwise no timer is left running.
	 */
	public static void restartCountdown(){
		if (countDownTimer!=null){
			countDownTimer.cancel(); 
			if(timerRunning){
				countDownTimer=new ResendCountDownTimer(600000, 1000); 
				countDownTimer.start();
			}
		}else{
			countDownTimer=new SessionCountDownTimer(600000, 1000); 
			countDownTimer.start(); 
		}
	}
	
	public static void showInputDialog(Context page, View view, int viewId,int maxLength,boolean allowLetters,EditText dianpu,Button button,String hint,int theme, int layout) {  
		if (inputDialog == null) {  
			
			inputDialog=new InputDialog(page,theme,layout,true,allowLetters,maxLength,view,viewId,dianpu,button,hint);
			inputDialog.setCanceledOnTouchOutside(false); 
			inputDialog.show();
		}    
	}
	
	public static void setResourceClassName(String packageName){
		resourceClassName = packageName + ".R";
	}   
	
	/**
	 * The reply needs exactly three pipe-separated parts, or the method returns false. split drops
	 * trailing empty parts, so "0|x|" counts as two. Status 0 stores part three, decoded from
	 * Base64 as UTF-8, as errorMessage, clears responseXml and returns false. Status 1 decrypts
	 * part two with desKey into responseXml and returns true unless that step throws. Any other
	 * status returns true.
	 */
	public static boolean handleResponse(String expectedResponse) {
		boolean success = false;
		
		if (expectedResponse == null)
			return success;

		String[] blocks = expectedResponse.split("\\|");
		if (blocks.length == 3) {
			if (blocks[0].equals("0")) {
				// 错误信息
				try {
					decodedMessage = new String(Base64.decodeString(blocks[2], 0), "UTF-8");
					AppGlobals.errorMessage = decodedMessage;
					AppGlobals.responseXml = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (blocks[0].equals("1")) {
				// 解密返回数据
				try {
					String decodedStr = new String(decryptDes(Base64.decodeString(blocks[1], 0), CommonUtil.desKey), "UTF-8");
					AppGlobals.responseXml = decodedStr;
					success=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				success=true;
			}
		}
			
		return success;
	}
	
	/**
	 * Returns null on failure, which makes the new String call in handleResponse throw into its
	 * catch.
	 */
	public static byte[] decryptDes(byte[] src, byte[] key) {  
		byte[] bRet = null;  
		try {  
			bRet = DesEdeCipher.decryptDesEde(src, key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bRet;
	} 
	
	/**
	 * Gives fourteen digits in local time, from year to second, the form that formatDateTime
	 * splits.
	 */
	public static String currentTimestamp() {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(now);
		return dateString;
	}
	
	/**
	 * Stores empty strings rather than removing the keys; commit writes the change synchronously.
	 */
	public static void clearSavedCredentials(){
		SharedPreferences.Editor userMobileEditor = AppGlobals.appContext.getSharedPreferences(AppGlobals.userMobileKey, Context.MODE_PRIVATE).edit();
		userMobileEditor.putString(AppGlobals.userKey, "");
		userMobileEditor.putString(AppGlobals.mobileKey, "");
		userMobileEditor.commit();
	}
	/**
	 * Only a 14-character input is split, so abcdefghijklmn becomes abcd-ef-gh ij:kl:mn. Other
	 * lengths return unchanged, and null throws.
	 */
	public static String formatDateTime(String datetime){
		if (datetime.length()==14){
			return datetime.substring(0, 4)+"-"+datetime.substring(4, 6)+"-"+datetime.substring(6, 8)+" "+datetime.substring(8, 10)+":"+datetime.substring(10, 12)+":"+datetime.substring(12, 14);
		}else{
			return datetime;
		}
	}
	/**
	 * Skips activities that are already finishing, then empties the list; the cast needs
	 * activityList to be an ArrayList.
	 */
	public static void finishAllActivities(){
		if (AppGlobals.activityList.size()>0){
			for(Activity activity:(ArrayList<Activity>) AppGlobals.activityList){
				if (!activity.isFinishing()){
					activity.finish();
				}
			}
			AppGlobals.activityList.clear();
		}
	}
}
