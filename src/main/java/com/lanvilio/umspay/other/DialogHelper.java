/*
 * Static holders and builders for the app's dialogs, toasts and network checks. Loading, wait and
 * signature dialogs are kept in static fields, so later calls can update or dismiss the one
 * already on screen. Custom dialogs are built on AppGlobals.appContext, and their style and layout
 * ids are resolved by name through CommonUtil.getStaticIntField. Toasts and AlertDialogs use
 * AppGlobals.currentActivity instead, which must be a live activity. Button and cancel behavior is
 * delegated to small listener classes.
 */
package com.lanvilio.umspay.other;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.torsazo.happy.activity.SwiperCancleCallBack;

public class DialogHelper {
    /**
     * Each field holds the most recently shown dialog of its kind, or null after its dismiss
     * helper runs.
     */
    public static LoadingDialog messageDialog;
    public static LoadingTextDialog loadingDialog;
    public static WaitDialog waitDialog;
    static MessageDialog resultDialog;
    public static SignatureDialog signatureDialog;

    /**
     * Returns null when the context is null, when there is no connectivity service, or when no
     * network is active. Callers must null-check the result.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo info = null;
        if (context == null) {
            info = null;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                info = null;
            } else {
                info = manager.getActiveNetworkInfo();
            }
        }
        return info;
    }

    public static void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Replaces messageDialog without dismissing an earlier one. The tip is set after show.
     */
    public static void showMessageDialog(String tip) {
        messageDialog = new LoadingDialog(AppGlobals.appContext,
                CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "style", "mydialog"), CommonUtil
                        .getStaticIntField(CommonUtil.resourceClassName,
                                "layout", "xxoo_dialog"));
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.show();
        messageDialog.setTip(tip);
    }

    /**
     * The action and flag passed here are what DialogButtonListener reads when the button is
     * pressed.
     */
    public static void showResultDialog(int layoutId,
            String action, String title, String content, int flag) {
        resultDialog = new MessageDialog(AppGlobals.appContext,
                CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "style", "mydialog"), layoutId, action, flag);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.setOnCancelListener(new DialogCancelListener());
        resultDialog.show();
        resultDialog.setTitleAndContent(title, content);
    }

    /**
     * Reuses an existing loading dialog and only changes its text. A new one is built only after
     * dismissLoadingDialog has cleared the field.
     */
    public static void showLoading(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingTextDialog(AppGlobals.appContext,
                    CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                            "style", "mydialog"), CommonUtil
                            .getStaticIntField(CommonUtil.resourceClassName,
                                    "layout", "dysj_loading"));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            loadingDialog.setMessage(tip);
        } else {
            loadingDialog.setMessage(tip);
        }
    }

    /**
     * Always replaces loadingDialog. Unlike showLoading it leaves the dialog cancelable with the
     * back key, and cancelling is handled by CancelAutoFocusListener with the given camera.
     */
    public static void showCameraLoading(Camera camera) {
        loadingDialog = new LoadingTextDialog(AppGlobals.appContext,
                CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "style", "mydialog"), CommonUtil
                        .getStaticIntField(CommonUtil.resourceClassName,
                                "layout", "dysj_loading"));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new CancelAutoFocusListener(camera));
        loadingDialog.show();
        loadingDialog.setMessage("正在生成照片");
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Nulled even when nothing was shown, so the next showLoading builds a fresh dialog.
        loadingDialog = null;
    }

    public static void showToast(String text) {
        // String.valueOf turns a null text into the word "null" instead of throwing.
        Toast mToast = Toast.makeText(AppGlobals.currentActivity, String.valueOf(text), Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Same alert shape as showErrorDialog and showConfirmDialog. Only the button listener differs,
     * and in this one it is FinishOnClickListener.
     */
    public static void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new FinishOnClickListener());
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }



    public static void showErrorDialog(String msg) {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(AppGlobals.currentActivity);
        errorDialog.setMessage(msg);
        errorDialog.setTitle("提示");
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton("确认", new DismissOnClickListener());
        android.app.AlertDialog error = errorDialog.create();
        error.show();
    }

    public static void showConfirmDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setOnCancelListener(new FinishOnCancelListener());
        builder.setPositiveButton("确认", new FinishOnConfirmListener());
        android.app.AlertDialog alertDelete = builder.create();
        alertDelete.show();
    }

    public static void showSignatureDialog() {
        signatureDialog = new SignatureDialog(AppGlobals.appContext,
                CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "style", "mydialog"), 1);
        signatureDialog.setCanceledOnTouchOutside(false);
        signatureDialog.setCancelable(false);
        signatureDialog.setOnCancelListener(new DismissDialogCancelListener());
        signatureDialog.show();

    }

    /**
     * Only one wait dialog is kept: any previous one is dismissed before the new one is stored.
     * Back-key cancel goes to the swiper callback through SwiperCancelListener.
     */
    public static void showWaitDialog(String msg, SwiperCancleCallBack callBack) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        waitDialog = new WaitDialog(AppGlobals.appContext, msg);
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setOnCancelListener(new SwiperCancelListener(callBack));
        waitDialog.setOnDismissListener(new NoOpDismissListener());
        waitDialog.show();
    }


    public static void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    /**
     * Non-cancelable, so the only way out is the button, which runs RestartInitClickListener.
     */
    public static void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
        builder.setMessage("由于您过长时间未进行任何联网操作，为了您的信息安全我们将退回首页，请重新登录并进行相关操作");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new RestartInitClickListener());
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
