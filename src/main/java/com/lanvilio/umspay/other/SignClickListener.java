/*
 * Confirm handler for the signature dialog. It turns the drawn bitmap into a Base64 JPEG and wraps
 * it, with the current order's fields from ServiceLocator.userInfo, in a sign element. It encrypts
 * that with CommonUtil.encryptAndEncode, starts a SignUploadRequest and dismisses the dialog. With
 * no bitmap it does nothing; with no network or no confirmation it shows a toast.
 */
package com.lanvilio.umspay.other;

import android.view.View;
import android.widget.Toast;

class SignClickListener implements View.OnClickListener {

	final SignatureDialog holder;
	
	SignClickListener(SignatureDialog holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		try {
			if (holder.view.getBitmap() != null) {
				byte jpegBits[] = holder
						.toJpegBytes(holder.view.getBitmap());
				String jpegBase64 = Base64.encodeToString(jpegBits, 0);
				// A null NetworkInfo is treated as having no connection.
				if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
					// holder.confirmed gates the upload; an unconfirmed signature only produces a
					// toast.
					if (holder.confirmed) {
						String txn = "<sign>" + "<terminalId>"
								+ AppGlobals.ksn + "</terminalId>" + "<picBuffer>"
								+ jpegBase64 + "</picBuffer>" + "<merchantOrderId>"
								+ (ServiceLocator.userInfo.getMerchantOrderId() == null ? "" : ServiceLocator.userInfo
										.getMerchantOrderId()) + "</merchantOrderId>" + "<merchantOrderTime>"
								+ ServiceLocator.userInfo.getMerchantOrderTime() + "</merchantOrderTime>" + "<transType>"
								+ ServiceLocator.userInfo.getTransType() + "</transType>" + "<transAmt>"
								+ ServiceLocator.userInfo.getTransAmt() + "</transAmt>" + "<transId>"
								+ ServiceLocator.userInfo.getTransId() + "</transId>" + "</sign>";

						String encyByteStr123 = CommonUtil.encryptAndEncode(
								txn, "123456789012345678901234".getBytes());
						new SignUploadRequest(AppGlobals.ksn,
								"orderSign", encyByteStr123, holder.mode);
						// The dialog is dismissed only after the upload request has been
						// constructed.
						holder.dismiss();
					} else {
						Toast toast = Toast.makeText(AppGlobals.currentActivity,
								"请进行电子签名", Toast.LENGTH_LONG);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(AppGlobals.currentActivity,
							"您的手机当前无可用网络信号", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AppGlobals.currentActivity, "签名上传失败，请重试", Toast.LENGTH_LONG).show();

		}

	}

}
