/*
 * Splits the raw answer on semicolons and keeps the braced value of the resultStatus part.
 */
package com.pz.pay;

/**
 * The answer of an Alipay payment, e.g. resultStatus={9000};result={...};memo={...}; the callers
 * read only its resultStatus (braces removed).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // A null or empty answer leaves resultStatus null.
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        // If several parts start with resultStatus, the last one wins.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // For resultStatus={9000} the prefix is 14 characters and the last brace is at 18, giving
        // 9000; a part lacking the prefix or a closing brace yields empty text.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
