/*
 * On cancel, if a WaitDialog is showing, it tells the swiper callback to cancel and clears
 * DialogHelper.waitDialog. Otherwise it finishes the current activity.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

import com.torsazo.happy.activity.SwiperCancleCallBack;

class SwiperCancelListener
implements DialogInterface.OnCancelListener
{
private final SwiperCancleCallBack callBack;
SwiperCancelListener(SwiperCancleCallBack callBack)
{
this.callBack = callBack;
}
@Override
public void onCancel(DialogInterface dialog)
{
if (WaitDialog.showing) {
this.callBack.onCancle();
DialogHelper.waitDialog = null;
return;
}
AppGlobals.currentActivity.finish();
}
}
