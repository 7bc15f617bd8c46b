/*
 * AsyncTask that runs PlaylistResolver.fetch on a background thread and hands the ResolveResult to
 * PlaylistResolver.dispatch in onPostExecute, which Android runs on the main thread. userData is
 * always null here, so the callbacks receive null.
 */
package idm.video.free.playlist;

import android.os.AsyncTask;

final class ResolveTask extends AsyncTask {
    final PlaylistResolver resolver;
    private String url;
    private ResolveCallback callback;
    private Object userData;

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return PlaylistResolver.fetch(url);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ResolveResult rs = (ResolveResult)obj;
        PlaylistResolver.dispatch(rs, callback, userData);
    }

    public ResolveTask(PlaylistResolver playlistresolver, String url, ResolveCallback resolvecallback) {
        super();
        resolver = playlistresolver;
        this.url = url;
        callback = resolvecallback;
        userData = null;
    }
}
