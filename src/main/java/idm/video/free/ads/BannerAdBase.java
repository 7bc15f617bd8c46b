/*
 * Gives every BannerAdHandler call, plus two layout hooks, an empty body, so calling any of them
 * on this class has no effect.
 */
package idm.video.free.ads;

/**
 * A banner that does nothing: the placeholder before a screen sets up its panel, and the base of
 * the real banners, which override what they need.
 */
public class BannerAdBase implements BannerAdHandler {
    @Override
    public void load() {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Not part of BannerAdHandler: callers need a BannerAdBase reference to reach this method and
     * restoreLayout.
     */
    public void applyBannerLayout() {
    }

    public void restoreLayout() {
    }
}
