/*
 * Process-wide mutable state for the payment screens, plus two small helpers. Activities, requests
 * and callbacks read and write these static fields directly. They share the current activity,
 * session and login data, the server address and timeout, image-upload buffers, the pending
 * request and the bank lists. Nothing here synchronizes access. Each value is simply the last one
 * written by whichever screen or callback ran most recently.
 */
package com.lanvilio.umspay.other;

import android.app.Activity;
import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppGlobals {
    public static Context appContext;

    /**
     * Used as the host for toasts, alert dialogs and new activities, so it must point at a live
     * activity before any of those helpers run.
     */
    public static Activity currentActivity;

    public static Activity mainActivity;

    public static Activity signActivity;

    public static Activity cardActivity;

    public static Activity pinActivity;

    public static Activity resultActivity;

    public static Activity orderActivity;

    public static Activity receiptActivity;

    public static String terminalInfo;

    /**
     * Base64 text of a public key, kept as an opaque constant.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChD3zYrL18G0svdjViNoS+OufPS0coB8gQ7lUFxxNa5cVTmXVcfbnXXeePicLwlblmi9/TbPSwdoOaqZlWfvIiy//d5hwvfSlT2ifUCOurK63p9h50SpnweRy3RphaCXrZc3YqLw/bkEb2pktIhAsfJMMUOGo/JMGTtrMni56z8QIDAQAB";
    public static String phoneNumber = "";
    public static String userName = "";

    public static String password = "";
    public static String sessionKey = "";
    public static String merchantName = "";

    public static String responseXml;

    public static int pageSize = 1;
    public static boolean signedFlag = false;

    /**
     * Starts at 0, and no code shown here changes it.
     */
    public static byte connectionState = 0;

    public static int timeoutMillis = 30000;

    public static String serverUrl = "http://203.0.113.10/posPlatform2.0/PosDealAction!transPayEntrance.ac";

    public static boolean useEncryption = true;
    public static boolean isTesting = false;

    public static String errorMessage = "";
    public static int maxRetryCount = 20;
    public static boolean isProcessing = false;
    public static String desKeyDigits = "";

    /**
     * Raw, untyped lists, so each reader casts its elements itself. ImageUploadTask, for example,
     * casts imageResults entries to String.
     */
    public static ArrayList activityList = new ArrayList();
    public static int imageIndex = 0;

    public static boolean isPrintEnabled = true;
    public static String ksn = "";
    public static String transType = "";

    public static int imageCount = 1;
    public static ArrayList imageResults = new ArrayList();
    /**
     * Both arrays have fixed length 10. ImageUploadTask reads imageFileNames[0..imageCount-1], so
     * imageCount must stay at 10 or below.
     */
    public static String imageFileNames[] = new String[10];
    public static String imageFieldNames[] = new String[10];
    public static int uploadIndex = 0;

    public static String pageNo = "1";
    public static String loginType = "sub";
    public static boolean needRefresh = false;

    public static String transAmount = "";
    public static String bankCode = "";
    public static String transactionLabel = "实时交易";
    public static String receiptNo = "";
    public static String accountNumber = "";
    public static String accountName = "";

    public static String amount = "";

    public static String maskedCardNo = "";

    public static String termId = "";

    public static boolean isQrMode = false;

    public static String pendingMessage = null;
    public static String lastStatus = "";
    public static String lastErrorCode = "";

    /**
     * Key names for values stored elsewhere. Code shown here only declares them.
     */
    public static String userMobileKey = "uu_and_mm";
    public static String userKey = "uu";
    public static String mobileKey = "mm";
    public static String signatureKey = "idiograph";

    public static String pendingUrl = null;
    public static String pendingData = null;
    public static ArrayList bankNames = new ArrayList();
    public static ArrayList bankNos = new ArrayList();

    /**
     * Treats the input as a count of hundredths and formats it with two decimals. For example,
     * "12345" becomes 123.45 and "5" becomes 0.05. A null or empty input returns null. Non-numeric
     * text throws NumberFormatException from parseDouble.
     */
    public static String formatAmount(String amount) {
        if (amount != null && !amount.equals("")) {
            String newAmount = new DecimalFormat("#0.00").format(Double
                    .parseDouble(amount) / 100);
            return newAmount;
        } else
            return null;
    }

    /**
     * Drops the pending URL and data and empties both bank lists together, so the names and
     * numbers stay index-aligned.
     */
    public static void clearPending() {
        pendingUrl = null;
        pendingData = null;
        bankNames.clear();
        bankNos.clear();
    }

    /**
     * Maps five six-digit codes to fixed display labels; any other code yields an empty string. A
     * null code throws NullPointerException, because equals is called on it.
     */
    public static String getTransTypeName(String transType) {
        String label = "";
        if (transType.equals("100000"))
            label = "代收款";
        else if (transType.equals("100001"))
            label = "余额查询";
        else if (transType.equals("100002"))
            label = "信用卡还款";
        else if (transType.equals("100003"))
            label = "卡卡转账";
        else if (transType.equals("100004"))
            label = "手机充值";
        return label;
    }
}
