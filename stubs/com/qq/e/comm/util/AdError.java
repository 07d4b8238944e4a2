// GDT stand-in (ad service, not rebuilt): an error answer.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The answer to a load without a placement id. */
    public static AdError noPlacement() {
        return new AdError(5004, "no ad for an empty placement id");
    }
}
