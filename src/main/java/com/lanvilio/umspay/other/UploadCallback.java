/*
 * Handles the reply to one image upload and drives the chain of uploads. Each successful reply
 * advances AppGlobals.uploadIndex and starts a PicUploadRequest for the next entry of
 * imageFieldNames and imageResults until imageCount is reached, then shows a result dialog chosen
 * by settlement type. A signed upload ends the flow after one success with its own completion
 * dialog. A failure at any step closes the loading dialog and shows an error.
 */
package com.lanvilio.umspay.other;

class UploadCallback implements ResponseCallback
{

  final PicUploadRequest uploadRequest;

  UploadCallback(PicUploadRequest request)
  {
    uploadRequest = request;
  }

  @Override
  public void onError()
  {
    DialogHelper.dismissLoadingDialog();
    if(AppGlobals.errorMessage.equals(""))
    {
      DialogHelper.showErrorDialog("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
    } else
    {
      DialogHelper.showErrorDialog(AppGlobals.errorMessage);
      AppGlobals.errorMessage = "";
    }
  }

  @Override
  public void onSuccess(String result)
  {
    // The settlement type comes from merchantInfo when it is present, otherwise from the account
    // number that AccountRegistCallback put into cardInfo.
    if(ServiceLocator.merchantInfo != null)
      uploadRequest.settleAccountType = ServiceLocator.merchantInfo.getSettleAccountType();
    else
      uploadRequest.settleAccountType = ServiceLocator.cardInfo.getAccountNumber();
    // With type twoRes the parsed status's value is compared with 0000 below.
    XmlParser.transactionType = TransactionTypes.twoRes;
    ServiceLocator.replyStatus = ((XmlResponseHandler)XmlParser.parse(result, new XmlResponseHandler())).getBankListInfo();
    if(ServiceLocator.replyStatus.getValue().equals("0000"))
    {
      if(uploadRequest.signed)
      {
        DialogHelper.dismissLoadingDialog();
        // pendingMessage is set before the dialog: 3 here, 0 after the unsigned chain completes.
        AppGlobals.pendingMessage = "3";
        DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "kaitong", "\u6536\u6B3E\u5F00\u901A\u6210\u529F\uFF01", "\u60A8\u7684\u6536\u6B3E\u4E1A\u52A1\u5DF2\u7ECF\u6210\u529F\u5F00\u901A\u3002", 0);
      } else
      {
        // Example with imageCount 3 and uploadIndex starting at 0: the first two replies raise it
        // to 1 and 2, uploading images 1 and 2, and the third reply makes it 3, which ends the
        // chain.
        AppGlobals.uploadIndex++;
        if(AppGlobals.uploadIndex < AppGlobals.imageCount)
          new PicUploadRequest(AppGlobals.ksn, AppGlobals.imageFieldNames[AppGlobals.uploadIndex], (String) AppGlobals.imageResults.get(AppGlobals.uploadIndex), uploadRequest.signed);
        else
        {
          DialogHelper.dismissLoadingDialog();
          AppGlobals.pendingMessage = "0";
          // Only settlement types 1 and 2 show a dialog; any other value closes the loading dialog
          // and shows nothing.
          if(uploadRequest.settleAccountType.equals("1"))
            DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "ok", "\u8D44\u6599\u4E0A\u4F20\u6210\u529F\uFF01", "\u5BA1\u6838\u8D44\u6599\u63D0\u4EA4\u6210\u529F\uFF0C\u9884\u8BA124\u5C0F\u65F6\u4EE5\u5185\u5B8C\u6210\u5BA1\u6838\u3002", 0);
          else
          if(uploadRequest.settleAccountType.equals("2"))
            DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "grOk", "\u8D44\u6599\u4E0A\u4F20\u6210\u529F\uFF01", "\u5BA1\u6838\u8D44\u6599\u63D0\u4EA4\u6210\u529F\uFF0C\u9884\u8BA124\u5C0F\u65F6\u4EE5\u5185\u5B8C\u6210\u5BA1\u6838\u3002", 0);
        }
      }
    } else
    {
      // A failed status stops the chain, and the remaining images are not uploaded.
      DialogHelper.dismissLoadingDialog();
      DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "erroy", "\u8D44\u6599\u4E0A\u4F20\u5931\u8D25\uFF01", "\u53EF\u80FD\u662F\u7F51\u7EDC\u4E0D\u6D41\u7545\uFF0C\u7531\u4E8E\u4E0A\u4F20\u7684\u76F8\u7247\u8F83\u591A\uFF0C\u8BF7\u5C3D\u91CF\u5728\u7F51\u7EDC\u901A\u7545\u7684\u60C5\u51B5\u4E0B\u4E0A\u4F20\uFF0C\u5EFA\u8BAE\u4F7F\u7528WiFi\u3002", 0);
    }
  }
}
