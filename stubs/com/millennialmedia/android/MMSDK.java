/*
 * Stand-in for Millennial Media's MMSDK (com.millennialmedia.android, SDK 5.x), written from the
 * app's calls. Part of the Millennial stand-ins, which answer every request with no fill: no ad
 * server can be reached, so there is nothing to set up.
 */
package com.millennialmedia.android;

import android.content.Context;

/** The SDK's one-time set-up. */
public final class MMSDK {

    private MMSDK() {
    }

    /** Called once from the launcher activity; nothing to prepare here. */
    public static void initialize(Context context) {
    }
}
