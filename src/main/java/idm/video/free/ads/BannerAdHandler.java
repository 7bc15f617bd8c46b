/*
 * Declares the calls a screen makes on its banner as the screen moves through its lifecycle; none
 * returns a value.
 */
package idm.video.free.ads;

/**
 * One banner slot's lifecycle: load an ad, show or hide its container, pause or resume the ad with
 * the screen, and free it.
 */
public interface BannerAdHandler {
    void load();

    void show();

    void hide();

    void pause();

    void resume();

    void destroy();
}
