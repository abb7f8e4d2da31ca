/*
 * The constructor splits the raw string on semicolons and keeps only the status and result values.
 * The memo part and any other parts are dropped, and a missing part leaves its field null.
 */
package com.lorlano.app.data;

/**
 * Alipay's answer string "resultStatus={..};result={..};memo={..}" split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus" also starts with
            // "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    // "key={value}" -> "value"
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "result={ok}" the start is 0+8 and the end is 11, giving "ok". Taking the last "}"
        // keeps inner braces, and with no "}" the end is -1, which throws
        // StringIndexOutOfBoundsException.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
