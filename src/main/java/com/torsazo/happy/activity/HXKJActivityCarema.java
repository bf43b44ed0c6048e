/*
 * Shows a live camera preview and captures one photo: the photo button autofocuses, the focus
 * callback takes a JPEG, and the picture callback downsamples it toward 320x480, writes it to
 * outputFile and finishes. The camera is opened in surfaceCreated, front-facing when face mode is
 * requested and available, configured by configureAndStartPreview with an orientation and a
 * preview size near 640x480, and released in surfaceDestroyed. Switching cameras repeats the
 * release, open and configure sequence on the same holder. isFaceMode is the state shared across
 * these steps and is what the result reports.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera screen that writes one JPEG to the path passed in the "file" extra and returns RESULT_OK
 * with "isFace" telling which camera took it; back, or a JPEG that could not be written, returns
 * RESULT_CANCELED.
 */
public class HXKJActivityCarema extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Opened in surfaceCreated or on a camera switch and set to null when released, so it is null
	 * whenever no surface exists.
	 */
	Camera camera;
	SurfaceHolder surfaceHolder;
	Button photoButton, backButton;
	Bitmap capturedBitmap;
	File outputFile;
	private SurfaceView surfaceView;
	/**
	 * Starts at 1 and is replaced in onCreate by the device's camera count; openFrontCamera scans
	 * indices below it, and surfaceCreated tries the front camera only when it exceeds 1.
	 */
	int cameraCount = 1;
	LinearLayout controlButtons;
	/**
	 * True only while a front camera opened by openFrontCamera is in use; seeded from the "isFace"
	 * extra and cleared whenever the back camera is opened.
	 */
	boolean isFaceMode;
	private ImageButton changeCameraButton;
	private Camera.Size previewSize;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Serves the photo, back and switch-camera buttons; the first two are matched by identity, the
	 * switch button by its change_camera id looked up by name.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == backButton) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (v == photoButton) {
				// The picture is taken from the autofocus callback, so the shot comes after
				// focusing whether or not focus succeeded.
				camera.autoFocus(autoFocusCallback);
				DialogHelper.showCameraLoading(camera);
			} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "change_camera")) {
				// The current camera is released before another is opened; from the front camera
				// this goes to the back camera, from the back camera it tries the front one.
				camera.stopPreview();
				camera.release();
				camera = null;
				if (isFaceMode) {
					isFaceMode = false;
					camera = Camera.open();
				} else {
					openFrontCamera();
				}
				// Without a front camera that opens, the back camera is opened again.
				if (camera == null) {
					camera = Camera.open();
				}
				// A freshly opened camera has default parameters and no display, so orientation,
				// preview size and the same holder are applied again.
				configureAndStartPreview(surfaceHolder);
			}

		}
	};
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean result, Camera camera) {
			Log.d("focus", result + "");
			Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// A bitmap left from an earlier shot is freed before being replaced.
					if (capturedBitmap != null) {
						capturedBitmap.recycle();
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					int width = 320;
					int height = 480;
					// Example: a 2592x1944 capture against 320x480 gives inSampleSize 4, so the
					// saved image is 648x486.
					capturedBitmap = decodeSampledBitmap(data, width, height);
					FileOutputStream fileOutputStream = null;
					boolean saved = false;
					try {
						// Overwrites whatever is at outputFile; compress reports false rather than
						// throwing when encoding fails, and that value decides the result code.
						fileOutputStream = new FileOutputStream(outputFile);
						saved = capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {
						// An I/O failure also leaves saved false, so the caller gets
						// RESULT_CANCELED.
						saved = false;
					} finally {
						// Closes the stream if an exception skipped the close above; closing an
						// already closed FileOutputStream has no effect.
						try {
							if (fileOutputStream != null)
								fileOutputStream.close();
						} catch (IOException e) {
						}
					}
					// The bitmap is freed once written, since only the file goes back to the
					// caller.
					capturedBitmap.recycle();
					Intent intent = new Intent();
					// The returned flag can differ from the "isFace" the caller sent, when the
					// front camera failed to open or the user switched.
					intent.putExtra("isFace", isFaceMode);
					// A picture that could not be written is reported as cancelled.
					setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
					finish();
					HXKJActivityCarema.this.camera.startPreview();
				}
			};
			// Only the JPEG callback is passed, so data holds compressed image bytes that
			// decodeSampledBitmap can decode.
			camera.takePicture(null, null, pictureCallback);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are resolved by name through CommonUtil, so the named resources must
		// exist in the package.
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "activity_carema"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		cameraCount = Camera.getNumberOfCameras();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogHelper.dismissLoadingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {

		photoButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "photo_bt"));
		photoButton.setOnClickListener(clickListener);
		backButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_bt"));
		backButton.setOnClickListener(clickListener);
		surfaceView = (SurfaceView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "surface_view"));
		surfaceView.setClickable(true);
		surfaceView.setOnClickListener(this);
		surfaceHolder = surfaceView.getHolder();
		// Push buffers is the surface type older Android releases require for camera preview;
		// later releases set it themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// With this callback registered, the camera is opened in surfaceCreated once the surface
		// exists, so camera stays null until then.
		surfaceHolder.addCallback(this);

		controlButtons = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "control_buttons"));
		changeCameraButton = (ImageButton) this.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "change_camera"));
		changeCameraButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		isFaceMode = intent.getBooleanExtra("isFace", false);
		String fileName = intent.getStringExtra("file");

		// The "file" extra is required: new File(null) throws NullPointerException.
		outputFile = new File(fileName);
		// The switch button is offered only when the screen starts in face mode.
		if (isFaceMode) {
			changeCameraButton.setVisibility(View.VISIBLE);
		} else {
			changeCameraButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		camera.getParameters();
		// Fits the SurfaceView to the surface's new size and refreshes previewSize from the
		// camera's current parameters before restarting the preview.
		previewSize = camera.getParameters().getPreviewSize();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		surfaceView.setLayoutParams(params);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The front camera is tried only when the device has more than one camera; otherwise, or
		// if it fails to open, Camera.open() takes the first back-facing camera and face mode ends.
		if (cameraCount > 1 && isFaceMode) {
			openFrontCamera();
		}
		if (camera == null) {
			isFaceMode = false;
			camera = Camera.open();
		}
		configureAndStartPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the autofocus callback, stops the preview and releases the camera; null tells the
		// next surfaceCreated to open one.
		if (camera != null) {
			camera.autoFocus(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 计算压缩率
	 * 
	 * 
	 * @param reqWidth
	 * @param reqHeight
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the requested size in either dimension keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				// Example: 1280x960 against 320x480 halves to 640x480; 480 is not greater than
				// 480, so the loop never runs and the result stays 1.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * 按计算的压缩率
	 * 
	 * 
	 * @param jpegData
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private Bitmap decodeSampledBitmap(byte[] jpegData, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// This pass decodes pixels at 1/inSampleSize of each side.
		return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
	}

	/**
	 * 选择预览尺寸
	 * 
	 * @param supportedPreviewSizes
	 * @param screenWidth
	 * @param screenHeight
	 * @return
	 */
	private Camera.Size chooseBestPreviewSize(List<Camera.Size> supportedPreviewSizes, int screenWidth, int screenHeight) {
		// For the 640x480 target the ratio is 1.333; sizes within 0.1 of it, such as 800x600, are
		// kept and the one with height nearest 480 wins.
		double screenRatio = screenWidth / (double) screenHeight;
		double minRatioRange = 0.1;
		Camera.Size bestPreviewSize = null;
		if (supportedPreviewSizes != null) {
			double minHeightRange = Double.MAX_VALUE;
			for (Camera.Size currentPreviewSize : supportedPreviewSizes) {
				double currentRatio = currentPreviewSize.width / (double) currentPreviewSize.height;
				if (Math.abs(currentRatio - screenRatio) > minRatioRange) {
					continue;
				}
				// The strict comparison keeps the earlier size when two heights are equally near.
				if (Math.abs(currentPreviewSize.height - screenHeight) < minHeightRange) {
					minHeightRange = Math.abs(currentPreviewSize.height - screenHeight);
					bestPreviewSize = currentPreviewSize;
				}
			}
			// When no size has a close ratio, the nearest height is taken regardless of shape.
			if (bestPreviewSize == null) {
				minHeightRange = Double.MAX_VALUE;
				for (Camera.Size currentPreviewSize : supportedPreviewSizes) {
					if (Math.abs(currentPreviewSize.height - screenHeight) < minHeightRange) {
						minHeightRange = Math.abs(currentPreviewSize.height - screenHeight);
						bestPreviewSize = currentPreviewSize;
					}
				}
			}
		}
		// Null only when the list is null or empty; any non-empty list yields a size.
		return bestPreviewSize;
	}

	/**
	 * 摄像机配置及启动预览
	 * 
	 * @param holder
	 */
	final void configureAndStartPreview(SurfaceHolder holder) {
		Camera.Parameters parameters = camera.getParameters();
		// The portrait branch rotates the preview display 90 degrees to match the screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			parameters.set("orientation", "portrait");
			camera.setDisplayOrientation(90);
		} else {
			parameters.set("orientation", "landscape");
			camera.setDisplayOrientation(0);
		}
		previewSize = camera.new Size(640, 480);
		// The size is chosen against a fixed 640x480 target, replacing the value set on the line
		// above.
		previewSize = chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		camera.setParameters(parameters);

		try {
			// An IOException here is dropped and the preview is started anyway.
			camera.setPreviewDisplay(holder);
		} catch (IOException exception) {
		}
		camera.startPreview();
	}

	/**
	 * 打开前置摄像头
	 */
	final void openFrontCamera() {
		// Opens the first front-facing camera whose open succeeds; an index that throws is logged
		// and the scan moves on, and if none opens, camera and isFaceMode are left unchanged.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					camera = Camera.open(i);
					isFaceMode = true;
					break;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
