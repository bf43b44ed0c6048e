package com.lanvilio.umspay.other;

/**
 * Handles the terminal-initialisation reply for TerminalInitTask. The parsed agency info replaces
 * ServiceLocator.orderInfo, and the amount field decides whether the task handles an update status
 * or updates keys.
 */
class ResetCallback implements ResponseCallback {
    final TerminalInitTask owner;

    ResetCallback(TerminalInitTask task) {
        owner = task;
    }

    @Override
    public void onError() {
        // Failures show a confirm dialog; no loading dialog is dismissed here.
        if (AppGlobals.errorMessage.equals("")) {
            DialogHelper.showConfirmDialog("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
        } else {
            DialogHelper.showConfirmDialog(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        }
    }

    @Override
    public void onSuccess(String responseContent) {
        XmlParser.transactionType = TransactionTypes.initType;
        XmlResponseHandler handler = (XmlResponseHandler) XmlParser.parse(responseContent, new XmlResponseHandler());
        ServiceLocator.orderInfo = handler.getAgencyInfo();
        // A null or empty amount goes to handleUpdateStatus; any other value goes to updateKeys
        // with the same info.
        if (ServiceLocator.orderInfo.getAmount() == null || ServiceLocator.orderInfo.getAmount().equals("")) {
            owner.handleUpdateStatus(ServiceLocator.orderInfo);
            return;
        }
        owner.updateKeys(ServiceLocator.orderInfo);
    }
}
