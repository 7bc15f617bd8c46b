/*
 * Stand-in for AdMob's AdRequest and AdRequest.Builder (com.google.android.gms.ads), written from
 * the app's calls. Part of the AdMob stand-ins, which answer every load with no fill: no ad server
 * can be reached, so a request carries nothing.
 */
package com.google.android.gms.ads;

/** One ad request, made by Builder. */
public final class AdRequest {

    /** The error code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The test-device id that stands for an emulator. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() {
    }

    /** Builds a request. */
    public static final class Builder {

        /** Adds a test device; no request is sent, so the id is not kept. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
