/*
 * Dialog cancel listener that stops any pending autofocus on the Camera it was given.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;
import android.hardware.Camera;

/**
 * 关闭自动调焦的监听器
 *
 */
class CancelAutoFocusListener implements DialogInterface.OnCancelListener {

	private final Camera camera;

	CancelAutoFocusListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		camera.cancelAutoFocus();
	}

}
