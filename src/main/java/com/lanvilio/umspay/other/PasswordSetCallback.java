/*
 * Handles the reply to a password-setting request. It uses the same error path as the other
 * callbacks: close the loading dialog, then show the stored error message, clearing it afterwards,
 * or a default timeout text. On success it logs the raw reply and parses it into
 * ServiceLocator.replyStatus. It shows a success dialog with action "psw" when the value is
 * "0000", and the status label otherwise.
 */
package com.lanvilio.umspay.other;

class PasswordSetCallback implements ResponseCallback {
    final FindPasswordRequest parent;

    PasswordSetCallback(FindPasswordRequest findPasswordRequest) {
        parent = findPasswordRequest;
    }

    public void onError() {
        DialogHelper.dismissLoadingDialog();
        if (AppGlobals.errorMessage.equals(""))
            DialogHelper.showErrorDialog("网络连接超时！");
        else
        {
            DialogHelper.showErrorDialog(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        }
    }

    public void onSuccess(String result) {
        CommonUtil.logInfo("结果========>", result);
        XmlParser.transactionType = TransactionTypes.twoRes;
        ServiceLocator.replyStatus = ((XmlResponseHandler) XmlParser.parse(result, new XmlResponseHandler())).getBankListInfo();
        DialogHelper.dismissLoadingDialog();
        if (ServiceLocator.replyStatus.getValue().equals("0000"))
        {
            // Action "psw" makes DialogButtonListener finish the current screen when the button is
            // pressed. Flag 0 has no effect on that branch.
            DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "psw", "密码设置成功！", "新密码设置成功，下次登录请使用新密码。", 0);
        } else
        {
            DialogHelper.showErrorDialog(ServiceLocator.replyStatus.getLabel());
        }
    }
}
