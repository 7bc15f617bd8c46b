/*
 * Listens only for clicks on a Facebook ad and, for each click, builds a message naming the
 * position string given at construction.
 */
package idm.video.free.ads.facebook;

import com.facebook.ads.Ad;

public class FacebookClickListener extends FacebookAdListenerAdapter {
    private static final String TAG = FacebookClickListener.class.getSimpleName();
    private String position;

    public FacebookClickListener(String clickPosition) {
        position = clickPosition;
    }

    @Override
    public void onAdClicked(Ad ad) {
        StringBuilder sb = new StringBuilder("FB ad click at ");
        sb.append(position);
    }
}
