/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads), written from the app's calls.
 * Part of the Facebook stand-ins, which answer every load with no fill: no ad server can be reached.
 */
package com.facebook.ads;

/** Any Facebook ad; the listeners get it back with each callback and call nothing on it. */
public interface Ad {
}
