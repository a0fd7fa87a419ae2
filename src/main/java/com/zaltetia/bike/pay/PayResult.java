/*
 * Copies the two entries of the payment SDK's result map into fields and hands them out unchanged.
 */
package com.zaltetia.bike.pay;

import java.util.Map;

/**
 * The payment SDK's result map: resultStatus ("9000" = paid) and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // Map.get gives null for a missing key, so both getters can return null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
