package com.lanvilio.umspay.other;

import android.content.DialogInterface;

import com.torsazo.happy.activity.SwiperCancleCallBack;

class SwiperCancelListener
implements DialogInterface.OnCancelListener
{
private final SwiperCancleCallBack callBack;
SwiperCancelListener(SwiperCancleCallBack paramSwiperCancleCallBack)
{
this.callBack = paramSwiperCancleCallBack;
}
@Override
public void onCancel(DialogInterface paramDialogInterface)
{
if (WaitDialog.showing) {
this.callBack.onCancle();
DialogHelper.waitDialog = null;
return;
}
AppGlobals.currentActivity.finish();
}
}
