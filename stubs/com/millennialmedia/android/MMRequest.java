/*
 * Stand-in for Millennial Media's MMRequest (com.millennialmedia.android, SDK 5.x), written from
 * the app's calls. Part of the Millennial stand-ins, which answer every request with no fill: no
 * ad server can be reached.
 */
package com.millennialmedia.android;

/** Targeting data of one banner request; the app sends it empty. */
public class MMRequest {
}
