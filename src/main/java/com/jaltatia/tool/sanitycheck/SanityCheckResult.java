package com.jaltatia.tool.sanitycheck;

/**
 * The outcome of an input check: errorCode 0 passes, a negative code names the fault, and a password
 * check gives its strength as 3 (strong), 4 (medium) or 5 (weak); errorMsg is the text to show.
 */
public class SanityCheckResult {
    public int errorCode;
    public String errorMsg;

    public SanityCheckResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
