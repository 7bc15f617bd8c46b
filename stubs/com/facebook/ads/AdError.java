/*
 * Stand-in for Facebook Audience Network's AdError (com.facebook.ads), written from the app's calls.
 * Part of the Facebook stand-ins, which answer every load with no fill (code 1001): no ad server
 * can be reached.
 */
package com.facebook.ads;

/** Why a load failed: a code (1001 no fill) and a message. */
public class AdError {

    /** No ad to serve. */
    public static final int NO_FILL_ERROR_CODE = 1001;
    /** The ad server failed. */
    public static final int SERVER_ERROR_CODE = 2000;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
