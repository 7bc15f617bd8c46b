/*
 * Stand-in for Millennial Media's MMAd (com.millennialmedia.android, SDK 5.x), written from the
 * app's calls. Part of the Millennial stand-ins, which answer every request with no fill: no ad
 * server can be reached.
 */
package com.millennialmedia.android;

/** Any Millennial ad; the listeners get it back with each callback and call nothing on it. */
public interface MMAd {
}
