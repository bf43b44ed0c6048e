/*
 * Turns one XML response into a result bean, picking the target by the static
 * XmlParser.transactionType that every SAX callback reads. startDocument creates a fresh bean for
 * each mode. startElement raises a boolean flag for each tag name known to the current mode,
 * characters sends the text collected so far to the setter that matches the raised flag, and
 * endElement lowers that flag. In enquiryList mode each orderInfo element becomes a RecordInfo,
 * which is appended to two static lists when it closes. Some modes also write into shared global
 * state in AppGlobals and ServiceLocator, instead of or as well as a local bean.
 */
package com.lanvilio.umspay.other;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills one result object per transaction kind. XmlParser.transactionType must be
 * set before parsing starts, because every callback branches on it. If it is null, the first
 * callback throws a NullPointerException.
 */
public class XmlResponseHandler extends DefaultHandler {

    /**
     * Static and shared by every handler instance. startDocument replaces it with a new empty
     * list, and endElement appends each completed orderInfo record in enquiryList mode, so after a
     * parse it holds the records of the latest document.
     */
    public static List<RecordInfo> orderInfoList;

    /**
     * Also static, but created once when the class loads and never cleared in this class, so it
     * keeps the orderInfo records of every enquiryList parse. For example, two responses with
     * three orders each leave six entries here but only three in orderInfoList.
     */
    public static List<RecordInfo> allOrderInfos = new ArrayList<RecordInfo>();

    //报文体判断
    private UserInfo transInfo;
    /**
     * Result beans, one per transaction mode. All of them are replaced in startDocument, and only
     * those the active mode writes to receive values during a parse.
     */
    private ResponseFields accountInfo;
    private CredentialHolder enquiryInfo;
    private MessageBean openPurchaseInfo;
    private OrderBean agencyInfo;
    private BalanceEnquiryResult balanceEnquiryInfo;
    private MerchantInfo merchantInfo;
    private OrderListResult orderQueryInfo;
    /**
     * Filled by two modes, twoRes and settBankList. Both store the respCode text as its value and
     * the respDesc text as its label.
     */
    private ResponseStatus bankListInfo;
    private TransactionInfo orderStatusInfo;
    /**
     * The record being built in enquiryList mode. A new one is made at each orderInfo start tag,
     * so it is null until the first orderInfo opens, and the transType, transId, transAmt,
     * transTime and list.merchantOrderId text is expected inside an orderInfo element.
     */
    private RecordInfo currentOrder;
    private BankCardInfo feeInfo;

    /**
     * The text of the current element: every text chunk is appended to this buffer, and each
     * start or end tag resets it.
     */
    private StringBuffer textBuffer = new StringBuffer();


    /**
     * Response code and description tags appear in every mode, so these two flags are shared by
     * all branches rather than kept per mode.
     */
    private final String RESP_CODE_TAG = "respCode";
    private final String RESP_DESC_TAG = "respDesc";
    private boolean inRespCode = false;
    private boolean inRespDesc = false;

    /**
     * Tag names are compared with the element's name using exact, case-sensitive equals.
     */
    private final String key0Tag = "key0";
    private final String key1Tag = "key1";
    private final String key2Tag = "key2";
    private final String key3Tag = "key3";
    private final String key4Tag = "key4";
    private final String msgExtTag = "msgExt";
    private final String merchantIdTag = "merchantId";
    private final String agencyIdTag = "agencyId";
    private final String authStatusTag = "authStatus";

    /**
     * Each in* flag is true between the start and end tag of its element, as long as the mode that
     * raised it is still active. characters reads the flags to decide where the text goes.
     */
    private boolean inAgencyId = false;
    private boolean inMerchantId = false;
    private boolean inKey0 = false;
    private boolean inKey1 = false;
    private boolean inKey2 = false;
    private boolean inKey3 = false;
    private boolean inKey4 = false;
    private boolean inMsgExt = false;
    private boolean inAuthStatus = false;

    private final String legalManIdcardTag = "legalManIdcard";
    private final String settleAccountNoTag = "settleAccountNo";
    private final String personalMerRegNoTag = "personalMerRegNo";

    private boolean inLegalManIdcard = false;
    private boolean inSettleAccountNo = false;
    private boolean inPersonalMerRegNo = false;


    private final String accountNameTag = "accountName";
    private final String accountStatusTag = "accountStatus";
    private final String merchantNameTag = "merchantName";
    private final String settleAccountTypeTag = "settleAccountType";
    private final String settleAccountTag = "settleAccount";

    private boolean inAccountName = false;
    private boolean inAccountStatus = false;
    private boolean inMerchantName = false;
    private boolean inSettleAccountType = false;
    private boolean inSettleAccount = false;


    /**
     * transId is read by the purchase, enquiryList and EnquiryOrder modes, and each of them stores
     * it in a different property.
     */
    private final String transIdTag = "transId";

    private boolean inTransId = false;

    private final String transTypeTag = "transType";
    private final String merchantOrderIdTag = "merchantOrderId";
    /**
     * Matched literally, dot included, against the element name, so only an element named exactly
     * list.merchantOrderId raises this flag.
     */
    private final String listMerchantOrderIdTag = "list.merchantOrderId";

    private final String transTimeTag = "transTime";
    private final String transAmtTag = "transAmt";
    private final String accountNumberTag = "accountNumber";

    private final String batchIdTag = "batchId";
    private final String searchIdTag = "searchId";
    private final String authNumTag = "authNum";
    private final String refIdTag = "refId";
    private final String transferFeeTag = "transferFee";

    private boolean inTransType = false;
    private boolean inMerchantOrderId = false;
    private boolean inListMerchantOrderId = false;

    private boolean inTransTime = false;
    private boolean inTransAmt = false;
    private boolean inAccountNumber = false;

    private boolean inBatchId = false;
    private boolean inSearchId = false;
    private boolean inAuthNum = false;
    private boolean inRefId = false;


    private final String issueBankTag = "issueBank";
    private final String cardTypeTag = "cardType";


    /**
     * These three flags are raised only in purchase mode.
     */
    private boolean inCardType = false;
    private boolean inIssueBank = false;
    private boolean inTransferFee = false;

    private String miscTag = "misc";

    private boolean inMisc = false;

    /**
     * Same string as accountStatusTag. userInfo mode uses this constant and openPurchase mode uses
     * accountStatusTag, and both set or clear inAccountStatus2, while accountLogIn mode uses
     * inAccountStatus instead.
     */
    private final String accountStatusTag2 = "accountStatus";
    private boolean inAccountStatus2 = false;
    private final String accountBalanceTag = "accountBalance";
    private final String bankNameTag = "bankName";

    private boolean inAccountBalance = false;

    private boolean inBankName = false;

    /**
     * In enquiryList mode totalCount is tested apart from the other tags, and orderInfo marks
     * where each record starts and ends.
     */
    private final String totalCountTag = "totalCount";
    private final String orderInfoTag = "orderInfo";
    private boolean inTotalCount = false;
    private boolean inOrderInfo = false;

    private String phoneNumTag = "phoneNum";
    private boolean inPhoneNum = false;

    private String acccount2NameTag = "acccount2Name";
    private boolean inAcccount2Name = false;

    /**
     * Read only in EnquiryOrder mode, which is selected by comparing against a string literal
     * rather than a TransactionTypes constant.
     */
    private final String orderStatusTag = "orderStatus";
    private boolean inOrderStatus = false;

    private final String merStatusTag = "merStatus";
    private boolean inMerStatus = false;

    private final String bankListTag = "bankList";
    private final String bankNoTag = "bankNo";
    private boolean inBankNo = false;

    /**
     * Used by the QueryFee mode, which, like EnquiryOrder, is selected by a string literal.
     */
    private final String feeTag = "fee";
    private final String isNeedNameIdTag = "isNeedNameID";
    private boolean inFee = false;
    private boolean inIsNeedNameId = false;

    //getters
    public UserInfo getTransInfo() {
        // Bean from the latest startDocument. It carries values only when the parse ran in
        // purchase mode; otherwise its fields keep whatever a new UserInfo starts with.
        return transInfo;
    }

    public ResponseFields getAccountInfo() {
        // Filled only in userInfo mode.
        return accountInfo;
    }

    public MessageBean getOpenPurchaseInfo() {
        // Filled only in openPurchase mode.
        return openPurchaseInfo;
    }

    public OrderBean getAgencyInfo() {
        // Filled only in initType mode.
        return agencyInfo;
    }

    public BalanceEnquiryResult getBalanceEnquiryInfo() {
        // Filled only in balanceEnquiry mode, where tag names and setters match one to one.
        return balanceEnquiryInfo;
    }

    public MerchantInfo getMerchantInfo() {
        // Filled in accountLogIn mode. The authStatus text of that mode goes to
        // AppGlobals.pendingMessage, not to this bean.
        return merchantInfo;
    }

    public OrderListResult getOrderQueryInfo() {
        // Holds only totalCount, respCode and respDesc for enquiryList mode. The records
        // themselves are in the static orderInfoList and allOrderInfos lists.
        return orderQueryInfo;
    }

    public ResponseStatus getBankListInfo() {
        // Filled in twoRes or settBankList mode. In settBankList mode the bank names and numbers
        // go to lists in AppGlobals, not here.
        return bankListInfo;
    }

    public TransactionInfo getOrderStatusInfo() {
        // Filled only in EnquiryOrder mode.
        return orderStatusInfo;
    }

    public BankCardInfo getFeeInfo() {
        // Filled only in QueryFee mode.
        return feeInfo;
    }

    /**
     * A parser may split one text node across several calls. Each call passes the element's text
     * so far, so a setter can be called more than once for one element, and the last call gets
     * the whole text.
     */
    @Override
    public void characters(char ch[], int start, int length) {
        textBuffer.append(ch, start, length);

        // The accumulated text is passed on, not just this chunk. For example, "ABC" delivered as
        // "AB" then "C" calls the setter first with "AB" and then with "ABC".
        String str = textBuffer.toString();

        // Only the branch for the current mode runs. Inside it the if-else chain hands the text to
        // the first raised flag, so when two flags are up at once, as with nested known elements,
        // the one listed earlier wins.
        if (XmlParser.transactionType.equals(TransactionTypes.initType)) {
            // In this mode the tag names do not match the property names. key0 to key4 become
            // order id, amount, card number, merchant id and terminal id; agencyId becomes the
            // trace number, merchantId the batch number and msgExt the auth code.
            if (inKey0) {
                agencyInfo.setOrderId(str);
            } else if (inKey1) {
                agencyInfo.setAmount(str);
            } else if (inKey2) {
                agencyInfo.setCardNo(str);
            } else if (inKey3) {
                agencyInfo.setMerchantId(str);
            } else if (inKey4) {
                agencyInfo.setTerminalId(str);
            } else if (inAgencyId) {
                agencyInfo.setTraceNo(str);
            } else if (inMerchantId) {
                agencyInfo.setBatchNo(str);
            } else if (inMsgExt) {
                agencyInfo.setAuthCode(str);
            } else if (inRespCode) {
                agencyInfo.setResponseCode(str);
            } else if (inRespDesc) {
                agencyInfo.setResponseMessage(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.userInfo)) {
            // The mapping goes by position, not by name. For instance, accountName text is stored
            // as the terminal id, and the accountStatus element, tracked by inAccountStatus2, is
            // stored as the merchant id.
            if (inAccountName) {
                accountInfo.setTerminalId(str);
            } else if (inLegalManIdcard) {
                accountInfo.setTransType(str);
            } else if (inSettleAccountNo) {
                accountInfo.setTransAmount(str);
            } else if (inRespCode) {
                accountInfo.setResponseCode(str);
            } else if (inRespDesc) {
                accountInfo.setResponseMessage(str);
            } else if (inMerchantId) {
                accountInfo.setMerchantOrderId(str);
            } else if (inPersonalMerRegNo) {
                accountInfo.setCurrency(str);
            } else if (inSettleAccountType) {
                accountInfo.setAccountNumber(str);
            } else if (inAccountStatus2) {
                accountInfo.setMerchantId(str);
            } else if (inSettleAccount) {
                accountInfo.setTransId(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.twoRes)) {

            // Only the response code and description are read here: respCode becomes the value and
            // respDesc the label.
            if (inRespCode) {
                bankListInfo.setValue(str);
            } else if (inRespDesc) {
                bankListInfo.setLabel(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.accountLogIn)) {
            // Here tag names and setters line up one to one, except for authStatus.
            if (inMerchantName) {
                merchantInfo.setMerchantName(str);
            } else if (inLegalManIdcard) {
                merchantInfo.setLegalManIdcard(str);
            } else if (inSettleAccountNo) {
                merchantInfo.setSettleAccountNo(str);
            } else if (inAccountName) {
                merchantInfo.setAccountName(str);
            } else if (inAccountStatus) {
                merchantInfo.setAccountStatus(str);
            } else if (inRespCode) {
                merchantInfo.setRespCode(str);
            } else if (inRespDesc) {
                merchantInfo.setRespDesc(str);
            } else if (inAuthStatus) {
                // Goes to a static global rather than to merchantInfo, so it outlives the parse
                // and is overwritten by any later authStatus text, including that of an
                // accountInquire parse.
                AppGlobals.pendingMessage = str;
            } else if (inMerchantId) {
                merchantInfo.setMerchantId(str);
            } else if (inPersonalMerRegNo) {
                merchantInfo.setPersonalMerRegNo(str);
            } else if (inSettleAccountType) {
                merchantInfo.setSettleAccountType(str);
            } else if (inSettleAccount) {
                merchantInfo.setSettleAccount(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.openPurchase)) {
            // accountStatus (through inAccountStatus2) becomes the result code, respCode the
            // result message and respDesc the result data, so each value sits one slot away from
            // its tag name.
            if (inAccountStatus2) {
                openPurchaseInfo.setResultCode(str);
            } else if (inRespCode) {
                openPurchaseInfo.setResultMessage(str);
            } else if (inRespDesc) {
                openPurchaseInfo.setResultData(str);
            }

        } else if (XmlParser.transactionType.equals(TransactionTypes.purchase)) {
            // Every tag in this mode has a setter of the same name on transInfo.
            if (inMerchantName) {
                transInfo.setMerchantName(str);
            } else if (inTransType) {
                transInfo.setTransType(str);
            } else if (inTransId) {
                transInfo.setTransId(str);
            } else if (inTransTime) {
                transInfo.setTransTime(str);
            } else if (inTransAmt) {
                transInfo.setTransAmt(str);
            } else if (inAccountNumber) {
                transInfo.setAccountNumber(str);
            } else if (inBatchId) {
                transInfo.setBatchId(str);
            } else if (inSearchId) {
                transInfo.setSearchId(str);
            } else if (inAuthNum) {
                transInfo.setAuthNum(str);
            } else if (inRefId) {
                transInfo.setRefId(str);
            } else if (inIssueBank) {
                transInfo.setIssueBank(str);
            } else if (inCardType) {
                transInfo.setCardType(str);
            } else if (inRespCode) {
                transInfo.setRespCode(str);
            } else if (inRespDesc) {
                transInfo.setRespDesc(str);
            } else if (inTransferFee) {
                transInfo.setTransferFee(str);
            } else if (inMerchantOrderId) {
                transInfo.setMerchantOrderId(str);
            } else if (inMisc) {
                transInfo.setMisc(str);
            }

        } else if (XmlParser.transactionType.equals(TransactionTypes.balanceEnquiry)) {
            if (inAccountNumber) {
                balanceEnquiryInfo.setAccountNumber(str);
            } else if (inBankName) {
                balanceEnquiryInfo.setBankName(str);
            } else if (inAccountBalance) {
                balanceEnquiryInfo.setAccountBalance(str);
            } else if (inRespCode) {
                balanceEnquiryInfo.setRespCode(str);
            } else if (inRespDesc) {
                balanceEnquiryInfo.setRespDesc(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.enquiryList)) {
            // This is a separate if outside the chain below, so the totalCount text is stored
            // whatever the other flags say. It belongs to the response as a whole, not to a
            // record.
            if (inTotalCount) {
                orderQueryInfo.setTotalCount(str);
            }
            // These five fields go into the record opened by the latest orderInfo tag: transType
            // as title, transId as content, transAmt as remark, transTime as date, and
            // list.merchantOrderId as status.
            if (inTransType) {
                currentOrder.setTitle(str);
            } else if (inTransId) {
                currentOrder.setContent(str);
            } else if (inTransAmt) {
                currentOrder.setRemark(str);
            } else if (inTransTime) {
                currentOrder.setDate(str);
            } else if (inRespCode) {
                orderQueryInfo.setRespCode(str);
            } else if (inRespDesc) {
                orderQueryInfo.setRespDesc(str);
            } else if (inListMerchantOrderId) {
                currentOrder.setStatus(str);
            }
        } else if (XmlParser.transactionType.equals("EnquiryOrder")) {
            if (inMerchantName) {
                orderStatusInfo.setCardNo(str);
            } else if (inTransAmt) {
                orderStatusInfo.setAmount(str);
            } else if (inTransId) {
                orderStatusInfo.setAccountName(str);
            } else if (inTransTime) {
                orderStatusInfo.setOrderTime(str);
            } else if (inOrderStatus) {
                orderStatusInfo.setMac(str);
            } else if (inRespCode) {
                orderStatusInfo.setSign(str);
            } else if (inRespDesc) {
                orderStatusInfo.setMisc(str);
            } else if (inMsgExt) {
                orderStatusInfo.setTransferInfo(str);
            } else if (inPhoneNum) {
                orderStatusInfo.setUserName(str);
            } else if (inAccountNumber) {
                orderStatusInfo.setIdCard(str);
            } else if (inAcccount2Name) {
                orderStatusInfo.setPhone(str);
            }

        } else if (XmlParser.transactionType.equals(TransactionTypes.accountInquire)) {
            // The merStatus text is written twice: to a shared object in ServiceLocator and to the
            // local enquiryInfo as its phone.
            if (inMerStatus) {
                // falls back to the card holder when no merchant is set
                if (ServiceLocator.merchantInfo == null) {
                    ServiceLocator.cardInfo.setMerchantId(str);
                } else {
                    ServiceLocator.merchantInfo.setMerStatus(str);
                }
                enquiryInfo.setPhone(str);
            } else if (inAuthStatus) {
                AppGlobals.pendingMessage = str;
            } else if (inRespCode) {
                enquiryInfo.setUserName(str);
            } else if (inRespDesc) {
                enquiryInfo.setPassword(str);
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.settBankList)) {
            if (inBankName) {
                // Each call appends one entry to a global list that this class never clears, so
                // one element produces as many entries as there were characters calls for it, and
                // entries from earlier parses remain.
                AppGlobals.bankNames.add(str);
            } else if (inBankNo) {
                AppGlobals.bankNos.add(str);
            } else if (inRespCode) {
                bankListInfo.setValue(str);
            } else if (inRespDesc) {
                bankListInfo.setLabel(str);
            }
        } else if (XmlParser.transactionType.equals("QueryFee")) {
            // The fee text is stored as the bank account, respCode as the bank name, respDesc as
            // the bank code and isNeedNameID as the card type.
            if (inFee) {
                feeInfo.setBankAccount(str);
            } else if (inRespCode) {
                feeInfo.setBankName(str);
            } else if (inRespDesc) {
                feeInfo.setBankCode(str);
            } else if (inIsNeedNameId) {
                feeInfo.setCardType(str);
            }
        }

    }

    /**
     * Empties the buffer and lowers the flag of the element that just closed. In enquiryList mode,
     * the close of an orderInfo also commits the current record.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

        // The tag tests below use this name. When the parser supplies null, the qualified name,
        // which can carry a namespace prefix, is used instead.
        if (localName == null)
            localName = qName;
        // Emptying the buffer here means text after the closing tag starts afresh. If an enclosing
        // element's flag is still up, its setter then receives only that trailing text, not the
        // child's text.
        textBuffer.setLength(0);

        // The flag is cleared only when transactionType still names the same branch used at the
        // start tag. If it changes mid-parse, flags from the earlier branch stay set.
        if (XmlParser.transactionType.equals(TransactionTypes.initType)) {
            // Each branch here mirrors the matching branch in startElement. A tag added to one
            // must be added to the other, or its flag is never lowered and later text in the
            // document keeps reaching its setter.
            if (localName.equals(key0Tag)) {
                inKey0 = false;
            } else if (localName.equals(key1Tag)) {
                inKey1 = false;
            } else if (localName.equals(key2Tag)) {
                inKey2 = false;
            } else if (localName.equals(key3Tag)) {
                inKey3 = false;
            } else if (localName.equals(key4Tag)) {
                inKey4 = false;
            } else if (localName.equals(agencyIdTag)) {
                inAgencyId = false;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = false;
            } else if (localName.equals(msgExtTag)) {
                inMsgExt = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.userInfo)) {
            if (localName.equals(accountNameTag)) {
                inAccountName = false;
            } else if (localName.equals(legalManIdcardTag)) {
                inLegalManIdcard = false;
            } else if (localName.equals(settleAccountNoTag)) {
                inSettleAccountNo = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = false;
            } else if (localName.equals(personalMerRegNoTag)) {
                inPersonalMerRegNo = false;
            } else if (localName.equals(settleAccountTypeTag)) {
                inSettleAccountType = false;
            } else if (localName.equals(accountStatusTag2)) {
                inAccountStatus2 = false;
            } else if (localName.equals(settleAccountTag)) {
                inSettleAccount = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.twoRes)) {
            if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.accountLogIn)) {
            if (localName.equals(merchantNameTag)) {
                inMerchantName = false;
            } else if (localName.equals(legalManIdcardTag)) {
                inLegalManIdcard = false;
            } else if (localName.equals(settleAccountNoTag)) {
                inSettleAccountNo = false;
            } else if (localName.equals(accountNameTag)) {
                inAccountName = false;
            } else if (localName.equals(accountStatusTag)) {
                inAccountStatus = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(authStatusTag)) {
                inAuthStatus = false;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = false;
            } else if (localName.equals(personalMerRegNoTag)) {
                inPersonalMerRegNo = false;
            } else if (localName.equals(settleAccountTypeTag)) {
                inSettleAccountType = false;
            } else if (localName.equals(settleAccountTag)) {
                inSettleAccount = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.openPurchase)) {
            // openPurchase matches accountStatusTag, whose value equals accountStatusTag2, so the
            // flag cleared is the same inAccountStatus2 that startElement raised.
            if (localName.equals(accountStatusTag)) {
                inAccountStatus2 = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.purchase)) {
            if (localName.equals(merchantNameTag)) {
                inMerchantName = false;
            } else if (localName.equals(transTypeTag)) {
                inTransType = false;
            } else if (localName.equals(transIdTag)) {
                inTransId = false;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = false;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = false;
            } else if (localName.equals(accountNumberTag)) {
                inAccountNumber = false;
            } else if (localName.equals(batchIdTag)) {
                inBatchId = false;
            } else if (localName.equals(searchIdTag)) {
                inSearchId = false;
            } else if (localName.equals(authNumTag)) {
                inAuthNum = false;
            } else if (localName.equals(refIdTag)) {
                inRefId = false;
            } else if (localName.equals(issueBankTag)) {
                inIssueBank = false;
            } else if (localName.equals(cardTypeTag)) {
                inCardType = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(transferFeeTag)) {
                inTransferFee = false;
            } else if (localName.equals(merchantOrderIdTag)) {
                inMerchantOrderId = false;
            } else if (localName.equals(miscTag)) {
                inMisc = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.balanceEnquiry)) {
            if (localName.equals(accountNumberTag)) {
                inAccountNumber = false;
            } else if (localName.equals(bankNameTag)) {
                inBankName = false;
            } else if (localName.equals(accountBalanceTag)) {
                inAccountBalance = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.enquiryList)) {

            // As in startElement, totalCount is tested on its own before the chain.
            if (localName.equals(totalCountTag)) {
                inTotalCount = false;
            }
            // The same RecordInfo object goes into both lists. For example, a response with two
            // orderInfo elements adds two entries to each list, and the next orderInfo start tag
            // creates a new object, so earlier entries are not changed afterwards.
            if (localName.equals(orderInfoTag)) {
                allOrderInfos.add(currentOrder);
                orderInfoList.add(currentOrder);
                inOrderInfo = false;
            } else if (localName.equals(transTypeTag)) {
                inTransType = false;
            } else if (localName.equals(transIdTag)) {
                inTransId = false;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = false;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(listMerchantOrderIdTag)) {
                inListMerchantOrderId = false;
            }
        } else if (XmlParser.transactionType.equals("EnquiryOrder")) {
            // Same tag list as the start branch of this mode, so every flag raised there is
            // lowered here.
            if (localName.equals(orderStatusTag)) {
                inOrderStatus = false;
            } else if (localName.equals(transTypeTag)) {
                inTransType = false;
            } else if (localName.equals(transIdTag)) {
                inTransId = false;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = false;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(merchantNameTag)) {
                inMerchantName = false;
            } else if (localName.equals(msgExtTag)) {
                inMsgExt = false;
            } else if (localName.equals(phoneNumTag)) {
                inPhoneNum = false;
            } else if (localName.equals(accountNumberTag)) {
                inAccountNumber = false;
            } else if (localName.equals(acccount2NameTag)) {
                inAcccount2Name = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.accountInquire)) {
            // accountInquire tracks only four tags, and two of them send their text to global
            // state in characters.
            if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(merStatusTag)) {
                inMerStatus = false;
            } else if (localName.equals(authStatusTag)) {
                inAuthStatus = false;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.settBankList)) {

            // Lowers the settBankList flags, so text between bankName or bankNo elements is not
            // added to the global lists.
            if (localName.equals(bankNameTag)) {
                inBankName = false;
            } else if (localName.equals(bankNoTag)) {
                inBankNo = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            }
        } else if (XmlParser.transactionType.equals("QueryFee")) {

            // Lowers the QueryFee flags, so whitespace after these elements does not reach
            // feeInfo.
            if (localName.equals(feeTag)) {
                inFee = false;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = false;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = false;
            } else if (localName.equals(isNeedNameIdTag)) {
                inIsNeedNameId = false;
            }
        }
    }

    /**
     * Runs once per document, before any element, and gives every result bean a fresh instance, so
     * the getters report only this document's values.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Every mode's bean is created up front, whatever the mode, because characters calls
        // setters on them without null checks.
        agencyInfo = new OrderBean();
        accountInfo = new ResponseFields();
        bankListInfo = new ResponseStatus();
        merchantInfo = new MerchantInfo();
        transInfo = new UserInfo();
        balanceEnquiryInfo = new BalanceEnquiryResult();
        orderQueryInfo = new OrderListResult();
        openPurchaseInfo = new MessageBean();
        // orderInfoList is static, so the new list also replaces the one any other handler sees
        // and drops the records of the previous parse. allOrderInfos is left as it is.
        orderInfoList = new ArrayList();
        orderInfoList.clear();
        orderStatusInfo = new TransactionInfo();
        enquiryInfo = new CredentialHolder();
        // The in* flags and currentOrder are not reset here, so a flag left raised by an
        // unfinished earlier document on this handler is still raised when this one starts.
        feeInfo = new BankCardInfo();
    }

    /**
     * Empties the buffer and raises the flag of the opening element for the current mode. In
     * enquiryList mode, an orderInfo tag also starts a new record.
     */
    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) {

        // Same null fallback as in endElement, so both callbacks compare the same name.
        if (localName == null)
            localName = qName;
        // Starting with an empty buffer keeps any text the enclosing element had before this tag
        // out of this element's value.
        textBuffer.setLength(0);

        // Tags the current mode does not know fall through every test and raise nothing, so
        // characters ignores their text.
        if (XmlParser.transactionType.equals(TransactionTypes.initType)) {
            if (localName.equals(key0Tag)) {
                inKey0 = true;
            } else if (localName.equals(key1Tag)) {
                inKey1 = true;
            } else if (localName.equals(key2Tag)) {
                inKey2 = true;
            } else if (localName.equals(key3Tag)) {
                inKey3 = true;
            } else if (localName.equals(key4Tag)) {
                inKey4 = true;
            } else if (localName.equals(agencyIdTag)) {
                inAgencyId = true;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = true;
            } else if (localName.equals(msgExtTag)) {
                inMsgExt = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.userInfo)) {
            if (localName.equals(accountNameTag)) {
                inAccountName = true;
            } else if (localName.equals(legalManIdcardTag)) {
                inLegalManIdcard = true;
            } else if (localName.equals(settleAccountNoTag)) {
                inSettleAccountNo = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = true;
            } else if (localName.equals(personalMerRegNoTag)) {
                inPersonalMerRegNo = true;
            } else if (localName.equals(settleAccountTypeTag)) {
                inSettleAccountType = true;
            } else if (localName.equals(accountStatusTag2)) {
                inAccountStatus2 = true;
            } else if (localName.equals(settleAccountTag)) {
                inSettleAccount = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.twoRes)) {
            if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.accountLogIn)) {
            if (localName.equals(merchantNameTag)) {
                inMerchantName = true;
            } else if (localName.equals(legalManIdcardTag)) {
                inLegalManIdcard = true;
            } else if (localName.equals(settleAccountNoTag)) {
                inSettleAccountNo = true;
            } else if (localName.equals(accountNameTag)) {
                inAccountName = true;
            } else if (localName.equals(accountStatusTag)) {
                inAccountStatus = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(authStatusTag)) {
                inAuthStatus = true;
            } else if (localName.equals(merchantIdTag)) {
                inMerchantId = true;
            } else if (localName.equals(personalMerRegNoTag)) {
                inPersonalMerRegNo = true;
            } else if (localName.equals(settleAccountTypeTag)) {
                inSettleAccountType = true;
            } else if (localName.equals(settleAccountTag)) {
                inSettleAccount = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.openPurchase)) {
            // As in endElement, accountStatusTag is matched here, but inAccountStatus2 is the flag
            // raised.
            if (localName.equals(accountStatusTag)) {
                inAccountStatus2 = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.purchase)) {
            // Each purchase tag raises its own flag, and characters maps each one to the transInfo
            // setter of the same name.
            if (localName.equals(merchantNameTag)) {
                inMerchantName = true;
            } else if (localName.equals(transTypeTag)) {
                inTransType = true;
            } else if (localName.equals(transIdTag)) {
                inTransId = true;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = true;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = true;
            } else if (localName.equals(accountNumberTag)) {
                inAccountNumber = true;
            } else if (localName.equals(batchIdTag)) {
                inBatchId = true;
            } else if (localName.equals(searchIdTag)) {
                inSearchId = true;
            } else if (localName.equals(authNumTag)) {
                inAuthNum = true;
            } else if (localName.equals(refIdTag)) {
                inRefId = true;
            } else if (localName.equals(issueBankTag)) {
                inIssueBank = true;
            } else if (localName.equals(cardTypeTag)) {
                inCardType = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(transferFeeTag)) {
                inTransferFee = true;
            } else if (localName.equals(merchantOrderIdTag)) {
                inMerchantOrderId = true;
            } else if (localName.equals(miscTag)) {
                inMisc = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.balanceEnquiry)) {
            if (localName.equals(accountNumberTag)) {
                inAccountNumber = true;
            } else if (localName.equals(bankNameTag)) {
                inBankName = true;
            } else if (localName.equals(accountBalanceTag)) {
                inAccountBalance = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.enquiryList)) {
            // Tested separately so totalCount is recognised even though orderInfo and the record
            // fields use the chain below.
            if (localName.equals(totalCountTag)) {
                inTotalCount = true;
            }
            // A new record is made per orderInfo. For example,
            // <orderInfo><transType>A</transType></orderInfo> creates it here, characters stores A
            // as its title, and endElement then appends it to both lists.
            if (localName.equals(orderInfoTag)) {
                currentOrder = new RecordInfo();
                inOrderInfo = true;
            } else if (localName.equals(transTypeTag)) {
                inTransType = true;
            } else if (localName.equals(transIdTag)) {
                inTransId = true;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = true;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(listMerchantOrderIdTag)) {
                inListMerchantOrderId = true;
            }
        } else if (XmlParser.transactionType.equals("EnquiryOrder")) {
            // EnquiryOrder raises a flag for transType, but characters stores no transType text in
            // this mode.
            if (localName.equals(orderStatusTag)) {
                inOrderStatus = true;
            } else if (localName.equals(transTypeTag)) {
                inTransType = true;
            } else if (localName.equals(transIdTag)) {
                inTransId = true;
            } else if (localName.equals(transAmtTag)) {
                inTransAmt = true;
            } else if (localName.equals(transTimeTag)) {
                inTransTime = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(merchantNameTag)) {
                inMerchantName = true;
            } else if (localName.equals(msgExtTag)) {
                inMsgExt = true;
            } else if (localName.equals(phoneNumTag)) {
                inPhoneNum = true;
            } else if (localName.equals(accountNumberTag)) {
                inAccountNumber = true;
            } else if (localName.equals(acccount2NameTag)) {
                inAcccount2Name = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.accountInquire)) {
            // The merStatus and authStatus text of this mode goes partly to ServiceLocator and
            // AppGlobals; see characters.
            if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(merStatusTag)) {
                inMerStatus = true;
            } else if (localName.equals(authStatusTag)) {
                inAuthStatus = true;
            }
        } else if (XmlParser.transactionType.equals(TransactionTypes.settBankList)) {
            // The bankName and bankNo text each appends to a global list in characters, so it is
            // kept in order of appearance.
            if (localName.equals(bankNameTag)) {
                inBankName = true;
            } else if (localName.equals(bankNoTag)) {
                inBankNo = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            }
        } else if (XmlParser.transactionType.equals("QueryFee")) {
            // QueryFee recognises only these four tags and ignores any other element's text.
            if (localName.equals(feeTag)) {
                inFee = true;
            } else if (localName.equals(RESP_CODE_TAG)) {
                inRespCode = true;
            } else if (localName.equals(RESP_DESC_TAG)) {
                inRespDesc = true;
            } else if (localName.equals(isNeedNameIdTag)) {
                inIsNeedNameId = true;
            }
        }

    }
}
