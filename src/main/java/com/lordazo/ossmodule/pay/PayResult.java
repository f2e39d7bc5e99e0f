package com.lordazo.ossmodule.pay;

/**
 * Alipay's pay() answer, of the form resultStatus={9000};memo={...};result={...}. Its status stays
 * null when the part is missing.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            int end = part.lastIndexOf('}');
            if (start < 0 || end < start) {
                continue;
            }
            String key = part.substring(0, start);
            String value = part.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            }
        }
    }

    /**
     * "9000" paid, "8000" being confirmed; other codes (such as 6001, cancelled) did not pay.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
