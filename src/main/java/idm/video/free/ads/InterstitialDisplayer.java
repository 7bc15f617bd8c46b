/*
 * Load, show and release contract, where show reports whether an ad was displayed.
 */
package idm.video.free.ads;

public interface InterstitialDisplayer {
    void load();

    boolean show();

    void release();
}
