/*
 * Handles the server reply to a card-binding request sent by CardBindFlow. A failure closes the
 * loading dialog and shows an error. A success parses the reply as an open-purchase result. When
 * its result message is "0000", it starts an image upload and copies the owning flow's card
 * number, bank and account name into the shared merchant info.
 */
package com.lanvilio.umspay.other;

class CardBindCallback implements ResponseCallback {
    final CardBindFlow owner;

    CardBindCallback(CardBindFlow flow) {
        owner = flow;
    }

    @Override
    public void onError() {
        DialogHelper.dismissLoadingDialog();
        // An empty global error means no message was stored, so a fixed text is shown; otherwise
        // the stored text is shown once and cleared so a later failure does not repeat it.
        if (AppGlobals.errorMessage.equals("")) {
            DialogHelper.showErrorDialog("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6,\u8BF7\u91CD\u8BD5");
        } else {
            DialogHelper.showErrorDialog(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        }
    }

    @Override
    public void onSuccess(String responseContent) {
        // parse is given only the text and a handler, so the transaction type is set on the parser
        // before the call.
        XmlParser.transactionType = TransactionTypes.openPurchase;
        XmlResponseHandler handler = (XmlResponseHandler) XmlParser.parse(responseContent, new XmlResponseHandler());
        ServiceLocator.resultInfo = handler.getOpenPurchaseInfo();
        // Success is keyed on the result message being "0000", while the result code becomes the
        // account id; the loading dialog is not dismissed on this path.
        if (ServiceLocator.resultInfo.getResultMessage().equals("0000")) {
        	new PicUploadRequest(AppGlobals.ksn, "card", owner.cardImage, true);
            ServiceLocator.merchantInfo.setAccountId(ServiceLocator.resultInfo.getResultCode());
            ServiceLocator.merchantInfo.setCardNo(owner.cardNo);
            ServiceLocator.merchantInfo.setBankName(owner.bankName);
            ServiceLocator.merchantInfo.setSettleAccount(owner.accountName);
        } else {
            DialogHelper.dismissLoadingDialog();
            // Any other result shows the server's result data with a fixed suffix.
            DialogHelper.showErrorDialog(ServiceLocator.resultInfo.getResultData() + "\uFF0C\u8BF7\u91CD\u8BD5");
        }
    }
}
