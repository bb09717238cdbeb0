/*
 * Pulls the resultStatus value out of Alipay's pay result text; parseResult must run before
 * getResultStatus, which returns null until then.
 */
package app.common;

/**
 * The text Alipay's pay call returns, e.g. "resultStatus={9000};memo={};result={…}". parseResult
 * reads its resultStatus: "9000" is paid, "8000" is being confirmed, anything else failed.
 */
public class AlipayResult {

    private static final String STATUS_KEY = "resultStatus={";

    private final String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        // Reset first, so a null text, a missing key or an unclosed brace all leave "" rather than
        // an earlier value.
        resultStatus = "";
        if (rawResult == null) {
            return;
        }
        int start = rawResult.indexOf(STATUS_KEY);
        if (start < 0) {
            return;
        }
        start += STATUS_KEY.length();
        // Searching from start finds the brace closing this value: "resultStatus={9000};memo={}"
        // gives 9000; a miss returns -1 and fails the check below.
        int end = rawResult.indexOf('}', start);
        if (end >= start) {
            resultStatus = rawResult.substring(start, end);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
