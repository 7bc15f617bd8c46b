package idm.video.free.ads;

final class BannerFailoverListener implements FailoverListener {
    final BannerChain chain;

    BannerFailoverListener(BannerChain bannerChain) {
        chain = bannerChain;
    }

    @Override
    public final void onFailover() {
        // Pauses and destroys the failing adapter before advancing. Once the chain is exhausted,
        // further failovers do nothing.
        if (chain.index < chain.adapters.size()) {
            chain.currentAdapter().pause();
            chain.currentAdapter().destroy();
            chain.index++;
        }
        if (chain.index < chain.adapters.size()) {
            // next in the chain should be active, follow the life cycle to load the ad
            chain.currentAdapter().resume();
            chain.currentAdapter().load();
        }
    }
}
