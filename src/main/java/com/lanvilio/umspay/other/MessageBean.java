/*
 * Plain holder for a result code, message and data string, with a getter and setter for each and
 * no checks.
 */
package com.lanvilio.umspay.other;

public class MessageBean {
    private String resultCode;
    private String resultMessage;
    private String resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

}
