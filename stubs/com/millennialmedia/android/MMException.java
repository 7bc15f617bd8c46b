/*
 * Stand-in for Millennial Media's MMException (com.millennialmedia.android, SDK 5.x), written from
 * the app's calls. Part of the Millennial stand-ins, which answer every request with no fill
 * (code 14): no ad server can be reached.
 */
package com.millennialmedia.android;

/** Why a request failed, as a code: 14 means no fill. */
public class MMException extends Exception {

    /** No ad to serve. */
    public static final int REQUEST_NOT_FILLED = 14;
    /** The ad server refused the request. */
    public static final int REQUEST_NOT_PERMITTED = 16;

    private final int code;

    public MMException(int code) {
        super("Millennial error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
