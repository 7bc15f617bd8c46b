/*
 * Advances the chain and loads the next displayer. With three displayers, a failure at index 2
 * makes 3, which resets to 0 with nothing loaded.
 */
package idm.video.free.ads;

final class InterstitialFailoverListener implements FailoverListener {

    final InterstitialChain chain;

    InterstitialFailoverListener(InterstitialChain interstitialChain) {
        chain = interstitialChain;
    }

    @Override
    public final void onFailover() {
        chain.index++;
        if (chain.index < chain.displayers.size()) {
            chain.currentDisplayer().load();
        } else {
            chain.index = 0;
        }
    }
}
