/*
 * Static slots that carry parsed responses and session objects between requests, callbacks and
 * screens. Each field holds only the latest value assigned, and any field can be null until its
 * producer has run.
 */
package com.lanvilio.umspay.other;

public class ServiceLocator {
    public static TransactionInfo orderResponse;
    public static MessageBean resultInfo;
    public static OrderBean orderInfo;
    public static ResponseStatus replyStatus;
    public static UserInfo userInfo;
    public static ResponseFields cardInfo;
    public static OrderListResult orderListResult;
    public static MerchantInfo merchantInfo;
    public static BalanceEnquiryResult balanceEnquiryResult;
}
