/*
 * Stand-in for AdMob's AdRequest and AdRequest.Builder (com.google.android.gms.ads), written from
 * the app's calls. Part of the AdMob stand-ins, which answer every load with no fill: no ad server
 * can be reached, so a request carries nothing.
 */
package com.google.android.gms.ads;

/** One ad request, made by Builder. */
public final class AdRequest {

    /** The test-device id that stands for an emulator. */
    public static final String a = "EMULATOR";

    private AdRequest() {
    }

    /** Builds a request: b(id) adds a test device, a() builds. */
    public static final class Builder {

        /** Adds a test device; no request is sent, so the id is not kept. */
        public Builder b(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
