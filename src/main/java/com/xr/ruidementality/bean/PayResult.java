package com.xr.ruidementality.bean;

/**
 * Alipay's answer "resultStatus={9000};memo={...};result={...}". Each value is the text inside its
 * braces; the result may itself hold ';', '=' or braces. A missing key gives null.
 */
public class PayResult {
    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** The value ends at the '}' that is followed by ";<another key>={", else at the last '}'. */
    private static String value(String raw, String key) {
        int at = raw.startsWith(key + "={") ? 0 : raw.indexOf(";" + key + "={");
        if (at < 0) {
            return null;
        }
        int start = raw.indexOf('{', at) + 1;
        int end = -1;
        for (String other : KEYS) {
            int next = raw.indexOf("};" + other + "={", start);
            if (next >= 0 && (end < 0 || next < end)) {
                end = next;
            }
        }
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? raw.substring(start) : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
